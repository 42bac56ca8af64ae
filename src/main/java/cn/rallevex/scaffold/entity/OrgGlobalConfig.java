package cn.rallevex.scaffold.entity;

public class OrgGlobalConfig {
    public int code;
    public String value;
}
