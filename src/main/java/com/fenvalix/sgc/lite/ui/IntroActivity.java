package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher: hands over to the project list through IntroStartRunnable.
 */
public class IntroActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Handler().post(new IntroStartRunnable(this));
	}
}
