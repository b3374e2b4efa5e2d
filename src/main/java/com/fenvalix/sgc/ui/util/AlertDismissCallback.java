/*
 * Cancel callback for the alert dialog: it sets the AlertView preference flag so later non-forced
 * showAlertDialog calls skip it.
 */
package com.fenvalix.sgc.ui.util;

import android.content.Context;

import com.fenvalix.sgc.ui.customwidget.ConfirmCallback;

final class AlertDismissCallback implements ConfirmCallback {
    final Context context;

    AlertDismissCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel() {
        AppUtils.saveFlag(context, AppUtils.ALERT_VIEW_KEY, true);
    }
}
