/*
 * Holds the list of URLs that the server sends down as a gray list.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;

public class GrayUrlInfo {

    public List<String> urlList; //服务端传给客户端的灰名单list集合
}
