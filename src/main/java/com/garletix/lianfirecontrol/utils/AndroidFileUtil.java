/*
 * Static helper that loads a file fully into a byte array and Base64-encodes it.
 */
package com.garletix.lianfirecontrol.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件转换工具类
 */
public class AndroidFileUtil {

    /**
     * 文件内容转成 Base64 字符串（不换行）
     */
    public static String file2Base64String(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int read = 0;
            // read may return fewer bytes than asked, so it loops until the array is full or the
            // stream ends; if the stream ends early, the unfilled tail stays zero and is encoded
            // too.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
