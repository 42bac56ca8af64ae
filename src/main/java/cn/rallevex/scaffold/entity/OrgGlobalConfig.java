/*
 * Plain code/value pair; OrgGlobalConfigResult returns a list of these entries.
 */
package cn.rallevex.scaffold.entity;

public class OrgGlobalConfig {
    public String code;
    public String value;
}
