/*
 * Plain holder with a single url string field and nothing else.
 */
package cn.rallevex.scaffold.entity;

/**
 * 电子面单地址
 */
public class MaiYaTianVO {
    public String url;
}
