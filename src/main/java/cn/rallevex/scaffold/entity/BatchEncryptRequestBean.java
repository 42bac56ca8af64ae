/*
 * Plain request item; encryptVals is a loose map, so each value may be any object type.
 */
package cn.rallevex.scaffold.entity;

import java.util.Map;

/**
 * 批量查询脱敏信息明文的一项：业务唯一标识和待解密字段
 */
public class BatchEncryptRequestBean {
    public String uniqueId;
    public Map<String, Object> encryptVals;
}
