/*
 * Checks the lexicon engine end to end under Robolectric: the GuideSelectIme activity puts the
 * dictionary files into app storage on first run, and LexiconOperation, once LexiconManager has
 * initialised it, answers pinyin, nine-key, wubi and English queries from them. Each test starts
 * from TestEnv.reset. It then either drives the guide activity and waits on the main looper, or
 * calls start to get the shared LexiconOperation with an input method number. The learning tests
 * call TestEnv.reset part way through to act as a restart, so the asserts after it check what
 * survives that reset.
 */
package com.jalvavan.dongfangime.ime.f;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.TestEnv;
import com.jalvavan.dongfangime.app.GuideSelectIme;
import com.jalvavan.dongfangime.ime.ImeSettings;
import com.jalvavan.imejni.LexiconOperation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/** The lexicon engine: the guide's first-run copy, and LexiconOperation's answers on the copied data. */
@RunWith(RobolectricTestRunner.class)
public class LexiconEngineTest {
	private Application app;

	/**
	 * Runs before every test, so each one begins from the state TestEnv.reset leaves and holds the
	 * current Application.
	 */
	@Before
	public void freshInstall() throws Exception {
		TestEnv.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Builds GuideSelectIme through its whole lifecycle with setup(); callers then wait with
	 * TestEnv.waitFor or idle the looper before asserting, because the copy's results appear only
	 * after its dialog closes.
	 */
	private void guide() {
		Robolectric.buildActivity(GuideSelectIme.class, new Intent(app, GuideSelectIme.class)).setup();
	}

	/** Runs the main looper until the condition holds, at most 5 s. */

	/** The engine as the input method starts it: LexiconManager copies if needed, then initialises. */
	private LexiconOperation start(int method) {
		// The assert stops the test here when initialisation fails, before any query is made.
		assertTrue(LexiconManager.getInstance(app).initLexicon());
		LexiconOperation lexicon = LexiconOperation.getInstance();
		// The tests use 1 with full pinyin, 2 with nine-key digits, 3 with wubi codes, 5 with
		// English words and 6 with nine-key English.
		lexicon.setInputMethod(method);
		return lexicon;
	}

	/**
	 * Gives a fixed-size List view of the array, so contains and list equality can be used on
	 * candidate arrays; a null array throws here.
	 */
	private static List<String> list(String[] words) {
		return Arrays.asList(words);
	}

	/**
	 * Creates any missing parent folders first, because Files.write does not; an existing file is
	 * replaced by the UTF-8 bytes of text.
	 */
	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(UTF_8));
	}

	@Test
	public void guideCopiesTheLexiconOnFirstRunOnlyAndStartsTheEngine() throws Exception {
		guide();
		// On first run the guide shows a ProgressDialog with the initing message while the copy
		// runs; a null toast after it closes means no failure prompt appeared.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.initing), shadowOf(dialog).getMessage().toString());
		TestEnv.waitFor(() -> !dialog.isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
		// Both the pinyin dictionary and the user file must now exist under the app's files
		// folder.
		File words = new File(app.getFilesDir(), "dict/pinyin.txt");
		assertTrue(words.isFile() && new File(app.getFilesDir(), "user/user.txt").isFile());
		LexiconOperation lexicon = LexiconOperation.getInstance();
		assertTrue(lexicon.isReady());
		lexicon.setInputMethod(1);
		assertEquals("你好", lexicon.queryNormal("nihao")[0]);

		// Deleting pinyin.txt and running the guide again shows the copy happens on first run
		// only: the latest dialog is still the old one and the file is not put back.
		assertTrue(words.delete());
		guide();
		// Runs pending main-looper work, so any dialog the second guide would show is already
		// shown before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertFalse(words.exists());
	}

	@Test
	public void failedCopyShowsTheToastAndIsTriedAgainAtTheNextStart() throws Exception {
		// storage that refuses the user folder
		Path user = Files.createSymbolicLink(new File(app.getFilesDir(), "user").toPath(), Paths.get("/nonexistent/user"));
		// With user as a symlink into a folder that does not exist, user/user.txt cannot be
		// created, so the guide must hide its dialog, show init_fail_prompt and leave the engine
		// not ready.
		guide();
		TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.init_fail_prompt), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(LexiconOperation.getInstance().isReady());

		// Removing the link lets the next guide run do the copy again, which creates a real user
		// folder at the same path; the failed run was not taken as done.
		Files.delete(user);
		guide();
		TestEnv.waitFor(() -> LexiconOperation.getInstance().isReady());
		assertTrue(new File(user.toFile(), "user.txt").isFile());
	}

	@Test
	public void pinyinIsSplitIntoSyllablesAndLookedUpBestFirst() throws Exception {
		LexiconOperation lexicon = start(1);
		// querySplit puts apostrophes between syllables; an apostrophe the user typed is kept, so
		// xi'an stays two syllables while xian is read as one.
		assertEquals("ni'hao", lexicon.querySplit("nihao", true));
		assertEquals("xian", lexicon.querySplit("xian", true));
		assertEquals("xi'an", lexicon.querySplit("xi'an", true));
		// Candidates come best first: the whole phrase, then single characters for the first
		// syllable; getCandSplit then gives the split behind the top candidate.
		assertArrayEquals(new String[] { "你好", "你", "泥", "尼", "拟" }, lexicon.queryNormal("nihao"));
		assertEquals("ni'hao", lexicon.getCandSplit());
		// Initials alone match too: nh finds 你好 and is split as n'h.
		assertEquals("你好", lexicon.queryNormal("nh")[0]);
		assertEquals("n'h", lexicon.getCandSplit());
		// For a long input the top candidate may cover only its start: 我们 comes first while the
		// split still spans all five syllables.
		assertEquals("我们", lexicon.queryNormal("womendeshijie")[0]);
		assertEquals("wo'men'de'shi'jie", lexicon.getCandSplit());
	}

	@Test
	public void fuzzyPairsFromTheSettingsAndErrorCorrectionWidenTheLookup() throws Exception {
		LexiconOperation lexicon = start(1);
		// With no fuzzy pair set, z does not match zh, an does not match ang, and the transposed
		// nihoa finds nothing.
		assertFalse(list(lexicon.queryNormal("zi")).contains("只"));
		assertFalse(list(lexicon.queryNormal("zhan")).contains("张"));
		assertFalse(list(lexicon.queryNormal("nihoa")).contains("你好"));
		ImeSettings settings = ImeSettings.getInstance(app);
		boolean[] flags = settings.getFuzzyFlags().clone();
		flags[0] = flags[6] = true; // z=zh, an=ang
		settings.setFuzzyFlags(flags);
		// The pairs reach the engine through setFuzzyConfig, which is given the names
		// getFuzzyPinyinNames builds from the stored flags.
		lexicon.setFuzzyConfig(settings.getFuzzyPinyinNames());
		assertTrue(list(lexicon.queryNormal("zi")).contains("只"));
		assertTrue(list(lexicon.queryNormal("zhan")).contains("张"));
		// Error correction is a separate switch: once it is on, the transposed nihoa ranks 你好
		// first.
		lexicon.setErrorCorrect(true);
		assertEquals("你好", lexicon.queryNormal("nihoa")[0]);
	}

	@Test
	public void nineKeyDigitsGiveSpellingsAndCandidates() throws Exception {
		LexiconOperation lexicon = start(2);
		// Keypad digits 6-4-4-2-6 spell n-i-h-a-o, so 你好 leads, and getFirst9GPyParse lists the
		// spellings the first digits can make, ni first.
		assertEquals("你好", lexicon.querySelect("", "64426")[0]);
		assertEquals("ni'hao", lexicon.getCandSplit());
		assertEquals(list(new String[] { "ni", "mi", "o", "m", "n" }), list(lexicon.getFirst9GPyParse()));
		// the user picks "ni" from the side list
		assertEquals("你好", lexicon.querySelect("ni", "426")[0]);
		// After ni is picked, the remaining digits 426 are parsed on their own, so hao leads the
		// next spelling list.
		assertEquals("hao", lexicon.getFirst9GPyParse()[0]);
		// digits that no word spells still give their letters as the one candidate
		assertArrayEquals(new String[] { "jjjj" }, lexicon.querySelect("", "5555"));

		lexicon.setInputMethod(6);
		// Method 6 spells English words from the same keys: 8-4-3 gives t-h-e, and the split is
		// the word itself.
		assertEquals("the", lexicon.querySelect("", "843")[0]);
		assertEquals("the", lexicon.getCandSplit());
		// With he already fixed, the digit 5 offers the letters on that key, l first, and hello is
		// the top completion.
		assertEquals("hello", lexicon.querySelect("he", "5")[0]);
		assertEquals(list(new String[] { "l", "j", "k" }), list(lexicon.getFirst9GPyParse()));
	}

	@Test
	public void wubiCodesEnglishWordsAndPredictionsComeFromTheirLexicons() throws Exception {
		LexiconOperation lexicon = start(3);
		// A four-key wubi code gives exactly one word, while the shorter wq gives 你 first.
		assertArrayEquals(new String[] { "你好" }, lexicon.queryNormal("wqvb"));
		assertEquals("你", lexicon.queryNormal("wq")[0]);
		// getThinkVectorCandNode returns words to follow what was just committed: after 你, 好 and
		// then 们.
		assertEquals(list(new String[] { "好", "们" }), list(lexicon.getThinkVectorCandNode("你")));
		lexicon.setInputMethod(5);
		List<String> words = list(lexicon.queryNormal("thank"));
		assertEquals("thank", words.get(0));
		assertTrue(words.contains("thank you"));
		assertArrayEquals(new String[] { "you" }, lexicon.getThinkVectorCandNode("I thank"));
	}

	@Test
	public void picksAndCloudWordsAreLearnedAndKeptAcrossRestarts() throws Exception {
		LexiconOperation lexicon = start(1);
		// Before any learning 是 leads for shi; one selectCand of 时 moves 时 to first place.
		assertEquals("是", lexicon.queryNormal("shi")[0]);
		assertTrue(lexicon.selectCand("时", new String[0], ""));
		assertEquals("时", lexicon.queryNormal("shi")[0]);
		// a phrase picked in three pieces becomes a user word
		lexicon.queryNormal("womendeshijie");
		// selectCand returns false while part of the input is still unconverted and true once all
		// of it is used; the words already picked are passed in order as the second argument.
		assertFalse(lexicon.selectCand("我们", new String[0], ""));
		assertEquals("wo'men", lexicon.getSelectCandPinYin("我们"));
		// Each next query is the input left over after the previous pick.
		lexicon.queryNormal("deshijie");
		assertFalse(lexicon.selectCand("的", new String[] { "我们" }, ""));
		lexicon.queryNormal("shijie");
		assertTrue(lexicon.selectCand("世界", new String[] { "我们", "的" }, ""));
		// Only the joined phrase becomes a user word; its last piece 世界 does not.
		assertTrue(lexicon.isUserMakeWord("我们的世界"));
		assertFalse(lexicon.isUserMakeWord("世界"));
		// A cloud pick is stored with its full pinyin; after the restart it ranks first and counts
		// as a user word.
		lexicon.selectCloudCand("dongfangmingzhu", "东方明珠");

		TestEnv.reset(); // the process restarts
		lexicon = start(1);
		// All three learned entries are still there after the reset.
		assertEquals("时", lexicon.queryNormal("shi")[0]);
		assertEquals("我们的世界", lexicon.queryNormal("womendeshijie")[0]);
		assertEquals("东方明珠", lexicon.queryNormal("dongfangmingzhu")[0]);
		assertTrue(lexicon.isUserMakeWord("东方明珠"));
	}

	@Test
	public void complexFontSettingGivesTraditionalCandidates() throws Exception {
		// The preference is stored with commit before start runs.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getString(R.string.preference_key_complex_font), true).commit();
		LexiconOperation lexicon = start(1);
		// With it on, candidates come in traditional characters and keep their pinyin;
		// complexFontToSimplie maps simplified 中国人 to 中國人.
		assertEquals("中國", lexicon.queryNormal("zhongguo")[0]);
		assertEquals("zhong'guo", lexicon.getSelectCandPinYin("中國"));
		assertEquals("中國人", lexicon.complexFontToSimplie("中国人"));
	}

	@Test
	public void contactsAndDownloadedCellLexiconsAddWordsUntilRemoved() throws Exception {
		LexiconOperation lexicon = start(1);
		// Imported contacts are checked only after a restart; a Chinese name is found by its full
		// pinyin, and a Latin name under method 5 by its first letters.
		lexicon.importPhoneBook(new String[] { "王小明", "Alice" });
		TestEnv.reset(); // the process restarts
		lexicon = start(1);
		assertEquals("王小明", lexicon.queryNormal("wangxiaoming")[0]);
		lexicon.setInputMethod(5);
		assertTrue(list(lexicon.queryNormal("ali")).contains("Alice"));
		// clearPhoneBook removes contact words from both the English and the pinyin lookup.
		lexicon.clearPhoneBook();
		assertFalse(list(lexicon.queryNormal("ali")).contains("Alice"));
		lexicon.setInputMethod(1);
		assertFalse(list(lexicon.queryNormal("wangxiaoming")).contains("王小明"));

		// a lexicon downloaded from the server
		File cells = new File(Environment.getExternalStorageDirectory(), "DongFang/lexicon");
		File cell = new File(cells, "wangluo.dcel");
		// The server's lexicon file is copied into the external lexicon folder; its words appear
		// only after reLoadCellDict is given that folder's path with a trailing slash.
		write(cell, new String(Files.readAllBytes(Paths.get("stubs/server/data/lexicon/wangluo.dcel")), UTF_8));
		assertFalse(list(lexicon.queryNormal("dianzan")).contains("点赞"));
		lexicon.reLoadCellDict(cells.getPath() + "/");
		assertEquals("点赞", lexicon.queryNormal("dianzan")[0]);
		// Deleting the file and reloading removes its words again.
		assertTrue(cell.delete());
		lexicon.reLoadCellDict(cells.getPath() + "/");
		assertFalse(list(lexicon.queryNormal("dianzan")).contains("点赞"));
	}

	@Test
	public void syncMergesBothFoldersAndExportsTheUserWords() throws Exception {
		LexiconOperation lexicon = start(1);
		File root = new File(Environment.getExternalStorageDirectory(), "DongFang");
		File pc = new File(root, "pclexicon"), mob = new File(root, "moblexicon");
		// Each folder gets a user.txt with a [pinyin] section whose lines hold the
		// apostrophe-split pinyin, the word and a number.
		write(new File(pc, "user.txt"), "[pinyin]\ntu'cao 吐槽 1000\n");
		write(new File(mob, "user.txt"), "[pinyin]\ngei'li 给力 1000\n");
		// A learned pick adds shi 时 before the sync, so the export must include it.
		lexicon.queryNormal("shi");
		lexicon.selectCand("时", new String[0], "");
		// Both folder paths are given with trailing slashes; afterwards words from either file
		// rank first, and the moblexicon user.txt is rewritten to hold both imported words and the
		// learned one.
		lexicon.syncUserData(pc.getPath() + "/", mob.getPath() + "/");
		assertEquals("吐槽", lexicon.queryNormal("tucao")[0]);
		assertEquals("给力", lexicon.queryNormal("geili")[0]);
		String exported = new String(Files.readAllBytes(new File(mob, "user.txt").toPath()), UTF_8);
		assertTrue(exported.contains("tu'cao 吐槽") && exported.contains("gei'li 给力") && exported.contains("shi 时"));
	}
}
