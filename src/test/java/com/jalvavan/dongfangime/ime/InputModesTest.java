/*
 * Checks the input modes a fresh install offers and how keys, the mode popup, swipes and
 * orientation changes move between them. Each test starts an ImeHost on an editor, taps keys by
 * label or key code, and reads back the current mode, the editor's text, the candidate bar and the
 * side list. The codes 62, 66, 67 and 8 are Android's key codes for space, enter, delete and the
 * digit 1; the negative ones are the keyboard's own key codes. A stub server runs for every test,
 * and TestEnv.reset clears the stored state first.
 */
package com.jalvavan.dongfangime.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.TestEnv;
import com.jalvavan.dongfangime.app.SettingActivity;
import com.jalvavan.dongfangime.ime.g.LastImeModePrefs;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.SoftKeyboardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.StubServer;

/**
 * The input modes beside 26-key pinyin, and the ways of switching between them, from the service's
 * start on an EditText.
 */
@RunWith(RobolectricTestRunner.class)
public class InputModesTest {
	private static final int TEXT = InputType.TYPE_CLASS_TEXT;

	private StubServer server;

	@Before
	public void freshInstall() throws Exception {
		TestEnv.reset();
		server = StubServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static int mode() {
		// The mode as the singleton manager holds it, compared with the value each test expects.
		return InputModeManager.getInstance().getCurrentMode();
	}

	private static void type(ImeHost host, Object... keys) {
		for (Object key : keys) {
			// An Integer is a key code and anything else is cast to a label, so any other type
			// fails with a ClassCastException.
			if (key instanceof Integer)
				host.tap((Integer) key);
			else
				host.tap((String) key);
		}
	}

	/** Opens the IME-select popup from the candidate bar and taps one of its keyboards. */
	private static PopupWindow pick(ImeHost host, int item) {
		// The candidate bar's IME-select icon; the popup must be showing before its item is
		// clicked.
		host.inputView().findViewById(R.id.iv_viewCandidateViewContainer_imeSelect).performClick();
		ImeHost.idle();
		// The popup is the last one recorded on the application, as the input method has no
		// activity.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(item).performClick();
		ImeHost.idle();
		return popup;
	}

	private static int keyboard(ImeHost host) {
		// The id of the first keyboard view's keyboard, compared with layout resource ids.
		return ImeHost.find(host.inputView(), SoftKeyboardView.class).get(0).getSoftKeyboard().getKeyboardId();
	}

	@Test
	public void nineKeyPinyinSpellsDigitsNarrowsBySpellingAndCommits() {
		// On a fresh install a text field starts in the mode asserted here.
		ImeHost host = ImeHost.start(TEXT, 0);
		assertEquals(0x22000000, mode());
		type(host, -9, -7, -7, -5, -9); // 6 4 4 2 6
		// The side list offers the spellings the digits can make, longest first.
		assertEquals(Arrays.asList("ni", "mi", "o", "m", "n"), host.sideList());
		assertEquals("你好", host.candidates().get(0));
		// Picking "ni" fixes the first syllable, so the list turns to spellings of the remaining
		// digits.
		host.tapSideList("ni");
		assertEquals("hao", host.sideList().get(0));
		// 62, the space key, commits the first candidate.
		host.tap(62);
		assertEquals("你好", host.text());
		type(host, 67, -9, -7);
		host.tapCandidate("年");
		// 66, Enter, commits the typed spelling as plain letters.
		type(host, -9, -7, 66);
		assertEquals("你好年ni", host.text());
		// Delete takes back one digit; on the last one the composition ends.
		type(host, -9, -7, 67);
		assertEquals(Arrays.asList("o", "m", "n"), host.sideList());
		host.tap(67);
		host.tapSideList("？");
		assertEquals("你好年ni？", host.text());
	}

	@Test
	public void englishQwertyTypesLettersCaseAndDictionaryWords() {
		ImeHost host = ImeHost.start(TEXT, 0);
		// -4 leaves the Chinese layouts for the English ones before the qwerty layout is picked.
		host.tap(-4);
		pick(host, R.id.iv_popupWindowImeSelect_englishQwertySkb);
		assertEquals(0x13000000, mode());
		// "I" can only be tapped if a key with that exact label is shown after -15.
		type(host, "h", -15, "I", 62, "7");
		assertEquals("hI 7", host.text());
		// The case is kept for the next start.
		host = ImeHost.start(TEXT, 0);
		host.tap(-4);
		type(host, "A", -15, -17, "t", "h", "a");
		// Completions of "tha" keep the typed text itself as the first candidate.
		assertEquals(Arrays.asList("tha", "that", "than", "thank you", "thank", "thanks"), host.candidates());
		host.tapCandidate("thank");
		assertEquals("Athank", host.text());
		// After a word is taken, the bar offers a next word.
		assertEquals(Arrays.asList("you"), host.candidates());
		// Candidates follow the case of the typed letters.
		type(host, 67, -15, "T", -15, "h", "e");
		assertEquals("The", host.candidates().get(0));
		host.tap(62);
		assertEquals("AthankThe", host.text());
	}

	@Test
	public void englishNineKeyCyclesLettersOrLooksUpWords() {
		ImeHost host = ImeHost.start(TEXT, 0);
		host.tap(-4);
		assertEquals(0x12000000, mode());
		// Two taps on the same key within the cycle time give its second letter.
		type(host, -5, -5);
		assertEquals("b", host.text());
		// After a second without a tap the letter is committed, leaving no composing span.
		ImeHost.idleFor(1000);
		assertEquals(-1, BaseInputConnection.getComposingSpanStart(host.editor.getText()));
		// A different key commits the pending letter and starts a new one.
		type(host, -6, -5, 8);
		assertEquals("bda1", host.text());
		type(host, -17, -7, -6, -8, -8, -9); // 4 3 5 5 6
		assertEquals("hello", host.candidates().get(0));
		host.tap(62);
		// The side list's "(" commits its closing bracket with it.
		host.tapSideList("(");
		assertEquals("bda1hello()", host.text());
	}

	@Test
	public void wubiLooksUpCodesAndCommitsByItsRules() {
		ImeHost host = ImeHost.start(TEXT, 0);
		pick(host, R.id.iv_popupWindowImeSelect_wubiSkb);
		assertEquals(0x24000000, mode());
		type(host, "w", "q");
		assertEquals(Arrays.asList("你", "你好", "你们"), host.candidates());
		// Space commits the first candidate, 你.
		host.tap(62);
		// A fourth code with one candidate commits it at once.
		type(host, "w", "q", "v", "b");
		assertEquals("你你好", host.text());
		// With no candidates, a fifth code starts a new code.
		type(host, "w", "q", "x", "x");
		assertTrue(host.candidates().isEmpty());
		host.tap("g");
		assertEquals("一", host.candidates().get(0));
		// A punctuation key commits the selected candidate with it; Enter commits the code itself.
		type(host, "，", "w", "q", 66);
		assertEquals("你你好一，wq", host.text());
	}

	@Test
	public void strokeModeRestoredAsTheLastChineseModeCommitsStrokes() {
		// Saved as the last Chinese mode before the host starts, so the service opens in it.
		LastImeModePrefs.getInstance(RuntimeEnvironment.getApplication()).setChineseLastImeMode(0x25000000);
		// A multi-line field, so Enter (66) inserts a line break.
		ImeHost host = ImeHost.start(TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 0);
		assertEquals(0x25000000, mode());
		type(host, "一", "乙", "丶", 66);
		assertEquals("一乙丶\n", host.text());
	}

	@Test
	public void numbersCommitDigitsSymbolsAndPairs() {
		// A phone field starts on the numbers layout.
		ImeHost host = ImeHost.start(InputType.TYPE_CLASS_PHONE, 0);
		assertEquals(0x32000000, mode());
		type(host, "1", ".", "0");
		host.tapSideList("+");
		host.tap("2");
		// "(" is committed together with its closing bracket.
		host.tapSideList("(");
		assertEquals("1.0+2()", host.text());
		// In a phone field the back key stays on the numbers.
		host.tap(-3);
		assertEquals(0x32000000, mode());
	}

	@Test
	public void modeAndLanguageKeysReturnToTheLastLayouts() {
		ImeHost host = ImeHost.start(TEXT, 0);
		pick(host, R.id.iv_popupWindowImeSelect_wubiSkb);
		// From wubi, -4 goes to the English layout and -4 again returns to wubi, since the last
		// layout of each language is kept.
		host.tap(-4);
		assertEquals(0x12000000, mode());
		host.tap(-4);
		assertEquals(0x24000000, mode());
		// -2 enters numbers and -3 returns to the letters layout it came from.
		host.tap(-2);
		assertEquals(0x32000000, mode());
		host.tap(-3);
		assertEquals(0x24000000, mode());
		host.tap(-2);
		// Numbers are not remembered: the next start opens the last letters layout.
		assertEquals(0x24000000, LastImeModePrefs.getInstance(host.service).getLastImeMode());
		ImeHost.start(TEXT, 0);
		assertEquals(0x24000000, mode());
	}

	@Test
	public void swipeSwitchesLayoutWithItsToast() {
		ImeHost host = ImeHost.start(TEXT, 0);
		// A forward fling moves to the next layout and shows a toast naming it.
		host.fling(true);
		assertEquals(0x23000000, mode());
		TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast);
		assertEquals(host.service.getString(R.string.pinYinQwertySkb), toast.getText().toString());
		host.fling(false);
		assertEquals(0x22000000, mode());
		// Only an idle keyboard switches.
		host.tap(-5);
		host.fling(true);
		assertEquals(0x22000000, mode());
	}

