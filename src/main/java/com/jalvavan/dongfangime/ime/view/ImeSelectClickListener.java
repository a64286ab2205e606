/*
 * Turns a tap on one of the five keyboard images of ImeSelectPopupWindow into a fixed mode code,
 * reports it through notifyListener and then dismisses the popup.
 */
package com.jalvavan.dongfangime.ime.view;

import android.view.View;

import com.jalvavan.dongfangime.R;

class ImeSelectClickListener implements View.OnClickListener {
    private final ImeSelectPopupWindow owner;

    ImeSelectClickListener(ImeSelectPopupWindow popupWindow) {
        owner = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // The codes sent here are the same ones ImeSelectPopupWindow.updateItemState switches on,
        // so a reported mode can be passed back to setSelectedMode to highlight that item.
        switch (v.getId()) {
            case R.id.iv_popupWindowImeSelect_pinYin9PathSkb:
                owner.notifyListener(570425344);
                owner.dismiss();
                break;
            case R.id.iv_popupWindowImeSelect_pinYinQwertySkb:
                owner.notifyListener(587202560);
                owner.dismiss();
                break;
            case R.id.iv_popupWindowImeSelect_wubiSkb:
                owner.notifyListener(603979776);
                owner.dismiss();
                break;

            case R.id.iv_popupWindowImeSelect_english9PathSkb:
                owner.notifyListener(301989888);
                owner.dismiss();
                break;
            case R.id.iv_popupWindowImeSelect_englishQwertySkb:
                owner.notifyListener(318767104);
                owner.dismiss();
                break;

            // Taps on any other view are ignored and leave the popup open.
            default:
                break;
        }
    }
}
