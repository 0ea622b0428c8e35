/*
 * Checks the feedback form: each required field is refused in turn with its toast, a full form
 * closes with a success toast, and each sender's feedback reaches the BackendServer's advices
 * table with the right user and company ids.
 */
package com.garletix.lianfirecontrol.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.BackendServer;

@RunWith(AppRunner.class)
public class AdviceBackFragmentTest {

    @Test
    public void feedbackNeedsAllThreeFieldsThenEndsWithTheSuccessToast() {
        Activity main = Host.login("admin", "admin123");
        Host.myTab(main);
        Host.tap(main, "意见反馈");
        Activity advice = Host.next(main);
        // Each step is {expected toast, advice text, WeChat id}. Fields are filled one at a time
        // to step past each check, in the order advice, WeChat id, phone.
        String[][] steps = {{"建议内容不能为空", "", ""}, {"微信号不能为空", "希望增加夜间模式", ""},
                {"手机号不能为空", "希望增加夜间模式", "zhangjg_wx"}};
        for (String[] step : steps) {
            ((EditText) advice.findViewById(R.id.et_advice)).setText(step[1]);
            ((EditText) advice.findViewById(R.id.et_weixin)).setText(step[2]);
            Host.tap(advice, "提交");
            assertEquals(step[0], Host.toast());
        }
        // The counter shows the advice length over the limit; 希望增加夜间模式 is 8 characters.
        assertTrue(Host.text(advice).contains("8/300"));
        ((EditText) advice.findViewById(R.id.et_phone)).setText("13800000001");
        Host.tap(advice, "提交");
        // Submitting is asynchronous: the form is still open right after the tap and finishes only
        // once the server answers.
        assertFalse(advice.isFinishing());
        assertTrue(Host.runUntil(advice::isFinishing));
        assertEquals("意见反馈成功", Host.toast());
    }

    @Test
    public void eachFeedbackReachesTheStandInWithItsUserAndCompany() {
        String[][] senders = {{"admin", "admin123", "希望增加夜间模式"}, {"azuo", "123456", "巡查记录希望能导出"}};
        for (String[] sender : senders) {
            Activity main = Host.login(sender[0], sender[1]);
            Host.myTab(main);
            Host.tap(main, "意见反馈");
            Activity advice = Host.next(main);
            ((EditText) advice.findViewById(R.id.et_advice)).setText(sender[2]);
            ((EditText) advice.findViewById(R.id.et_weixin)).setText(sender[0] + "_wx");
            ((EditText) advice.findViewById(R.id.et_phone)).setText("13800000001");
            Host.tap(advice, "提交");
            assertTrue(Host.runUntil(advice::isFinishing));
        }
        java.util.List<String> kept = new java.util.ArrayList<>();
        for (JsonElement e : BackendServer.table("advices")) {
            JsonObject a = e.getAsJsonObject();
            // Each saved row is flattened to "advice weixin userId companyId". For example, admin
            // is user 1 of company 1, and azuo is user 8 of company 2.
            kept.add(a.get("advice").getAsString() + " " + a.get("adviceWeixin").getAsString() + " "
                    + a.get("userId").getAsString() + " " + a.get("companyId").getAsString());
        }
        // The whole list is the failure message, so a mismatch shows every stored row.
        assertTrue(kept.toString(), kept.contains("希望增加夜间模式 admin_wx 1 1"));
        assertTrue(kept.toString(), kept.contains("巡查记录希望能导出 azuo_wx 8 2"));
    }
}
