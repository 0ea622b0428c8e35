/*
 * Shows the exam result screen, with a white title, a back arrow that finishes the activity, and
 * two buttons. The activity is the click listener for both buttons: one opens the ranking list and
 * the other opens the error analysis.
 */
package com.garletix.lianfirecontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletix.lianfirecontrol.R;

/**
 * 考试结果界面
 */
public class ExaminationResultActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_examination_result);

        setImmerseLayout(findViewById(R.id.include_head_title), findViewById(R.id.rl_head_content));

        initView();
        initData();

    }

    private void initView() {
        findViewById(R.id.include_head_title).setBackground(getResources().getDrawable(R.drawable.shape_head_title_bg_frame));

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("考试结果");
        tvTitle.setTextColor(getResources().getColor(R.color.white));

        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setImageResource(R.drawable.back_white);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both buttons come from activity_examination_result and are sent to this activity's
        // onClick, which switches on their view ids.
        Button btRank = findViewById(R.id.bt_rank);
        Button btErrors = findViewById(R.id.bt_errors);

        btRank.setOnClickListener(this);
        btErrors.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_rank:
                // Both launches use bare intents with no "subId", "name" or "paperId" extras, so
                // the target screens get none of the values the record and details screens pass to
                // them.
                startActivity(new Intent(ExaminationResultActivity.this, RankingListActivity.class));
                break;
            case R.id.bt_errors:
                startActivity(new Intent(ExaminationResultActivity.this, ErrorAnalysisActivity.class));
                break;
        }
    }
}
