/*
 * Carries a numeric type and a string value, both set together by the constructor.
 */
package cn.rallevex.scaffold.listener;

public class RefreshUserInfoEvent {

    public String value;
    public int type;

    public RefreshUserInfoEvent(int type, String value) {
        this.type = type;
        this.value = value;
    }
}
