/*
 * Response wrapper delivering one SocketUrlInfo in its result field.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class SocketUrlInfoResult extends BaseResult {
    public SocketUrlInfo result;
}
