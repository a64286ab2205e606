/*
 * Feeds the app's own entries and entryValues attributes into a standard ListPreference, which
 * shows the single-choice dialog and stores the chosen value.
 */
package com.jalvavan.framework.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.jalvavan.dongfangime.StyleableAttrs;

/**
 * A choice of one value out of several, picked with radio buttons; the app's entries and
 * entryValues attributes give the choices. The new value reaches the change listener as a String.
 */
public class RadioPreference extends ListPreference {

	public RadioPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.RadioPreference);
		CharSequence[] entries = a.getTextArray(StyleableAttrs.RadioPreference_entries);
		CharSequence[] entryValues = a.getTextArray(StyleableAttrs.RadioPreference_entryValues);
		a.recycle();
		// Each setter runs only when its attribute is present, so otherwise the values
		// ListPreference read itself are kept.
		if (entries != null) {
			setEntries(entries);
		}
		if (entryValues != null) {
			setEntryValues(entryValues);
		}
	}
}
