/*
 * Keeps the wizard's Next button enabled only while the project name holds at least one character;
 * afterTextChanged re-checks the length after every edit, and the other two callbacks do nothing.
 */
package com.fenvalix.sgc.lite.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables Next while the project name is not empty.
 */
class ProjectNameTextWatcher implements TextWatcher {

	ProjectNameTextWatcher(SGCNewProjectDefaultInfo info) {
		this.info = info;
	}

	@Override
	public void afterTextChanged(Editable s) {
		info.nextButton.setEnabled(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	private final SGCNewProjectDefaultInfo info;
}
