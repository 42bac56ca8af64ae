/*
 * Deletes a file or a directory tree, depth-first.
 */
package com.jd.appbase.utils;

import java.io.File;

/**
 * 文件操作。
 */
public class FileUtils {

    /**
     * 删除目录及其下所有文件
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Child results are ignored; a child left behind makes the final delete of dir
                    // fail and return false.
                    deleteDir(child);
                }
            }
        }
        return dir.delete();
    }
}
