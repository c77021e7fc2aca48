/*
 * Application subclass that initializes the singleton ExceptionHandler with the application
 * context at startup.
 */
package com.LansaLix.plugins.MLNet.iNet.exception;

import android.app.Application;

public class ExceptionApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ExceptionHandler crashHandler = ExceptionHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}

}
