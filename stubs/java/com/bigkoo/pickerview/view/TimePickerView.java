// Stand-in for Android-PickerView: a dialog with the platform's date spinners (and time picker when hours or minutes are asked for) that reports the chosen Date.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Starts at the current time. "确定" reports the chosen time (seconds 0; hours and minutes 0 without
 * the time picker) and closes; "取消" calls the cancel listener and closes.
 */
public class TimePickerView {
    private final Dialog mDialog;
    private final LinearLayout mContainer;
    private final DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private final OnTimeSelectChangeListener mChangeListener;

    public TimePickerView(Context context, boolean[] type, final OnTimeSelectListener selectListener,
                          OnTimeSelectChangeListener changeListener, final View.OnClickListener cancelListener) {
        mChangeListener = changeListener;
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setBackgroundColor(Color.WHITE);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        Button submit = new Button(context);
        submit.setText("确定");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mContainer.addView(buttons);

        Calendar now = Calendar.getInstance();
        mDatePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        mDatePicker.setCalendarViewShown(false);
        mDatePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        reportChange();
                    }
                });
        mContainer.addView(mDatePicker);
        // Only the hours or minutes flag adds a time picker. The seconds flag, type[5], is ignored
        // here, while the library would show a seconds wheel.
        if (type[3] || type[4]) {
            mTimePicker = new TimePicker(context);
            mTimePicker.setIs24HourView(true);
            mTimePicker.setHour(now.get(Calendar.HOUR_OF_DAY));
            mTimePicker.setMinute(now.get(Calendar.MINUTE));
            mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hour, int minute) {
                    reportChange();
                }
            });
            mContainer.addView(mTimePicker);
        }

        FrameLayout root = new FrameLayout(context);
        root.addView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mDialog = new Dialog(context);
        mDialog.setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The library passes the view given to show(View) here. This stub has no
                // show(View) and always passes null.
                selectListener.onTimeSelect(getTime(), null);
                dismiss();
            }
        });
    }

    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        if (mTimePicker != null) {
            calendar.set(Calendar.HOUR_OF_DAY, mTimePicker.getHour());
            calendar.set(Calendar.MINUTE, mTimePicker.getMinute());
        }
        return calendar.getTime();
    }

    private void reportChange() {
        if (mChangeListener != null) {
            mChangeListener.onTimeSelectChanged(getTime());
        }
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return mContainer;
    }
}
