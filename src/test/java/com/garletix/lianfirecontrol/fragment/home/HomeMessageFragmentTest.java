/*
 * Exercises the message tab: unread counts per message type, opening a message and marking it
 * read, and deleting read messages in multi-select mode. Small helpers find a type's row and its
 * count badge, open a row and wait for the next screen's text, and long-press the nearest
 * long-clickable ancestor of a label. `readFlag` reads the BackendServer's messages table, so each
 * UI action can be checked against the stored state.
 */
package com.garletix.lianfirecontrol.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.BackendServer;

@RunWith(AppRunner.class)
public class HomeMessageFragmentTest {

    /** The readFlag the stand-in holds for the message, or null once it is gone. */
    private static String readFlag(String id) {
        // Linear scan by id. The tests below expect "1" for an unread message and "0" for a read
        // one.
        for (JsonElement e : BackendServer.table("messages")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject().get("readFlag").getAsString();
            }
        }
        return null;
    }

    /**
     * Switching to the message tab triggers a load; waiting for the 系统通知 type confirms the type
     * list arrived.
     */
    private static Activity messageTab(String user, String password) {
        Activity main = Host.login(user, password);
        main.findViewById(R.id.ll_message).performClick();
        Host.runUntil(() -> Host.text(main).contains("系统通知"));
        return main;
    }

    /** The unread count the type's row shows, "" when it shows none. */
    private static String unread(Activity main, String type) {
        // The count badge is looked up inside the parent of the view showing the type name, so it
        // assumes the name and badge share a direct parent.
        View row = (View) Host.find(main.getWindow().getDecorView(), type).getParent();
        TextView num = row.findViewById(R.id.tv_home_message_num);
        // A badge that is GONE or INVISIBLE yields "", so callers can test for "no unread" with
        // `isEmpty`.
        return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
    }

    private static Activity open(Activity from, String text, String shown) {
        Host.tap(from, text);
        Activity next = Host.next(from);
        Host.runUntil(() -> Host.text(next).contains(shown));
        return next;
    }

    private static void longPress(Activity activity, String text) {
        // Climbs from the label to the first ancestor that accepts long clicks. `performLongClick`
        // on the bare text view would not reach the row's handler.
        View view = Host.find(activity.getWindow().getDecorView(), text);
        while (!view.isLongClickable()) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        Host.run(300);
    }

    @Test
    public void typesWithUnreadCountsOpenPagedMessagesThatAreMarkedReadAndReadOnesCanBeDeleted() {
        Activity main = messageTab("admin", "admin123");
        assertTrue(Host.text(main).contains("报警消息"));
        // Of the 隐患消息 type's messages, only message 4 is unread, so the badge shows 1.
        assertEquals("1", unread(main, "隐患消息"));

        // 隐患消息 holds message 4 (unread) and 5 (read)
        Activity list = open(main, "隐患消息", "隐患已整改：消火栓箱门损坏");
        Activity detail = open(list, "新增隐患：2F疏散通道堵塞", "李明上报隐患：2F东侧疏散通道堆放纸箱。");
        // Opening the detail marks message 4 read on the server asynchronously, so the test waits
        // for the flag to become "0".
        Host.runUntil(() -> "0".equals(readFlag("4")));
        assertEquals("0", readFlag("4"));
        assertTrue(Host.text(detail).contains("新增隐患：2F疏散通道堵塞"));

        // back on the message tab the types are asked again: the count has dropped
        main.findViewById(R.id.ll_home).performClick();
        main.findViewById(R.id.ll_message).performClick();
        Host.runUntil(() -> unread(main, "隐患消息").isEmpty());
        assertEquals("", unread(main, "隐患消息"));

        // multi-select: the read message 5 is ticked and deleted
        longPress(list, "隐患已整改：消火栓箱门损坏");
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_message_bottom).getVisibility());
        // In multi-select, tapping a read row ticks it instead of opening it.
        Host.tap(list, "隐患已整改：消火栓箱门损坏");
        Host.tap(list, "删除");
        Host.tap(list, "确认");
        Host.runUntil(() -> !Host.text(list).contains("隐患已整改：消火栓箱门损坏"));
        // After the confirmed delete, message 5 is gone from the server's table, so `readFlag`
        // returns null.
        assertNull(readFlag("5"));
        assertFalse(Host.text(list).contains("隐患已整改：消火栓箱门损坏"));
        assertTrue(Host.text(list).contains("新增隐患：2F疏散通道堵塞"));
    }

    @Test
    public void inMultiSelectUnreadMessagesCannotBeTickedAndNothingTickedDeletesNothing() {
        Activity main = messageTab("admin", "admin123");
        // 维保消息 holds message 6 (read) and 7 (unread)
        Activity list = open(main, "维保消息", "维保单已派单");
        // Long-pressing the unread message enters multi-select without ticking it.
        longPress(list, "维保单待确认");
        Host.tap(list, "维保单待确认");
        // Tapping an unread row in multi-select only shows a toast and opens no detail.
        assertEquals("未读消息不可删除", Host.toast());
        assertNull(Host.next(list));
        // With nothing ticked, delete shows a toast and no confirmation dialog.
        Host.tap(list, "删除");
        assertEquals("未选中消息", Host.toast());
        assertNull(Host.dialog());
        Host.tap(list, "取消");
        // Cancelling leaves multi-select and hides the bottom bar entirely (GONE).
        assertEquals(View.GONE, list.findViewById(R.id.ll_message_bottom).getVisibility());
        // Neither flag changed, so the refused tick did not mark message 7 read.
        assertEquals("1", readFlag("7"));
        assertEquals("0", readFlag("6"));
    }
}
