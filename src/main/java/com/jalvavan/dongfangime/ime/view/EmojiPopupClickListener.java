/*
 * Routes clicks on the emoji popup's buttons. Close dismisses the popup, the two page buttons
 * scroll the icon list by one page, and the kind bar selects kind 0 again; any other view is
 * ignored.
 */
package com.jalvavan.dongfangime.ime.view;

import android.view.View;

import com.jalvavan.dongfangime.R;

class EmojiPopupClickListener implements View.OnClickListener{
	
	final EmojiPopupWindow popup;

	EmojiPopupClickListener(EmojiPopupWindow popup) {
		this.popup = popup;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgBtn_popupWindowEmoji_close:
				popup.dismiss();
				break;
				
			case R.id.imgBtn_popupWindowEmoji_moveToPrePage:
				popup.emojiListView.moveToPrePage();
				break;
				
			case R.id.imgBtn_popupWindowEmoji_moveToNextPage:
				popup.emojiListView.moveToNextPage();
				break;

			/** 点击表情分类按钮事件 **/
			case R.id.ll_popupWindowEmoji_emojiKind:
				// initFields sets up only one kind, so this always reselects it and reloads the
				// same list.
				popup.setCurrentKind(0);
				break;

			default:
				break;
			}
	}

}
