/*
 * Thin static wrappers over Glide, each starting one load request from a URL string or a resource
 * id into a given ImageView, optionally with a placeholder, GIF decoding, a circle crop or a
 * centre crop with rounded corners.
 */
package com.garletix.lianfirecontrol.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide）
 */
public class GildeUtils {

    public static void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载资源中的图片
     */
    public static void loadImage(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * @param placeholder 加载中和加载失败时显示的图片
     */
    public static void loadImage(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * 播放资源中的 gif
     */
    public static void loadImageAsGif(Context context, ImageView imageView, int resId) {
        Glide.with(context).asGif().load(resId).into(imageView);
    }

    /**
     * 圆形图片（头像）
     */
    public static void loadImageCircle(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * 居中裁剪的 5dp 圆角图片
     */
    public static void loadImageCorner(Context context, ImageView imageView, String url) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped
        // bitmap. The radius comes from Utils.dip2px: 5dp at density 1.5 gives 5*1.5+0.5 = 8px.
        Glide.with(context).load(url)
                .transform(new CenterCrop(), new RoundedCorners(Utils.dip2px(context, 5)))
                .into(imageView);
    }
}
