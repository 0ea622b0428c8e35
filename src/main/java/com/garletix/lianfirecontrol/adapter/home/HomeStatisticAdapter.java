/*
 * Shows each ChartsModel2 as a card with a title row, a row of alarm counts and a line chart, in a
 * RecyclerView. onCreate inflates the card, and the MyViewHolder constructor runs initItemView,
 * which looks up the views and applies the chart styling once per holder. onBind casts the holder
 * and calls setItemData, which fills the count row picked by the card's position, sets the axis
 * labels and the marker, and ends in setChartData, which either builds the line data set or swaps
 * in new values. The isDetail flag is read at bind time and again whenever axis labels are
 * formatted, so it should be set before the list is bound.
 */
package com.garletix.lianfirecontrol.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.garletix.lianfirecontrol.bean.recode.home.ChartsModel2;
import com.garletix.lianfirecontrol.utils.StringUtils;
import com.garletix.lianfirecontrol.view.MyMarkerView;

import java.util.ArrayList;

public class HomeStatisticAdapter extends BaseRecyclerAdapter<ChartsModel2> {
    /**
     * Used to inflate cards, read color resources and build each marker view.
     */
    private Context context;

    /**
     * Hides the title icon, is passed to each marker, and makes DayAxisValueFormatter show times
     * instead of dates; the formatter reads it on every redraw.
     */
    private boolean isDetail;

    public boolean isDetail() {
        return isDetail;
    }

    public void setDetail(boolean detail) {
        isDetail = detail;
    }

    public HomeStatisticAdapter(Context context) {
        this.context = context;
    }

    /** Each card sets only its own labels, so a holder is reused only at the position it was made for. */
    @Override
    protected int getItemOtherViewType(int position) {
        return position + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_home_statistic2, viewGroup, false);
        return new MyViewHolder(convertView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int pos, ChartsModel2 itemModel) {
        // The cast holds because onCreate only ever returns MyViewHolder.
        setItemData((MyViewHolder) holder, itemModel);
    }

    private void initItemView(MyViewHolder holder, View view) {
        holder.ll_title = view.findViewById(R.id.ll_title);
        holder.iv_title = view.findViewById(R.id.iv_title);
        holder.tv_title = view.findViewById(R.id.tv_title);
        holder.lineChart = view.findViewById(R.id.lineChart);
        holder.tv_count1 = view.findViewById(R.id.tv_count1);
        holder.tv_count2 = view.findViewById(R.id.tv_count2);
        holder.tv_count3 = view.findViewById(R.id.tv_count3);
        holder.tv1 = view.findViewById(R.id.tv1);
        holder.tv2 = view.findViewById(R.id.tv2);
        holder.tv3 = view.findViewById(R.id.tv3);
        holder.tv4 = view.findViewById(R.id.tv4);
        holder.tv5 = view.findViewById(R.id.tv5);
        holder.tv_sumCount = view.findViewById(R.id.tv_sumCount);
        holder.ll = view.findViewById(R.id.ll);
        holder.ll2 = view.findViewById(R.id.ll2);

        // no description text
        holder.lineChart.getDescription().setEnabled(false);

        // enable touch gestures
        holder.lineChart.setTouchEnabled(true);

        // enable scaling and dragging
        holder.lineChart.setDragEnabled(true);
        holder.lineChart.setScaleEnabled(true);
        //图表缩放
        holder.lineChart.setPinchZoom(false);

        holder.lineChart.setDrawGridBackground(false);
        // A touch within this many dp of a plotted value highlights it and shows the marker.
        holder.lineChart.setMaxHighlightDistance(300);
        // Only the left axis shows values, so every Y setting below goes to getAxisLeft().
        holder.lineChart.getAxisRight().setEnabled(false);

        XAxis x = holder.lineChart.getXAxis();
        x.setTextColor(context.getResources().getColor(R.color.content_text_color));
        x.setEnabled(true);
        x.setDrawGridLines(false);//设置x轴上平行的网格线
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setAxisLineColor(Color.WHITE);
        x.setGranularityEnabled(false);
        x.setGranularity(1f);

        //图表左边的y轴
        YAxis leftAxis = holder.lineChart.getAxisLeft();
        leftAxis.setTypeface(Typeface.DEFAULT);
        leftAxis.setTextColor(context.getResources().getColor(R.color.content_text_color));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(true);//设置y轴上平行的网格线
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setGranularityEnabled(false);
        leftAxis.setGranularity(1f);
        // The minimum of 0 is also the fill baseline, because the fill formatter in setChartData
        // returns this axis minimum.
        leftAxis.setAxisMinimum(0f);

        // 取消图表左下角描述信息
        holder.lineChart.getLegend().setEnabled(false);
        // A duration of 0 skips the X animation, so only the Y values rise, over 800 ms; this runs
        // once, when the holder is created.
        holder.lineChart.animateXY(0, 800);

        // With Y scaling off, pinch and double-tap zoom stretch only the X axis.
        holder.lineChart.setScaleYEnabled(false);
        // don't forget to refresh the drawing
        holder.lineChart.invalidate();

    }

