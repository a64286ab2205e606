/*
 * Callback for a chosen WordGroup item.
 */
package com.jalvavan.dongfangime.ime.view;

import com.jalvavan.dongfangime.ime.entity.WordGroup;

public interface ItemSelectListener {
	void onItemSelected(WordGroup selectItem);
}
