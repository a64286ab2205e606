package com.jalvavan.dongfangime.ime.widget;

/**
 * An icon of VerticalIconListMultiColumnScrollView was tapped.
 */
public interface EmojiIconListener {
	void onEmojiClick(int position, int iconResId);
}
