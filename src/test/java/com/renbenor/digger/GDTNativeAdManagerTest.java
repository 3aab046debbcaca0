/*
 * Checks under Robolectric what GDTNativeAdManager hands to the ad SDK: the settings on the
 * interstitial and reward video ads it builds, the channel it passes to GlobalSetting, and which
 * runtime permissions checkAndRequestPermission asks for as some get granted.
 */
package com.renbenor.digger;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.setting.GlobalSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GDTNativeAdManagerTest {

	private final GDTNativeAdManager manager = GDTNativeAdManager.getManager();
	/**
	 * setup() runs the activity through create, start and resume, so permission requests go to a
	 * live SDKManager activity.
	 */
	private final Activity activity = Robolectric.buildActivity(SDKManager.class).setup().get();

	@Test
	public void adsGetTheirSettings() {
		// The listener may be null here because the test only checks the settings the manager puts
		// on the ad.
		UnifiedInterstitialAD interstitial = manager.createFullScreenAD(activity, "app", "pos", null);
		assertFalse(interstitial.videoOption.autoPlayMuted);
		assertEquals(20, interstitial.minVideoDuration);
		assertEquals(30, interstitial.maxVideoDuration);

		RewardVideoADListener listener = new RewardVideoADListener() {
		};
		RewardVideoAD reward = manager.createRewardVideoAD(activity, "app", "pos", listener);
		assertEquals("app", reward.appId);
		assertEquals("pos", reward.posId);
		assertSame(listener, reward.listener);
		assertTrue(reward.volumeOn);

		manager.setChannel(7);
		assertEquals(7, GlobalSetting.channel);
	}

	@Test
	public void onlyMissingPermissionsAreAskedFor() {
		// With neither permission granted, both are asked for in one request under code 1024,
		// phone state first.
		manager.checkAndRequestPermission(activity);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(1024, request.requestCode);
		assertArrayEquals(new String[] {READ_PHONE_STATE, ACCESS_FINE_LOCATION}, request.requestedPermissions);

		// Granting only phone state must shrink the next request to the location permission alone.
		shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE);
		manager.checkAndRequestPermission(activity);
		request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[] {ACCESS_FINE_LOCATION}, request.requestedPermissions);

		shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
		manager.checkAndRequestPermission(activity);
		// Once both are granted no request is made, so the last recorded request is still the
		// earlier object.
		assertSame(request, shadowOf(activity).getLastRequestedPermission());
	}
}
