/*
 * Holds the appVersion block of an update reply as read-only strings: version, remark,
 * forceUpdate, the download link and apkSize.
 */
package com.garletix.lianfirecontrol.bean.recode;

import com.garletix.lianfirecontrol.bean.BaseModel;

/**
 * appVersion of the update reply. forceUpdate is "1" for a forced update.
 */
public class AppVersionModel extends BaseModel {

    private String version;
    private String remark;
    /**
     * forceUpdate is text, so callers compare it with "1" using equals, not as a number.
     */
    private String forceUpdate;
    private String apkDownloadUrl;
    private String apkSize;

    public String getVersion() {
        return version;
    }

    public String getRemark() {
        return remark;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getApkDownloadUrl() {
        return apkDownloadUrl;
    }

    public String getApkSize() {
        return apkSize;
    }
}
