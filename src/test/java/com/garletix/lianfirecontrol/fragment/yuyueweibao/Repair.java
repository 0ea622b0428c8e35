package com.garletix.lianfirecontrol.fragment.yuyueweibao;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.fragment.InfoListFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

/** Steps the repair and maintenance tests share. */
public class Repair {

    /** Logs in and opens an entry of the "我的" grid; returns the screen it opens. */
    public static Activity open(String user, String password, String entry) {
        Activity main = Host.login(user, password);
        Host.myTab(main);
        Host.tap(main, entry);
        Activity list = Host.next(main);
        Host.run(1000);
        return list;
    }

    /** The rows the shown tab of a tab screen holds (a list screen, or a repair role's main screen). */
    public static List<?> rows(Activity activity) {
        return page(activity).baseRecyclerAdapter.getmDatas();
    }

    /** The list fragment of the shown tab, or of a plain list screen. */
    public static InfoListFragment page(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        if (pager == null) {
            return (InfoListFragment) ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        }
        return (InfoListFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** Taps a tab of the tab bar and lets its list load. */
    public static void tab(Activity activity, String title) {
        Host.tap(activity, title);
        Host.run(800);
    }

    /** The action button (派单 / 评价) of the shown row with the title, or null when the row shows none. */
    public static android.view.View button(Activity activity, String title) {
        android.view.View v = Host.find(activity.getWindow().getDecorView(), title);
        while (v.getId() != R.id.ll_item_content) v = (android.view.View) v.getParent();
        android.view.View b = v.findViewById(R.id.ll_post_order);
        return b.isShown() ? b : null;
    }

    /** The value of a field of each row, in the order shown. */
    public static List<String> names(List<?> rows, String getter) {
        List<String> l = new ArrayList<>();
        for (Object o : rows) {
            try {
                l.add(String.valueOf(o.getClass().getMethod(getter).invoke(o)));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        return l;
    }

    /** The stand-in's rows of a table where the fields hold the values (field, value, ...), newest first. */
    public static List<String> serverNames(String table, String name, String... where) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : BackendServer.table(table)) {
            JsonObject o = e.getAsJsonObject();
            boolean ok = true;
            for (int i = 0; i < where.length; i += 2) ok &= where[i + 1].equals(o.get(where[i]).getAsString());
            if (ok) l.add(o);
        }
        String time = "urgents".equals(table) ? "reportTime" : "createTime";
        l.sort((a, b) -> b.get(time).getAsString().compareTo(a.get(time).getAsString()));
        List<String> names = new ArrayList<>();
        for (JsonObject o : l) names.add(o.get(name).getAsString());
        return names;
    }

    /** The stand-in's last row where the field holds the value. */
    public static JsonObject row(String table, String field, String value) {
        JsonObject found = null;
        for (JsonElement e : BackendServer.table(table)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && value.equals(v.getAsString())) found = e.getAsJsonObject();
        }
        return found;
    }

    /** On a report form: picks building, floor and (when given) a device from the stand-in's device tree. */
    public static void place(Activity form, String building, String floor, String device) {
        form.findViewById(R.id.ll_select_building).performClick();
        Host.run(800);
        Host.tap(form, building);
        Host.run(200);
        Host.tap(form, floor);
        Host.run(200);
        if (device != null) {
            form.findViewById(R.id.iv_add_device_name).performClick();
            Host.run(200);
            Host.tap(form, device);
            Host.run(200);
        }
    }

    /** Types into a field of the form. */
    public static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Takes a photo for the first empty slot through the "拍照" choice, as the user does. */
    public static void photo(Activity form, int slot) {
        form.findViewById(slot).performClick();
        Host.run(100);
        Host.tap(form, "拍照");
        Host.photo(form);
    }
}
