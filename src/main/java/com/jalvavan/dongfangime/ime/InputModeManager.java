/*
 * Picks and switches the active input mode for DongFangImeService. A mode is an int whose top four
 * bits select one of three mode factories, each built on first use. switchMode builds a controller
 * from the matching factory, records the mode, saves it in LastImeModePrefs and hands the
 * controller to the service. resolveModeForEditor maps an editor's input type to a mode and
 * switches to it. init must run before getInstance returns anything, and each init replaces the
 * instance.
 */
package com.jalvavan.dongfangime.ime;

import android.content.Context;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.jalvavan.dongfangime.ime.english.ImeBaseController;
import com.jalvavan.dongfangime.ime.english.InputState;
import com.jalvavan.dongfangime.ime.factory.ModeFactory;
import com.jalvavan.dongfangime.ime.factory.PrimaryModeFactory;
import com.jalvavan.dongfangime.ime.factory.SecondaryModeFactory;
import com.jalvavan.dongfangime.ime.factory.TertiaryModeFactory;
import com.jalvavan.dongfangime.ime.g.LastImeModePrefs;
import com.jalvavan.framework.base.LoggingBase;

public class InputModeManager extends LoggingBase {
	private Context context;
	private static InputModeManager instance;
	private LastImeModePrefs inputStateManager;
	private ModeFactory primaryEngine;
	private ModeFactory secondaryEngine;
	private ModeFactory tertiaryEngine;
	private InputState stateListener;
	/**
	 * The mode getDefaultModePanel returns to; it is loaded from the saved last mode, or
	 * 0x21000000 when none is saved.
	 */
	private int defaultMode;
	private int currentMode;
	private DongFangImeService service;

	private InputModeManager(DongFangImeService service) {
		this.service = service;
		this.context = this.service;
		inputStateManager = LastImeModePrefs.getInstance(context);
	}

	public synchronized static InputModeManager init(DongFangImeService service) {
		instance = new InputModeManager(service);
		return instance;
	}

	public static InputModeManager getInstance() {
		return instance;
	}

	/**
	 * Zero is ignored, so an empty current mode never overwrites the default.
	 */
	private void setDefaultMode(int defaultMode) {
		if (defaultMode != 0)
			this.defaultMode = defaultMode;
	}

	private void setCurrentMode(int currentMode) {
		this.currentMode = currentMode;
		applyCurrentMode();
	}

	private void loadDefaultMode() {
		defaultMode = inputStateManager.getLastImeMode();
		if (defaultMode == 0) {
			defaultMode = 0x21000000;
		}
	}

	// the mode type is held in the top four bits; type 0x30000000 is not remembered
	private void applyCurrentMode() {
		if (currentMode != 0) {
			int stateType = currentMode & 0xf0000000;
			if (stateType != 0x30000000) {
				inputStateManager.setLastImeMode(currentMode);
			}
		}
	}

	/**
	 * Clearing the current mode ensures the next switchMode is not skipped as a repeat.
	 */
	private void resetMode() {
		currentMode = 0;
		loadDefaultMode();
	}

	public int getCurrentMode() {
		return currentMode;
	}

	/**
	 * Returns null and changes nothing when the mode is already current or its type is unknown.
	 */
	public ImeBaseController switchMode(int mode) {
		ImeBaseController imeController = null;
		if (currentMode != mode && ModeFactory.isKnownModeType(mode)) {
			// Type 0x10000000 is built by SecondaryModeFactory and 0x20000000 by
			// PrimaryModeFactory, each created once and reused.
			switch (mode & 0xf0000000) {
			case 0x10000000:
				if (primaryEngine == null) {
					primaryEngine = new SecondaryModeFactory(
							context);
				}
				imeController = primaryEngine.createMode(mode);
				break;
			case 0x20000000:
				if (secondaryEngine == null) {
					secondaryEngine = new PrimaryModeFactory(
							context);
				}
				imeController = secondaryEngine.createMode(mode);
				break;
			case 0x30000000:
				if (tertiaryEngine == null) {
					tertiaryEngine = new TertiaryModeFactory(
							context);
				}
				imeController = tertiaryEngine.createMode(mode);
				break;
			}
			if (imeController != null) {
				// The controller's own mode is what gets recorded, since it may differ from the
				// one requested.
				mode = imeController.getInputMode();
				// On a type change the mode being left becomes the default, e.g. going from
				// 0x21000000 to 0x32000000 makes 0x21000000 the default.
				if ((currentMode & 0xf0000000) != (mode & 0xf0000000)) {
					setDefaultMode(currentMode);
				}
				setCurrentMode(mode);
				service.setImeController(imeController);
			}
		}
		return imeController;
	}

	public ImeBaseController resolveModeForEditor(EditorInfo editorInfo) {
		resetMode();
		int desiredMode = defaultMode;
		// URI, email and password text gets 0x11000000, other text gets 0x21000000, and phone,
		// number and date fields get 0x32000000; any other class keeps the saved default.
		switch (editorInfo.inputType & InputType.TYPE_MASK_CLASS) {
		case InputType.TYPE_CLASS_TEXT:
			switch (editorInfo.inputType & InputType.TYPE_MASK_VARIATION) {
			case InputType.TYPE_TEXT_VARIATION_URI:
			case InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
			case InputType.TYPE_TEXT_VARIATION_PASSWORD:
			case InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD:
				desiredMode = 0x11000000;
				break;
			default:
				desiredMode = 0x21000000;
				break;
			}
			break;
		case InputType.TYPE_CLASS_PHONE:
		case InputType.TYPE_CLASS_NUMBER:
		case InputType.TYPE_CLASS_DATETIME:
			desiredMode = 0x32000000;
			break;
		}
		return switchMode(desiredMode);
	}

	public void setStateListener(InputState inputState) {
		this.stateListener = inputState;
	}

	public InputConnection getInputConnection() {
		return service.getCurrentInputConnection();
	}

	public EditorInfo getEditorInfo() {
		return service.getCurrentInputEditorInfo();
	}

	public DongFangImeService getService() {
		return service;
	}

	public ImeBaseController getDefaultModePanel() {
		return switchMode(defaultMode);
	}

	public InputState getStateListener() {
		return stateListener;
	}

}
