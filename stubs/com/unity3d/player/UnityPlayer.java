// Stand-in for Unity's player: a message for a game object's script is logged under "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	/**
	 * Unity's real player calls the named method on that game object's scripts instead of logging.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
