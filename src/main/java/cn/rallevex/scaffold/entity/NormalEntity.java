/*
 * Generic holder of three slots; arg2 is untyped and may hold any object.
 */
package cn.rallevex.scaffold.entity;

public class NormalEntity {
    public String arg1;
    public Object arg2;
    public String arg3;
}
