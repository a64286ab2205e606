/*
 * Drives the account screens end to end under Robolectric, against a StubServer that each test
 * starts fresh and stops in tearDown. A test opens a screen from the main screen's account tab, or
 * builds it directly, then types into its fields and clicks. It then polls with TestEnv.waitFor
 * until the request answered on the looper changes a text, a toast or the finishing state. The
 * stub server supplies the captcha it drew, the SMS or mail codes it sent and the lexicon it
 * received, so tests can type what a user would have been sent. The stored login is read back from
 * SundriesInfoPrefs.
 */
package com.jalvavan.dongfangime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.TestEnv;
import com.jalvavan.dongfangime.app.lexicon.SynchronousLexiconActivity;
import com.jalvavan.dongfangime.app.prefs.LexiconPreference;
import com.jalvavan.dongfangime.app.service.GuardService;
import com.jalvavan.dongfangime.ime.f.LexiconManager;
import com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.imejni.LexiconOperation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

import server.StubServer;

/** Register, log in, reset the password and sync the user lexicon, from the main screen's account tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * KNOWN_PHONE is the number the tests treat as already having an account: registering it is
	 * refused and resetting its password works. MAIL logs in with "secret123". PHONE starts with
	 * no account.
	 */
	static final String PHONE = "13812345678", KNOWN_PHONE = "13900000000", MAIL = "user@mail.example";
	/**
	 * Created in setUp and stopped in tearDown. Tests read from it the captcha, the codes sent per
	 * account, the uploads per login id and the calls that did not use HTTPS.
	 */
	private StubServer st;
	/**
	 * Only the sync tests create this service, so it stays null elsewhere and tearDown must check
	 * before destroying it.
	 */
	private ServiceController<GuardService> guard;

	@Before
	public void setUp() throws Exception {
		// The reset runs before the server starts, so every test begins from TestEnv's reset state
		// with a server that has recorded nothing.
		TestEnv.reset();
		st = StubServer.start();
	}

	@After
	public void tearDown() {
		if (guard != null) {
			guard.destroy();
		}
		// The server is stopped first, so the list of plain calls can no longer grow while it is
		// checked.
		st.stop();
		// Accounts, codes and passwords travel only over HTTPS.
		for (String call : st.plainCalls) {
			// matches() must fit the whole recorded call, so the pattern only catches calls that
			// begin with that host and path; the trailing .* covers any query string.
			assertFalse(call, call.matches("api\\.inputapp\\.example/(reg|reset|login).*"));
		}
	}

	/** Runs the main looper, its clock 100 ms on each turn, until the condition holds, for at most 5 s. */

	/** Builds the screen that activity started last. */
	static <T extends Activity> T next(Activity activity, Class<T> type) {
		// This pops the intent from the shadow's queue, so a second call returns the next started
		// screen, not the same one.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The new screen is built from the started intent, so the extras the caller put in it
		// reach the new screen (the verify screen shows the phone it was given).
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the entry of the main screen's account tab, which shows the given text. */
	static <T extends Activity> T openFromAccountTab(int textId, Class<T> type) {
		// A new main screen is built on every call. The first child of the third tab's page is one
		// button whose text and target depend on the login state.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Button entry = (Button) main.threeTabPage.getChildAt(0);
		// Checking the text first makes the test fail if the login state is not the one expected:
		// the login text when logged out, the sync title once logged in.
		assertEquals(main.getString(textId), entry.getText().toString());
		entry.performClick();
		return next(main, type);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// idle() only runs the work the click posted right away. Server replies arrive later, so
		// callers wait for them separately.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitForText(Activity activity, int id, int textId) throws InterruptedException {
		TestEnv.waitFor(() -> activity.getString(textId).equals(text(activity, id)));
	}

	/** Waits until the captcha image replaces the loading picture, then types its code. */
	void enterCaptcha(Activity activity) throws InterruptedException {
		ImageView image = activity.findViewById(R.id.image_picture_getActivation_code);
		// The captcha counts as loaded once the image's bitmap width differs from that of the
		// loading picture. This holds only while the two pictures are of different widths.
		int loading = BitmapFactory.decodeResource(activity.getResources(), R.drawable.picture_loading).getWidth();
		TestEnv.waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() != loading);
		type(activity, R.id.ed_picture_activation_code, st.captcha());
	}

	/**
	 * Returns as soon as the click has been handled, without waiting. Callers then wait either for
	 * the screen to finish or for an error text.
	 */
	static LoginActivity logIn(String account, String password) throws InterruptedException {
		LoginActivity login = openFromAccountTab(R.string.login, LoginActivity.class);
		type(login, R.id.et_login_account, account);
		type(login, R.id.et_login_password, password);
		click(login, R.id.btn_login);
		return login;
	}

	@Test
	public void registerWithCaptchaAndSmsCode() throws Exception {
		LoginActivity login = openFromAccountTab(R.string.login, LoginActivity.class);
		click(login, R.id.btn_register_accunt);
		RegisteredActivity register = next(login, RegisteredActivity.class);
		type(register, R.id.et_regist_phoneNumber, PHONE);
		enterCaptcha(register);
		Button getCode = register.findViewById(R.id.btn_regist_getActivation_code);
		click(register, R.id.btn_regist_getActivation_code);
		// Right after the click the button is disabled and already shows the first countdown step,
		// "59".
		assertFalse(getCode.isEnabled());
		assertEquals(register.getString(R.string.to_obtain, "59"), getCode.getText().toString());
		// The SMS code reaches the stub server asynchronously, so it is polled before being typed.
		TestEnv.waitFor(() -> st.code(PHONE) != null);
		type(register, R.id.et_regist_password, "abc123");
		type(register, R.id.ed_regist_activation_code, st.code(PHONE));
		click(register, R.id.btn_registered);
		// The register screen finishes itself only once registration succeeds.
		TestEnv.waitFor(register::isFinishing);
		assertEquals(register.getString(R.string.registered_successfully), ShadowToast.getTextOfLatestToast());
		// The account, the plain password and the login state all land in SundriesInfoPrefs.
		SundriesInfoPrefs prefs = SundriesInfoPrefs.getInstance(register);
		assertTrue(prefs.isLoginStates());
		assertEquals(PHONE, prefs.getUserAccount());
		assertEquals("abc123", prefs.getUserPassword());

		// Now logged in, the same tab entry reads the sync title and opens the sync screen for
		// that account.
		SynchronousLexiconActivity sync = openFromAccountTab(R.string.preference_key_synchronous_lexicon_title,
				SynchronousLexiconActivity.class);
		assertEquals(sync.getString(R.string.current_account, PHONE), text(sync, R.id.text__synchronous_Account));
	}

	@Test
	public void registerChecksTheInputAndShowsTheServerErrors() throws Exception {
		RegisteredActivity register = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		// Each row holds phone, password, SMS code and the expected error: a 7-digit phone, a
		// 3-character password, a password with Chinese characters, and an empty code. Only idle()
		// follows the click, so these errors must come from local checks, with no server reply.
		Object[][] cases = { { "1381234", "abc123", "1", R.string.phoneNo_format_error },
				{ PHONE, "abc", "1", R.string.password_less_error }, { PHONE, "abc12中文", "1", R.string.password_chinese_error },
				{ PHONE, "abc123", "", R.string.sms_validation_emptyerror } };
		for (Object[] input : cases) {
			type(register, R.id.et_regist_phoneNumber, (String) input[0]);
			type(register, R.id.et_regist_password, (String) input[1]);
			type(register, R.id.ed_regist_activation_code, (String) input[2]);
			click(register, R.id.btn_registered);
			assertEquals(register.getString((Integer) input[3]), text(register, R.id.text_register_error));
		}

		// A number that has an account is refused when the code is asked for.
		type(register, R.id.et_regist_phoneNumber, KNOWN_PHONE);
		enterCaptcha(register);
		click(register, R.id.btn_regist_getActivation_code);
		waitForText(register, R.id.text_register_error, R.string.moblie_registered);
		// After the refusal, the get-code button is enabled again so another number can be tried.
		assertTrue(register.findViewById(R.id.btn_regist_getActivation_code).isEnabled());

		// A code other than the one sent is refused.
		type(register, R.id.et_regist_phoneNumber, PHONE);
		click(register, R.id.btn_regist_getActivation_code);
		TestEnv.waitFor(() -> st.code(PHONE) != null);
		// Picks a code that surely differs from the one sent: "000001" if the server sent
		// "000000", else "000000".
		type(register, R.id.ed_regist_activation_code, st.code(PHONE).equals("000000") ? "000001" : "000000");
		click(register, R.id.btn_registered);
		waitForText(register, R.id.text_register_error, R.string.sms_validation_error);
		assertFalse(SundriesInfoPrefs.getInstance(register).isLoginStates());

		// The server can't be reached: the button is given back for another try.
		System.setProperty("https.proxyPort", "1");
		click(register, R.id.btn_registered);
		TestEnv.waitFor(() -> register.getString(R.string.resend).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(register.findViewById(R.id.btn_registered).isEnabled());
		// On failure the button is enabled again and its label goes back to the register text.
		assertEquals(register.getString(R.string.registered), text(register, R.id.btn_registered));
	}

	@Test
	public void logInWithEmail() throws Exception {
		// A wrong password comes first, so the same screen can then show a success with the right
		// one.
		LoginActivity login = logIn(MAIL, "wrong12x");
		waitForText(login, R.id.txt_edit_error, R.string.login_error);
		assertFalse(SundriesInfoPrefs.getInstance(login).isLoginStates());

		// The account field still holds MAIL, so only the password is typed again.
		type(login, R.id.et_login_password, "secret123");
		click(login, R.id.btn_login);
		TestEnv.waitFor(login::isFinishing);
		// A successful login finishes the login screen and starts the sync screen.
		SynchronousLexiconActivity sync = next(login, SynchronousLexiconActivity.class);
		SundriesInfoPrefs prefs = SundriesInfoPrefs.getInstance(login);
		assertTrue(prefs.isLoginStates());
		assertEquals("secret123", prefs.getUserPassword());
		assertEquals(sync.getString(R.string.current_account, MAIL), text(sync, R.id.text__synchronous_Account));
	}

	@Test
	public void logInChecksTheAccountAndPasswordFirst() throws Exception {
		// Rows hold account, password and the expected error: empty account, an unfinished mail
		// address and two short-password cases.
		Object[][] cases = { { "", "secret123", R.string.account_error }, { "user@", "secret123", R.string.account_format_error },
				{ KNOWN_PHONE, "12345", R.string.password_less_error }, { KNOWN_PHONE, "123456", R.string.password_less_error } };
		for (Object[] input : cases) {
			// Each row gets a fresh login screen opened through a new main screen.
			LoginActivity login = logIn((String) input[0], (String) input[1]);
			assertEquals(login.getString((Integer) input[2]), text(login, R.id.txt_edit_error));
			// The button keeps its login label, which shows no request was started for invalid
			// input.
			assertEquals(login.getString(R.string.login), text(login, R.id.btn_login));
		}
	}

	@Test
	public void resetThePasswordByPhoneThenLogInWithIt() throws Exception {
		LoginActivity login = openFromAccountTab(R.string.login, LoginActivity.class);
		click(login, R.id.btn_forget_password);
		ResetPasswordAccountActivity account = next(login, ResetPasswordAccountActivity.class);
		type(account, R.id.et_userd_account, KNOWN_PHONE);
		enterCaptcha(account);
		click(account, R.id.btn_getVerification_code_next);
		// Moving on waits for the server to accept the captcha and send the code, so the test
		// polls until a screen is started.
		TestEnv.waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
		RestPasswordVerifiCodeActivity verify = next(account, RestPasswordVerifiCodeActivity.class);
		assertEquals(verify.getString(R.string.moblieNo, KNOWN_PHONE), text(verify, R.id.txt_moblieNo));
		// This is the code the next-step click made the stub server send to KNOWN_PHONE.
		type(verify, R.id.et_verification_code, st.code(KNOWN_PHONE));
		click(verify, R.id.btn_verification_code_next);
		ResetPasswordActivity reset = next(verify, ResetPasswordActivity.class);
		type(reset, R.id.et_reset_new_password, "newpass1");
		// Two different entries come first, to see the mismatch error before the matching pair is
		// typed.
		type(reset, R.id.et_reset_password_agin, "newpass2");
		click(reset, R.id.btn_reset_password_finish);
		assertEquals(reset.getString(R.string.not_match_password), text(reset, R.id.txt_edit_error));
		type(reset, R.id.et_reset_password_agin, "newpass1");
		click(reset, R.id.btn_reset_password_finish);
		TestEnv.waitFor(reset::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
		assertEquals(reset.getString(R.string.reset_password_successed), ShadowToast.getTextOfLatestToast());

		// The login screen offers the stored account and new password, and the server takes them.
		LoginActivity again = openFromAccountTab(R.string.login, LoginActivity.class);
		// The login screen comes back filled with the stored account and the new password, so only
		// the login click is needed.
		assertEquals("newpass1", text(again, R.id.et_login_password));
		click(again, R.id.btn_login);
		TestEnv.waitFor(again::isFinishing);
		next(again, SynchronousLexiconActivity.class);

		// Closed, the last reset screen takes no more request results.
		Intent results = new Intent(HttpResultBroadReceiver.ACTION);
		// Receivers for the result action are counted, then a fresh reset screen is set up and
		// destroyed. An unchanged count means the screen unregisters on destroy whatever it
		// registered for this action.
		int receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(results).size();
		Robolectric.buildActivity(ResetPasswordActivity.class).setup().destroy();
		assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(results).size());
	}

	@Test
	public void resetByEmailShowsTheSentNoticeAndAnUnknownPhoneIsRefused() throws Exception {
		ResetPasswordAccountActivity account = Robolectric.buildActivity(ResetPasswordAccountActivity.class).setup().get();
		type(account, R.id.et_userd_account, MAIL);
		enterCaptcha(account);
		click(account, R.id.btn_getVerification_code_next);
		// The mail path shows its own countdown text, starting at "9", and keeps the button
		// disabled meanwhile.
		assertEquals(account.getString(R.string.to_obtain_email, "9"), text(account, R.id.btn_getVerification_code_next));
		assertFalse(account.findViewById(R.id.btn_getVerification_code_next).isEnabled());
		TestEnv.waitFor(() -> account.findViewById(R.id.txt_email_info).getVisibility() == View.VISIBLE);
		assertEquals(account.getString(R.string.email_been_sent, MAIL), text(account, R.id.txt_email_info));
		// A mail code was sent, yet no verify screen starts: the mail path stops at the sent
		// notice.
		assertTrue(st.code(MAIL) != null);
		assertNull(shadowOf(account).peekNextStartedActivity());

		ResetPasswordAccountActivity unknown = Robolectric.buildActivity(ResetPasswordAccountActivity.class).setup().get();
		// A number the stub server has no account for.
		type(unknown, R.id.et_userd_account, "13700000000");
		enterCaptcha(unknown);
		click(unknown, R.id.btn_getVerification_code_next);
		waitForText(unknown, R.id.txt_edit_error, R.string.mobile_does_not_exis);
		assertNull(shadowOf(unknown).peekNextStartedActivity());
	}

	@Test
	public void syncUploadsTheUserLexiconAndASecondSyncDownloadsIt() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The lexicon has to be set up before the engine is used.
		LexiconManager.getInstance(app).initLexicon();
		LexiconOperation engine = LexiconOperation.getInstance();
		// Selecting a cloud candidate puts this pinyin and word into the user lexicon that the
		// sync sends.
		engine.selectCloudCand("ceshici", "测试词");
		// Created before syncing, as in the other sync test; tearDown destroys it.
		guard = Robolectric.buildService(GuardService.class).create();
		LoginActivity login = logIn(MAIL, "secret123");
		TestEnv.waitFor(login::isFinishing);
		SynchronousLexiconActivity sync = next(login, SynchronousLexiconActivity.class);
		click(sync, R.id.image__synchronous);
		// The in-progress state shows right after the click, before the upload completes.
		assertEquals(sync.getString(R.string.in_synchronized), text(sync, R.id.text_synchronous_states));
		waitForText(sync, R.id.text_synchronous_states, R.string.complete_synchronization);
		String uid = SundriesInfoPrefs.getInstance(app).getLoginId();
		// The upload is stored under the login id. It is a zip whose first entry, read as UTF-8,
		// must hold the word.
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(st.upload(uid)));
		zip.getNextEntry();
		assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).contains("测试词"));
		assertTrue(LexiconPreference.getInstance(app).getLastUpdateTime() > 0);

		// The word is lost on the phone; the next sync brings it back from the server.
		Files.write(new File(app.getFilesDir(), "user/user.txt").toPath(), new byte[0]);
		engine.reLoadCellDict("");
		assertFalse(engine.isUserMakeWord("测试词"));
		// Still logged in, so the account tab leads straight to the sync screen.
		sync = openFromAccountTab(R.string.preference_key_synchronous_lexicon_title, SynchronousLexiconActivity.class);
		click(sync, R.id.image__synchronous);
		waitForText(sync, R.id.text_synchronous_states, R.string.complete_synchronization);
		assertTrue(engine.isUserMakeWord("测试词"));
	}

	@Test
	public void syncShowsNoNetworkAndFailure() throws Exception {
		guard = Robolectric.buildService(GuardService.class).create();
		TestEnv.waitFor(logIn(MAIL, "secret123")::isFinishing);
		SynchronousLexiconActivity sync = openFromAccountTab(R.string.preference_key_synchronous_lexicon_title,
				SynchronousLexiconActivity.class);
		ConnectivityManager network = (ConnectivityManager) sync.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connected network is kept so it can be restored after the no-network case.
		NetworkInfo connected = network.getActiveNetworkInfo();
		// With no active network the click shows the no-network toast at once.
		shadowOf(network).setActiveNetworkInfo(null);
		click(sync, R.id.image__synchronous);
		assertEquals(sync.getString(R.string.noNet_prompt), ShadowToast.getTextOfLatestToast());

		// The server can't be reached.
		shadowOf(network).setActiveNetworkInfo(connected);
		// Port 1 here is set for the plain-HTTP proxy. After it the sync request is expected to
		// fail.
		System.setProperty("http.proxyPort", "1");
		click(sync, R.id.image__synchronous);
		TestEnv.waitFor(() -> sync.getString(R.string.synchronized_failure).equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the state text returns to the start-sync label and the image can be
		// clicked again.
		assertEquals(sync.getString(R.string.immediate_synchronization), text(sync, R.id.text_synchronous_states));
		assertTrue(sync.findViewById(R.id.image__synchronous).isClickable());
	}
}
