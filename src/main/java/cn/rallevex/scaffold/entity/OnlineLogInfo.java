/*
 * Plain log record with a numeric id, user pin, title and content.
 */
package cn.rallevex.scaffold.entity;

/**
 * 在线日志
 */
public class OnlineLogInfo {
    public long uniqueID;
    public String userPin;
    public String logTitle;
    public String logContent;

    /**
     * Joins all four fields as name=value pairs separated by spaces; a null string field prints as
     * null.
     */
    @Override
    public String toString() {
        return "uniqueID=" + uniqueID + " userPin=" + userPin + " logTitle=" + logTitle + " logContent=" + logContent;
    }
}
