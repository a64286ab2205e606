/*
 * Shows the candidate text size panel as a dialog. The caller must call init after construction to
 * inflate the layout and wire the panel.
 */
package com.jalvavan.dongfangime.ime.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.jalvavan.dongfangime.R;

/**
 * The candidate text size dialog of the settings screen.
 */
public class CandidateTextSizeDialog extends Dialog implements View.OnClickListener {

	public CandidateTextSizeDialog(Context context, int theme) {
		super(context, theme);
	}

	public void init() {
		setContentView(R.layout.popup_window_candidate_text_size);
		// The panel's listener loads the saved size into the seek bar and sample. It saves each
		// move itself, so confirming needs no save step.
		new CandidateTextSizeListener(getContext(), getWindow().getDecorView()).refresh();
		findViewById(R.id.btn_candidateTextSize_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Cancel only closes the dialog, because sizes were already saved while dragging.
		cancel();
	}
}
