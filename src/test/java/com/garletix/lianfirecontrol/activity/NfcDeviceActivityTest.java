/*
 * Drives NFC inspection. From a floor's device list opened by StartDeviceXunChaFragmentTest.floor,
 * the NFC screen is built from the intent that list started, and tags are delivered through
 * newIntent as foreground dispatch would deliver them. Each tag is looked up in BackendServer: a
 * known device can be completed or reported through the problem screen, and both set its
 * equRecords status to "2". An unknown tag shows a toast and leaves the fields blank. field()
 * reads one column of a row from a BackendServer table.
 */
package com.garletix.lianfirecontrol.activity;

import static com.garletix.lianfirecontrol.fragment.xuncha.StartXunChaFragmentTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.widget.EditText;

import com.garletix.lianfirecontrol.AppRunner;
import com.garletix.lianfirecontrol.Host;
import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.fragment.xuncha.xunchadevice.StartDeviceXunChaFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.BackendServer;

@RunWith(AppRunner.class)
@Config(qualifiers = "h1600dp")
public class NfcDeviceActivityTest {

    /** A tag held to the phone, as Android's foreground dispatch hands it to the activity. */
    private static Intent tag(String hex) {
        // Two hex digits make one byte, so a 14-character string gives 7 bytes; each pair is
        // parsed in base 16 and cast, so values above 127 become negative bytes.
        byte[] id = new byte[hex.length() / 2];
        for (int i = 0; i < id.length; i++) {
            id[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // Tag.createMockTag is a hidden API, so it is called by reflection with an empty tech
        // list, no extras and 0 as the last argument.
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag", ClassParameter.from(byte[].class, id),
                ClassParameter.from(int[].class, new int[0]), ClassParameter.from(Bundle[].class, new Bundle[0]),
                ClassParameter.from(long.class, 0L));
        // The intent carries the id bytes both on their own and inside the Tag.
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, id).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    @Test
    public void tagLooksUpItsDeviceToCompleteOrReportAndUnknownTagsAreRefused() {
        Activity devices = StartDeviceXunChaFragmentTest.floor("xuncha", "1F");
        // NFC is marked as present and enabled on the shadows before the NFC button is tapped, so
        // the list sees a working adapter.
        shadowOf(devices.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(devices)).setEnabled(true);
        Host.tap(devices, "NFC");
        // The NFC activity is built from the intent the list started, so it receives the extras
        // the list put there.
        ActivityController<NfcDeviceActivity> nfc = Robolectric.buildActivity(NfcDeviceActivity.class,
                shadowOf(devices).getNextStartedActivity()).setup();

        nfc.newIntent(tag("04A1B2C3D4E580"));
        Host.run(1500);
        assertTrue(Host.text(nfc.get()).contains("1001\n设备名称：\n1F感烟探测器01\n所属系统：\n火灾自动报警系统\n"));
        Host.tap(nfc.get(), "巡检完成");
        Host.run(1500);
        // Completing the device sets record 101's status to "2" in BackendServer.
        assertEquals("2", field("equRecords", "101", "status"));
        assertTrue(Host.text(nfc.get()).contains("当前设备巡查完成"));
        Host.tap(nfc.get(), "继续巡查");

        nfc.newIntent(tag("04A1B2C3D4E581"));
        Host.run(1500);
        Host.tap(nfc.get(), "提交问题");
        Activity add = Host.next(nfc.get());
        Host.run(500);
        assertTrue(Host.text(add).contains("1F消火栓按钮01"));
        ((EditText) add.findViewById(R.id.et_deice_location)).setText("1F大厅西侧立柱");
        ((EditText) add.findViewById(R.id.et_error_content)).setText("按钮玻璃破碎");
        add.findViewById(R.id.iv_device_photo_1).performClick();
        Host.tap(add, "拍照");
        Host.photo(add);
        Host.tap(add, "提交");
        Host.run(1500);
        // back on the NFC screen the reported device is completed
        nfc.pause().resume();
        Host.run(1500);
        assertTrue(Host.text(nfc.get()).contains("当前设备巡查完成"));
        assertEquals("2", field("equRecords", "103", "status"));
        assertTrue(BackendServer.table("equProblems").toString().contains("\"remark\":\"按钮玻璃破碎\""));
        Host.tap(nfc.get(), "继续巡查");

        // This tag's id matches no device in BackendServer.
        nfc.newIntent(tag("04A1B2C3D4E599"));
        Host.run(1500);
        assertEquals("未查询到该设备", Host.toast());
        assertTrue(Host.text(nfc.get()).contains("设备名称：\n所属系统："));
    }
}
