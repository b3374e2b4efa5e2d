/*
 * Leaves the intro screen for the project list with no transition animation, then finishes the
 * intro so Back does not return to it.
 */
package com.fenvalix.sgc.lite.ui;

import android.content.Context;
import android.content.Intent;

class IntroStartRunnable implements Runnable {

	final IntroActivity activity;

	IntroStartRunnable(IntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		Context context = activity.getApplicationContext();

		Intent intent = new Intent(context, SGCProjectList.class);

		activity.startActivity(intent);

		activity.overridePendingTransition(0, 0);

		activity.finish();
	}
}
