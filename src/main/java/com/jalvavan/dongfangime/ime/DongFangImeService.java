/*
 * onCreate sets up shared singletons once per service: skin and lexicon folders are reset after a
 * version change, lexicons are loaded, layout metrics and key sounds are set up, and
 * InputModeManager is started. After that, every editor start asks InputModeManager for a mode,
 * which hands the new controller back through setImeController. Keys go to that controller first
 * and fall back to the framework.
 */
package com.jalvavan.dongfangime.ime;

import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.jalvavan.dongfangime.ime.english.ImeBaseController;
import com.jalvavan.dongfangime.ime.f.LexiconManager;
import com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs;

/**
 * The input method. On each editor it picks the mode from the field type; the mode's controller
 * builds the input view and handles the keys.
 */
public class DongFangImeService extends InputMethodService {
	private ImeBaseController imeController;

	@Override
	public void onCreate() {
		super.onCreate();
		SundriesInfoPrefs prefs = SundriesInfoPrefs.getInstance(this);
		// The folders are reset before the version is saved, so a crash between the two steps
		// repeats the reset next time instead of skipping it.
		if (prefs.isImeVersionChanged()) {
			ImeSettings settings = ImeSettings.getInstance(this);
			settings.resetSkinDirectories();
			settings.resetLexiconDirectory();
			prefs.saveImeLastOpenVersionCode();
		}
		// Lexicons are loaded before any input view exists.
		LexiconManager.getInstance(this).initLexicon();
		ImeLayoutMetrics metrics = ImeLayoutMetrics.getInstance(this);
		// Metrics are taken from the configuration now and taken again in onConfigurationChanged.
		metrics.update(getResources().getConfiguration(), this);
		metrics.setInputMethodService(this);
		// Called only to create the singleton early; the result is not kept.
		KeySoundPlayer.getInstance(this);
		InputModeManager.init(this);
	}

	/**
	 * Called by InputModeManager with each newly built controller; its view becomes the input view.
	 */
	public void setImeController(ImeBaseController controller) {
		imeController = controller;
		// setInputView replaces the window's input view, so each mode switch swaps the keyboard at
		// once.
		setInputView(controller.getInputView());
	}

	@Override
	public View onCreateInputView() {
		// If the view is requested before any onStartInput, the mode is resolved here, using an
		// empty EditorInfo when the framework has none. This depends on resolveModeForEditor
		// calling setImeController; otherwise imeController is still null on the next line.
		if (imeController == null) {
			EditorInfo info = getCurrentInputEditorInfo();
			InputModeManager.getInstance().resolveModeForEditor(info != null ? info : new EditorInfo());
		}
		return imeController.getInputView();
	}

	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		super.onStartInput(attribute, restarting);
		InputModeManager.getInstance().resolveModeForEditor(attribute);
		// The ringer state is read again on each editor, so a change to silent mode applies at
		// once.
		KeySoundPlayer.getInstance(this).refreshRingerState();
	}

	@Override
	public void onFinishInput() {
		super.onFinishInput();
		if (imeController != null) {
			// The controller is kept; only its state is dismissed and reset.
			imeController.dismissAndReset();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Metrics are updated before the super call, which may rebuild the input view that reads
		// them.
		ImeLayoutMetrics.getInstance(this).update(newConfig, this);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onEvaluateFullscreenMode() {
		// Never fullscreen, even in landscape.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If the controller returns true, the key is consumed. Otherwise the default handling
		// runs, for example back closing the keyboard.
		return (imeController != null && imeController.dispatchKeyDown(keyCode, event))
				|| super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return (imeController != null && imeController.dispatchKeyUp(keyCode, event))
				|| super.onKeyUp(keyCode, event);
	}
}
