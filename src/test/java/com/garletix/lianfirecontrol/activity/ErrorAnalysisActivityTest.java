/*
 * Checks the wrong-question analysis reached from an exam record, as seen by two users whose
 * answers in BackendServer differ. analysis() walks 考试记录 → 考试详情 → 错题分析 by reusing
 * ExaminationCenterActivityTest's open and row helpers, and runs the looper after each screen so
 * its requests finish. One test reads the question text and the paging counter; the other reads
 * the colours of the answer card dialog.
 */
package com.garletix.lianfirecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class ErrorAnalysisActivityTest {

    /** 考试记录 → the basic exam's 考试详情 → 错题分析, as the user opens it. */
    private static Activity analysis(String user) {
        Activity center = ExaminationCenterActivityTest.open(user, "123456");
        Host.tap(center, "考试记录");
        Activity records = Host.next(center);
        Host.run(1000);
        // row() narrows the search to that subject's list item, so the 考试详情 button found belongs
        // to this subject and not to another.
        Host.find(ExaminationCenterActivityTest.row(records, "消防安全基础知识考试"), "考试详情").performClick();
        Activity details = Host.next(records);
        Host.run(1000);
        Host.tap(details, "错题分析");
        Activity analysis = Host.next(details);
        Host.run(1000);
        return analysis;
    }

    @Test
    public void eachWrongQuestionShowsTheRightAndTheChosenOptions() {
        Activity analysis = analysis("zhiban");
        String text = Host.text(analysis);
        // "1/2" shows that this user's analysis holds two wrong questions.
        assertTrue(text.contains("错题分析\n1/2\n"));
        assertTrue(text.contains("单选题\n1、发现火灾时，应拨打的火警电话是？\nA. 110\nB. 119\nC. 120\nD. 122\n"
                + "正确答案：B\n我的答案：A\n解析：我国的火警电话是119。\n"));
        assertTrue(text.contains("多选题\n2、火灾逃生时，下列做法正确的有？\n"));
        assertTrue(text.contains("正确答案：A,C\n我的答案：A\n解析：逃生时不可乘坐电梯，不可返回取物。\n"));
        analysis.findViewById(R.id.bt_next).performClick();
        // frames is used rather than run so the pager can animate to the second page before its
        // text is read.
        Host.frames(analysis, 500);
        assertTrue(Host.text(analysis).contains("错题分析\n2/2\n"));
    }

    @Test
    public void theCardColoursTheWrongQuestionsThatWereAnswered() {
        // 周涛 answered the second question wrongly and left the last three blank
        Activity analysis = analysis("zhuguan");
        analysis.findViewById(R.id.ll_card).performClick();
        Host.run(300);
        ViewGroup card = Host.dialog().findViewById(R.id.gv_card);
        StringBuilder answered = new StringBuilder();
        for (int i = 0; i < card.getChildCount(); i++) {
            // A cell counts as answered when its text is white; the loop maps the cells in order
            // to 答 or 空, so "答空空空" means four cells with only the first one answered.
            boolean coloured = ((TextView) card.getChildAt(i)).getCurrentTextColor() == analysis.getColor(R.color.white);
            answered.append(coloured ? "答" : "空");
        }
        assertEquals("答空空空", answered.toString());
    }
}
