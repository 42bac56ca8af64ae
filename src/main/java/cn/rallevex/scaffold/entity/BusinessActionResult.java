/*
 * Plain payload of a business action: a link, a title and body text.
 */
package cn.rallevex.scaffold.entity;

public class BusinessActionResult {
    public String actionUrl; //链接
    public String title;    //标题
    public String content; //内容

}
