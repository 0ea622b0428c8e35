/*
 * Stateless helpers for one image flow: createImgFile names a target, skipToPhoto or
 * skipToLocalImages opens the camera or gallery, and the caller later passes the returned Uri to
 * dealWithAddImageAction. whatImg passes unchanged from that call into the callback, so a page can
 * tell its image slots apart.
 */
package com.garletix.lianfirecontrol.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.garletix.lianfirecontrol.bean.ConstData;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 拍照或从相册取图：打开相机/相册，结果回到 onActivityResult 后取得图片文件、压缩，再通过
 * {@link AddImageAction} 交给页面上传
 */
public class GetPhotoUtils {

    public interface AddImageAction {
        /**
         * @param file    压缩后的图片文件（上传用）
         * @param path    原图的本地路径
         * @param whatImg 发起取图时的图片位置标志
         */
        void imgSuccessAction(File file, String path, int whatImg);
    }

    /**
     * 拍照用的新文件（ConstData.PLAY_PHOTO_LOCATION 下，按时间命名），目录建不了时返回 null
     */
    public static File createImgFile(Context context) {
        File dir = new File(ConstData.PLAY_PHOTO_LOCATION);
        // Creation is tried only when the directory is missing; if mkdirs fails, the null return
        // means there is no target file.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Only a File object is made here; nothing is written to disk.
        return new File(dir, "IMG_" + TimeUtils.getCurrentTime(ConstData.TIME_FORMAT_YYYYMMDDHHMMSS) + ".jpg");
    }

    /**
     * 打开相机，照片存到 photoUri
     */
    public static void skipToPhoto(Activity activity, int requestCode, Uri photoUri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera saves the full-size photo to photoUri instead of returning
        // a thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开相册选一张图片
     */
    public static void skipToLocalImages(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 取得图片文件（拍照为 uri 本身的路径，相册经 FileUtil 解析），压缩后交给 action；取不到时提示
     */
    public static void dealWithAddImageAction(final Activity activity, Uri uri, final AddImageAction action,
                                              final int whatImg, boolean isCamera) {
        // Camera Uris are read with getPath, which suits a file Uri; gallery Uris go through
        // FileUtil, which may copy their content into the cache directory.
        final String path = uri == null ? null : (isCamera ? uri.getPath() : FileUtil.getAbsolutePath(activity, uri));
        // File.length is 0 for a missing file too, so a photo file the camera never wrote shows
        // the toast instead of being compressed.
        if (StringUtils.isEmpty(path) || new File(path).length() == 0) {
            ToastUtils.showToast(activity, "图片获取失败，请重试");
            return;
        }
        Luban.with(activity).load(new File(path)).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                action.imgSuccessAction(file, path, whatImg);
            }

            @Override
            public void onError(Throwable e) {
                // On compression failure the action is never called, so the page gets only the
                // toast.
                ToastUtils.showToast(activity, "图片压缩失败");
            }
        }).launch();
    }
}
