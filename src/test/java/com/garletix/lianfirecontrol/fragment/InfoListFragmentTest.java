/*
 * Exercises the live alarm lists behind the home tiles and the fire history screen. The rows
 * helper counts the adapter's data, day builds yyyy-MM-dd dates relative to the run day, and pick
 * turns a date field through its DatePicker dialog and waits for the reload. The records helper
 * counts history entries in the server's table by company 1, run status and time range, so
 * expectations follow the table's data rather than fixed totals. The tests cover paging to the
 * end, paging after a pull-to-refresh, the default seven-day history range, narrowing that range,
 * and an empty tile.
 */
package com.garletix.lianfirecontrol.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.adapter.BaseRecyclerAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import stubserver.BackendServer;

/** The live alarm lists of the home tiles and their history. */
@RunWith(AppRunner.class)
public class InfoListFragmentTest {

    /**
     * Counts the data the list's adapter holds, including rows not yet laid out, so paged loads
     * show up at once.
     */
    public static int rows(Activity list) {
        return ((BaseRecyclerAdapter<?>) ((RecyclerView) list.findViewById(R.id.rlv_info_list)).getAdapter()).getmDatas().size();
    }

    static String day(int offset) {
        // The long literal keeps the product out of int range. For offset -30 it is -2,592,000,000
        // ms, which would overflow an int, and the result is then formatted in the default time
        // zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /** Opens the picker of a date field, turns its date to today plus the offset and confirms. */
    static void pick(Activity list, int field, int offset) {
        list.findViewById(field).performClick();
        Host.run(200);
        // The date dialog is searched for its DatePicker, because the picker sits somewhere in the
        // dialog's view tree.
        DatePicker picker = find(Host.dialog().getWindow().getDecorView(), DatePicker.class);
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year ends. Its MONTH is zero-based, as updateDate
        // expects, so it is passed as is.
        day.add(Calendar.DAY_OF_MONTH, offset);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        Host.tap(list, "确定");
        Host.run(300);
        // Confirming the date reloads the list, and the progress bar hiding marks the new rows as
        // delivered.
        Host.runUntil(() -> !list.findViewById(R.id.include_progress_bar).isShown());
    }

    /**
     * Depth-first search that checks the view itself before its children. It returns the first
     * match in child order, or null if none is found or the view is not a group.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void alarmTilesListTheirDevicesPageByPage() {
        Activity main = Host.login("admin", "admin123");
        Host.tap(main, "火警");
        Activity fire = Host.next(main);
        // The first load stops at 10 rows, one page of the 13 fire devices.
        assertTrue(Host.runUntil(() -> rows(fire) == 10));
        assertTrue(Host.text(fire).startsWith("火警\n历史\n1F感烟探测器01\n火警\n1号主楼1F1F东侧走廊\n" + day(0) + " 08:10:00\n"));
        // scrolling to the end loads the next page, until the 13 fire devices are held
        RecyclerView list = fire.findViewById(R.id.rlv_info_list);
        // Scrolling to the last held row triggers loading of the next page, which adds the
        // remaining 3.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(Host.runUntil(() -> rows(fire) == 13));
        // A further scroll at the end must load nothing more, so the count stays at 13.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.run(2000);
        assertEquals(13, rows(fire));

        // Each of the other tiles has exactly two devices, and both must be listed with their
        // status.
        String[][] tiles = {{"预警", "裙楼配电柜剩余电流探测器\n预警\n", "裙楼电缆测温探测器\n预警\n"},
                {"监管", "喷淋泵出水压力表\n监管\n", "湿式报警阀压力开关\n监管\n"},
                {"隐患", "2F配电箱剩余电流探测器\n隐患\n", "3F配电箱剩余电流探测器\n隐患\n"}};
        for (String[] tile : tiles) {
            Host.tap(main, tile[0]);
            Activity alarms = Host.next(main);
            assertTrue(Host.runUntil(() -> rows(alarms) == 2));
            assertTrue(Host.text(alarms).contains(tile[1]));
            assertTrue(Host.text(alarms).contains(tile[2]));
        }
    }

    @Test
    public void aListPulledDownToReloadStillPagesToItsEnd() {
        Activity main = Host.login("admin", "admin123");
        Host.tap(main, "火警");
        Activity fire = Host.next(main);
        assertTrue(Host.runUntil(() -> rows(fire) == 10));
        // a finger pulls the list down well past the header and lets go
        View swipe = fire.findViewById(R.id.swipe_container);
        long t = SystemClock.uptimeMillis();
        // A down, two moves and an up make one drag gesture.
        int[] moves = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < moves.length; i++) {
            // Events are stamped 50 ms apart, with y going 10, 300, 600, 900, so the finger is
            // lifted 890 px below where it started.
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, moves[i], 100, i == 0 ? 10 : 300 * i, 0));
        }
        // The long run lets the refresh reload the first page.
        Host.run(3000);
        RecyclerView list = fire.findViewById(R.id.rlv_info_list);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // After the reload, paging must still reach all 13 rows.
        assertTrue(Host.runUntil(() -> rows(fire) == 13));
    }

    @Test
    public void historyShowsTheLastSevenDaysUntilAnotherRangeIsPicked() {
        Activity main = Host.login("admin", "admin123");
        Host.tap(main, "火警");
        Activity fire = Host.next(main);
        Host.tap(fire, "历史");
        Activity history = Host.next(fire);
        String start = ((TextView) history.findViewById(R.id.tv_start_time)).getText().toString();
        String end = ((TextView) history.findViewById(R.id.tv_stop_time)).getText().toString();
        // The history range defaults to seven days ago through today.
        assertTrue(start.startsWith(day(-7)) && end.startsWith(day(0)));
        // the fire records of the last seven days: three on the days before today, and today's until now
        int shown = records("history", "1", start, end);
        assertTrue(shown >= 3 && Host.runUntil(() -> rows(history) == shown));
        // The screen text lists the title, then the range as start, 至, end, before the rows.
        assertTrue(Host.text(history).startsWith("火警历史\n" + start + "\n至\n" + end + "\n"));

        pick(history, R.id.tv_start_time, -30);
        assertTrue(((TextView) history.findViewById(R.id.tv_start_time)).getText().toString().startsWith(day(-30)));
        // Moving the start back to 30 days ago brings in exactly one more record, the one from 20
        // days ago.
        assertEquals(shown + 1, rows(history));
        // Ending the range 4 days ago leaves only that older record, which the next line checks by
        // its date.
        pick(history, R.id.tv_stop_time, -4);
        assertEquals(1, rows(history));
        assertTrue(Host.text(history).contains("3F感烟探测器01\n火警\n1号主楼3F3F办公区\n" + day(-20) + " 10:00:00\n"));
    }

    /** How many of the stand-in's records of company 1 with the run status lie in the time range. */
    static int records(String table, String runStatus, String from, String to) {
        int n = 0;
        for (JsonElement e : BackendServer.table(table)) {
            JsonObject o = e.getAsJsonObject();
            String time = o.get("warningTimeStr").getAsString();
            n += o.get("companyId").getAsString().equals("1") && o.get("runStatus").getAsString().equals(runStatus)
                    && time.compareTo(from) >= 0 && time.compareTo(to) <= 0 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aTileWithNoDevicesShowsNoData() {
        // This login's company has no warning devices, so the tile opens an empty list.
        Activity main = Host.login("azuo", "123456");
        Host.tap(main, "预警");
        Activity alarms = Host.next(main);
        // The list shows its no-data text instead of rows, and its adapter holds nothing.
        assertTrue(Host.runUntil(() -> Host.text(alarms).contains("暂无数据")));
        assertEquals(0, rows(alarms));
    }
}
