package com.renbenor.digger;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The example: Android starts SDKManager, and this plays the part of Unity's scripts, with the
 * WeChat app's stand-in installed. Run it with `mvn test -Dtest=UnitySide`.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitySide {

	static final String PAY_TOKEN = "{\"platToken\":\"{\\\"appid\\\":\\\"wx1\\\",\\\"partnerid\\\":\\\"p1\\\","
			+ "\\\"prepayid\\\":\\\"wx2026\\\",\\\"package\\\":\\\"Sign=WXPay\\\",\\\"noncestr\\\":\\\"n1\\\","
			+ "\\\"timestamp\\\":\\\"1700000000\\\",\\\"sign\\\":\\\"s1\\\"}\"}";

	/** Installs the WeChat app's stand-in, reporting the given supported API. */
	static void installWeChat(int supportApi) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.tencent.mm";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = "com.tencent.mm";
		info.applicationInfo.metaData = new Bundle();
		info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", supportApi);
		info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
				"com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Calls initSDK, as Unity does, and waits for the device ID thread that it starts. */
	static void initSDK(SDKManager sdk) throws InterruptedException {
		initSDK(sdk, new Object());
	}

	/** The same, holding the given lock until initSDK returns. */
	static void initSDK(SDKManager sdk, Object lock) throws InterruptedException {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		synchronized (lock) {
			sdk.initSDK();
		}
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread)) {
				thread.join(5000);
			}
		}
	}

	/** The SDK sends each request through one PendingIntent, so each is read as soon as it is sent. */
	private static void printSentToWeChat(SDKManager sdk) {
		Intent intent = shadowOf(sdk).getNextStartedActivity();
		System.out.println("to WeChat: request type " + intent.getIntExtra("_wxapi_command_type", 0)
				+ " (1 login, 2 share, 5 pay) to " + intent.getComponent().getClassName());
	}

	@Test
	public void play() throws Exception {
		installWeChat(Build.PAY_SUPPORTED_SDK_INT);
		SDKManager sdk = Robolectric.buildActivity(SDKManager.class).setup().get();

		initSDK(sdk);
		System.out.println("GetPhoneUID: " + sdk.GetPhoneUID());
		System.out.println("ISWXAppInstalled: " + sdk.ISWXAppInstalled());
		System.out.println("CheckPay: " + sdk.CheckPay());
		sdk.WXAuthorizeLogin();
		printSentToWeChat(sdk);
		sdk.ToPay(PAY_TOKEN);
		printSentToWeChat(sdk);
		sdk.shareURLToWX("Digger", "Come and dig", "https://example.com/digger");
		printSentToWeChat(sdk);
		sdk.GetProductList("");

		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			System.out.println("to Unity: " + item.msg);
		}
	}
}