	@Test
	public void imeSelectPopupListsTheModesAndSavesTheLayoutChoice() {
		ImeHost host = ImeHost.start(TEXT, 0);
		PopupWindow popup = pick(host, R.id.iv_popupWindowImeSelect_pinYinQwertySkb);
		// In a Chinese mode the popup shows only its Chinese section.
		assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.ll_popupWindowImeSelect_chinese).getVisibility());
		assertEquals(View.GONE, popup.getContentView().findViewById(R.id.ll_popupWindowImeSelect_english).getVisibility());
		assertEquals(0x23000000, mode());
		// Picking the 26-key layout also saves "26" as the pinyin layout setting.
		assertEquals("26", SettingActivity.getPinyinVerticalMode(host.service));
		host.tap(-4);
		popup = pick(host, R.id.iv_popupWindowImeSelect_englishQwertySkb);
		assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.ll_popupWindowImeSelect_english).getVisibility());
		assertEquals(0x13000000, mode());
		assertEquals("26", SettingActivity.getEnglishVerticalMode(host.service));
	}

	@Test
	public void portraitAndLandscapeLoadTheirOwnLayouts() {
		ImeHost host = ImeHost.start(TEXT, 0);
		pick(host, R.id.iv_popupWindowImeSelect_wubiSkb);
		assertEquals(R.xml.skbl_wubi_qwerty, keyboard(host));
		// The service is told of the new configuration and input is restarted, so the layout is
		// loaded again for landscape.
		RuntimeEnvironment.setQualifiers("+land");
		host.service.onConfigurationChanged(host.service.getResources().getConfiguration());
		host.startInput();
		assertEquals(R.xml.skbl_wubi_qwerty_horizontal_screen, keyboard(host));
		host.tap(-4);
		// The English layout loaded after -4 is the landscape one as well.
		assertEquals(R.xml.skbl_english_qwerty_horizontal_screen, keyboard(host));
	}
}
