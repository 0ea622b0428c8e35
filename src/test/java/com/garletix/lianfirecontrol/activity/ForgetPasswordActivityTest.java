/*
 * Covers the two ways a password changes: the SMS reset reached from the login screen, and the
 * change screen under 设置. Each path is followed by logins through Host to see which password
 * BackendServer now accepts. The SMS code is read back with SMSSDK.lastCode for the phone number,
 * so the reset test types the code that was actually sent. Host.runUntil waits for asynchronous
 * results, such as the activity finishing or a toast appearing, instead of waiting a fixed time.
 */
package com.garletix.lianfirecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import cn.smssdk.SMSSDK;

@RunWith(AppRunner.class)
public class ForgetPasswordActivityTest {

    /**
     * The view with this id must be an EditText, or the cast fails.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Login → 忘记密码: the screen sends an SMS code for the phone and waits for it. */
    private static Activity resetScreenWithCode(String phone) {
        // The login screen is built directly, with no login, because the reset screen is reached
        // before anyone signs in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.tap(login, "忘记密码");
        Activity reset = Host.next(login);
        assertTrue(Host.text(reset).contains("重置密码"));
        type(reset, R.id.et_phone_number, phone);
        Host.tap(reset, "获取验证码");
        assertTrue(Host.runUntil(() -> !Host.text(reset).contains("获取验证码")));   // the count-down runs on the button
        return reset;
    }

    /** Login → 我的 → 设置 → 修改密码. */
    private static Activity changePasswordScreen(String user, String password) {
        Activity main = Host.login(user, password);
        Host.myTab(main);
        Host.tap(main, "设置");
        Activity setting = Host.next(main);
        Host.tap(setting, "修改密码");
        Activity change = Host.next(setting);
        assertTrue(Host.text(change).contains("修改密码"));
        return change;
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndLogInTakesTheNewOne() {
        Activity reset = resetScreenWithCode("13800000011");
        // lastCode gives the code sent to this number, which is the one the screen is waiting for.
        type(reset, R.id.et_check_code, SMSSDK.lastCode("13800000011"));
        type(reset, R.id.et_password, "liu2024ok");
        Host.tap(reset, "提交");
        assertTrue(Host.runUntil(reset::isFinishing));
        // A login with the new password that yields MainActivity shows the reset reached the
        // server.
        assertEquals(MainActivity.class, Host.login("liuyang", "liu2024ok").getClass());
    }

    @Test
    public void changedPasswordIsCheckedByTheStandInAndTakenAtTheNextLogIn() {
        Activity change = changePasswordScreen("chenchen", "lf123456");
        type(change, R.id.et_password, "lf123456");
        type(change, R.id.et_new_password, "chen2024ok");
        Host.tap(change, "提交");
        assertTrue(Host.runUntil(change::isFinishing));
        assertEquals("修改成功", Host.toast());
        // Host.login returns null when a login fails, so this shows the old password is no longer
        // accepted.
        assertNull(Host.login("chenchen", "lf123456"));
        assertEquals(MainActivity.class, Host.login("chenchen", "chen2024ok").getClass());
    }

    @Test
    public void wrongCodeWrongOldPasswordAndPasswordsOutsideTheRuleAreRefused() {
        Activity reset = resetScreenWithCode("13800000013");
        // "0000" differs from the code that was sent, so the code check refuses it and the screen
        // stays open.
        type(reset, R.id.et_check_code, "0000");
        type(reset, R.id.et_password, "abc12345");
        Host.tap(reset, "提交");
        assertTrue(Host.runUntil(() -> "验证码错误".equals(Host.toast())));
        assertFalse(reset.isFinishing());
        // the right code, but a password of digits only, then one too short
        type(reset, R.id.et_check_code, SMSSDK.lastCode("13800000013"));
        // "12345678" is only digits and "ab12" has four characters, so each breaks the 6-16
        // letters-and-digits rule.
        for (String password : new String[]{"12345678", "ab12"}) {
            type(reset, R.id.et_password, password);
            Host.tap(reset, "提交");
            assertTrue(Host.runUntil(() -> "密码为6-16位数字和字母组合".equals(Host.toast())));
            // Clearing the recorded toast stops the next runUntil from passing on the previous
            // round's message.
            org.robolectric.shadows.ShadowToast.reset();
        }
        assertFalse(reset.isFinishing());

        Activity change = changePasswordScreen("huangli", "lf123456");
        type(change, R.id.et_password, "wrong123");
        type(change, R.id.et_new_password, "huang2024");
        Host.tap(change, "提交");
        assertTrue(Host.runUntil(() -> "原密码错误".equals(Host.toast())));
        type(change, R.id.et_password, "lf123456");
        type(change, R.id.et_new_password, "12345678");
        Host.tap(change, "提交");
        Host.run(500);
        assertEquals("密码为6-16位数字和字母组合", Host.toast());
        assertFalse(change.isFinishing());
        // The refused changes left huangli's password as it was.
        assertEquals(MainActivity.class, Host.login("huangli", "lf123456").getClass());
    }
}
