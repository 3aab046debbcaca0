package com.renbenor.digger;

import com.unity3d.player.UnityPlayer;

/**
 * Sends messages to the Unity object that receives this plug-in's messages.
 */
public class AS2U3DUtil {

	private static final String U3D_OBJECT_NAME = "SDKManager";

	public static void SendToU3D(String method, String msg) {
		UnityPlayer.UnitySendMessage(U3D_OBJECT_NAME, method, msg);
	}
}
