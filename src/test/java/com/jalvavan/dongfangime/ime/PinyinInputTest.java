/*
 * Robolectric tests start the input method on editor fields of various input types and IME
 * options, tap keys by label or code, and check the key labels, the composing spelling, the
 * candidates and the committed text. Each test begins from a reset environment. Most switch to the
 * 26-key pinyin keyboard through qwerty, which saves that setting before the host starts.
 * composing reads private fields of ComposingTextView by name, so renaming them breaks these
 * tests.
 */
package com.jalvavan.dongfangime.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Paint;
import android.os.Vibrator;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.TestEnv;
import com.jalvavan.dongfangime.app.SettingActivity;
import com.jalvavan.dongfangime.ime.view.CandidatePopupWindow;
import com.jalvavan.dongfangime.ime.view.CandidateViewContainer;
import com.jalvavan.dongfangime.ime.view.InputCharsPopupWindow;
import com.jalvavan.dongfangime.ime.widget.ComposingTextView;
import com.jalvavan.dongfangime.ime.widget.ScrollCandidateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** The input method from its start: modes by field, 26-key pinyin, candidates and the editor keys. */
@RunWith(RobolectricTestRunner.class)
public class PinyinInputTest {
	private static final int TEXT = InputType.TYPE_CLASS_TEXT;
	/**
	 * The application context, used to write settings and reach system services.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private ImeHost host;

	@Before
	public void freshInstall() throws Exception {
		TestEnv.reset();
	}

	/** The user has picked the 26-key pinyin keyboard for portrait in the settings. */
	private ImeHost qwerty(int inputType, int imeOptions) {
		SettingActivity.savePinyinVerticalMode(app, "26");
		// The setting is saved before the host starts, and the field is set so that the helpers
		// use this host.
		return host = ImeHost.start(inputType, imeOptions);
	}

	private void type(String letters) {
		for (char c : letters.toCharArray()) {
			host.tap(String.valueOf(c));
		}
	}

	private CandidateViewContainer bar() {
		return ImeHost.find(host.inputView(), CandidateViewContainer.class).get(0);
	}

	/** What the composing view over the candidate bar shows, with its correction mark if any. */
	private String composing() {
		InputCharsPopupWindow popup = bar().getInputCharsPopupWindow();
		// No popup, or a hidden one, means nothing is composed, shown as "".
		if (popup == null || !popup.isShowing()) {
			return "";
		}
		ComposingTextView view = ImeHost.find(popup.getContentView(), ComposingTextView.class).get(0);
		int style = ReflectionHelpers.getField(view, "markStyle");
		return ReflectionHelpers.getField(view, "suffixText")
				+ (style > 0 ? " mark " + ReflectionHelpers.getField(view, "markIndex") + "/" + style : "");
	}

