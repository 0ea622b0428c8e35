/*
 * Keeps one static, process-wide list of activities in the order they were added. The last element
 * is treated as the foreground page, and finishAllActivitys closes every tracked page and empties
 * the list in a single pass.
 */
package com.garletix.lianfirecontrol.activity;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityCollecter {
    private static ArrayList<Activity> baseActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        baseActivities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        baseActivities.remove(activity);
    }

    public static void removeAllActivitys() {
        baseActivities.clear();
    }

    //关闭全部页面时，遍历baseActivities存储的对象，全部关闭
    public static void finishAllActivitys() {
        for (Activity activity : baseActivities) {
            // The flag is set before finish, so it is already true when that activity's own
            // finishing and destroy callbacks run.
            if (activity instanceof BaseActivity)
                ((BaseActivity) activity).isExitLogin = true;
            activity.finish();
        }
        baseActivities.clear();
    }

    //获取当前页面，顶层页面为数组最后一个。
    public static Activity getCurrentActivity() {
        if (baseActivities.size() > 0)
            return baseActivities.get(baseActivities.size() - 1);
        return null;
    }
}
