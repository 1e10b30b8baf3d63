/*
 * Installs Helper as soon as the application's base context is attached, before any activity is
 * created.
 */
package com.sun.xiangqichong;

import android.app.Application;
import android.content.Context;

import com.secneo.mmb.Helper;

public class MyApplication extends Application {

	//附加基础上下文时安装Helper
    @Override
    protected void attachBaseContext(Context base) {
    	super.attachBaseContext(base);
    	Helper.install(MyApplication.this);

    }

}
