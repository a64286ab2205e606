/*
 * Carries out a tapped quick settings item by its grid position, using the popup's context,
 * adapter and listener. The two toggles are handled first and need no listener.
 */
package com.jalvavan.dongfangime.ime.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalvavan.dongfangime.app.SettingActivity;
import com.jalvavan.dongfangime.app.SuggestActivity;
import com.jalvavan.dongfangime.app.skin.SkinHomeActivity;
import com.jalvavan.dongfangime.ime.popup.OnItemClickListener;

/**
 * The eight quick settings items, in the order SettingPopupWindow adds them. The two toggles
 * save the setting and change the item's icon in place; the size, height and tone popups open
 * over this one; the screens close it first.
 */
class SettingItemClickListener implements OnItemClickListener {
	private final SettingPopupWindow popup;

	SettingItemClickListener(SettingPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(View view, int position) {
		Context context = popup.context;
		// Position 0 flips the stored font flag. notifyDataSetChanged makes the grid redraw the
		// item with its new icon.
		if (position == 0) {
			boolean complex = !SettingActivity.isComplexFont(context);
			SettingActivity.saveComplexFont(context, complex);
			popup.setFontToggle(complex);
			popup.adapter.notifyDataSetChanged();
			return;
		}
		// Position 5 flips night mode and applies it to both the icon and the popup's own mask.
		if (position == 5) {
			boolean night = !SettingActivity.isNightMode(context);
			SettingActivity.saveNightMode(context, night);
			popup.setNightIcon(night);
			popup.setNightMask(night);
			popup.adapter.notifyDataSetChanged();
			return;
		}
		// Every other item goes through the listener. Without one, taps do nothing and the popup
		// stays open.
		if (popup.listener == null) {
			return;
		}
		switch (position) {
		case 1:
			popup.listener.onCandidateTextSizeClick();
			break;
		case 2:
			popup.listener.onKeyboardHeightClick();
			break;
		case 3:
			popup.listener.onKeyToneClick();
			break;
		default:
			popup.dismiss();
			// Position 4 opens the skin screen, 6 the suggestion screen, and any other position
			// the settings screen.
			Class<?> target = position == 4 ? SkinHomeActivity.class
					: position == 6 ? SuggestActivity.class : SettingActivity.class;
			Intent intent = new Intent(context, target);
			// Starting an activity from a context that is not an Activity needs
			// FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			popup.listener.hideInputMethod();
			break;
		}
	}
}
