package cn.rallevex.scaffold.entity;

/**
 * 上传文件：bytes 为 Base64 内容
 */
public class UploadFileRequest {
    /**
     * Base64 text grows by a third, so 3 bytes become 4 characters.
     */
    public String bytes;
    public String dirName;
    public String fileName;
    public long fileSize;
}
