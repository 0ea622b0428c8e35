package com.garletix.lianfirecontrol.fragment.xiaokongshi;

import android.app.Activity;

import com.garletix.lianfirecontrol.Host;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.BackendServer;

/** The duty tests' shared steps: open the duty list as the user does, name a shift, read a record. */
final class Duty {

    /** Logs in, taps the "我的" tab and its 消控室值班 tile; returns the duty list screen. */
    static Activity openList(String user) {
        Activity main = Host.login(user, "123456");
        Host.myTab(main);
        Host.tap(main, "消控室\n值班");
        Activity list = Host.next(main);
        Host.run(1000);
        return list;
    }

    /** Taps the shift row with this title and returns the screen it opens once loaded (null if none). */
    static Activity open(Activity list, String shift) {
        Host.tap(list, shift);
        Host.run(1000);
        Activity next = Host.next(list);
        Host.run(1500);
        return next;
    }

    /** A shift row's title on a day relative to today, e.g. shift(0, "00:00", "23:59"). */
    static String shift(int day, String from, String to) {
        return date(day) + " " + from + "-" + to;
    }

    static String date(int day) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + day * 86400000L));
    }

    /** The duty record as the stand-in now holds it. */
    static JsonObject record(String id) {
        for (JsonElement e : BackendServer.table("dutyRecords")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
