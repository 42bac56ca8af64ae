package cn.rallevex.scaffold.entity;

/**
 * errorCode is a string, and content is itself a JSON string, not a parsed object.
 */
public class DaDaCommonResult {
    /**
     * content : {"data":"10000001"}
     * errorCode : 0
     * errorMsg : 成功
     * status : true
     */

    public String content;
    public String errorCode;
    public String errorMsg;
    public boolean status;
}
