/*
 * Exercises the exam centre: listing subjects, taking an exam in QuestionActivity, resuming a
 * paper left open or being forced to hand it in, and parsing replies through
 * LenientGsonConverterFactory. open() and row() are package-visible because the record and
 * analysis tests reuse them. Answers are checked in two places: on screen through page() and
 * choose(), which find a question's page by the numbering of its stem, and in BackendServer's
 * papers table through paper(), which picks a user's paper by subject and submitted flag. Each
 * open() logs in afresh through Host, so it sees whatever papers an earlier step left behind.
 */
package com.garletix.lianfirecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.api.LenientGsonConverterFactory;
import com.garletix.lianfirecontrol.bean.AppSubPageBean;
import com.garletix.lianfirecontrol.bean.CheckPaperBean;
import com.garletix.lianfirecontrol.homework.QuestionActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.BackendServer;

@RunWith(AppRunner.class)
public class ExaminationCenterActivityTest {

    @Test
    public void anExamIsStartedAnsweredWithTheCardAndHandedInForTheStandInsResult() {
        Activity center = open("admin", "admin123");
        String list = Host.text(center);
        assertTrue(list.contains("消防安全基础知识考试\n5题|60分及格|满分100分|时长30分钟\n去考试"));
        assertTrue(list.contains("消控室值班人员上岗考试\n3题|80分及格|满分100分|时长60分钟\n"));
        // The waiting subject's button is clicked by its id, since its label is not asserted.
        row(center, "消控室值班人员上岗考试").findViewById(R.id.tv_wait_exam).performClick();
        assertEquals("考试未开始,请等待", Host.toast());

        Host.find(row(center, "灭火器与消火栓使用考核"), "去考试").performClick();
        Host.run(1500);
        Activity exam = Host.next(center);
        assertEquals(QuestionActivity.class, exam.getClass());
        Host.run(1000);
        choose(exam, "C. 火焰根部");
        exam.findViewById(R.id.bt_next).performClick();
        Host.frames(exam, 1000);
        choose(exam, "A. 正确");
        exam.findViewById(R.id.bt_next).performClick();
        Host.frames(exam, 1000);
        assertTrue(Host.text(exam).contains("3/3"));
        choose(exam, "A. 正确");
        // After three choices, the paper's answers map holds one option id per question id;
        // reading it from BackendServer before handing in shows that each choice is saved as soon
        // as it is made.
        assertEquals("{\"9\":\"903\",\"10\":\"1001\",\"11\":\"1101\"}", paper("1", "3", "false").get("answers").toString());

        Host.tap(exam, "答题卡");
        Host.run(300);
        // Here "1" is the card's first cell, and tapping it jumps the pager back to question 1 of
        // 3.
        Host.tap(exam, "1");
        Host.run(500);
        assertTrue(Host.text(exam).contains("1/3"));
        Host.tap(exam, "交卷");
        Host.run(300);
        // "确认交卷", the button (the dialog's message reads the same)
        Host.dialog().findViewById(R.id.bt_right).performClick();
        Host.run(1500);
        // Two right out of three gives 2/3, shown rounded as 67%, with 2 answered right and 1
        // wrong.
        assertEquals("恭喜你通过考试\n1\n用时（分钟）\n67%\n正确率\n2\n答对\n1\n答错\n查看排行\n错题分析\n", Host.popupText());
        // The same user and subject now match with submitted "true", so the hand-in reached the
        // papers table.
        assertEquals("true", paper("1", "3", "true").get("submitted").getAsString());
        Host.tap(exam, "错题分析");
        Activity analysis = Host.next(exam);
        Host.run(1000);
        assertTrue(Host.text(analysis).contains("1、室内消火栓可以直接用于扑救带电设备火灾。\nA. 正确\nB. 错误\n正确答案：B\n我的答案：A\n"));
    }

    @Test
    public void anUnfinishedPaperIsOfferedForContinuingWithItsAnswersKept() {
        Activity center = open("zhuguan", "123456");
        Host.find(row(center, "灭火器与消火栓使用考核"), "去考试").performClick();
        Host.run(1500);
        // One answer is recorded, and the paper is left unsubmitted.
        choose(Host.next(center), "A. 火焰顶部");
        // the app is closed with the paper open and started again
        Activity again = open("zhuguan", "123456");
        assertEquals("考试结束时间未到,请继续考试\n继续考试\n", Host.popupText());
        Host.tap(again, "继续考试");
        Host.run(1500);
        Activity exam = Host.next(again);
        Host.run(1000);
        Host.tap(exam, "交卷");
        Host.run(300);
        // Two of the three questions are still unanswered, and the prompt gives that count.
        assertTrue(Host.text(exam).contains("提交试卷\n你还剩2道题目未做，交卷后不能再做答,确定要交卷吗\n"));
        Host.tap(exam, "确定");
        Host.run(1500);
        // The single kept answer was wrong and the other two are blank, so all three count as
        // wrong and the rate is 0%.
        assertEquals("sorry,你的考试未通过\n1\n用时（分钟）\n0%\n正确率\n0\n答对\n3\n答错\n查看排行\n错题分析\n", Host.popupText());
    }

