/*
 * Plain key/value pair; DicEnumResult returns a list of these entries.
 */
package cn.rallevex.scaffold.entity;

/**
 * 字典配置项
 */
public class DicEnumDetailDto {
    public String key;
    public String value;
}
