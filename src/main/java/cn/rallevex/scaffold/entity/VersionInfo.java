/*
 * Four flat fields; newest and forceUpdate are separate booleans.
 */
package cn.rallevex.scaffold.entity;

/**
 * 版本更新信息
 */
public class VersionInfo {
    public boolean newest;
    public boolean forceUpdate;
    public String newestDownloadUrl;
    public String updateMessage;
}
