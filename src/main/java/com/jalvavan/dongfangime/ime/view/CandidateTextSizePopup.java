/*
 * Shows the candidate text size panel as an option menu popup over the keyboard. A shared size
 * listener handles the seek bar, and the confirm button closes the popup. Callers call refresh
 * before showing it so the saved size appears.
 */
package com.jalvavan.dongfangime.ime.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.ime.widget.OptionMenuPopup;

/**
 * The candidate text size popup over the keyboard.
 */
public class CandidateTextSizePopup extends OptionMenuPopup implements View.OnClickListener {
	private CandidateTextSizeListener sizeListener;

	public CandidateTextSizePopup(Context context, View anchor, int widthSpec, int heightSpec) {
		super(context, anchor, widthSpec, heightSpec);
		setOutsideColor(context.getResources().getColor(R.color.candidateTextSizeChangePop_outside_bgcolor));
		// This relies on contentView already being built from createContentView when the super
		// constructor returns.
		sizeListener = new CandidateTextSizeListener(context, contentView);
		contentView.findViewById(R.id.btn_candidateTextSize_confirm).setOnClickListener(this);
	}

	@Override
	protected View createContentView() {
		// The layout is inflated with no parent, because the popup window hosts it.
		return LayoutInflater.from(context).inflate(R.layout.popup_window_candidate_text_size, null);
	}

	/** Shows the saved size. */
	public void refresh() {
		sizeListener.refresh();
	}

	@Override
	public void onClick(View v) {
		// Dismissing is enough, since each user move was already saved.
		dismiss();
	}
}
