/*
 * Activity shown as a dimmed panel dialog with a title, message and up to two buttons, all read
 * from intent extras keyed by the AppUtils constants; AppUtils.showConfirmDialog starts it. Each
 * button that has a label is wired to one DialogClickListener, which sets the activity result and
 * finishes.
 */
package com.fenvalix.sgc.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenvalix.sgc.lite.R;

public class DialogCommon extends Activity{


	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {

		super.onApplyThemeResource(theme, resid, first);
		// Passing true forces Theme_Panel's attributes over the theme being applied, giving the
		// dialog its panel look.
		theme.applyStyle(android.R.style.Theme_Panel, true);

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // A fresh LayoutParams replaces the window attributes, asking for the content behind to be
        // dimmed to 75 percent.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.75f;
        getWindow().setAttributes(params);

        // Window features must be requested before setContentView, which throws if called in the
        // other order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  // 消去Dialog標題
		
		setContentView(R.layout.dialog_common);
		populateViews();
	}
	
	
	private void populateViews() {

        // read intent
        Intent intent = getIntent();

        // populate resource
        TextView title = (TextView) findViewById(R.id.title);
        TextView content = (TextView) findViewById(R.id.txt_content);

        Button secondBtn = (Button) findViewById(R.id.btn_cancel);
        Button firstBtn = (Button) findViewById(R.id.btn_confirm);
        
        title.setText(intent.getStringExtra(AppUtils.EXTRA_TITLE));
        content.setText(intent.getStringExtra(AppUtils.EXTRA_CONTENT));
        final String str_firstBtn = intent.getStringExtra(AppUtils.EXTRA_FIRST_BUTTON);
        final String str_secBtn = intent.getStringExtra(AppUtils.EXTRA_SECOND_BUTTON);

        // A button whose label extra is null is hidden rather than shown with default text.
        if (str_firstBtn != null) {
        	firstBtn.setText(str_firstBtn);
        	firstBtn.setOnClickListener(buttonListener);
        }
        else
        	firstBtn.setVisibility(View.GONE);
        
        if (str_secBtn != null) {
        	secondBtn.setText(str_secBtn);
        	secondBtn.setOnClickListener(buttonListener);	
        }
        else
        	secondBtn.setVisibility(View.GONE);

    }
	
	/**
	 * Field initializers run during construction, before onCreate, so populateViews always finds
	 * this listener set.
	 */
	private View.OnClickListener buttonListener = new DialogClickListener(this);
	
}
