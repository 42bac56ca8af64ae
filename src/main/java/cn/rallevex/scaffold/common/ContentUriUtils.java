/*
 * Turns an image Uri into a file-system path string. A null Uri gives null and a file-scheme Uri
 * gives its own path. A content-scheme Uri is queried for the media DATA column. If that finds no
 * row, or the scheme is anything else, the Uri's own path is returned.
 */
package cn.rallevex.scaffold.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 从相册返回的 Uri 取图片文件路径：file:// 直接取路径，content:// 查询媒体库的 DATA 列
 */
public class ContentUriUtils {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException when the provider has
                    // no DATA column; the finally block still closes the cursor.
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return uri.getPath();
    }
}
