/*
 * Wraps the purchase SDK singleton. init registers the app id and key and opens the "pay"
 * preferences, then order, query and unsubscribe each pass a new listener that carries a Unity
 * object name. When billing finishes with a success code, the listener records the bought code,
 * shows a toast and tells Unity. Other results only show a toast or write a log. init must run
 * first, because every method uses the stored activity.
 */
package com.sun.xiangqichong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.sun.xiangqichonggaoxin.R;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class Ydmm {

	private static final String TAG_STRING = "ydmm";
	private String mmIdString;
	private Activity m_context = null;
	private SharedPreferences sdp;
	private String m_payCode;
	
	@SuppressLint("NewApi")
	public void init(Activity con) {

		// Every later SDK call, toast and runOnUiThread post goes through this activity.
		m_context = con;
		
		mmIdString = m_context.getString(R.string.mmappId);
		
		String mmKeyString = m_context.getString(R.string.mmappKey);

		Purchase p = Purchase.getInstance();
		try {
			p.setAppInfo(mmIdString, mmKeyString);
			// 初始化实例
			p.init(m_context, new IAPOnPurchaseListener(null));
		} catch (Exception e) {
			// Failures are printed and swallowed, so the preferences below are still opened even
			// if SDK setup throws.
			e.printStackTrace();
		}
		
		//储存首次购买类
		if (sdp == null){
			// Opened once per instance. This is the same file MainActivity reads to block a repeat
			// purchase.
			sdp = m_context.getSharedPreferences("pay", MainActivity.MODE_PRIVATE);
		}

	}

	@SuppressLint("NewApi")
	public void order(String payCode, final String callBack, int count) {
		
		m_payCode = payCode;

		Log.v(TAG_STRING, "order_n payCode :" + payCode + " ; count :"
				+ String.valueOf(count));
		Purchase p = Purchase.getInstance();
		try {
			// A count of 1 uses the overload without a count. Unlike the other methods, this runs
			// on the caller's thread, which is already the UI thread when MainActivity calls it.
			if (count == 1) {
				p.order(m_context, payCode, new IAPOnPurchaseListener(callBack));
			} else {
				p.order(m_context, payCode, count, new IAPOnPurchaseListener(callBack));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public void order(final String Month_payCode, final String callBack, final int count, final boolean nextCycle, final String data) {
		
		m_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.v(TAG_STRING, "order_time payCode :" + Month_payCode + " ; count :"
						+ String.valueOf(count));
				Purchase p = Purchase.getInstance();
				try {
					// A null or empty data string selects the overload without data. Both branches
					// pass nextCycle through.
					if (data != null && !data.isEmpty()) {
						p.order(m_context, Month_payCode, count, data, nextCycle,
								new IAPOnPurchaseListener(callBack));
					} else {
						p.order(m_context, Month_payCode, count, nextCycle,
								new IAPOnPurchaseListener(callBack));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@SuppressLint("NewApi")
	public void query(final String payCode, final String callBack, final String tradeId) {
		
		m_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.v(TAG_STRING, "query  payCode : " + payCode);
				Purchase p = Purchase.getInstance();
				try {
					// The same choice applies here: a non-empty trade id selects the overload that
					// takes it, and otherwise only the pay code is sent.
					if (tradeId != null && !tradeId.isEmpty()) {
						p.query(m_context, payCode, tradeId, new IAPOnPurchaseListener(callBack));
					} else {
						p.query(m_context, payCode, new IAPOnPurchaseListener(callBack));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
	}

	@SuppressLint("NewApi")
	public void unsubscribe(final String payCode, final String callBack) {
		
		m_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.v(TAG_STRING, "unsubscribe  payCode : " + payCode);
				try {
					Purchase p = Purchase.getInstance();

					// The result arrives in onUnsubscribeFinish, which only logs it.
					p.unsubscribe(m_context, payCode, new IAPOnPurchaseListener(callBack));
				} catch (Exception e) {
					e.printStackTrace();
				}

				
			}
		});
		
	}

	/**
	 * Holds the name of the Unity GameObject that receives OnOrderSuccess. The download and apply
	 * hooks are left empty.
	 */
	private class IAPOnPurchaseListener implements OnPurchaseListener {
		private String m_objName = null;

		public IAPOnPurchaseListener(String objName) {
			m_objName = objName;
		}

		@Override
		public void onAfterApply() {
		}

		@Override
		public void onAfterDownload() {
		}

		@Override
		public void onBeforeApply() {
		}

		@Override
		public void onBeforeDownload() {
		}

		@Override
		public void onBillingFinish(String code, HashMap arg1) {
			String paycode = null;
			// The reason for the result code is logged for every outcome, success or not.
			String resultString = Purchase.getReason(code);
			Log.v(TAG_STRING, resultString);

			// 以下返回码视为购买成功
			if ("1030000".equalsIgnoreCase(code)
					|| "1020000".equalsIgnoreCase(code)
					|| "1090003".equalsIgnoreCase(code)) {
				// With a null map, paycode stays null, so no flag is set and Unity receives a null
				// message.
				if (arg1 != null) {
					String leftday = (String) arg1.get("LeftDay");
					String orderId = (String) arg1.get("OrderId");
					paycode = (String) arg1.get("Paycode");
					String tradeId = (String) arg1.get("TradeID");
				}
				
				// Flags are keyed by app id plus a suffix. With an id of A, a paycode of A03
				// commits true under A03; codes outside 01 to 06 set nothing.
				if ((mmIdString + "01").equals(paycode)) {
					// commit writes synchronously, so the flag is stored before Unity is told of
					// the success.
					sdp.edit().putBoolean((mmIdString + "01"), true).commit();
				}else if ((mmIdString + "02").equals(paycode)) {
					sdp.edit().putBoolean((mmIdString + "02"), true).commit();
				}else if ((mmIdString + "03").equals(paycode)) {
					sdp.edit().putBoolean((mmIdString + "03"), true).commit();
				}else if ((mmIdString + "04").equals(paycode)) {
					sdp.edit().putBoolean((mmIdString + "04"), true).commit();
				}else if ((mmIdString + "05").equals(paycode)) {
					sdp.edit().putBoolean((mmIdString + "05"), true).commit();
				}else if ((mmIdString + "06").equals(paycode)) {
					sdp.edit().putBoolean((mmIdString + "06"), true).commit();
				}
				
				Toast.makeText(m_context,"购买成功", Toast.LENGTH_LONG).show();
				 
				// Sends paycode to the OnOrderSuccess method of the GameObject named by the
				// callback given to order.
				UnityPlayer.UnitySendMessage(m_objName, "OnOrderSuccess", paycode);
			} else {
				// A failure sends nothing to Unity, so the game hears only about successes.
				Toast.makeText(m_context,"购买失败", Toast.LENGTH_LONG).show();
			}

		}

		@Override
		public void onInitFinish(String code) {
			String resultString = Purchase.getReason(code);
			Log.v(TAG_STRING, resultString);
		}

		@Override
		@SuppressLint("NewApi")
		public void onQueryFinish(String code, HashMap arg1) {
			String resultString = Purchase.getReason(code);
			Log.v(TAG_STRING, resultString);
		}

		@Override
		public void onUnsubscribeFinish(String code) {
			String resultString = Purchase.getReason(code);
			Log.v(TAG_STRING, resultString);
		}
	}
}
