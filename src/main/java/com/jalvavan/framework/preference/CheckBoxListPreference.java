/*
 * Keeps one on/off flag per item of the list attribute, shows the flags in a multi-choice dialog
 * and stores them as a string of '1' and '0' characters. The dialog edits a copy of the flags.
 * That copy replaces the shown state, and is persisted, only when the dialog is confirmed and the
 * change listener accepts it.
 */
package com.jalvavan.framework.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.jalvavan.dongfangime.StyleableAttrs;

import java.util.Arrays;

/**
 * A list of items, each checked on or off in a dialog. The value is stored as a String of one
 * '1' or '0' per item, in the order of the list attribute, for example "0110".
 */
public class CheckBoxListPreference extends DialogPreference implements DialogInterface.OnMultiChoiceClickListener {

	/**
	 * Never null: a missing list attribute gives an empty array, and every flag array is sized by
	 * it.
	 */
	private final CharSequence[] items;
	private boolean[] checked;
	private boolean[] pending;

	public CheckBoxListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CheckBoxListPreference);
		CharSequence[] list = a.getTextArray(StyleableAttrs.CheckBoxListPreference_list);
		String title = a.getString(StyleableAttrs.CheckBoxListPreference_title);
		a.recycle();
		items = list == null ? new CharSequence[0] : list;
		checked = new boolean[items.length];
		if (title != null) {
			setDialogTitle(title);
			// The dialog title also names the settings row, but only when no row title was set.
			if (getTitle() == null) {
				setTitle(title);
			}
		}
	}

	/**
	 * @return the flags of a stored value, or null when it is empty or holds other characters
	 */
	public static boolean[] parseCheckedStates(String value) {
		if (value == null || value.length() == 0) {
			return null;
		}
		// One flag per character, e.g. "0110" gives false, true, true, false; a single other
		// character, as in "01x0", rejects the whole value.
		boolean[] states = new boolean[value.length()];
		for (int i = 0; i < states.length; i++) {
			char c = value.charAt(i);
			if (c != '0' && c != '1') {
				return null;
			}
			states[i] = c == '1';
		}
		return states;
	}

	private static String toValue(boolean[] states) {
		StringBuilder value = new StringBuilder();
		for (boolean state : states) {
			value.append(state ? '1' : '0');
		}
		return value.toString();
	}

	/**
	 * Checks or unchecks every item and stores the result.
	 */
	public void setAllChecked(boolean allChecked) {
		Arrays.fill(checked, allChecked);
		// Persisted directly, without asking the change listener as onDialogClosed does.
		persistString(toValue(checked));
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		boolean[] states = parseCheckedStates(restoreValue ? getPersistedString(null) : (String) defaultValue);
		// A value of the wrong length, e.g. "011" for four items, is ignored and the flags stay as
		// they were, all false after construction.
		if (states != null && states.length == items.length) {
			checked = states;
		}
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		// Cloned so that cancelling leaves checked untouched; the dialog shows this copy and
		// onClick writes into it.
		pending = checked.clone();
		builder.setMultiChoiceItems(items, pending, this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		pending[which] = isChecked;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		String value = toValue(pending);
		// If the listener refuses the new string, nothing changes. Otherwise checked shares the
		// pending array, and the next dialog clones it again.
		if (positiveResult && callChangeListener(value)) {
			checked = pending;
			persistString(value);
		}
	}
}
