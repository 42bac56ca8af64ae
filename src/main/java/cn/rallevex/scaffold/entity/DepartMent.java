/*
 * Department option that pairs a display name with its numeric code.
 */
package cn.rallevex.scaffold.entity;

public class DepartMent {

    public int department; //1:前台 2:后台
    public String departmentName="";

    /**
     * Takes the name first and the code second, which is the reverse of the field order.
     */
    public DepartMent(String departmentName, int department) {
        this.departmentName = departmentName;
        this.department = department;
    }
}
