/*
 * Plain holder for one course entry: image, title, link, remark and video flag.
 */
package cn.rallevex.stockmanager.entity;

public class ReplenishmentCourse {

    public String imgUrl;
    public String title;
    public int isVideo;
    public String linkedUrl;
    public String remark;

}