    /**
     * Binds the title, the count row and the chart. Each count branch runs only when its count
     * object is non-null; a holder is reused only at its own position (getItemOtherViewType).
     */
    private void setItemData(MyViewHolder holder, ChartsModel2 itemModel) {
        if (StringUtils.isEmpty(itemModel.getChartTitle())) {
            holder.ll_title.setVisibility(View.GONE);
        } else {
            holder.ll_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(itemModel.getChartTitle());
            if (isDetail) {
                holder.iv_title.setVisibility(View.GONE);
            } else {
                holder.iv_title.setVisibility(View.VISIBLE);
            }
        }
        // The card's position picks the count layout: 0 fire alarms, 1 early warnings, 2 faults, 3
        // hazards, 4 supervision counts; cards at higher positions leave the count row as
        // inflated.
        int position = holder.getPosition();
        if (position == 0) { //火警
            if (itemModel.getFireAlarmCount() != null) {
                holder.ll2.setVisibility(View.VISIBLE);
                holder.tv_sumCount.setText(itemModel.getFireAlarmCount().getCount().getSumCount());
                holder.tv_count1.setText(itemModel.getFireAlarmCount().getCount().getCount1());
            }
        } else if (position == 1) { //预警
            if (itemModel.getEarlyAlarmCount() != null) {
                holder.ll2.setVisibility(View.VISIBLE);
                holder.tv_sumCount.setText(itemModel.getEarlyAlarmCount().getCount().getSumCount());
                holder.tv_count1.setText(itemModel.getEarlyAlarmCount().getCount().getCount1());
            }
        } else if (position == 2) { //故障
            if (itemModel.getFaultAlarmCountBean() != null) {
                holder.ll2.setVisibility(View.VISIBLE);
                holder.ll.setVisibility(View.VISIBLE);
                holder.tv4.setVisibility(View.GONE);
                holder.tv_count3.setVisibility(View.GONE);
                holder.tv5.setVisibility(View.GONE);
                holder.tv1.setText("总故障");
                holder.tv2.setText("已处理");
                holder.tv3.setText(",未处理");
                // Each count string is parsed as an int, so null or non-numeric text throws
                // NumberFormatException; parsed numbers are shown back in plain decimal, so "007"
                // shows as "7".
                int sumCount = Integer.valueOf(itemModel.getFaultAlarmCountBean().getCount().getSumCount());
                int count1 = Integer.valueOf(itemModel.getFaultAlarmCountBean().getCount().getCount1());
                int count2 = Integer.valueOf(itemModel.getFaultAlarmCountBean().getCount().getCount2());
                holder.tv_sumCount.setText(sumCount + "");
                holder.tv_count1.setText(count1 + "");
                holder.tv_count2.setText(count2 + "");
            }
        } else if (position == 3) { //隐患
            if (itemModel.getRiskAlarmCount() != null) {
                holder.ll2.setVisibility(View.VISIBLE);
                holder.ll.setVisibility(View.VISIBLE);
                holder.tv4.setVisibility(View.VISIBLE);
                holder.tv_count3.setVisibility(View.VISIBLE);
                holder.tv5.setVisibility(View.VISIBLE);
                holder.tv1.setText("总隐患");
                holder.tv2.setText("已整改");
                holder.tv3.setText(",未整改");
                holder.tv4.setText(",整改中");
                int sumCount = Integer.valueOf(itemModel.getRiskAlarmCount().getCount().getSumCount());
                int count1 = Integer.valueOf(itemModel.getRiskAlarmCount().getCount().getCount1());
                int count2 = Integer.valueOf(itemModel.getRiskAlarmCount().getCount().getCount2());
                // The in-progress count is not sent and is derived from the others: a total of 10
                // with 6 rectified and 3 unrectified gives 1; it goes negative if the parts add up
                // to more than the total.
                int count3 = sumCount - count1 - count2;
                holder.tv_sumCount.setText(itemModel.getRiskAlarmCount().getCount().getSumCount());
                holder.tv_count1.setText(itemModel.getRiskAlarmCount().getCount().getCount1());
                holder.tv_count2.setText(itemModel.getRiskAlarmCount().getCount().getCount2());
                holder.tv_count3.setText(count3 + "");
            }
        } else if (position == 4) { //监管次数
            if (itemModel.getSuperviseAlarmCount() != null) {
                holder.ll2.setVisibility(View.VISIBLE);
                // Unlike the fault and hazard cards, this card hides the extra count group and
                // shows only the total and the true-alarm count.
                holder.ll.setVisibility(View.GONE);
                holder.tv4.setVisibility(View.GONE);
                holder.tv_count3.setVisibility(View.GONE);
                holder.tv5.setVisibility(View.GONE);
                holder.tv1.setText("报警");
                holder.tv2.setText("真警");
                holder.tv3.setVisibility(View.GONE);
                holder.tv_sumCount.setText(itemModel.getSuperviseAlarmCount().getCount().getSumCount());
                holder.tv_count1.setText(itemModel.getSuperviseAlarmCount().getCount().getCount1());
                holder.tv_count2.setVisibility(View.GONE);
            }
        }

        XAxis xx = holder.lineChart.getXAxis();
        // X labels are capped at 7: 30 points give at most 7 labels, 5 points give 5; with force
        // false the chart may place them where it sees fit.
        if (itemModel.getxAxis().size() > 7) {
            xx.setLabelCount(7, false);
        } else {
            xx.setLabelCount(itemModel.getxAxis().size());
        }
        // A new formatter is made on each bind so its labels come from this card's model and not
        // from the one the holder showed before.
        xx.setValueFormatter(new DayAxisValueFormatter(itemModel));
        YAxis leftAxis = holder.lineChart.getAxisLeft();
        if (itemModel.getyAxis().size() > 7) {
            leftAxis.setLabelCount(7, false);
        } else {
            leftAxis.setLabelCount(itemModel.getyAxis().size(), false);
        }
        // A new marker is made on each bind so it carries this card's model and the current
        // isDetail value.
        MyMarkerView mv = new MyMarkerView(context, R.layout.custom_marker_view, itemModel, isDetail);

        // 设置把图表的实例与视图相关联，在您的标记视图中需要重新绘制。
        mv.setChartView(holder.lineChart);
        holder.lineChart.setMarker(mv);
        // The data is set last, after the axes and the marker are set up for this model.
        setChartData(holder.lineChart, itemModel);
    }

