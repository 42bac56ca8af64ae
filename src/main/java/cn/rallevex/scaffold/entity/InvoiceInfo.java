/*
 * Read-only holder: the three private fields have getters but no setters or constructor, so they
 * can only be filled by reflection, as a JSON mapper does. OrderDetailVO keeps a list of these.
 */
package cn.rallevex.scaffold.entity;

/**
 * 发票信息
 */
public class InvoiceInfo {
    private String title;
    private String dutyNo;
    private String email;

    public String getTitle() {
        return title;
    }

    public String getDutyNo() {
        return dutyNo;
    }

    public String getEmail() {
        return email;
    }
}
