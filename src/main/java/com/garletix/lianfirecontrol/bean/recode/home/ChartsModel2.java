/*
 * Holds data for one chart: a title, a unit, a percentage flag, x and y axis value lists, an
 * optional list of HomeTendModel points, and five alarm count beans. When homeTendModels has at
 * least one entry, getxAxis and getyAxis ignore the stored axes and build both from it, one
 * position per model; otherwise they return whatever setxAxis and setyAxis stored. The alarm count
 * beans are plain fields unrelated to the axes.
 */
package com.garletix.lianfirecontrol.bean.recode.home;

import com.garletix.lianfirecontrol.bean.BaseModel;
import com.garletix.lianfirecontrol.bean.EarlyAlarmCountBean;
import com.garletix.lianfirecontrol.bean.FaultAlarmCountBean;
import com.garletix.lianfirecontrol.bean.FireAlarmCountBean;
import com.garletix.lianfirecontrol.bean.RiskAlarmCountBean;
import com.garletix.lianfirecontrol.bean.SuperviseAlarmCountBean;

import java.util.ArrayList;
import java.util.List;

public class ChartsModel2 extends BaseModel {
    private String chartTitle;
    private String unit;
    /**
     * The percentage flag is a String, not a boolean, so its meaning rests on the text set into
     * it.
     */
    private String isPercentage;
    private List<String> xAxis;
    private List<String> yAxis;
    private List<HomeTendModel> homeTendModels;


    private RiskAlarmCountBean riskAlarmCount;//风险报警
    private FireAlarmCountBean fireAlarmCount;//火警报警
    private EarlyAlarmCountBean earlyAlarmCount;//早期报警
    private SuperviseAlarmCountBean superviseAlarmCount;//监管报警
    private FaultAlarmCountBean faultAlarmCountBean;//故障报警

    public FaultAlarmCountBean getFaultAlarmCountBean() {
        return faultAlarmCountBean;
    }

    public void setFaultAlarmCountBean(FaultAlarmCountBean faultAlarmCountBean) {
        this.faultAlarmCountBean = faultAlarmCountBean;
    }

    public SuperviseAlarmCountBean getSuperviseAlarmCount() {
        return superviseAlarmCount;
    }

    public void setSuperviseAlarmCount(SuperviseAlarmCountBean superviseAlarmCount) {
        this.superviseAlarmCount = superviseAlarmCount;
    }

    public FireAlarmCountBean getFireAlarmCount() {
        return fireAlarmCount;
    }

    public void setFireAlarmCount(FireAlarmCountBean fireAlarmCount) {
        this.fireAlarmCount = fireAlarmCount;
    }

    public RiskAlarmCountBean getRiskAlarmCount() {
        return riskAlarmCount;
    }

    public void setRiskAlarmCount(RiskAlarmCountBean riskAlarmCount) {
        this.riskAlarmCount = riskAlarmCount;
    }

    public EarlyAlarmCountBean getEarlyAlarmCount() {
        return earlyAlarmCount;
    }

    public void setEarlyAlarmCount(EarlyAlarmCountBean earlyAlarmCount) {
        this.earlyAlarmCount = earlyAlarmCount;
    }


    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getIsPercentage() {
        return isPercentage;
    }

    public void setIsPercentage(String isPercentage) {
        this.isPercentage = isPercentage;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }

    /**
     * Builds a fresh list of index strings, one per model; with three models it returns "0", "1",
     * "2". A null or empty homeTendModels falls back to the stored xAxis, which may itself be
     * null.
     */
    public List<String> getxAxis() {
        if (homeTendModels != null && homeTendModels.size() > 0) {
            List<String> nxAis = new ArrayList<>();
            for (int i = 0; i < homeTendModels.size(); i++) {
                nxAis.add(i + "");
            }
            return nxAis;
        }
        return xAxis;
    }

    /**
     * Builds a fresh list in the same order as getxAxis from each model's getWarnSum, so both
     * lists have equal length and the y value at index i belongs to the x label "i".
     */
    public List<String> getyAxis() {
        if (homeTendModels != null && homeTendModels.size() > 0) {
            List<String> nyAis = new ArrayList<>();
            for (int i = 0; i < homeTendModels.size(); i++) {
                nyAis.add(homeTendModels.get(i).getWarnSum());
            }
            return nyAis;
        }
        return yAxis;
    }

    /**
     * The stored value is only returned while homeTendModels is null or empty.
     */
    public void setxAxis(List<String> xAxis) {
        this.xAxis = xAxis;
    }

    public void setyAxis(List<String> yAxis) {
        this.yAxis = yAxis;
    }

    public List<HomeTendModel> getHomeTendModels() {
        return homeTendModels;
    }

    public void setHomeTendModels(List<HomeTendModel> homeTendModels) {
        this.homeTendModels = homeTendModels;
    }

}
