/*
 * Stores the look of one keyboard skin under an id: key styles in a list indexed by their own ids,
 * icons and keys in lists kept sorted by ascending index, and background drawables with two
 * scales. Icon and key lookups walk the sorted list and stop at the first entry whose index
 * reaches the requested one. They return null when that entry's index differs or the list ends.
 * Key styles must be added in id order from 0, because each add requires the style's id to equal
 * the current count.
 */
package com.jalvavan.dongfangime.ime.widget.softkeyboardview;

import android.graphics.drawable.Drawable;

import java.util.Vector;

public class KeyboardSkin {

	private int id;
	/**
	 * Each element's position equals its KeyStyle id, which addKeyStyle enforces and getKeyStyle
	 * relies on.
	 */
	private Vector keyStyles;
	/**
	 * Kept in ascending index order by addIcon, as keys is by addKeyAt; the getters depend on that
	 * order to stop early.
	 */
	private Vector icons;
	private Vector keys;
	private Drawable background;
	private Drawable shadowBackground;
	private Drawable balloonBackground;
	private float primaryScale;
	private float secondaryScale;

	public KeyboardSkin(int id) {
		primaryScale = 0.0F;
		secondaryScale = 0.0F;
		keyStyles = new Vector();
		icons = new Vector();
		keys = new Vector();
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public KeyStyle getKeyStyle(int index) {
		if (index < 0 || index >= keyStyles.size())
			return null;
		else
			return (KeyStyle) keyStyles.elementAt(index);
	}

	/**
	 * Only builds the style; it is not stored until passed to addKeyStyle.
	 */
	public KeyStyle createKeyStyle(int id, Drawable normalBg,
			Drawable pressedBg) {
		return new KeyStyle(id, normalBg, pressedBg);
	}

	public void setScales(float primaryScale, float secondaryScale) {
		this.primaryScale = primaryScale;
		this.secondaryScale = secondaryScale;
	}

	/**
	 * Inserts before the first entry whose index is equal or greater, so the list stays sorted and
	 * a later key for a repeated index shadows the earlier one: with indices [1, 3, 5], adding
	 * another 3 gives [1, 3new, 3old, 5] and getKeyAt(3) returns the new key. Null keys are
	 * ignored.
	 */
	public void addKeyAt(int index, SoftKey key) {
		if (key == null)
			return;
		KeyIndexEntry entry = new KeyIndexEntry();
		entry.index = index;
		entry.key = key;
		int keysSize = keys.size();
		int insertAt;

		for (insertAt = 0; insertAt < keysSize; insertAt++)
		{
			KeyIndexEntry temp = (KeyIndexEntry)keys.get(insertAt);
			if (temp.index >= index)
				break;
		}
		keys.add(insertAt, entry);
	}

	public void setBackgrounds(Drawable background, Drawable shadowBackground,
			Drawable balloonBackground) {
		this.background = background;
		this.shadowBackground = shadowBackground;
		this.balloonBackground = balloonBackground;
	}

	/**
	 * Rejects a style whose id is not the next free position; with 2 styles held, only id 2 is
	 * accepted.
	 */
	public boolean addKeyStyle(KeyStyle keyStyle) {
		if (keyStyles.size() != keyStyle.getId())
			return false;
		else
			keyStyles.add(keyStyle);
		return true;
	}

	public Drawable getBackground() {
		return background;
	}

	/**
	 * The scan ends at the first index not below the requested one, so a missing index yields
	 * null, as does an index beyond the last entry.
	 */
	public Drawable getIcon(int index) {
		Drawable icon=null;
		int iconsSize = icons.size();
		
		for (int i = 0; i < iconsSize; i++)
		{
			IconEntry temp = (IconEntry)icons.get(i);
			if (temp.index >= index){
				if(temp.index == index)
					icon = temp.normalIcon;
				break;
			}
		}
		
		return icon;
	}

	/**
	 * An icon is stored only when both drawables are present; insertion follows the same sorted
	 * rule as addKeyAt, so the newest icon for a duplicate index is the one found.
	 */
	public void addIcon(int index, Drawable normalIcon, Drawable pressedIcon) {
		if (normalIcon == null || pressedIcon == null)
			return;
		IconEntry entry = new IconEntry();
		entry.normalIcon = normalIcon;
		entry.pressedIcon = pressedIcon;
		entry.index = index;
		int iconsSize = icons.size();
		
		int insertAt;
		for (insertAt = 0; insertAt < iconsSize; insertAt++)
		{
			IconEntry temp = (IconEntry)icons.get(insertAt);
			if (temp.index >= index)
				break;
		}
		
		icons.add(insertAt, entry);
	}

	public float getPrimaryScale() {
		return primaryScale;
	}

	public Drawable getPressedIcon(int index) {
		Drawable icon=null;
		int iconsSize = icons.size();
		
		for (int i = 0; i < iconsSize; i++){
			IconEntry temp = (IconEntry) icons.get(i);
			if (temp.index >= index){
				if(temp.index == index)
					icon=temp.pressedIcon;
				break;
			}
				
		}
		
		return icon;
	}

	public float getSecondaryScale() {
		return secondaryScale;
	}

	public SoftKey getKeyAt(int index) {
		int keysSize = keys.size(); 
		SoftKey key = null;
		for (int i = 0; i < keysSize; i++)
		{
			KeyIndexEntry temp = (KeyIndexEntry) keys.get(i);
			if (temp.index >= index){
				if(temp.index == index)
					key = temp.key;
				break;
			}
				
		}
		return key;
	}
}
