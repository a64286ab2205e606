/*
 * Keeps a boolean and an int setting in the default shared preferences and shows them in a row
 * built in code, with a checkbox and a seek bar. The widget callbacks and the public setters all
 * go through updateChecked and updateProgress. These store the value and inform the listener only
 * when it differs. The setters also call notifyChanged so the row is bound again from the fields.
 */
package com.jalvavan.framework.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvavan.dongfangime.StyleableAttrs;

/**
 * A settings row with a switch and a seek bar below it, between a left and a right text. The
 * switch is stored under the CheckBoxKey attribute and the progress under SeekBarProgressKey,
 * both in the default shared preferences. Every change, from the user or from code, is stored and
 * told to the listener.
 */
public class SeekBarPreference extends Preference implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

	private final String checkBoxKey;
	private final String progressKey;
	private final String leftText;
	private final String rightText;
	/**
	 * Upper end of the seek bar range, 100 when the attribute is absent.
	 */
	private final int max;
	private boolean checked;
	private int progress;
	private SeekBarChangeListener listener;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.PreferenceSeekbar);
		checkBoxKey = a.getString(StyleableAttrs.PreferenceSeekbar_CheckBoxKey);
		progressKey = a.getString(StyleableAttrs.PreferenceSeekbar_SeekBarProgressKey);
		leftText = a.getString(StyleableAttrs.PreferenceSeekbar_SeekBarLeftText);
		rightText = a.getString(StyleableAttrs.PreferenceSeekbar_SeekBarRightText);
		max = a.getInt(StyleableAttrs.PreferenceSeekbar_SeekBarMax, 100);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// A stored value wins; the attribute default applies only until a first change is saved.
		checked = prefs.getBoolean(checkBoxKey, a.getBoolean(StyleableAttrs.PreferenceSeekbar_CheckBoxDefaultSelect, false));
		progress = prefs.getInt(progressKey, a.getInt(StyleableAttrs.PreferenceSeekbar_SeekBarDefaultProgress, 0));
		a.recycle();
	}

	public void setSeekBarChangeListener(SeekBarChangeListener listener) {
		this.listener = listener;
	}

	public void setSwitchChecked(boolean checked) {
		// The widget is not touched here; notifyChanged has the row bound again from the field.
		if (updateChecked(checked)) {
			notifyChanged();
		}
	}

	public void setValue(int value) {
		if (updateProgress(value)) {
			notifyChanged();
		}
	}

	private boolean updateChecked(boolean checked) {
		// Skipping equal values keeps repeated calls from writing the preferences or calling the
		// listener twice.
		if (this.checked == checked) {
			return false;
		}
		this.checked = checked;
		// apply writes asynchronously, so onBindView shows the field, not the stored value.
		PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean(checkBoxKey, checked).apply();
		if (listener != null) {
			listener.onCheckedChanged(this, checked);
		}
		return true;
	}

	private boolean updateProgress(int value) {
		if (progress == value) {
			return false;
		}
		progress = value;
		PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt(progressKey, value).apply();
		if (listener != null) {
			listener.onProgressChanged(this, value);
		}
		return true;
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		Context context = getContext();
		// 12 dp in pixels, e.g. 24 at density 2, with half of that above and below.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(padding, padding / 2, padding, padding / 2);
		LinearLayout top = new LinearLayout(context);
		top.setGravity(Gravity.CENTER_VERTICAL);
		TextView title = new TextView(context);
		// Standard ids let super.onBindView find and fill the title, and let onBindView locate the
		// other views.
		title.setId(android.R.id.title);
		title.setTextSize(18);
		top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		CheckBox checkBox = new CheckBox(context);
		checkBox.setId(android.R.id.checkbox);
		// Not focusable, so the list row keeps focus instead of the widget.
		checkBox.setFocusable(false);
		top.addView(checkBox);
		row.addView(top);
		LinearLayout bottom = new LinearLayout(context);
		bottom.setGravity(Gravity.CENTER_VERTICAL);
		TextView left = new TextView(context);
		left.setId(android.R.id.text1);
		bottom.addView(left);
		SeekBar seekBar = new SeekBar(context);
		seekBar.setId(android.R.id.progress);
		seekBar.setFocusable(false);
		bottom.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		TextView right = new TextView(context);
		right.setId(android.R.id.text2);
		bottom.addView(right);
		row.addView(bottom);
		return row;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		((TextView) view.findViewById(android.R.id.text1)).setText(leftText);
		((TextView) view.findViewById(android.R.id.text2)).setText(rightText);
		CheckBox checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
		// The listener is detached while the stored state is shown, so binding a reused view does
		// not count as a user change.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(checked);
		checkBox.setOnCheckedChangeListener(this);
		SeekBar seekBar = (SeekBar) view.findViewById(android.R.id.progress);
		seekBar.setOnSeekBarChangeListener(null);
		seekBar.setMax(max);
		seekBar.setProgress(progress);
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		updateChecked(isChecked);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
		// Only user drags are stored; programmatic changes, such as setMax clamping the progress,
		// are ignored.
		if (fromUser) {
			updateProgress(value);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (listener != null) {
			listener.onStartTrackingTouch(seekBar);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (listener != null) {
			listener.onStopTrackingTouch(seekBar);
		}
	}
}
