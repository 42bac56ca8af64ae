/*
 * Socket endpoint address paired with an integer type code.
 */
package cn.rallevex.scaffold.entity;

public class SocketUrlInfo{

    public String url; //socket地址

    public int urlType;
}
