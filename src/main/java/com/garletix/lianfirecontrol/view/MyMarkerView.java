/*
 * A chart marker popup that fills a title and a content text view from a ChartsModel2, using the
 * highlighted entry's x value, cast to int, as the index into the model's lists. In detail mode
 * the title is a slice of the x-axis label and the content is the y value, followed by an optional
 * percent sign and unit. Otherwise the title is the warn time of the matching trend model and the
 * content is the chart title followed by the y value. getOffset then positions the popup centred
 * above the touched point.
 */
package com.garletix.lianfirecontrol.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.bean.recode.home.ChartsModel2;
import com.garletix.lianfirecontrol.bean.recode.home.HomeTendModel;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.utils.Utils;

public class MyMarkerView extends MarkerView {
    private final TextView tvTitle;
    private final TextView tvContent;
    /**
     * Holds the x labels, y values, percentage flag, unit, chart title and trend models; every
     * lookup uses the entry's x as a list index, so x must be a valid position in these lists.
     */
    private final ChartsModel2 chartsModel;
    /**
     * Fixed at construction and picks which title and content format each refresh uses.
     */
    private final boolean isDetail;
    private Context context;

    public MyMarkerView(Context context, int layoutResource, ChartsModel2 chartsModel, boolean isDetail) {
        super(context, layoutResource);
        this.context = context;
        this.chartsModel = chartsModel;
        this.isDetail = isDetail;
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e instanceof CandleEntry) {
            CandleEntry ce = ((CandleEntry) e);
            if (isDetail) {
                try {
                    // Keeps the five characters at indices 11 to 15; a label shorter than 16
                    // characters or an x past the list end throws, and the catch hides the title
                    // instead of failing the refresh.
                    tvTitle.setText(chartsModel.getxAxis().get((int) e.getX()).substring(11, 16));
                    tvTitle.setVisibility(VISIBLE);
                } catch (Exception ex) {
                    tvTitle.setVisibility(GONE);
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(chartsModel.getyAxis().get((int) e.getX()));
                // Any flag other than exactly "0", null included, adds the percent sign.
                if (!"0".equals(chartsModel.getIsPercentage())) {
                    stringBuilder.append("%");
                }
                // The unit follows the percent sign, so value "12" with flag "1" and unit "kg"
                // shows "12%kg".
                if (!StringUtils.isEmpty(chartsModel.getUnit()))
                    stringBuilder.append(chartsModel.getUnit());
                tvContent.setText(stringBuilder.toString());
                tvContent.setTextSize(14);
                tvContent.setPadding(0, 0, 0, Utils.dip2px(context, 5));
            } else {
                try {
                    tvTitle.setText(chartsModel.getHomeTendModels().get((int) e.getX()).getWarnTime());
                    tvTitle.setVisibility(VISIBLE);
                } catch (Exception ex) {
                    tvTitle.setVisibility(GONE);
                }
                // Unlike the title, this lookup is not guarded, so an x beyond the y-axis list
                // throws out of refreshContent.
                tvContent.setText(chartsModel.getChartTitle() + ": " +
                        chartsModel.getyAxis().get((int) e.getX()));
            }
        } else {
            if (isDetail) {
                try {
                    tvTitle.setText(chartsModel.getxAxis().get((int) e.getX()).substring(11, 16));
                    tvTitle.setVisibility(VISIBLE);
                } catch (Exception ex) {
                    tvTitle.setVisibility(GONE);
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(chartsModel.getyAxis().get((int) e.getX()));
                if (!"0".equals(chartsModel.getIsPercentage())) {
                    stringBuilder.append("%");
                }
                if (!StringUtils.isEmpty(chartsModel.getUnit()))
                    stringBuilder.append(chartsModel.getUnit());
                tvContent.setText(stringBuilder.toString());
                tvContent.setTextSize(14);
                tvContent.setPadding(0, 0, 0, Utils.dip2px(context, 5));
            } else {
                try {
                    tvTitle.setText(chartsModel.getHomeTendModels().get((int) e.getX()).getWarnTime());
                    tvTitle.setVisibility(VISIBLE);
                } catch (Exception ex) {
                    tvTitle.setVisibility(GONE);
                }
                tvContent.setText(chartsModel.getChartTitle() + ": " +
                        chartsModel.getyAxis().get((int) e.getX()));
            }
        }
        // Called after the texts change so MarkerView measures and lays out the popup with the new
        // content.
        super.refreshContent(e, highlight);
    }

    /**
     * For a 200 by 80 pixel popup this returns (-100, -80), centring it horizontally with its
     * bottom edge on the touch point.
     */
    @Override
    public MPPointF getOffset() {
        //将tvContent放在点击点的上面
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