    private void setChartData(LineChart lineChart, ChartsModel2 itemModel) {
        //坐标点的集合，entry相当于一个坐标点。
        ArrayList<Entry> yVals = new ArrayList<>();
        // Loops over xAxis but reads yAxis at the same index, so yAxis must hold at least as many
        // entries, each a float string, or parsing or indexing throws; each x is the list index,
        // which DayAxisValueFormatter maps back to a label.
        for (int i = 0; i < itemModel.getxAxis().size(); i++) {
            float val = Float.parseFloat(itemModel.getyAxis().get(i));
            yVals.add(new Entry(i, val));
        }

        // On a reused chart only the values are replaced and both data and chart are notified, so
        // the styling from the first bind is kept.
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            //创建一条线
            LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");
            //线连接关节的类型
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            //设置弧度 0-1
            set1.setCubicIntensity(0.2f);
            //填充折线下方区域
            set1.setDrawFilled(true);
            //是否显示圆点
            set1.setDrawCircles(false);
            set1.setCircleHoleColor(context.getResources().getColor(R.color.main_color));
            //线宽
            set1.setLineWidth(1.8f);
            //坐标点的大小
            set1.setCircleRadius(4f);
            set1.setCircleColor(context.getResources().getColor(R.color.main_color));
            //选中坐标点时，十字交叉线的颜色
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            //线的颜色
            set1.setColor(context.getResources().getColor(R.color.main_color));
            set1.setFillColor(context.getResources().getColor(R.color.main_color));
            //折线下方填充的透明度
            set1.setFillAlpha(50);
            set1.setDrawHorizontalHighlightIndicator(true);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // Fills from the line down to the left axis minimum, 0 as set in initItemView.
                    return lineChart.getAxisLeft().getAxisMinimum();
                }
            });

            //创建Linedata线集合，添加刚才配置的信息
            LineData data = new LineData(set1);
            data.setValueTypeface(Typeface.DEFAULT);
            data.setValueTextSize(9f);
            // Point values are not drawn; the marker shows a value when a point is highlighted.
            data.setDrawValues(false);
            data.setHighlightEnabled(true);

            lineChart.setData(data);
        }
    }

    /**
     * Turns an x value, which is an entry index, into an axis label taken from the bound model.
     */
    public class DayAxisValueFormatter extends ValueFormatter {

        private ChartsModel2 chartsModel;
        private boolean isX = true;

        public DayAxisValueFormatter(ChartsModel2 chartsModel) {
            this.chartsModel = chartsModel;
        }

        public DayAxisValueFormatter(ChartsModel2 chartsModel, boolean isX) {
            this.chartsModel = chartsModel;
            this.isX = isX;
        }

        @Override
        public String getFormattedValue(float originalValue) {

            // The cast truncates, so 2.7 becomes index 2.
            int index = (int) originalValue;

            if (isDetail) {
                if (index >= 0 && index < chartsModel.getxAxis().size()) {
                    // Characters 11 to 15 of the x string give "HH:mm" for a timestamp laid out as
                    // yyyy-MM-dd HH:mm:ss; a string shorter than 16 characters throws
                    // StringIndexOutOfBoundsException.
                    String minute = chartsModel.getxAxis().get(index).substring(11, 16);
                    return minute;
                }
            } else {
                if (index >= 0 && index < chartsModel.getHomeTendModels().size()) {
                    // Characters 5 to 9 give "MM-dd" from the same layout, taken from the trend
                    // models and not from the xAxis list.
                    String shortDate2 = chartsModel.getHomeTendModels().get(index).getWarnTime().substring(5, 10);
                    return shortDate2;
                }
            }

            // An index outside the chosen list is shown as the bare number.
            return "" + index;
        }
    }

    /**
     * Holds the card's views; its constructor runs initItemView, so chart styling happens once per
     * holder and not on every bind.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_title;
        private ImageView iv_title;
        private TextView tv_title;
        private TextView tv_count1;
        private TextView tv_count2;
        private TextView tv_count3;
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private TextView tv_sumCount;
        private TextView tv4;
        private TextView tv5;
        private LineChart lineChart;
        private LinearLayout ll;
        private LinearLayout ll2;

        public MyViewHolder(View itemView) {
            super(itemView);
            initItemView(this, itemView);
        }
    }
}
