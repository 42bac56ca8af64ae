/*
 * Holds one upload's image bytes, size, folder, name and warehouse.
 */
package cn.rallevex.stockmanager.abnormal;

/**
 * 上传文件请求参数
 */
public class UploadFileRequest {
	public long warehouseId;
	public long fileSize;
	public String dirName;
	public String fileName;
	public byte[] bytes;
}
