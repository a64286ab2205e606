/*
 * Drives a seek bar and a sample text for the candidate text size, shared by a popup and a dialog.
 * The progress value is an offset from half the default size. refresh maps the saved size to
 * progress. Each user move maps progress back to a size, updates the sample and saves it
 * immediately.
 */
package com.jalvavan.dongfangime.ime.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.SettingActivity;
import com.jalvavan.framework.utils.ResourceUtils;

/**
 * The candidate text size panel of CandidateTextSizePopup and CandidateTextSizeDialog: the seek
 * bar runs from half to one and a half times the default size, and each move by the user is saved
 * at once.
 */
class CandidateTextSizeListener implements SeekBar.OnSeekBarChangeListener {
	private final Context context;
	private final TextView sample;
	private final SeekBar seekBar;
	/**
	 * The default candidate text size in pixels, read from the dimension resource.
	 */
	private final float defaultSize;

	CandidateTextSizeListener(Context context, View panel) {
		this.context = context;
		defaultSize = ResourceUtils.getDimension(context, R.dimen.scrollCandidate_textSize);
		sample = (TextView) panel.findViewById(R.id.tv_candidateTextSize_sample);
		seekBar = (SeekBar) panel.findViewById(R.id.sb_candidateTextSize);
		// The maximum equals the default size. With a default of 40, progress 0 gives 20 and
		// progress 40 gives 60.
		seekBar.setMax((int) defaultSize);
		seekBar.setOnSeekBarChangeListener(this);
	}

	/** Shows the saved size. */
	void refresh() {
		float size = SettingActivity.getCandidateTextSize(context, defaultSize);
		// A saved size of 48 with a default of 40 gives progress round(48 - 20) = 28. A saved size
		// outside the range is clamped by the seek bar.
		seekBar.setProgress(Math.round(size - defaultSize / 2));
		sample.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// The sample updates on every change, including the programmatic ones made by refresh.
		float size = defaultSize / 2 + progress;
		sample.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		// Only user moves are saved, so refresh never writes the setting back.
		if (fromUser) {
			SettingActivity.saveCandidateTextSize(context, size);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}
}
