/*
 * Reads a channel tag stored as the ZIP archive comment of the installed APK file, trimmed, and
 * returns null when there is no comment or the file cannot be read.
 */
package com.daldara.game.common.util;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * 从APK文件的ZIP注释读取渠道号，没有时返回null。
 */
public class ApkCommentChannelHelper {

    public static String getChannel(Context context) {
        ZipFile apk = null;
        try {
            apk = new ZipFile(context.getApplicationInfo().sourceDir);
            String comment = apk.getComment();
            return comment == null ? null : comment.trim();
        } catch (Exception e) {
            return null;
        } finally {
            if (apk != null) {
                try {
                    // Closing in finally releases the file handle on every path.
                    apk.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
