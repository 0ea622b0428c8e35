/*
 * Holds one camera with the connection details for every access mode in one object: stream and
 * video URLs, ip, port, channel number and serial, plus name and address. All are strings,
 * including port and channelNo, so numeric use needs parsing.
 */
package com.garletix.lianfirecontrol.bean.recode.home.jiankong;

import com.garletix.lianfirecontrol.bean.BaseModel;

/**
 * A camera. accessMode picks the player: "1" EasyNVR, "2" YingShi, "3" LeCheng, other NVR.
 */
public class JianKongDeviceModel extends BaseModel {

    private String name;
    private String address;
    private String accessMode;
    private String streamUrl;
    private String ip;
    private String port;
    private String channelNo;
    private String serial;
    private String videoUrl;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getAccessMode() {
        return accessMode;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public String getSerial() {
        return serial;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
