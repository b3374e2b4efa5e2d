/*
 * Receives messages about the VRS server connection test and updates SGCNewProjectVRSSetup. A good
 * server reply closes the client and finishes setup. Errors show a toast, move focus to the field
 * to correct and re-enable the next button.
 */
package com.fenvalix.sgc.lite.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvalix.sgc.lite.R;

class VrsSetupHandler extends Handler {

	
	VrsSetupHandler(SGCNewProjectVRSSetup activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		// Every message first clears pending 210 messages, so a queued 210 no longer fires once
		// any other message arrives.
		removeMessages(210);
		switch (msg.what) {
		// 201 and 210 both report a server problem and send the user to the server field.
		case 201:
		case 210:
			activity.showToast(R.string.message_vrsserver);
			activity.serverEdit.requestFocus();
			activity.nextButton.setEnabled(true);
			break;

		case 220:
			// For 220, msg.obj holds the server's response text as a String.
			String serverData = (String) msg.obj;

			if (serverData.startsWith("ICY 200 OK")) {
				// Connect success
				activity.vrsClient.close();
				activity.finishSetup();
			} else if (serverData.indexOf("401 Unauthorized") > 1) {
				// Server 401 error (Unauthorized)
				activity.vrsClient.close();

				// Reached when "401 Unauthorized" is found past the start of the response, after
				// the client has been closed.
				activity.showToast(R.string.message_vrsuserid);
				activity.userIdEdit.requestFocus();
				activity.nextButton.setEnabled(true);
			} else if (serverData.endsWith("ENDSOURCETABLE\r\n")) {
				// Connect success
				activity.vrsClient.close();
				// A response ending with the source table terminator also counts as a successful
				// connection.
				activity.finishSetup();
			} else if (serverData.length() > 4096) {
				// A reply over 4096 characters matching none of the checks above is reported as a
				// user id problem; shorter ones fall through with no action.
				activity.showToast(R.string.message_vrsuserid);
				activity.userIdEdit.requestFocus();
				activity.nextButton.setEnabled(true);
			}
			break;
		}

	}
	
	private final SGCNewProjectVRSSetup activity ;
}
