/*
 * Provides one shared manager, built on first use, that creates reward-video and interstitial ads
 * from the ad SDK for a given activity, app id and placement id. Each create call returns a new ad
 * that the caller loads and shows. The manager keeps no ad state, and the permission and channel
 * helpers work independently.
 */
package com.renbenor.digger;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.ArrayList;
import java.util.List;

public class GDTNativeAdManager {

    /**
     * Volatile so that any thread reading a non-null value also sees a fully built instance under
     * double-checked locking.
     */
    private static volatile GDTNativeAdManager sManager = null;
    public static GDTNativeAdManager getManager() {
        if (sManager == null) {
            synchronized (GDTNativeAdManager.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from creating two instances.
                if (sManager == null) {
                    sManager = new GDTNativeAdManager();
                }
            }
        }

        return sManager;
    }

    // 创建激励视频广告
    public RewardVideoAD createRewardVideoAD(Activity activity, String appId, String posId, RewardVideoADListener listener) {
        return new RewardVideoAD(activity, appId, posId, listener, true);
    }

    public UnifiedInterstitialAD createFullScreenAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        // 初始化插屏广告
        UnifiedInterstitialAD mIAD = new UnifiedInterstitialAD(activity, appId, posId, listener);
        mIAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayMuted(false) //自动播放是否有声。true为静音播放
                .build());
        // Bounds the video duration to 20–30, both passed to the SDK as plain numbers.
        mIAD.setMinVideoDuration(20);
        mIAD.setMaxVideoDuration(30);

        return mIAD;
    }

    /**
     * 申请缺少的电话状态和定位权限（Android 6.0 及以上）
     * @param activity
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void checkAndRequestPermission(Activity activity) {

        // Runtime permissions exist only from API 23, so on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> lacksPermissions = new ArrayList<>();
            if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                lacksPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                lacksPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // Requests only the missing permissions, so no dialog appears when both are already
            // granted.
            if (lacksPermissions.size() != 0) {
                String[] request = new String[lacksPermissions.size()];
                lacksPermissions.toArray(request);
                // The user's answer arrives in the activity's onRequestPermissionsResult with
                // request code 1024.
                activity.requestPermissions(request, 1024);
            }
        }
    }

    public void setChannel(int channel) {
        // Writes the SDK's static global setting, not a field of this manager.
        GlobalSetting.setChannel(channel);
    }
}
