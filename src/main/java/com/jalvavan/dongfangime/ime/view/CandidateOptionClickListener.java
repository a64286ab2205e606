/*
 * Maps a tap on one of the candidate bar's icons to an action number and sends it to the
 * container's listener.
 */
package com.jalvavan.dongfangime.ime.view;

import android.view.View;

import com.jalvavan.dongfangime.R;

/**
 * The four option icons of the candidate bar and its right button.
 */
class CandidateOptionClickListener implements View.OnClickListener {
	private final CandidateViewContainer container;

	CandidateOptionClickListener(CandidateViewContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(View v) {
		// Zero means the id is not an option icon. An unknown id therefore sends nothing.
		int action = 0;
		switch (v.getId()) {
		case R.id.iv_viewCandidateViewContainer_imeSelect:
			action = 1;
			break;
		case R.id.iv_viewCandidateViewContainer_textOperate:
			action = 2;
			break;
		case R.id.iv_viewCandidateViewContainer_emoji:
			action = 3;
			break;
		case R.id.iv_viewCandidateViewContainer_setting:
			action = 4;
			break;
		case R.id.iv_viewCandidateViewContainer_rightBtn:
			// The right button is handled by the container itself. The early return keeps it from
			// reaching onCandidateAction.
			container.onRightButtonClick();
			return;
		}
		// Taps with no listener set are dropped.
		if (action != 0 && container.listener != null) {
			container.listener.onCandidateAction(action, v, container);
		}
	}
}
