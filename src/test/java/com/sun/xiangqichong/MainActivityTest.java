/*
 * Tests the activity's billing bridge under Robolectric. Each test builds a fresh activity, reads
 * its mmappId string and the "pay" preferences, and inits a second Ydmm on the same activity.
 * Paycodes are formed as the app id plus a two-digit suffix. The stub Purchase answers unpaid
 * unless its static paid flag is set, so buying tests set it first and the @After clears it.
 */
package com.sun.xiangqichong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.sun.xiangqichonggaoxin.R;

import java.util.Collections;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * XiangqiRunner loads this package's classes inside the Robolectric sandbox.
 */
@RunWith(XiangqiRunner.class)
public class MainActivityTest {

	private MainActivity activity;
	private String appId;
	/**
	 * Where a bought paycode is expected to appear, stored as paycode mapped to true.
	 */
	private SharedPreferences pay;
	/**
	 * Lets tests call Ydmm's order overloads, query and unsubscribe directly, with counts,
	 * subscription flags and trade ids.
	 */
	private Ydmm mm;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		appId = activity.getString(R.string.mmappId);
		pay = activity.getSharedPreferences("pay", 0);
		mm = new Ydmm();
		mm.init(activity);
	}

	@After
	public void unpaid() {
		// paid is static, so a true left over from one test would make the next test's orders
		// succeed.
		Purchase.paid = false;
	}

	/**
	 * Returns the newest message for the tag, or null when none was logged; tests use null to show
	 * a step never ran.
	 */
	private String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	@Test
	public void startLogsBillingInit() {
		assertTrue(activity.getApplication() instanceof MyApplication);
		// Takes entry 0, the message logged while setup() started the activity; any log from
		// start()'s own mm.init comes after it.
		assertEquals("init done", ShadowLog.getLogsForTag("ydmm").get(0).msg);
	}

	@Test
	public void getAppIdGivesMmappId() {
		assertEquals(appId, activity.GetAppID("info"));
	}

	@Test
	public void showToastShowsTextLong() {
		activity.ShowToast("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void unpaidOrderFails() {
		// With paid false the stub answers unpaid, so the test expects a failure toast, an empty
		// "pay" file and no Unity message.
		activity.order_n(appId + "02", "Shop");
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertTrue(pay.getAll().isEmpty());
		assertEquals(null, lastLog("Unity"));
	}

	@Test
	public void paidOrderOfSeveralStoresOnlyItsPaycode() {
		Purchase.paid = true;
		// Count 3 still leaves exactly one key, the paycode mapped to true.
		mm.order(appId + "03", "Shop", 3);
		assertEquals(Collections.singletonMap(appId + "03", true), pay.getAll());
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertEquals("Shop.OnOrderSuccess(" + appId + "03)", lastLog("Unity"));
	}

	@Test
	public void subscribeWithAndWithoutData() {
		Purchase.paid = true;
		mm.order(appId + "04", "Shop", 1, true, "data");
		mm.order(appId + "05", "Shop", 1, false, "");
		assertTrue(pay.getBoolean(appId + "04", false));
		assertTrue(pay.getBoolean(appId + "05", false));
	}

	@Test
	public void queryWithAndWithoutTradeId() {
		Purchase.paid = true;
		mm.order(appId + "06", "Shop", 1);
		// In the stub, trade id "T1" and "" both fall back to the plain query, so only the
		// unsubscribe between the two queries turns "bought" into "not bought".
		mm.query(appId + "06", "Shop", "T1");
		assertEquals("bought", lastLog("ydmm"));
		mm.unsubscribe(appId + "06", "Shop");
		mm.query(appId + "06", "Shop", "");
		assertEquals("not bought", lastLog("ydmm"));
	}

	@Test
	public void unsubscribeCancelsWhatWasBought() {
		Purchase.paid = true;
		mm.order(appId + "06", "Shop", 1);
		mm.unsubscribe(appId + "06", "Shop");
		assertEquals("unsubscribed", lastLog("ydmm"));
	}

	@Test
	public void onlyFirstItemIsNotBoughtTwice() {
		Purchase.paid = true;
		activity.order_n(appId + "01", "Shop");
		activity.order_n(appId + "02", "Shop");
		assertTrue(pay.getBoolean(appId + "01", false));
		// Clears the logs so that lastLog("ydmm") can only see what the refused reorder below
		// would log.
		ShadowLog.clear();
		activity.order_n(appId + "01", "Shop");
		assertEquals("0.1元不可重复购买", ShadowToast.getTextOfLatestToast());
		assertEquals(null, lastLog("ydmm"));
		activity.order_n(appId + "02", "Shop");
		assertEquals("Shop.OnOrderSuccess(" + appId + "02)", lastLog("Unity"));
	}
}
