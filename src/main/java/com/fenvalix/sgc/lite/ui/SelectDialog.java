/*
 * A single-choice picker shown as a dimmed, untitled window. The title comes from a string
 * resource id or a plain string. The items come from a string-array resource or a string list
 * extra. The list's height is sized to a requested number of rows. The first checked row is chosen
 * by index, else by matching name, else the first row. Cancel and confirm go to a shared click
 * listener.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvalix.sgc.lite.R;
import com.fenvalix.sgc.ui.adapter.CheckListAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class SelectDialog extends Activity {
	ListView listView;
	CheckListAdapter adapter;
	private ArrayList items;
	private View.OnClickListener clickListener = new SelectDialogClickListener(this);

	private TextView titleView;

	private void selectItem(int position) {
		// Out-of-range positions are ignored, including the -1 indexOf returns when a name is not
		// in the list.
		if (position >= 0 && items.size() > position) {
			listView.setItemChecked(position, true);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(Activity.RESULT_CANCELED);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Window attributes and requestWindowFeature both precede setContentView, and Android
		// requires this ordering for window features.
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.75f;
		getWindow().setAttributes(lp);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.select_activity);

		Intent intent = this.getIntent();
		titleView = (TextView) findViewById(R.id.title);
		int titleId = intent.getIntExtra("TitleId", -1);
		// The -1 default means "no resource", so only then is the plain "Title" string used.
		if (titleId >= 0) {
			titleView.setText(titleId);
		} else {
			String title = intent.getStringExtra("Title");
			titleView.setText(title);
		}
		int arrayId = intent.getIntExtra("ItemId", -1);
		// A resource array is copied into a fresh list, whereas the list extra is used as given.
		if (arrayId >= 0) {
			items = new ArrayList();
			String[] array = getResources().getStringArray(arrayId);
			Collections.addAll(items, array);
		} else {
			items = intent.getStringArrayListExtra("ItemList");
		}
		adapter = new CheckListAdapter(getApplicationContext(),
				R.layout.select_row);
		adapter.setItems(items);

		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// list height: 48dp per visible row
		float dip = getResources().getDisplayMetrics().density;
		int count = intent.getIntExtra("ItemCount", 2);
		// For example, density 2.0 and the default ItemCount of 2 give 48 × 2.0 × 2 = 192 px.
		int height = (int) (48 * dip * count);
		listView.getLayoutParams().height = height;

		int id = intent.getIntExtra("SelectedId", -1);
		String name = intent.getStringExtra("SelectedName");
		if (id >= 0) {
			selectItem(id);
		} else if (name != null && name.length() > 0) {
			int idx = items.indexOf(name);
			selectItem(idx);
		} else {
			selectItem(0);
		}

		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(clickListener);
		Button btnOk = (Button) findViewById(R.id.btn_confirm);
		btnOk.setOnClickListener(clickListener);
	}
}
