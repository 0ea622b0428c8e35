/*
 * Stateless static helpers sharing no data: unit conversion, system-service checks, string
 * formatting and file cleanup. The three run-status methods use the ids from ConstData.
 * changeStrToStatusId inverts changeStatusIdToStr by calling it on each id, so the texts live in
 * one place while the id list is repeated in both.
 */
package com.garletix.lianfirecontrol.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.garletix.lianfirecontrol.bean.ConstData;

import java.io.File;
import java.util.List;

/**
 * 通用工具类
 */
public class Utils {

    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 5dp at density 1.5
        // is 7.5 + 0.5 = 8px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean hasNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both end as false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 密码规则：6-16位，只含数字和字母，且数字和字母都要有
     */
    public static boolean chechPsIsTrue(String password) {
        // The two lookaheads reject strings made only of digits or only of letters. The class and
        // {6,16} then bound the characters and the length: "abc123" passes, while "123456" and
        // "abc12" fail.
        return password != null && password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$");
    }

    /**
     * 应用版本名（manifest 的 versionName），取不到时为 ""
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 复制到剪贴板并提示
     */
    public static void copyToClipBoard(Context context, String content, String toast) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", content));
        ToastUtils.showToast(context, toast);
    }

    /**
     * 该页面是否在本应用的任务栈中（栈底或栈顶）
     */
    public static boolean isExistMainActivity(Class<?> activity, Context context) {
        // Resolving the intent first means an activity class the package manager cannot find gives
        // false without querying tasks.
        ComponentName cmpName = new Intent(context, activity).resolveActivity(context.getPackageManager());
        if (cmpName == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most ten running tasks are examined, and an activity matches only as a task's base or
        // top. An activity in the middle of a stack therefore reports false.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(10);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (cmpName.equals(task.baseActivity) || cmpName.equals(task.topActivity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开系统 NFC 设置，返回时以 requestCode 回到 onActivityResult
     */
    public static void openNfc(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_NFC_SETTINGS), requestCode);
    }

    /**
     * NFC 标签 id 转成大写十六进制串，如 {0x04, (byte) 0xA2} 得到 "04A2"
     */
    public static String ByteArrayToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking gives an int in 0..255, so %02X writes exactly two digits per byte.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * 清除拍照时存下的照片（ConstData.PLAY_PHOTO_LOCATION 下的文件）
     */
    public static void clearPhotoData(Context context) {
        // listFiles returns null when the path is missing or is not a directory, and that case is
        // skipped. Only entries directly under the path are deleted, and failed deletions are
        // ignored.
        File[] files = new File(ConstData.PLAY_PHOTO_LOCATION).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * 图片地址用逗号连接，跳过空项：{"a", "", "b"} 得到 "a,b"
     */
    public static String getImageUrls(String[] urls) {
        StringBuilder sb = new StringBuilder();
        for (String url : urls) {
            if (!StringUtils.isEmpty(url)) {
                // A comma goes in only before the second and later kept items. The result
                // therefore has no leading or trailing comma, and it is empty when every item is
                // skipped.
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(url);
            }
        }
        return sb.toString();
    }

    /**
     * 整数转中文数字：3 得到 "三"，12 得到 "十二"，105 得到 "一百零五"
     */
    public static String convert(int number) {
        if (number >= 10000) {
            int low = number % 10000;
            // Numbers of ten thousand or more split into a 万 part and a remainder, and a remainder
            // under 1000 needs a 零. So 10005 gives 一万零五, 20000 gives 二万, and the recursive call
            // makes 110000 give 十一万.
            return convert(number / 10000) + "万" + (low == 0 ? "" : (low < 1000 ? "零" : "") + convert(low));
        }
        String digits = "零一二三四五六七八九";
        // Unit characters are picked by k, which counts the passes, so k 0, 1 and 2 match units
        // 1000, 100 and 10. The ones place takes no unit.
        String units = "千百十";
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        int k = 0;
        for (int unit = 1000; unit >= 1; unit /= 10, k++) {
            int d = number / unit % 10;
            if (d == 0) {
                // A zero sets a pending 零 only when a higher digit has already been written, so
                // leading and trailing zeros add nothing: 100 gives 一百, and 1010 gives 一千零一十.
                zero = sb.length() > 0;
                continue;
            }
            if (zero) {
                sb.append('零');
                zero = false;
            }
            sb.append(digits.charAt(d));
            if (unit > 1) {
                sb.append(units.charAt(k));
            }
        }
        // Only number 0 leaves the builder empty here.
        if (sb.length() == 0) {
            return "零";
        }
        String result = sb.toString();
        // Dropping the leading 一 turns 一十二 into 十二 for 10 to 19. In 1010 the 一十 is not at the
        // start, so it stays.
        return result.startsWith("一十") ? result.substring(1) : result;
    }

    /**
     * 设备运行状态 id 转文字：0 正常，1 火警，2 故障，4 监管，5 隐患，6 屏蔽，98 预警，其他为"未知"
     */
    public static String changeStatusIdToStr(String statusId) {
        if ("0".equals(statusId)) {
            return "正常";
        } else if (ConstData.HUOJING_STATUS.equals(statusId)) {
            return ConstData.HUOJING_STATUS_TEXT;
        } else if (ConstData.GUZHANG_STATUS.equals(statusId)) {
            return ConstData.GUZHANG_STATUS_TEXT;
        } else if (ConstData.JIANGUAN_STATUS.equals(statusId)) {
            return ConstData.JIANGUAN_STATUS_TEXT;
        } else if (ConstData.YINHUAN_STATUS.equals(statusId)) {
            return "隐患";
        } else if (ConstData.PINGBI_STATUS.equals(statusId)) {
            return "屏蔽";
        } else if (ConstData.YUJING_STATUS.equals(statusId)) {
            return ConstData.YUJING_STATUS_TEXT;
        }
        return "未知";
    }

    /**
     * 状态文字转运行状态 id（changeStatusIdToStr 的反向），未知文字为 ""
     */
    public static String changeStrToStatusId(String str) {
        // Ids are tried in this order, and the first whose text from changeStatusIdToStr equals
        // str wins. A null str matches nothing, so it also gives "".
        for (String id : new String[]{"0", ConstData.HUOJING_STATUS, ConstData.GUZHANG_STATUS, ConstData.JIANGUAN_STATUS,
                ConstData.YINHUAN_STATUS, ConstData.PINGBI_STATUS, ConstData.YUJING_STATUS}) {
            if (changeStatusIdToStr(id).equals(str)) {
                return id;
            }
        }
        return "";
    }

    /**
     * 运行状态 id 对应的标签颜色（"#RRGGBB"，总能被 Color.parseColor 解析）
     */
    public static String changeStatusIdToColor(String statusId) {
        if ("0".equals(statusId)) {
            return "#52C41A";
        } else if (ConstData.HUOJING_STATUS.equals(statusId)) {
            return "#FF4D4F";
        } else if (ConstData.GUZHANG_STATUS.equals(statusId)) {
            return "#FAAD14";
        } else if (ConstData.JIANGUAN_STATUS.equals(statusId)) {
            return "#5573FF";
        } else if (ConstData.YINHUAN_STATUS.equals(statusId)) {
            return "#9254DE";
        } else if (ConstData.YUJING_STATUS.equals(statusId)) {
            return "#FD9D3F";
        }
        // PINGBI_STATUS has no branch here, so it gets the same grey as unknown ids.
        return "#999999";
    }
}
