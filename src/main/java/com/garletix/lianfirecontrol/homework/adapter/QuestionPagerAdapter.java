/*
 * Builds one ViewPager page per question in mData, showing the type name, the numbered stem and a
 * column of option rows built in code. Each option tap rewrites the answer in the question bean
 * itself, redraws that page's options and posts the new selection through EventBus. setAnalysis is
 * a hook left empty here; QuestionPagerAdapter2 overrides it together with onOptionClick.
 */
package com.garletix.lianfirecontrol.homework.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.homework.event.MessageEvent;
import com.garletix.lianfirecontrol.homework.module.HomeworkQuestionBean;
import com.garletix.lianfirecontrol.homework.module.HomeworkQuestionTypeBean;
import com.garletix.lianfirecontrol.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 答题页：每页一道题和它的选项。点选项后把选中的位置（"0"、"1"…）以事件 33 交给界面保存。
 */
public class QuestionPagerAdapter extends PagerAdapter {

    private static final int message_set_selected = 33;

    protected Context mContext;
    /**
     * Held by reference, not copied: getCount and instantiateItem read it live, and answers are
     * written back into its beans.
     */
    protected List<HomeworkQuestionBean> mData;

    public QuestionPagerAdapter(Context context, List<HomeworkQuestionBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so comparing identity is
        // enough.
        return view == object;
    }

    /**
     * 选项是后加载的，notifyDataSetChanged 时每页都要重建。
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_question_page, container, false);
        HomeworkQuestionBean bean = mData.get(position);
        TextView tv_type = view.findViewById(R.id.tv_type);
        tv_type.setText(getTypeName(bean.getType()));
        TextView tv_stem = view.findViewById(R.id.tv_stem);
        // Numbering starts at 1: position 0 shows "1、" before the stem.
        tv_stem.setText((position + 1) + "、" + bean.getStem());
        setOptions((LinearLayout) view.findViewById(R.id.ll_options), bean, position);
        setAnalysis(view, bean);
        // The page is added to the container here, and destroyItem removes the same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Any type other than the first three, including material and null, gets the material label.
     */
    private String getTypeName(HomeworkQuestionTypeBean type) {
        if (type == HomeworkQuestionTypeBean.single_choice) {
            return "单选题";
        } else if (type == HomeworkQuestionTypeBean.choice) {
            return "多选题";
        } else if (type == HomeworkQuestionTypeBean.determine) {
            return "判断题";
        }
        return "材料题";
    }

    private String getOptionName(int index) {
        // Example: 0 gives "A" and 3 gives "D".
        return String.valueOf((char) ('A' + index));
    }

    private void setOptions(final LinearLayout ll_options, final HomeworkQuestionBean bean, final int position) {
        // Cleared first because onOptionClick calls this again on the same layout to redraw it.
        ll_options.removeAllViews();
        // With no option texts the option area stays empty.
        if (bean.getMetas() == null) {
            return;
        }
        for (int i = 0; i < bean.getMetas().size(); i++) {
            TextView tv_option = new TextView(mContext);
            tv_option.setText(getOptionName(i) + ". " + bean.getMetas().get(i));
            int padding = Utils.dip2px(mContext, 10);
            tv_option.setPadding(padding, padding, padding, padding);
            // A row is highlighted when the answer list holds its position as text, for example
            // "2" for option C.
            boolean isSelected = bean.getAnswer() != null && bean.getAnswer().contains(String.valueOf(i));
            tv_option.setTextColor(mContext.getResources().getColor(isSelected ? R.color.main_color : R.color.text_color));
            tv_option.setBackgroundColor(mContext.getResources().getColor(isSelected ? R.color.main_color_tran : R.color.bg_gray));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = padding;
            final int index = i;
            tv_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionClick(ll_options, bean, position, index);
                }
            });
            ll_options.addView(tv_option, params);
        }
    }

    /**
     * 多选题点一下选中、再点取消；单选和判断题只留当前这一项。
     */
    protected void onOptionClick(LinearLayout ll_options, HomeworkQuestionBean bean, int position, int index) {
        // Multiple choice starts from a copy of the current picks; other types start empty, so a
        // tap replaces any earlier pick. Example: picks ["0","2"] and a tap on index 2 give ["0"].
        // On a single choice question, tapping the option already picked gives the same one-item
        // list again, so the pick cannot be cleared.
        ArrayList<String> answer = new ArrayList<>();
        if (bean.getType() == HomeworkQuestionTypeBean.choice && bean.getAnswer() != null) {
            answer.addAll(bean.getAnswer());
        }
        if (answer.contains(String.valueOf(index))) {
            answer.remove(String.valueOf(index));
        } else {
            answer.add(String.valueOf(index));
        }
        // The list and the isAnswer flag are kept in step: the flag is true only while at least
        // one option is picked.
        bean.setAnswer(answer);
        bean.setAnswer(!answer.isEmpty());
        // Only this page's options are rebuilt; the pager is not notified.
        setOptions(ll_options, bean, position);

        Bundle bundle = new Bundle();
        // index is the question's page position, not the option index.
        bundle.putInt("index", position);
        bundle.putStringArrayList("data", answer);
        bundle.putSerializable("QuestionType", bean.getType());
        EventBus.getDefault().post(new MessageEvent<>(message_set_selected, bundle));
    }

    protected void setAnalysis(View view, HomeworkQuestionBean bean) {
    }
}
