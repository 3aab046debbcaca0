// Stand-in for the ad SDK's global setting (not served): keeps the channel it is given.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {

    public static int channel;

    public static void setChannel(int channel) {
        GlobalSetting.channel = channel;
    }
}
