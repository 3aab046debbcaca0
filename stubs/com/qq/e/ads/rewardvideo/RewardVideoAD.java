// Stand-in for the ad SDK's reward video ad (not served): keeps what it is given, shows nothing.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;

public class RewardVideoAD {

    public Activity activity;
    public String appId, posId;
    public RewardVideoADListener listener;
    public boolean volumeOn;

    public RewardVideoAD(Activity activity, String appId, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
        this.volumeOn = volumeOn;
    }
}
