/*
 * Pairs a reason code with its display name; SpinerPopWindow shows these by name.
 */
package cn.rallevex.scaffold.manage.entity;

/**
 * 停售/下架原因
 */
public class CommonReasonEntity {
    public int code;
    public String name;

    public CommonReasonEntity(int code, String name) {
        this.code = code;
        this.name = name;
    }
}
