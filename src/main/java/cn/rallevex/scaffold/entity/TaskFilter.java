/*
 * Filter values: an area code and a bound flag.
 */
package cn.rallevex.scaffold.entity;

public class TaskFilter {
    public String areaCode;
    public boolean boundFlag;
}
