/*
 * Titled version of the confirmation dialog, with the same chained setters and button handling.
 * Unlike SureNoTitleDialog it saves nothing, so after recreation the title, message and button
 * texts are null and the callback is gone. It inflates the same layout and makes tv_title visible
 * itself.
 */
package com.garletix.lianfirecontrol.homework.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garletix.lianfirecontrol.R;

/**
 * 带标题的确认框：标题、内容和左右两个按钮，点击交给 CallBack。
 */
public class SureTitleDialog extends DialogFragment {

    private String mTitle;
    private String mMessage;
    private String mLeftText;
    private String mRightText;
    private CallBack mCallBack;

    public SureTitleDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public SureTitleDialog setMessage(String message) {
        mMessage = message;
        return this;
    }

    /** 第一个文字是右边按钮的（调用方把它和 onRightClick 配对）。 */
    public SureTitleDialog setAllBtnText(String rightText, String leftText) {
        mLeftText = leftText;
        mRightText = rightText;
        return this;
    }

    public SureTitleDialog setClickListener(CallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    public void showDialog(FragmentManager manager) {
        // Shown under the fixed tag "SureTitleDialog".
        show(manager, "SureTitleDialog");
    }

    public void dismissDialog(FragmentManager manager) {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_homework_sure, container, false);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(mTitle);
        // The title view of the shared layout is made visible here; SureNoTitleDialog never
        // touches it.
        tv_title.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_message)).setText(mMessage);
        Button bt_left = view.findViewById(R.id.bt_left);
        Button bt_right = view.findViewById(R.id.bt_right);
        bt_left.setText(mLeftText);
        bt_right.setText(mRightText);
        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the button only dismisses; with one, closing the dialog is up
                // to the callback.
                if (mCallBack == null) {
                    dismiss();
                    return;
                }
                mCallBack.onLeftClick(SureTitleDialog.this, v);
            }
        });
        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack == null) {
                    dismiss();
                    return;
                }
                mCallBack.onRightClick(SureTitleDialog.this, v);
            }
        });
        return view;
    }

    public interface CallBack {
        void onLeftClick(SureTitleDialog dialog, View view);

        void onRightClick(SureTitleDialog dialog, View view);
    }
}