    @Test
    public void optionsThatComeAfterTheUserMovedOnStayWithTheirQuestion() {
        Activity center = open("admin", "admin123");
        Host.find(row(center, "灭火器与消火栓使用考核"), "去考试").performClick();
        Host.run(1500);
        Activity exam = Host.next(center);
        Host.run(1000);
        // next, and back before the second question's options have come
        exam.findViewById(R.id.bt_next).performClick();
        exam.findViewById(R.id.bt_last).performClick();
        Host.frames(exam, 1000);
        assertTrue(Host.text(exam).contains("1/3"));
        // Question 2's page is found by its stem among the pager's children, which shows its
        // options landed on that page even though the pager had moved back to question 1.
        assertTrue(Host.text(page(exam, 2)).contains("A. 正确"));
        // from the last question back to the middle one with the card: next can be used again
        exam.findViewById(R.id.bt_next).performClick();
        Host.frames(exam, 1000);
        exam.findViewById(R.id.bt_next).performClick();
        Host.frames(exam, 1000);
        assertTrue(Host.text(exam).contains("3/3"));
        Host.tap(exam, "答题卡");
        Host.run(300);
        Host.tap(exam, "2");
        Host.run(500);
        assertTrue(Host.text(exam).contains("2/3"));
        // After the card jump from the last page to the middle one, bt_next must be enabled again.
        assertTrue(exam.findViewById(R.id.bt_next).isEnabled());
    }

    @Test
    public void aPaperWhoseTimeIsUpCanOnlyBeHandedIn() {
        Activity center = open("zhiban2", "123456");
        // zhiban2's open paper is already past its time when the centre opens, so the popup offers
        // only the immediate hand-in.
        assertEquals("考试结束时间到,请立即交卷\n立即交卷\n", Host.popupText());
        // Back is refused with a toast while that paper is not yet handed in.
        center.onBackPressed();
        assertEquals("请先交卷", Host.toast());
        Host.tap(center, "立即交卷");
        Host.run(1500);
        // the centre's result shows the time (up to the exam's 20 minutes), the rate and the right answers
        assertEquals("20\n用时（分钟）\n33%\n正确率\n1\n答对\n答错\n查看排行\n错题分析\n", Host.popupText());
        // The paper of user "6" in subject "3" is now stored as submitted.
        assertEquals("true", paper("6", "3", "true").get("submitted").getAsString());
    }

    @Test
    public void theExamRepliesAreReadLeniently() throws Exception {
        // Quoted numbers such as "10000" and "12" must still reach the int getters, and the number
        // 5 must come back through a String getter as "5".
        CheckPaperBean open = read(CheckPaperBean.class, "{\"code\":\"10000\",\"msg\":\"ok\",\"data\":{\"id\":5,\"totalTime\":\"12\"}}");
        assertEquals(10000, open.getCode());
        assertEquals("5", open.getData().getId());
        assertEquals(12, open.getData().getTotalTime());
        // An empty string where the data object is expected yields null data instead of a parse
        // failure.
        assertNull(read(CheckPaperBean.class, "{\"code\":10000,\"msg\":\"ok\",\"data\":\"\"}").getData());
        // Inside the list, "true" as a string becomes a boolean, an empty status becomes 0, and
        // "30" becomes 30.
        AppSubPageBean.DataBean subs = read(AppSubPageBean.class,
                "{\"code\":10000,\"data\":{\"hasNextPage\":\"true\",\"list\":[{\"id\":1,\"status\":\"\",\"totalTime\":\"30\"}]}}").getData();
        assertTrue(subs.isHasNextPage());
        assertEquals(0, subs.getList().get(0).getStatus());
        assertEquals(30, subs.getList().get(0).getTotalTime());
    }

    @SuppressWarnings("unchecked")
    private static <T> T read(Class<T> type, String reply) throws java.io.IOException {
        return (T) LenientGsonConverterFactory.create().responseBodyConverter(type, new java.lang.annotation.Annotation[0], null)
                .convert(okhttp3.ResponseBody.create(okhttp3.MediaType.parse("application/json"), reply));
    }

    /** Logs in, and from the "我的" tab opens the exam centre. */
    static Activity open(String user, String password) {
        Activity main = Host.login(user, password);
        Host.myTab(main);
        Host.tap(main, "考试\n中心");
        Activity center = Host.next(main);
        Host.run(1000);
        return center;
    }

    /** The list row that shows the text. */
    static View row(Activity activity, String text) {
        // Host.find searches from the decor view, and the loop climbs the parents until it reaches
        // the view whose parent is a RecyclerView, which is the list item holding the text.
        View view = Host.find(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps an option of the question on screen. */
    private static void choose(Activity exam, String option) {
        // The pager's current item is zero-based while the stems are numbered from 1, hence the +1
        // (item 0 is stem "1、").
        Host.find(page(exam, ((ViewPager) exam.findViewById(R.id.view_pager)).getCurrentItem() + 1), option).performClick();
        Host.run(800);
    }

    /** The page of the question with the given number. */
    private static View page(Activity exam, int number) {
        ViewPager pager = exam.findViewById(R.id.view_pager);
        // Only the pager's attached children are searched, so a question whose page the ViewPager
        // is not holding fails with its number.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A stem begins with its number followed by "、", for example "2、" for the second
            // question.
            if (((TextView) page.findViewById(R.id.tv_stem)).getText().toString().startsWith(number + "、")) {
                return page;
            }
        }
        throw new AssertionError(number);
    }

    /** The user's newest paper of the subject in the stand-in. */
    private static JsonObject paper(String userId, String subId, String submitted) {
        // The last matching row in table order is kept, so with several attempts the one added
        // most recently wins; null is returned when no row matches.
        JsonObject found = null;
        for (JsonElement e : BackendServer.table("papers")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("userId").getAsString().equals(userId) && p.get("subId").getAsString().equals(subId)
                    && p.get("submitted").getAsString().equals(submitted)) {
                found = p;
            }
        }
        return found;
    }
}
