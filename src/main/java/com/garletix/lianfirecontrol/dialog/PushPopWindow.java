/*
 * A full-screen popup that inflates the privacy statement layout, puts the given text into
 * tvContent, and closes when tv_disagree is tapped. show() centers it in the window.
 */
package com.garletix.lianfirecontrol.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garletix.lianfirecontrol.R;

public class PushPopWindow extends PopupWindow {

    public PushPopWindow(Activity activity, Context context, String content) {
        init(activity, context, content);
    }

    private void init(Activity activity, Context context, String content) {
        // Match-parent in both directions makes the popup cover the whole window.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setAnimationStyle(android.R.style.Animation_Dialog);

        // An empty ColorDrawable gives the popup a background, which older platform versions need
        // before touches outside the popup or the back key can dismiss it.
        setBackgroundDrawable(new ColorDrawable());

        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);

        View view = LayoutInflater.from(context).inflate(R.layout.pop_privacy_statement, null);
        view.findViewById(R.id.tvContent3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The disagree button only dismisses the popup.
        view.findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushPopWindow.this.dismiss();
            }
        });

        setContentView(view);
        TextView tvContent = view.findViewById(R.id.tvContent);
        // The content string is set after inflation, so each instance shows the text passed to its
        // constructor.
        tvContent.setText(content);
    }

    public void show() {
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }
}
