/*
 * Wraps the WeChat OpenSDK for login, payment, capability checks and sharing. Each public action
 * first calls regToWx, which creates and registers the single static IWXAPI on first use. It then
 * fills in a request object and passes it to api.sendReq. Each share builds a 64x64 thumbnail,
 * recycles the source bitmap and targets the chat-session scene. toPay reads nested JSON from the
 * server into a PayReq.
 */
package com.renbenor.digger;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

import org.json.JSONObject;

public class WeChatSdkManager {

	public static IWXAPI api;
	private static final String TAG = "WeChatSDKManager：---";
	private static String accessToken = null;

	private static String openId = null, refreshToken = null, scope = null;
	private String user_openId;
	/** 分享目标场景：发送给朋友 */
	private int mTargetScene = SendMessageToWX.Req.WXSceneSession;
	private final static int THUMB_SIZE = 64;
	/**
	 * Evaluated once when the class loads, not on each share.
	 */
	private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

	private static WeChatSdkManager instance = null;

	/**
	 * Creates the instance lazily without locking, so the check assumes single-threaded first use.
	 */
	public static WeChatSdkManager getInstance() {
		if (null == instance) {
			instance = new WeChatSdkManager();
		}
		return instance;
	}

	public static void regToWx(Activity activity) {
		// Only the first activity passed in is used; later calls reuse the existing api.
		if (api == null) {
			// 注册微信
			Util.Debug(TAG, "regToWx 注册微信1111");
			api = WXAPIFactory.createWXAPI(activity, "WX_APP_ID_PLACEHOLDER", false);
			api.registerApp("WX_APP_ID_PLACEHOLDER");
		}
	}

	// 微信登录
	public void sendAuth(Activity activity) {
		Util.Debug(TAG, "SendAuth");
		regToWx(activity);
		SendAuth.Req req = new SendAuth.Req();
		// 授权读取用户信息
		req.scope = "snsapi_userinfo";
		req.state = "none";
		api.sendReq(req);
	}

	public void toPay(Activity activity, String msg) {

		String platToken = "";
		try {
			regToWx(activity);
			JSONObject RespJsonObject = new JSONObject(msg);
			// The input looks like {"platToken":"{...}"}, where the value is a JSON string. Bad
			// JSON or a missing key is caught and leaves platToken as "", which returns at the
			// check below.
			platToken = RespJsonObject.getString("platToken");
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		if (platToken.equals("")) {
			Util.DebugLogError(TAG, "服务器数据：platToken 爲空");
			return;
		} else {
			try {
				// A missing appid, partnerid, prepayid, package, noncestr, timestamp or sign
				// throws. The error is logged and no request is sent.
				JSONObject json = new JSONObject(platToken);
				PayReq req = new PayReq();

				Util.Debug(TAG, "=================3=================正常调起支付");

				req.appId = json.getString("appid");
				req.partnerId = json.getString("partnerid");
				req.prepayId = json.getString("prepayid");
				req.packageValue = json.getString("package");
				req.nonceStr = json.getString("noncestr");
				req.timeStamp = json.getString("timestamp");
				req.sign = json.getString("sign");

				// Brings the WeChat app forward before the pay request is sent.
				api.openWXApp();
				api.sendReq(req);
			} catch (Exception e) {
				Util.DebugLogError(TAG, "PAY_GET  异常：" + e.getMessage());
				return;
			}

		}
	}

	// 判断 手机微信 是否支持 API
	public boolean checkPay(Activity activity) {
		Util.Debug(TAG, "checkPay ");
		regToWx(activity);
		int wxSdkVersion = api.getWXAppSupportAPI();
		// Compares the installed app's API level with the minimum level the SDK requires for
		// payment.
		return wxSdkVersion >= Build.PAY_SUPPORTED_SDK_INT;
	}

	public boolean isWXAppInstalled(Activity activity) {
		regToWx(activity);
		Util.Debug(TAG, "isWXAppInstalled：" + api.isWXAppInstalled());
		return api.isWXAppInstalled();
	}

	public void GetUserInfo() {
		if (user_openId == null || accessToken == null) {
			Util.Debug(TAG, "请先获取code");

		}
	}

	public void shareWXText(final Activity activity, final String msg) {
		regToWx(activity);
		WXTextObject textObj = new WXTextObject();
		textObj.text = msg;
		WXMediaMessage msgObj = new WXMediaMessage();
		msgObj.mediaObject = textObj;
		msgObj.description = msg;
		msgObj.mediaTagName = "不确定作用";
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msgObj;
		req.scene = mTargetScene;
		// 调用api接口发送数据到微信
		api.sendReq(req);
	}

	public void shareWXImageByBit(final Activity activity, Bitmap bmp) {
		regToWx(activity);
		WXImageObject imgObj = new WXImageObject(bmp);
		// 设置缩略图
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		// Scales to exactly 64x64 without keeping the aspect ratio. The scaled copy is then
		// recycled inside bmpToByteArray, because true is passed.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		bmp.recycle();
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = mTargetScene;
		// 调用api接口发送数据到微信
		api.sendReq(req);
	}

	public void shareWXImageByLocalTexture(final Activity activity, String texture) {
		regToWx(activity);
		// The path under the external storage root is checked, then shared and decoded.
		String filePath = SDCARD_ROOT + texture;
		File file = new File(filePath);
		if (!file.exists()) {
			Util.Debug(TAG, "路径不存在 path = " + filePath);
			return;
		}
		WXImageObject imgObj = new WXImageObject();
		// The image is shared by path, and the file is decoded below only to make the thumbnail.
		imgObj.setImagePath(filePath);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		Bitmap bmp = BitmapFactory.decodeFile(filePath);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		bmp.recycle();
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = mTargetScene;
		api.sendReq(req);
	}

	public void shareURLToWX(final Activity activity, final String title, final String desc, final String url, final Bitmap bmp) {
		regToWx(activity);
		WXWebpageObject webObj = new WXWebpageObject();
		webObj.webpageUrl = url;

		WXMediaMessage msg = new WXMediaMessage(webObj);
		msg.title = title;
		msg.description = desc;
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		// The caller's bitmap is recycled here, so it must not be used after this call.
		bmp.recycle();
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = mTargetScene;
		// 调用api接口发送数据到微信
		api.sendReq(req);
	}

	private String buildTransaction(final String type) {
		// For example, "img" at 12345 ms gives "img12345"; a null type gives the digits alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

}
