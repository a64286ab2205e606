/*
 * After each edit, this TextWatcher removes the dashes, puts them back after the third and seventh
 * digits, writes the result back with the cursor at the end, and clears the error label.
 */
package com.jalvavan.framework.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * While a phone number is typed, groups its digits as 3-4-4 with dashes (138-1234-5678) and
 * clears the error shown for the previous input.
 */
public class PhoneNumberWatcher implements TextWatcher {

	private final EditText input;

	private final TextView errorText;

	public PhoneNumberWatcher(EditText input, TextView errorText) {
		this.input = input;
		this.errorText = errorText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		errorText.setText("");
		// The dashes are removed first, so "13812345678" and "138-1234-5678" both start from the
		// same digits.
		StringBuilder number = new StringBuilder(s.toString().replace("-", ""));
		if (number.length() > 7) {
			// The later dash goes in first so that its index still counts digits only: 13812345678
			// becomes 1381234-5678 and then 138-1234-5678. Seven digits give 138-1234, and longer
			// input keeps the extra digits after the second dash.
			number.insert(7, '-');
		}
		if (number.length() > 3) {
			number.insert(3, '-');
		}
		// Replacing the text calls this again, which then finds nothing to change.
		if (!number.toString().equals(s.toString())) {
			s.replace(0, s.length(), number);
			// Moves the cursor to the end, so an edit in the middle leaves the cursor there once
			// the text is reformatted.
			input.setSelection(s.length());
		}
	}
}
