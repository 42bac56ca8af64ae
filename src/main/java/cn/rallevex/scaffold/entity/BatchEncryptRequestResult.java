/*
 * Response wrapper for batch decryption: result nests a list holding one BatchEncryptInfo item per
 * uniqueId entry.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class BatchEncryptRequestResult extends BaseResult {
    public BatchEncryptResponse result;

    public static class BatchEncryptResponse {
        public List<BatchEncryptInfo> decryptResponseList;
    }
}
