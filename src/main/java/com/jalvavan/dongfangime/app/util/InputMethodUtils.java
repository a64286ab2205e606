/*
 * Asks the system about input methods: which ones are enabled, which one is the default, and
 * whether an id belongs to this app's package.
 */
package com.jalvavan.dongfangime.app.util;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * 输入法相关的帮助类。
 */
public class InputMethodUtils {
	/**
	 * Returns null for a null context, and otherwise the raw list of InputMethodInfo that
	 * InputMethodManager reports.
	 */
	public static List getEnabledInputMethods(Context context) {
		if(context==null) {
			return null;
		}
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		List list = imm.getEnabledInputMethodList();
		
		return list;
	}

	/**
	 * True once any enabled input method reports the given package name; false for a null name, a
	 * null context or an empty list.
	 */
	public static boolean isInputMethodEnabled(Context context, String packageName) {
		boolean isEnabled = false;
		List list = getEnabledInputMethods(context);
		if(packageName==null || list== null || list.size()<=0) {
			return isEnabled;
		}
		int size = list.size();
		for (int i = 0; i < size; i++) {
			InputMethodInfo info = (InputMethodInfo) list.get(i);
			if (packageName.equals(info.getPackageName())) {
				isEnabled = true;
				break;
			}
		}
		return isEnabled;
	}
	
	public static boolean isDefaultInputMethod(Context context, String inputMethodId) {
		if(context==null || inputMethodId==null) {
			return false;
		}
		// The secure setting holds the current default input method id, which is compared here by
		// exact string equality.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		return inputMethodId.equals(id);		
	}

	/**
	 * Returns false for null arguments. Otherwise whether the input method id belongs to this
	 * package.
	 */
	public static boolean isInputMethodSelected(Context context, String inputMethodId) {
		if(context==null || inputMethodId==null) {
			return false;
		}
		// For package p.q, the id "p.q/.Ime" matches, while "p.qr/.Ime" does not, because the
		// slash must directly follow the package name.
		return inputMethodId.startsWith(context.getPackageName() + "/");
	}
}
