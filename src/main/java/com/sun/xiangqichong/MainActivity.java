/*
 * Bridges Unity calls to the purchase wrapper. onCreate builds a Ydmm and opens the "pay"
 * preferences, then order_n checks a stored purchase flag before passing the order on. Ydmm writes
 * these flags after a successful billing, so both classes read the same preferences file.
 */
package com.sun.xiangqichong;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.sun.xiangqichonggaoxin.R;
import com.unity3d.player.UnityPlayerActivity;

@SuppressLint("NewApi")
public class MainActivity extends UnityPlayerActivity {

	private String mCallback;
	private Ydmm mm;
	private SharedPreferences sdp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mm = new Ydmm();
		mm.init(MainActivity.this);
		
		// Mode 0 is MODE_PRIVATE, the same file and mode Ydmm opens, so flags that Ydmm commits
		// are visible here.
		sdp = getSharedPreferences("pay", 0);
		
	}

	//计费索引，Unity回调
	@SuppressLint("NewApi")
	public void order_n(final String billingIndex,final String Callback){
		
		mCallback = Callback;
		
		runOnUiThread(new Runnable(){

			@Override
			public void run() {
				
				String code1 = getString(R.string.mmappId) + "01";
				String code2 = getString(R.string.mmappId) + "02";
				String code3 = getString(R.string.mmappId) + "03";
				String code4 = getString(R.string.mmappId) + "04";
				String code5 = getString(R.string.mmappId) + "05";
				String code6 = getString(R.string.mmappId) + "06";
				
				// Only the code ending in 01 is checked. A repeat order for it shows a toast and
				// never reaches Ydmm, while other codes always go through.
				boolean isPayed1=sdp.getBoolean(code1, false);
				
					
				if (isPayed1 && code1.equals(billingIndex)){
					Toast.makeText(MainActivity.this, "0.1元不可重复购买", Toast.LENGTH_SHORT).show();
				}else{
					// A count of 1 picks Ydmm's single-item order path, and Callback becomes the
					// Unity object that later receives OnOrderSuccess.
					mm.order(billingIndex,Callback,1);
				}

			}
		});		
		
	}
	
	public void ShowToast(final String text) {
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, text, Toast.LENGTH_LONG).show();
			}
			
		});

	}	
	
	//获取计费相关信息，Unity回调
	public String GetAppID(String StringInfo){

		return getString (R.string.mmappId);
		
	}
	
	
}
