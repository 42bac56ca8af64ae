/*
 * Course reference that pairs a content-type code with the course id string.
 */
package cn.rallevex.scaffold.entity;

public class CourseConfig {
    public int type;//课程类型：1-图文；2-视频
    public String newId;//课程id
}
