// Stand-in for the MM billing SDK: no billing service is here, so every order answers unpaid.
// Only test code sets paid; then an order answers a success code and the paycode counts as bought.
// Answers come at once, on the calling thread.
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * One shared instance keeps the paycodes of successful orders in a set: a paid order adds its
 * paycode, query reports it as bought, and unsubscribe removes it; every order overload bills the
 * paycode alone, ignoring count, data and nextCycle.
 */
public class Purchase {

	private static final String INIT_OK = "100";
	private static final String PAID = "1020000";
	private static final String UNPAID = "401";
	private static final String BOUGHT = "200";
	private static final String NOT_BOUGHT = "201";
	private static final String UNSUBSCRIBED = "300";
	private static final String NO_SUBSCRIPTION = "301";

	private static final Purchase INSTANCE = new Purchase();

	/** Set by tests alone. */
	public static boolean paid;

	private final Set<String> bought = new HashSet<String>();

	public static Purchase getInstance() {
		return INSTANCE;
	}

	public static String getReason(String code) {
		switch (code) {
		case INIT_OK: return "init done";
		case PAID: return "paid";
		case UNPAID: return "not paid";
		case BOUGHT: return "bought";
		case NOT_BOUGHT: return "not bought";
		case UNSUBSCRIBED: return "unsubscribed";
		case NO_SUBSCRIPTION: return "nothing to unsubscribe";
		default: return "unknown code " + code;
		}
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String payCode, OnPurchaseListener listener) {
		bill(payCode, listener);
	}

	public void order(Context context, String payCode, int count, OnPurchaseListener listener) {
		bill(payCode, listener);
	}

	public void order(Context context, String payCode, int count, boolean nextCycle, OnPurchaseListener listener) {
		bill(payCode, listener);
	}

	public void order(Context context, String payCode, int count, String data, boolean nextCycle,
			OnPurchaseListener listener) {
		bill(payCode, listener);
	}

	public void query(Context context, String payCode, OnPurchaseListener listener) {
		listener.onQueryFinish(bought.contains(payCode) ? BOUGHT : NOT_BOUGHT, null);
	}

	public void query(Context context, String payCode, String tradeId, OnPurchaseListener listener) {
		query(context, payCode, listener);
	}

	public void unsubscribe(Context context, String payCode, OnPurchaseListener listener) {
		listener.onUnsubscribeFinish(bought.remove(payCode) ? UNSUBSCRIBED : NO_SUBSCRIPTION);
	}

	private void bill(String payCode, OnPurchaseListener listener) {
		if (!paid) {
			listener.onBillingFinish(UNPAID, null);
			return;
		}
		bought.add(payCode);
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", payCode);
		listener.onBillingFinish(PAID, result);
	}
}
