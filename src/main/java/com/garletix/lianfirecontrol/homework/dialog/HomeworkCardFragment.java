/*
 * Dialog that lists every question as a numbered cell, colored by whether it is answered, and
 * sends the chosen cell back over EventBus. The count and the answered state come from the host
 * activity through three protected hooks, which HomeworkCardFragment2 overrides; the base hooks
 * require a QuestionActivity host. A cell tap dismisses the dialog and posts the position starting
 * from 0. The submit button, when shown, dismisses the dialog and hands over to the host's finish
 * dialog.
 */
package com.garletix.lianfirecontrol.homework.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.homework.QuestionActivity;
import com.garletix.lianfirecontrol.homework.event.MessageEvent;
import com.garletix.lianfirecontrol.homework.widget.FixHeightGridView;
import com.garletix.lianfirecontrol.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * 答题卡：按题号排成格子，已答的题标成主色。点题号以事件 35（题目位置）跳到该题；参数
 * isShowSubmit 为 true 时下面有交卷按钮。
 */
public class HomeworkCardFragment extends DialogFragment {

    private static final int message_current_item = 35;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_homework_card, container, false);
        FixHeightGridView gv_card = view.findViewById(R.id.gv_card);
        gv_card.setAdapter(new CardAdapter());
        gv_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                EventBus.getDefault().post(new MessageEvent<>(message_current_item, position));
            }
        });
        Button bt_submit = view.findViewById(R.id.bt_submit);
        if (isShowSubmit()) {
            bt_submit.setVisibility(View.VISIBLE);
            bt_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    ((QuestionActivity) getActivity()).showFinishDialog();
                }
            });
        }
        return view;
    }

    protected boolean isShowSubmit() {
        // False when there are no arguments or the key is absent.
        return getArguments() != null && getArguments().getBoolean("isShowSubmit", false);
    }

    protected int getQuestionCount() {
        return ((QuestionActivity) getActivity()).mQuestionList.size();
    }

    protected boolean isAnswer(int position) {
        // answerList must have an entry for every index below mQuestionList.size(), or get throws.
        return ((QuestionActivity) getActivity()).answerList.get(position).isAnswer;
    }

    private class CardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return getQuestionCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as it is, so its text, height and colors are all set again
            // below.
            TextView tv_num = convertView == null ? new TextView(getActivity()) : (TextView) convertView;
            tv_num.setGravity(Gravity.CENTER);
            tv_num.setHeight(Utils.dip2px(getActivity(), 40));
            tv_num.setText(String.valueOf(position + 1));
            boolean answer = isAnswer(position);
            tv_num.setTextColor(getResources().getColor(answer ? R.color.white : R.color.text_color));
            tv_num.setBackgroundColor(getResources().getColor(answer ? R.color.main_color : R.color.bg_gray));
            return tv_num;
        }
    }
}
