/*
 * Dismiss listener attached to each menu popup by showMenuPopup; when that popup closes, it
 * removes the anchor view's background drawable.
 */
package com.jalvavan.dongfangime.ime.english;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ImeBaseController accessOuter;
    private final View anchor;

    PopupDismissListener(ImeBaseController object, View view) {
        super();
        accessOuter = object;
        anchor = view;
    }

    /**
     * @see android.widget.PopupWindow.OnDismissListener#onDismiss()
     */
    @SuppressWarnings("deprecation")
    public void onDismiss() {
        this.anchor.setBackgroundDrawable(null);
    }
}
