/*
 * Keeps one process-wide, lazily created instance that caches loaded skins and keyboards so
 * repeated requests reuse the same objects. Each load first scans its cache linearly. On a miss it
 * builds a KeyboardLoader from the given context, and without a context a miss returns null.
 * Keyboards are matched on both id and mode, and a cached one is resized to the requested screen
 * size before being returned.
 */
package com.jalvavan.dongfangime.ime.widget.softkeyboardview;

import android.content.Context;

import java.util.Vector;

public class SkinCache
{
	private static SkinCache cache = null;
	private Vector skins;
	private Vector keyboards;

	private SkinCache()
	{
		skins = new Vector();
		keyboards = new Vector();
	}

	public static SkinCache getInstance()
	{
		if (cache == null)
			cache = new SkinCache();
		return cache;
	}

	/**
	 * Only a non-null skin is cached, so a failed load is tried again on the next call.
	 */
	public KeyboardSkin loadSkin(int skinId, Context context)
	{
		for (int i = 0; i < skins.size(); i++)
		{
			KeyboardSkin entry = (KeyboardSkin) skins.elementAt(i);
			if (entry.getId() == skinId)
				return entry;
		}
		if (context != null)
		{
			KeyboardLoader loader = new KeyboardLoader(context);
			KeyboardSkin skin = loader.loadSkin(skinId);
			if (skin != null)
			{
				skins.add(skin);
				return skin;
			}
		}
		return null;
	}

	/**
	 * A reused keyboard is marked not dirty after resizing. A freshly loaded keyboard is tagged
	 * with keyboardId and cached only when valid, but it is returned either way, so callers may
	 * receive an invalid keyboard or null.
	 */
	public SoftKeyboard loadKeyboard(int keyboardId, int aKeyboardMode, int screenWidth, int screenHeight, Context context)
	{
		for (int i = 0; i < keyboards.size(); i++)
		{
			SoftKeyboard keyboard = (SoftKeyboard) keyboards.elementAt(i);
			if (keyboard.getKeyboardId() == keyboardId 
					&& keyboard.getKeyboardMode() == aKeyboardMode)
			{
				keyboard.resize(screenWidth, screenHeight);
				keyboard.setDirty(false);
				return keyboard;
			}
		}
		if (context != null)
		{
			KeyboardLoader loader = new KeyboardLoader(context);
			SoftKeyboard keyboard = loader.loadKeyboard(aKeyboardMode, screenWidth, screenHeight);
			if (keyboard != null && keyboard.isValid())
			{
				keyboard.setKeyboardId(keyboardId);
				keyboards.add(keyboard);
			}
			return keyboard;
		}
		return null;
	}
}
