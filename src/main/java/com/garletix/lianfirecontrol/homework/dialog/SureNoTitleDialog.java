/*
 * Confirmation dialog set up through chained setters before showDialog. The texts are saved in
 * onSaveInstanceState and read back in onCreateView after recreation. Each button calls the
 * matching CallBack method when one is set and otherwise only dismisses, so a callback has to
 * close the dialog itself.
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
 * 不带标题的确认框：内容和左右两个按钮，点击交给 CallBack。
 */
public class SureNoTitleDialog extends DialogFragment {

    private String mMessage;
    private String mLeftText;
    private String mRightText;
    /**
     * Not saved along with the texts, so after recreation both buttons fall back to dismissing.
     */
    private CallBack mCallBack;

    public SureNoTitleDialog setMessage(String message) {
        mMessage = message;
        return this;
    }

    /** 第一个文字是右边按钮的（调用方把它和 onRightClick 配对）。 */
    public SureNoTitleDialog setAllBtnText(String rightText, String leftText) {
        mLeftText = leftText;
        mRightText = rightText;
        return this;
    }

    public SureNoTitleDialog setClickListener(CallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    public void showDialog(FragmentManager manager) {
        // Shown under the fixed tag "SureNoTitleDialog".
        show(manager, "SureNoTitleDialog");
    }

    public void dismissDialog(FragmentManager manager) {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved values replace the setters' values only when the dialog is being recreated.
        if (savedInstanceState != null) {
            mMessage = savedInstanceState.getString("message");
            mLeftText = savedInstanceState.getString("left_text");
            mRightText = savedInstanceState.getString("right_text");
        }
        View view = inflater.inflate(R.layout.dialog_homework_sure, container, false);
        ((TextView) view.findViewById(R.id.tv_message)).setText(mMessage);
        Button bt_left = view.findViewById(R.id.bt_left);
        Button bt_right = view.findViewById(R.id.bt_right);
        bt_left.setText(mLeftText);
        bt_right.setText(mRightText);
        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onLeftClick(SureNoTitleDialog.this, v);
                } else {
                    dismiss();
                }
            }
        });
        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onRightClick(SureNoTitleDialog.this, v);
                } else {
                    dismiss();
                }
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreateView.
        outState.putString("message", mMessage);
        outState.putString("left_text", mLeftText);
        outState.putString("right_text", mRightText);
    }

    public interface CallBack {
        void onLeftClick(SureNoTitleDialog dialog, View view);

        void onRightClick(SureNoTitleDialog dialog, View view);
    }
}
