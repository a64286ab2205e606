package com.jalvavan.dongfangime.ime.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.jalvavan.framework.base.BasePopupWindow;

/**
 * Base of the input method's popups: a BasePopupWindow that is told when it closes and takes the
 * keys before the keyboard, closing on Back.
 */
public abstract class PopupWindowBase extends BasePopupWindow {

	public PopupWindowBase(Context context, View anchorView, int widthSpec, int heightSpec) {
		super(context, anchorView, widthSpec, heightSpec);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		onDismiss();
	}

	/** Called after every dismiss. */
	protected void onDismiss() {
	}

	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
			dismiss();
			return true;
		}
		return false;
	}

	public boolean handleKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
}
