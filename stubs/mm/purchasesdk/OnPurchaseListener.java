// Stand-in for the MM billing SDK's listener: the callbacks that Ydmm's listener overrides.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onBillingFinish(String code, HashMap result);

	void onInitFinish(String code);

	void onQueryFinish(String code, HashMap result);

	void onUnsubscribeFinish(String code);
}
