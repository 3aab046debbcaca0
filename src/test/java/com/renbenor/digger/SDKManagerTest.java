/*
 * Drives SDKManager as Unity would, under Robolectric: each test launches the activity, calls its
 * Unity-facing methods and reads the effects from the activities started toward WeChat and from
 * the log lines UnityPlayer writes under the tag Unity. Device ID tests go through
 * UnitySide.initSDK, which waits for the thread initSDK starts, so the ID has settled before it is
 * checked.
 */
package com.renbenor.digger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;

import com.tencent.mm.opensdk.constants.Build;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {

	/**
	 * These statics outlive a single test, so without this reset a WeChat API, device ID or
	 * current activity from an earlier test would carry into the next.
	 */
	@Before
	public void resetStatics() {
		WeChatSdkManager.api = null;
		Constants.readDeviceID = null;
		UnityPlayer.currentActivity = null;
	}

	private static SDKManager launch() {
		return Robolectric.buildActivity(SDKManager.class).setup().get();
	}

	/** The next request that reached WeChat, or null. */
	private static Intent sentToWeChat(SDKManager sdk) {
		// Each call removes the intent it returns from Robolectric's queue, so a second call sees
		// only a later request.
		return shadowOf(sdk).getNextStartedActivity();
	}

	/**
	 * Matches on the line's end because the object name comes first: "SDKManager InitCallBack
	 * true" matches (InitCallBack, true), and an empty msg only matches a line ending in the
	 * method name plus a space.
	 */
	private static boolean reachedUnity(String method, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			if (item.msg.endsWith(" " + method + " " + msg)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void launchShowsTheUnityPlayerAndHandsOutTheActivity() {
		SDKManager sdk = launch();
		ViewGroup content = sdk.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		// UnityPlayer's constructor records the activity it was given, so this shows SDKManager
		// built the player with itself.
		assertSame(sdk, UnityPlayer.currentActivity);
		assertSame(sdk, SDKManager.getInstance());
	}

	@Test
	public void initSDKTellsUnityAndKeepsTheDeviceId() throws Exception {
		SDKManager sdk = launch();
		// The ID that Unity would get from GetPhoneUID as soon as InitCallBack reaches it.
		String[] idAtCallBack = new String[1];
		// Each log line passes through this stream as it is written, so the ID is read at the
		// moment InitCallBack is sent, whether initSDK or its thread sends it.
		ShadowLog.stream = new PrintStream(new ByteArrayOutputStream()) {
			@Override
			public void println(String line) {
				if (line.endsWith(" InitCallBack true")) {
					idAtCallBack[0] = sdk.GetPhoneUID();
				}
			}
		};
		// The device ID thread waits at its preferences lookup until initSDK has returned.
		UnitySide.initSDK(sdk, Class.forName("android.app.ContextImpl"));
		// Back to null so later log lines are not routed into this test's stream.
		ShadowLog.stream = null;
		assertTrue(reachedUnity("InitCallBack", "true"));
		assertFalse(StringUtils.isBlank(idAtCallBack[0]));
		assertFalse(StringUtils.isBlank(sdk.GetPhoneUID()));
		assertEquals(sdk.GetPhoneUID(), Util.getUID(sdk));
	}

	@Test
	public void deviceIdComesFromTheFileThenThePreferencesThenANewOne() throws Exception {
		SDKManager sdk = launch();
		// Only the preference holds an ID here, so it is used and also copied into the external
		// file.
		Util.saveUID(sdk, "pref-id");
		UnitySide.initSDK(sdk);
		assertEquals("pref-id", sdk.GetPhoneUID());
		assertEquals("pref-id", GetDeviceId.readDeviceID(sdk));

		// A file ID now takes precedence over pref-id still in the preferences.
		GetDeviceId.saveDeviceID("file-id", sdk);
		UnitySide.initSDK(sdk);
		assertEquals("file-id", sdk.GetPhoneUID());

		// Blank values count as absent (an empty file reads as ""), so a fresh ID is made and
		// stored in the preferences.
		GetDeviceId.saveDeviceID("", sdk);
		Util.saveUID(sdk, "");
		UnitySide.initSDK(sdk);
		String made = sdk.GetPhoneUID();
		assertFalse(StringUtils.isBlank(made) || made.equals("file-id"));
		assertEquals(made, Util.getUID(sdk));
	}

	@Test
	public void loginAsksWeChatForTheUserInfo() {
		UnitySide.installWeChat(Build.PAY_SUPPORTED_SDK_INT);
		SDKManager sdk = launch();
		sdk.WXAuthorizeLogin();
		Intent intent = sentToWeChat(sdk);
		assertEquals("snsapi_userinfo", intent.getStringExtra("_wxapi_sendauth_req_scope"));
		assertEquals("none", intent.getStringExtra("_wxapi_sendauth_req_state"));
	}

	@Test
	public void payNeedsAFullPlatToken() {
		UnitySide.installWeChat(Build.PAY_SUPPORTED_SDK_INT);
		SDKManager sdk = launch();
		// None of these may reach WeChat: not JSON, no platToken field, and a platToken whose
		// escaped sign pair has been cut out.
		sdk.ToPay("not json");
		sdk.ToPay("{\"msg\":\"no token\"}");
		sdk.ToPay(UnitySide.PAY_TOKEN.replace(",\\\"sign\\\":\\\"s1\\\"", ""));
		assertNull(sentToWeChat(sdk));

		sdk.ToPay(UnitySide.PAY_TOKEN);
		Intent intent = sentToWeChat(sdk);
		assertEquals("wx2026", intent.getStringExtra("_wxapi_payreq_prepayid"));
		assertEquals("s1", intent.getStringExtra("_wxapi_payreq_sign"));
	}

	@Test
	public void payNeedsAWeChatAppThatSupportsIt() {
		SDKManager sdk = launch();
		assertFalse(sdk.ISWXAppInstalled());
		assertFalse(sdk.CheckPay());
		UnitySide.installWeChat(Build.PAY_SUPPORTED_SDK_INT);
		assertTrue(sdk.ISWXAppInstalled());
		assertTrue(sdk.CheckPay());
		// One version below the pay threshold turns CheckPay false without relaunching, so the
		// supported version is not fixed at launch.
		UnitySide.installWeChat(Build.PAY_SUPPORTED_SDK_INT - 1);
		assertFalse(sdk.CheckPay());
	}

	@Test
	public void sharesReachWeChat() throws Exception {
		UnitySide.installWeChat(Build.PAY_SUPPORTED_SDK_INT);
		SDKManager sdk = launch();
		sdk.shareURLToWX("Digger", "Come and dig", "https://example.com/digger");
		Intent intent = sentToWeChat(sdk);
		assertEquals("Digger", intent.getStringExtra("_wxobject_title"));
		assertEquals("Come and dig", intent.getStringExtra("_wxobject_description"));
		assertEquals("https://example.com/digger", intent.getStringExtra("_wxwebpageobject_webpageUrl"));
		assertTrue(intent.getByteArrayExtra("_wxobject_thumbdata").length > 0);

		WeChatSdkManager wx = WeChatSdkManager.getInstance();
		wx.shareWXText(sdk, "hello");
		assertEquals("hello", sentToWeChat(sdk).getStringExtra("_wxtextobject_text"));
		wx.shareWXImageByBit(sdk, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		assertTrue(sentToWeChat(sdk).getByteArrayExtra("_wximageobject_imageData").length > 0);

		// The external storage root that WeChatSdkManager resolved when it was loaded.
		Field root = WeChatSdkManager.class.getDeclaredField("SDCARD_ROOT");
		root.setAccessible(true);
		File png = new File(root.get(null) + "/shot.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		wx.shareWXImageByLocalTexture(sdk, "/shot.png");
		assertEquals(png.getPath(), sentToWeChat(sdk).getStringExtra("_wximageobject_imagePath"));
		// A path with no file behind it sends nothing.
		wx.shareWXImageByLocalTexture(sdk, "/missing.png");
		assertNull(sentToWeChat(sdk));
	}

	@Test
	public void productListTellsUnity() {
		launch().GetProductList("");
		// An empty product list is still reported, with an empty message.
		assertTrue(reachedUnity("QueryProductListSuccess", ""));
	}

	@Test
	public void debugLogsOnlyWhileOn() {
		// Debug logging is a static switch: only the two calls made while on are logged, the error
		// one second.
		SDKManager.OpenDebug(true);
		Util.Debug("T", "on");
		Util.DebugLogError("T", "on");
		SDKManager.OpenDebug(false);
		Util.Debug("T", "off");
		Util.DebugLogError("T", "off");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T");
		assertEquals(2, logs.size());
		assertEquals(Log.ERROR, logs.get(1).type);
	}
}
