/*
 * Prints rather than asserts what the host activity does for the calls the Unity side makes: it
 * shows the app id, a toast, and one order_n for each of the paycodes ending in 01 and 02.
 * ShadowLog.stream also copies the app's log lines to standard output. Nothing sets Purchase.paid
 * here, so the stub answers both orders as unpaid.
 */
package com.sun.xiangqichong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Starts the app and plays the calls that the game's Unity scripts make. */
@RunWith(XiangqiRunner.class)
public class UnityHostExample {

	@Test
	public void play() {
		ShadowLog.stream = System.out;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		String appId = activity.GetAppID("info");
		System.out.println("GetAppID: " + appId);
		activity.ShowToast("欢迎");
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		for (String paycode : new String[] {appId + "01", appId + "02"}) {
			activity.order_n(paycode, "Shop");
			System.out.println("order_n " + paycode + ": " + ShadowToast.getTextOfLatestToast());
		}
	}
}
