/*
 * Shows one classroom article from the starting intent's extras, rendering the HTML body in a
 * WebView, and hands RESULT_OK back when the back icon is tapped.
 */
package com.garletix.lianfirecontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garletix.lianfirecontrol.R;

/**
 * 文章详情：标题、分类、阅读人数和传入的 HTML 正文
 */
public class ArticleDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        setImmerseLayout(findViewById(R.id.include_head_title), findViewById(R.id.rl_head_content));
        // Extras are read with getStringExtra, so one put in as another type, such as an int
        // count, comes back null and leaves its text empty.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_title2)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_category)).setText(intent.getStringExtra("category"));
        ((TextView) findViewById(R.id.tv_num)).setText(intent.getStringExtra("userCount"));
        WebView wv_content = findViewById(R.id.wv_content);
        // With a null base URL, relative links and images in the HTML have nothing to resolve
        // against.
        wv_content.loadDataWithBaseURL(null, intent.getStringExtra("content"), "text/html", "utf-8", null);

        ((TextView) findViewById(R.id.tv_title)).setText("文章详情");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
    }
}
