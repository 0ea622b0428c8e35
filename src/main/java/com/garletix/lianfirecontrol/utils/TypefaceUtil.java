package com.garletix.lianfirecontrol.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 为 TextView 设置 assets 中的字体
 */
public class TypefaceUtil {

    private Typeface mTypeface;

    /**
     * @param fontPath assets 下的字体路径，如 "fonts/DINCond-Regular_0.otf"
     */
    public TypefaceUtil(Context context, String fontPath) {
        mTypeface = Typeface.createFromAsset(context.getAssets(), fontPath);
    }

    /**
     * @param fakeBold 是否加粗
     */
    public void setTypeface(TextView textView, boolean fakeBold) {
        textView.setTypeface(mTypeface);
        textView.getPaint().setFakeBoldText(fakeBold);
    }
}
