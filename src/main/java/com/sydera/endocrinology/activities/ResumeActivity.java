/*
 * Decides where to send the user on launch: if a running task of this app has this activity as its
 * base, it starts the splash screen with FLAG_ACTIVITY_CLEAR_TOP, otherwise it closes.
 */
package com.sydera.endocrinology.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ResumeActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isOnlyActivityInStack()) {
			Intent main = new Intent(this, SplashScreenActivity.class);
			main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(main);
		} else
			finish();
	}

	/**
	 * Scans every running task for one whose base activity is this class in this package.
	 */
	private boolean isOnlyActivityInStack() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		boolean found = false;
		for (ActivityManager.RunningTaskInfo info : am.getRunningTasks(Integer.MAX_VALUE)) {
			if (info.baseActivity.getPackageName().equals(getPackageName())) {
				if (info.baseActivity.getClassName().equals(getClass().getName())) {
					found = true;
					break; 
				}
			}
		}
		return found;	
	}
}
