// Stand-in for the ad SDK's interstitial ad (not served): keeps what it is given, shows nothing.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;

/**
 * Public fields hold each constructor argument and setter value, so a caller can read them back.
 */
public class UnifiedInterstitialAD {

    public Activity activity;
    public String appId, posId;
    public UnifiedInterstitialADListener listener;
    public VideoOption videoOption;
    public int minVideoDuration, maxVideoDuration;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void setMinVideoDuration(int seconds) {
        minVideoDuration = seconds;
    }

    public void setMaxVideoDuration(int seconds) {
        maxVideoDuration = seconds;
    }
}
