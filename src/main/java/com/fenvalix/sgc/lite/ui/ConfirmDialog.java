/*
 * Dialog-styled activity that dims the screen behind it and shows a title, two message lines, an
 * optional prefilled edit field and two buttons whose labels can be overridden through extras.
 * Resource-id extras default to -1, so when one is absent the matching string extra is used
 * instead. Back can be blocked with the DisableBackpress extra.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvalix.sgc.lite.R;

/**
 * Reusable confirmation screen. Each text comes from a resource-id extra, or else a string extra.
 * Both buttons return RESULT_OK with ResultType 1 for confirm and 2 for cancel; Back returns
 * RESULT_CANCELED.
 */
public class ConfirmDialog extends Activity {

    private TextView titleText;
    private TextView primaryText;
    private TextView secondaryText;
    EditText editText;
    /**
     * When true, Back does nothing, so only the two buttons can close the dialog.
     */
    private boolean disableBackpress;

    private View.OnClickListener clickListener = new ConfirmDialogClickListener(this);

    @Override
    public void onBackPressed() {

        if (!disableBackpress) {
            super.onBackPressed();
            setResult(RESULT_CANCELED);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window attributes, and FLAG_DIM_BEHIND with 0.75
        // darkens whatever is underneath. requestWindowFeature must come before setContentView, or
        // Android throws.
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        windowParams.dimAmount = 0.75f;
        this.getWindow().setAttributes(windowParams);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_activity);

        Intent intent = getIntent();

        titleText = (TextView) findViewById(R.id.title);
        int titleId = intent.getIntExtra("TitleId", -1);
        if (titleId >= 0) {
            titleText.setText(titleId);
        } else {
            String title = intent.getStringExtra("Title");
            titleText.setText(title);
        }

        primaryText = (TextView) findViewById(R.id.primary);
        int primaryId = intent.getIntExtra("PrimaryId", -1);
        if (primaryId >= 0) {
            primaryText.setText(primaryId);
        } else {
            String primary = intent.getStringExtra("Primary");
            primaryText.setText(primary);
        }

        secondaryText = (TextView) findViewById(R.id.secondary);
        // Both lookups use the key Secondary. An int stored there is taken as a resource id, while
        // a string falls through, because getIntExtra returns the default -1 for a value of
        // another type.
        int secondaryId = intent.getIntExtra("Secondary", -1);
        if (secondaryId >= 0) {
            secondaryText.setText(secondaryId);
        } else {
            String secondary = intent.getStringExtra("Secondary");
            secondaryText.setText(secondary);
        }
        
        editText = (EditText) findViewById(R.id.edit);

        // When EditEnable is true, the EditText extra must also be present, because its length()
        // is read to put the caret at the end.
        if (intent.getBooleanExtra("EditEnable", false)) {
            editText.setVisibility(View.VISIBLE);
            String editTextStr = intent.getStringExtra("EditText");
            editText.setText(editTextStr);
            editText.setSelection(editTextStr.length());
        }

        Button cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(clickListener);
        int cancelTextId = intent.getIntExtra("CancelTextId", -1);
        if (cancelTextId >= 0) {
            cancelButton.setText(cancelTextId);
        } else {
            String cancelText = intent.getStringExtra("CancelText");
            // A missing or empty label keeps the button text from the layout. The confirm button
            // below follows the same rule.
            if (cancelText != null && cancelText.length() > 0)
                cancelButton.setText(cancelText);
        }

        Button confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(clickListener);
        int confirmTextId = intent.getIntExtra("ConfirmTextId", -1);
        if (confirmTextId >= 0) {
            confirmButton.setText(confirmTextId);
        } else {
            String confirmText = intent.getStringExtra("ConfirmText");
            if (confirmText != null && confirmText.length() > 0)
                confirmButton.setText(confirmText);
        }

        disableBackpress = intent.getBooleanExtra("DisableBackpress", false);
    }
}
