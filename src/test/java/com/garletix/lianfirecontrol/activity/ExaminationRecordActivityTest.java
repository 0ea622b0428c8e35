/*
 * Checks the exam records screen for one user: each subject's status and best score, the details
 * of a passed attempt, the ranking board, and that a refresh followed by a load-more leaves the
 * row counts unchanged on the centre, records and details lists. It reuses
 * ExaminationCenterActivityTest.open and row to reach the screens and address their list items.
 */
package com.garletix.lianfirecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class ExaminationRecordActivityTest {

    @Test
    public void recordsShowEachSubjectsBestResultItsAttemptsAndItsRanking() {
        Activity center = ExaminationCenterActivityTest.open("xuncha", "123456");
        Host.tap(center, "考试记录");
        Activity records = Host.next(center);
        Host.run(1000);
        String text = Host.text(records);
        assertTrue(text.contains("消防安全基础知识考试\n通过\n"));
        assertTrue(text.contains("消控室值班人员上岗考试\n缺考\n"));
        assertTrue(text.contains("灭火器与消火栓使用考核\n通过\n"));
        assertTrue(text.contains("最高分：\n80\n排行榜\n考试详情\n") && text.contains("最高分：\n70\n"));
        Host.find(ExaminationCenterActivityTest.row(records, "消控室值班人员上岗考试"), "考试详情").performClick();
        // A missed exam has no result, so 考试详情 only shows a toast and opens no screen.
        assertEquals("本次考试没有结果信息", Host.toast());

        Host.find(ExaminationCenterActivityTest.row(records, "消防安全基础知识考试"), "考试详情").performClick();
        Activity details = Host.next(records);
        Host.run(1000);
        assertTrue(Host.text(details).contains("消防安全基础知识考试\n已通过\n"));
        assertTrue(Host.text(details).contains("得分：\n80分\n用时：\n18分钟\n正确率：\n80%\n答对：\n4\n答错：\n1\n错题分析\n"));

        Host.find(ExaminationCenterActivityTest.row(records, "消防安全基础知识考试"), "排行榜").performClick();
        Activity ranking = Host.next(records);
        Host.run(1000);
        String board = Host.text(ranking);
        assertTrue(board.contains("李明\n我的排名：\n1\n80分\n我的最高分\n"));
        // The summary comes from the three scores 80, 60 and 20: 3 took part, 2 passed, and the
        // average of 160/3 = 53.3 is shown as 53.
        assertTrue(board.contains("3\n参考人数\n2\n通过人数\n80\n最高分\n20\n最低分\n53\n平均分\n"));
        ((RecyclerView) ranking.findViewById(R.id.recyclerView)).scrollBy(0, 300);
        Host.run(200);
        assertTrue(Host.text(ranking).contains("李明\n80分\n王芳\n60分\n周涛\n20分\n"));

        // a pull-up while a list refreshes adds no rows
        for (Activity screen : new Activity[]{center, records, details}) {
            // Each of the three screens must have a list with the id recyclerView, and its item
            // count is compared before and after.
            RecyclerView list = screen.findViewById(R.id.recyclerView);
            int rows = list.getAdapter().getItemCount();
            Host.refreshThenLoadMore(screen);
            assertEquals(rows, list.getAdapter().getItemCount());
        }
    }
}
