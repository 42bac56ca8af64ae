/*
 * Plain holder; decryptVals stays an untyped Gson JsonObject rather than a typed class.
 */
package cn.rallevex.scaffold.entity;

import com.google.gson.JsonObject;

/**
 * 批量解密结果的一项：业务唯一标识和解密后的字段
 */
public class BatchEncryptInfo {
    public String uniqueId;
    public JsonObject decryptVals;
}
