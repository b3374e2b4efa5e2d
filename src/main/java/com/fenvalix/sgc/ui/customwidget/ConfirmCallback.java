/*
 * Hook that ConfirmDialog2 calls only when its cancel button is clicked.
 */
package com.fenvalix.sgc.ui.customwidget;

public interface ConfirmCallback {
	
	void onCancel();

}
