/*
 * Bridges the game's calls to native features. initSDK starts a background thread that resolves a
 * device ID into the shared static Constants.readDeviceID, stores it through Util.saveUID, and
 * then passes "InitCallBack" to AS2U3DUtil.SendToU3D. GetPhoneUID reads that same field, so it
 * returns the resolved value only after that callback. The WeChat login, pay, install-check and
 * URL-share methods delegate to the WeChatSdkManager singleton. Most other public methods have
 * empty bodies or return "" or false.
 */
package com.renbenor.digger;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import org.apache.commons.lang.StringUtils;

public class SDKManager extends UnityPlayerActivity {

	private static final String TAG = "SDKManager---";

	private static SDKManager instance = null;

	/**
	 * Created lazily with no locking. onCreate hands it the activity that the system started.
	 */
	public static SDKManager getInstance() {
		if (null == instance) {
			instance = new SDKManager();
		}
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces any instance that getInstance created before the activity started, so later
		// static callers reach the live activity.
		instance = this;
		// Logging is switched off before the first Util.Debug call, so the onCreate message below
		// is never printed.
		OpenDebug(false);
		Util.Debug(TAG, "onCreate");

	}

	/**  
	 * 获取 ID 
	 */
	private void initDeviceId() {
		// The ID is resolved on a background thread, which sends InitCallBack once it is set, so
		// GetPhoneUID gives the ID from then on.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The ID stored in the file is tried first; the later steps run only if it
					// came back blank.
					Constants.readDeviceID = GetDeviceId.readDeviceID(SDKManager.this);
					Util.Debug(TAG, "initDeviceId    _____________1____________    readDeviceID：" + Constants.readDeviceID );
					String deviceid = Util.getUID(SDKManager.this);
					// The branch runs only when the file gave a blank ID and the preferences hold
					// a non-blank one. For example, file "" and preferences "abc" set the ID to
					// "abc" and write it back to the file. A file value of "xyz" skips the branch.
					if (null != deviceid && StringUtils.isBlank(Constants.readDeviceID) && !deviceid.equals(Constants.readDeviceID) && !StringUtils.isBlank(deviceid)) {
						Constants.readDeviceID = deviceid;
						Util.Debug(TAG, "initDeviceId    _____________2____________   readDeviceID：" + Constants.readDeviceID);
						// 保存一份到文件中
						GetDeviceId.saveDeviceID(Constants.readDeviceID, SDKManager.this);   
					}
					// This is the last fallback, used when neither stored copy had a value.
					if (StringUtils.isBlank(Constants.readDeviceID)) {
						Constants.readDeviceID = GetDeviceId.getDeviceId(SDKManager.this);
						Util.Debug(TAG, "initDeviceId    _____________3____________   readDeviceID：" + Constants.readDeviceID);
					}
					// 通过SP文件保存UID
					Util.saveUID(SDKManager.this, Constants.readDeviceID); 
				} catch (Exception e) {

					// Any exception only prints a stack trace; execution falls through to the
					// callback.
					e.printStackTrace();
				}
				// This sits outside the try, so the game always receives InitCallBack "true", even
				// when resolution failed.
				AS2U3DUtil.SendToU3D("InitCallBack", "true");
			}
		}).start();
	}
	
	/**
	 * 初始化 sdk
	 */
	public void initSDK() {
		initDeviceId();
	}

	/******************************** 微信的登录和支付 ********************************/
	public void WXAuthorizeLogin() {
		WeChatSdkManager.getInstance().sendAuth(this);
	}

	// 获取唯一 ID
	public String GetPhoneUID() {
		Util.Debug(TAG, "GetPhoneUID  readDeviceID：" + Constants.readDeviceID);
		return Constants.readDeviceID;
	}

	public void ToPay(String platToken) {
		// The argument is the whole JSON reply. WeChatSdkManager.toPay reads its "platToken" key,
		// which is itself JSON.
		WeChatSdkManager.getInstance().toPay(UnityPlayer.currentActivity, platToken);
	}

	public boolean CheckPay() {
		return WeChatSdkManager.getInstance().checkPay(SDKManager.this);
	}

	public boolean ISWXAppInstalled() {
		return WeChatSdkManager.getInstance().isWXAppInstalled(SDKManager.this);
	}

	public void shareURLToWX(String title, String desc, String url) {
		// A fresh bitmap is decoded on every call because shareURLToWX recycles the one it is
		// given.
		Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.send_head_img);
		WeChatSdkManager.getInstance().shareURLToWX(SDKManager.this, title, desc, url, bmp);
	}
	/*************************************************************************/

	public void AddAD(String msg1, String msg2) {

	}

	public String GetDeviceID() {
		return "";
	}

	public String GetGoogleAdid() {
		return "";
	}

	public void FaceBookShare(String msg) {

	}

	public String GetUDID() {
		return "";
	}

	public boolean IsNotifyOpened() {
		return false;
	}

	public void LaunchGogglePlayApp() {

	}

	public void WanmeiTrackEvent(String msg) {

	}

	public void WanmeiRoleLoginError() {

	}

	public void Login() {

	}

	public void RegisterPwrdPush() {

	}

	public void WanmeiGameGetServerListEvent(String msg1, String msg2, String msg3) {

	}

	public void TestASSave() {

	}

	public void SetNavigationBarVisibility(boolean bVisible) {

	}

	public void RoleGrade(String msg) {

	}

	public void WanmeiGameUpdateAssetEvent(String msg1, String msg2, String msg3) {

	}

	public void OpenAIHelpElva(String msg) {

	}

	public void WanmeiGameResDecEvent(String msg1, String msg2) {

	}

	public void SavePlayerInfo(String msg) {

	}

	public void Logout() {

	}

	public void GetProductList(String msg) {
		// Reports success with an empty payload; the msg argument is not read.
		AS2U3DUtil.SendToU3D("QueryProductListSuccess", "");
	}

	public String GetUserInfo() {
		return "";
	}

	public void RoleCreate() {

	}

	public void SetLanguage(String msg) {

	}

	public void RoleLogin() {

	}

	/**
	 * 日志开关
	 * @param ok
	 */
	public static void OpenDebug(boolean ok) {
		// Sets the static flag that every Util.Debug and Util.DebugLogError call checks.
		Util.OpenDebug(ok);
	}

	public void OpneJTMDHomepageOfFB() {
	}

	public void WanmeiGameResReqEvent(String msg1, String msg2, String msg3) {

	}

	public void OpenUserCenter() {
	}

	public void RoleLogout() {
	}

}
