/*
 * Edits the profile screen reached from "我的" and checks the BackendServer's users table. The
 * checks cover name, email and avatar upload, the avatar kept on a later name-only edit, and a
 * phone change confirmed by SMS code that is saved only with the profile. `profile` stores the
 * main activity in the `main` field so tests can return to it. The last test also checks the
 * empty-name refusal and the read-only profile of a managing user.
 */
package com.garletix.lianfirecontrol.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.net.URL;

import cn.smssdk.SMSSDK;
import stubserver.BackendServer;

@RunWith(AppRunner.class)
public class ChangeInfoFragmentTest {

    /**
     * Set by each `profile` call. A second call replaces it with the newer login's main screen.
     */
    private Activity main;

    /** Logs in, then 我的 → 编辑资料. */
    private Activity profile(String user, String password) {
        main = Host.login(user, password);
        Host.myTab(main);
        Host.tap(main, "编辑资料");
        Activity profile = Host.next(main);
        assertTrue(Host.text(profile).contains("个人资料"));
        return profile;
    }

    /**
     * Linear lookup by string id in the users table; null when absent.
     */
    private static JsonObject user(String id) {
        for (JsonElement u : BackendServer.table("users")) {
            if (id.equals(u.getAsJsonObject().get("id").getAsString())) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void newNameEmailAndAvatarAreSavedToTheStandInAndShown() throws Exception {
        Activity profile = profile("huangli", "lf123456");
        Host.tap(profile, "更换头像");
        Host.tap(profile, "本地相册");
        Host.photo(profile);
        View progress = profile.findViewById(R.id.include_progress_bar);
        // The avatar uploads as soon as it is picked; saving before the progress bar hides could
        // send the profile without the new image URL.
        assertTrue(Host.runUntil(() -> progress.getVisibility() == View.GONE));
        ((EditText) profile.findViewById(R.id.et_name)).setText("黄丽华");
        ((EditText) profile.findViewById(R.id.et_email)).setText("hlh@example.com");
        Host.tap(profile, "保存");
        assertTrue(Host.runUntil(profile::isFinishing));

        // User 13 is the huangli account.
        JsonObject saved = user("13");
        assertEquals("黄丽华", saved.get("realName").getAsString());
        assertEquals("hlh@example.com", saved.get("email").getAsString());
        String img = saved.get("imgUrl").getAsString();
        // The avatar URL points at the local BackendServer, and fetching it returns a non-empty
        // body.
        assertTrue(img, img.startsWith("http://127.0.0.1:"));
        try (InputStream in = new URL(img).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        // The "我的" tab shows the new name on return.
        Host.back(main);
        assertTrue(Host.text(main).contains("黄丽华"));

        // a later edit of the name alone keeps the avatar
        Host.tap(main, "编辑资料");
        Activity again = Host.next(main);
        ((EditText) again.findViewById(R.id.et_name)).setText("黄丽");
        Host.tap(again, "保存");
        assertTrue(Host.runUntil(again::isFinishing));
        assertEquals("黄丽", user("13").get("realName").getAsString());
        // Saving again without picking a photo leaves the stored imgUrl unchanged.
        assertEquals(img, user("13").get("imgUrl").getAsString());
    }

    @Test
    public void newPhoneIsCheckedBySmsThenSentWithTheProfile() {
        Activity profile = profile("huangli", "lf123456");
        Host.tap(profile, "手机号：");
        Activity phone = Host.next(profile);
        assertTrue(Host.text(phone).contains("更换手机号"));
        ((EditText) phone.findViewById(R.id.et_phone_number)).setText("13900000013");
        Host.tap(phone, "获取验证码");
        // `SMSSDK.lastCode` is null until a code has been sent for that number, so the test waits
        // for it and then types it in.
        assertTrue(Host.runUntil(() -> SMSSDK.lastCode("13900000013") != null));
        ((EditText) phone.findViewById(R.id.et_check_code)).setText(SMSSDK.lastCode("13900000013"));
        Host.tap(phone, "下一步");
        assertTrue(Host.runUntil(phone::isFinishing));

        Host.back(profile);
        assertTrue(Host.text(profile).contains("13900000013"));
        // Confirming the code only updates the form; the server keeps the old phone until the
        // profile is saved.
        assertFalse("13900000013".equals(user("13").get("phone").getAsString()));
        Host.tap(profile, "保存");
        assertTrue(Host.runUntil(profile::isFinishing));
        assertEquals("13900000013", user("13").get("phone").getAsString());
    }

    @Test
    public void anEmptyNameIsRefusedAndOrgManagersOnlySeeTheirProfile() {
        Activity profile = profile("huangli", "lf123456");
        ((EditText) profile.findViewById(R.id.et_name)).setText("");
        Host.tap(profile, "保存");
        assertEquals("姓名不能为空", Host.toast());
        assertFalse(profile.isFinishing());

        // The second login replaces `main`. This user's profile shows the name but has no save
        // button and no phone row.
        Activity viewOnly = profile("zhuguan", "123456");
        assertTrue(Host.text(viewOnly).contains("周涛"));
        assertFalse(Host.text(viewOnly).contains("保存"));
        assertFalse(Host.text(viewOnly).contains("手机号："));
    }
}
