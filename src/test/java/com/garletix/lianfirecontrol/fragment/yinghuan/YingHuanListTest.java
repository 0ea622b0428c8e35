package com.garletix.lianfirecontrol.fragment.yinghuan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Job 31: the hazard list (隐患整改单), three tabs by status, ten at a time. */
@RunWith(AppRunner.class)
@Config(qualifiers = "h2000dp")
public class YingHuanListTest {

    /** A finger swipes up over the list that shows the text, from its bottom to its top. */
    static void swipeUp(Activity activity, String text) {
        View list = Host.find(activity.getWindow().getDecorView(), text);
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, list.getHeight() - 1, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, list.getHeight() * (10 - i) / 10f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, 0, 0));
    }

    @Test
    public void threeTabsByStatusAndTheLastLoadsMoreWhenScrolledToTheEnd() {
        Activity list = AddYingHuanFragmentTest.hazards("admin", "admin123");
        String text = Host.text(list);
        assertTrue(text.startsWith("隐患整改单\n待整改\n整改中\n已整改\n"));
        assertTrue(text.contains("2F疏散通道堵塞\n待整改"));
        assertTrue(text.contains("应急照明灯损坏\n整改中"));
        assertFalse(text.contains("安全出口指示灯不亮"));

        Host.tap(list, "已整改");
        Host.run(1000);
        assertTrue(Host.text(list).contains("消火栓箱门损坏\n已整改"));
        assertFalse(Host.text(list).contains("排烟口被封堵"));
        // the oldest of the twelve or more rectified ones comes with the second page
        swipeUp(list, "消火栓箱门损坏");
        Host.run(1500);
        Host.tap(list, "排烟口被封堵");
        Activity detail = Host.next(list);
        Host.run(500);
        assertTrue(Host.text(detail).contains("排烟口被封堵\n已整改"));
    }
}
