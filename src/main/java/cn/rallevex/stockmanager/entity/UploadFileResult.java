/*
 * Upload response whose only payload is a single string result.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

/**
 * 上传文件结果，result 为文件地址
 */
public class UploadFileResult extends BaseResult {

    public String result;
}