	private static boolean logged(String message) {
		// Only exact messages logged under KeySoundPlayer's class name count.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(KeySoundPlayer.class.getName())) {
			if (message.equals(item.msg)) {
				return true;
			}
		}
		return false;
	}

	private void restart(int inputType, int imeOptions) {
		host.editor.setInputType(inputType);
		host.editor.setImeOptions(imeOptions);
		// Restarting input makes the input method read the changed type and options without
		// building a new host.
		host.startInput();
	}

	@Test
	public void theKeyboardFollowsTheFieldAndTheOrientation() {
		host = ImeHost.start(TEXT, 0);
		assertTrue(host.keyLabels().containsAll(Arrays.asList("abc", "pqrs", "重输")));
		restart(TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 0);
		assertTrue(host.keyLabels().containsAll(Arrays.asList("abc", "小写", "词库")));
		restart(TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 0);
		assertTrue(host.keyLabels().contains("小写"));
		// Number, phone and date fields all get the digit keyboard with 返回 and no abc key.
		for (int type : new int[] { InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_PHONE, InputType.TYPE_CLASS_DATETIME }) {
			restart(type, 0);
			assertTrue(host.keyLabels().containsAll(Arrays.asList("0", "9", "返回")));
			assertFalse(host.keyLabels().contains("abc"));
		}
		restart(TEXT, 0);
		RuntimeEnvironment.setQualifiers("+land");
		// Changing qualifiers does not notify the service by itself, so the new configuration is
		// passed in explicitly.
		host.service.onConfigurationChanged(app.getResources().getConfiguration());
		ImeHost.idle();
		assertTrue(host.keyLabels().containsAll(Arrays.asList("q", "m", "'")));
	}

	@Test
	public void pinyinComposesAndCommitsThePickedWord() {
		qwerty(TEXT, 0);
		type("nihaoma");
		assertEquals("ni'hao'ma", composing());
		assertEquals("你好", host.candidates().get(0));
		host.tapCandidate("你好");
		// Picking 你好 commits nothing yet; the rest of the spelling, ma, stays composed after the
		// picked word.
		assertEquals("", host.text());
		assertEquals("你好ma", composing());
		assertEquals(Arrays.asList("吗", "妈", "马", "码"), host.candidates());
		// Space commits the whole phrase with the first candidate, 吗.
		host.tap("空格");
		assertEquals("你好吗", host.text());
		assertEquals("", composing());
	}

	@Test
	public void separatorDeleteAndEnterWorkOnTheSpelling() {
		qwerty(TEXT, 0);
		type("xian");
		assertEquals("现", host.candidates().get(0));
		host.tap("删除");
		host.tap("删除");
		// Two deletes leave xi, and the separator then splits the spelling before an.
		host.tap("'");
		type("an");
		assertEquals("xi'an", composing());
		assertEquals("喜", host.candidates().get(0));
		host.tap("删除");
		assertEquals("xi'a", composing());
		// Enter commits the raw spelling, without separators.
		host.tap("回车");
		assertEquals("xia", host.text());
		assertEquals("", composing());
		// With nothing composed, the separator key types the separator.
		host.tap("'");
		assertEquals("xia'", host.text());
	}

	@Test
	public void lengthLimitsShowTheirToasts() {
		qwerty(TEXT, 0);
		type("nihaonihaonihaonihaonihaonihaonihaonihao");
		// The forty-first letter shows the limit toast and is dropped, so forty letters stay
		// composed.
		type("n");
		assertEquals(app.getString(R.string.inputStringMaxNum_prompt), ShadowToast.getTextOfLatestToast());
		assertEquals(40, composing().replace("'", "").length());
		host.tap("回车");
		// A phrase picked piece by piece becomes a word; sixteen characters are the most that the
		// top candidate may have.
		type("aaaaaaaaaaaaaaaa");
		for (int i = 0; i < 16; i++) {
			host.tapCandidate("啊");
		}
		host.tap("删除");
		type("aaaaaaaaaaaaaaaa");
		// The sixteen picks made a sixteen-character word, which is now the top candidate.
		assertEquals(16, host.candidates().get(0).length());
		type("a");
		// A seventeenth letter shows the second limit toast.
		assertEquals(app.getString(R.string.inputStringMaxNum_prompt_two), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void predictionsFollowACommitAndPicksRankHigherNextTime() {
		qwerty(TEXT, 0);
		type("nihao");
		host.tap("空格");
		// After a commit, predictions for the committed word are shown.
		assertEquals(Arrays.asList("的", "吧"), host.candidates());
		host.tapCandidate("的");
		assertEquals("你好的", host.text());
		type("ni");
		assertEquals(Arrays.asList("你", "泥", "尼", "拟"), host.candidates());
		host.tapCandidate("泥");
		type("ni");
		// Picking 泥 once moves it ahead of 你 for the same spelling.
		assertEquals("泥", host.candidates().get(0));
	}

	@Test
	public void theFullListPicksAndTheComposingViewMarksACorrection() {
		qwerty(TEXT, 0);
		type("yi");
		List<String> all = host.candidates();
		host.inputView().findViewById(R.id.iv_viewCandidateViewContainer_rightBtn).performClick();
		ImeHost.idle();
		CandidatePopupWindow popup = bar().getCandidatePopupWindow();
		assertTrue(popup.isShowing());
		GridView grid = ImeHost.find(popup.getContentView(), GridView.class).get(0);
		assertEquals(all.size(), grid.getCount());
		// setSelection scrolls the grid to the last item, which is then picked by position.
		int last = grid.getCount() - 1;
		grid.setSelection(last);
		grid.performItemClick(null, last, last);
		ImeHost.idle();
		assertFalse(popup.isShowing());
		assertEquals(all.get(last), host.text());

		type("nihoa");
		// The mistyped nihoa is shown as ni'hao with a correction mark, and the first candidate is
		// underlined.
		assertEquals("ni'hao mark 4/2", composing());
		TextView first = (TextView) ImeHost.find(host.inputView(), ScrollCandidateView.class).get(0).findViewWithTag(0);
		assertEquals("你好", first.getText().toString());
		assertTrue((first.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
	}

	@Test
	public void editorKeysDeleteWithRepeatEnterTheActionSpaceAndTone() {
		qwerty(TEXT, EditorInfo.IME_ACTION_SEARCH);
		int[] action = { 0 };
		// The array lets the lambda record the action id; the listener consumes only nonzero ids.
		host.editor.setOnEditorActionListener((view, id, event) -> (action[0] = id) != 0);
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		ShadowLog.clear();
		host.tap("空格");
		assertEquals(" ", host.text());
		// Key sound is on by default at volume 0.2, and there is no vibration.
		assertTrue(logged("playKeyDown volume = 0.2"));
		assertFalse(shadowOf(vibrator).isVibrating());

		// Settings changed while the host runs apply to the next key without a restart.
		SettingActivity.saveKeyVibrateSwitch(app, true);
		SettingActivity.saveKeySoundSwitch(app, false);
		ShadowLog.clear();
		host.editor.append("一二三四五六七八九十");
		// A one-second hold repeats delete and removes seven of the ten characters.
		host.hold("删除", 1000);
		assertEquals(" 一二三", host.text());
		// The vibration lasts the default 40 ms.
		assertEquals(40, shadowOf(vibrator).getMilliseconds());
		assertFalse(logged("playKeyDown volume = 0.2"));
		// With IME_ACTION_SEARCH, enter is labelled 搜索 and sends that action to the editor.
		host.tap("搜索");
		assertEquals(EditorInfo.IME_ACTION_SEARCH, action[0]);
	}

	@Test
	public void enterShowsTheEditorsActionUntilSomethingIsComposed() {
		qwerty(TEXT, 0);
		int[] actions = { EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE };
		String[] labels = { "前往", "发送", "下一项", "完成" };
		for (int i = 0; i < actions.length; i++) {
			// Each action option gives enter its own label.
			restart(TEXT, actions[i]);
			assertTrue(host.keyLabels().contains(labels[i]));
		}
		type("ni");
		// While something is composed, enter is labelled 回车 again.
		assertTrue(host.keyLabels().contains("回车"));
		// In a multi-line field enter inserts a newline, even with IME_ACTION_NEXT.
		restart(TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, EditorInfo.IME_ACTION_NEXT);
		host.tap("回车");
		assertEquals("\n", host.text());
	}

	@Test
	public void deleteTakesTheSelectionOrOneWholeCharacter() {
		qwerty(TEXT, 0);
		host.editor.setText("ab\uD83D\uDE00");
		// The text is a, b and one surrogate pair, four chars, so the cursor is at the end and one
		// delete removes both halves.
		host.editor.setSelection(4);
		host.tap("删除");
		assertEquals("ab", host.text());
		// With a selection, delete removes only the selected char.
		host.editor.setSelection(0, 1);
		host.tap("删除");
		assertEquals("b", host.text());
	}

	@Test
	public void punctuationCommitsTheWordBeforeItAndBracketsComeInPairs() {
		qwerty(TEXT, 0);
		int[] key = { 0 };
		// The listener records each key code and consumes only code 0, so other keys still reach
		// the editor.
		host.editor.setOnKeyListener((view, code, event) -> (key[0] = code) == 0);
		type("nihao");
		// The full stop commits the composed word's first candidate before itself.
		host.tap("。");
		assertEquals("你好。", host.text());
		host.swipeUp("k");
		assertEquals("你好。（）", host.text());
		// A swipe up on k inserts a bracket pair and sends DPAD_LEFT, the last key event recorded.
		assertEquals(KeyEvent.KEYCODE_DPAD_LEFT, key[0]);
	}
}
