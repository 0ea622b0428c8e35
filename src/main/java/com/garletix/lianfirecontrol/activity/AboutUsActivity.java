/*
 * Shows a static about page whose header, two introduction paragraphs, tappable phone number and
 * address are all filled from string literals. onCreate must set the layout before
 * setImmerseLayout and initView, because both look up views inside it. initHeadTitle then
 * overrides the included header's background, title colour and back icon for this page.
 */
package com.garletix.lianfirecontrol.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;

public class AboutUsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_about_us);
        setImmerseLayout(findViewById(R.id.include_head_title), findViewById(R.id.rl_head_content));
        initView();
    }

    private void initView() {
        initHeadTitle();
        initContent();
    }

    private void initHeadTitle() {
        // The included header keeps its own styling unless it is overridden. This page therefore
        // sets a transparent background and the text_color title colour explicitly.
        findViewById(R.id.include_head_title).setBackgroundColor(getResources().getColor(R.color.transparent));
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("关于我们");
        tv_title.setTextColor(getResources().getColor(R.color.text_color));
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.webview_back);
        iv_back.setVisibility(View.VISIBLE);
    }

    private void initContent() {
        TextView tv_company_intro = findViewById(R.id.tv_company_intro);
        String conpany_intro_text = "　　示例安全技术有限责任公司（以下简称示例安全）成立于1999年，是样例科技股份有限公司专业从事消防安全与应急装备研发的全资子公司，依托清华大学公共安全研究院和清华大学合肥公共安全研究院，开展智慧消防、火灾风险评估与消防维保服务、火灾安全探测预警、火灾扑救技术与装备、应急救援技术与装备、公共安全物联网监测技术与装备的研究和制造，是国内为数不多的可提供特殊场所消防整体解决方案的领先企业，“示例安全”也是中国驰名商标";
        tv_company_intro.setText(conpany_intro_text);
        TextView tv_goods_intro = findViewById(R.id.tv_goods_intro);
        String goods_intro_text = "　　示例安全技术有限责任公司（以下简称示例安全）成立于1999年，是样例科技股份有限公司专业从事消防安全与应急装备研发的全资子公司，依托清华大学公共安全研究院和清华大学合肥公共安全研究院，开展智慧消防、火灾风险评估与消防维保服务、火灾安全探测预警、火灾扑救技术与装备、应急救援技术与装备、公共安全物联网监测技术与装备的研究和制造，是国内为数不多的可提供特殊场所消防整体解决方案的领先企业，“示例安全”也是中国驰名商标";
        tv_goods_intro.setText(goods_intro_text);
        TextView tv_company_tele = findViewById(R.id.tv_company_tele);
        final String company_tele_text = "400-000-0000";
        tv_company_tele.setText(company_tele_text);
        // Tapping the number wraps it in a BannerModel with action type phone. The model goes to
        // the inherited setClickAction, the same model-driven entry point that AlarmTranActivity
        // uses for push payloads.
        tv_company_tele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BannerModel bannerModel = new BannerModel();
                bannerModel.setActionType("phone");
                // The value is read back from the view at tap time rather than taken from
                // company_tele_text, so the action carries whatever text the view shows then.
                bannerModel.setActionValue(tv_company_tele.getText().toString());
                setClickAction(bannerModel);
            }
        });
        TextView tv_company_location = findViewById(R.id.tv_company_location);
        String company_location_text = "示例省示例市示例区示例路1号示例安全技术有限责任公司";
        tv_company_location.setText(company_location_text);
    }
}
