/*
 * Receives upload progress as the bytes written so far against the total content length.
 */
package com.garletix.lianfirecontrol.api;

/**
 * @description:上传文件的进度监听类
 */
public interface UploadListener {
   void onRequestProgress(long bytesWritten, long contentLength);
}
