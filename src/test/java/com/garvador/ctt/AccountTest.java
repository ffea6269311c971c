/*
 * Robolectric tests that drive the account screens end to end against SyncServer, started before
 * each test and stopped after it. A test builds activities, fills fields and taps the action bar's
 * OK button through submit, then uses waitFor while the AsyncTasks reach the server and their
 * results are posted to the main looper. Assertions read both the UI (toasts, field errors,
 * visibility, the fragment in the container) and what SyncServer recorded: passwords, uploaded
 * data and feedback. Some tests stop the server part-way to reach the error paths.
 */
package com.garvador.ctt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garvador.app.ctt.R;
import com.garvador.ctt.activities.FeedbackActivity;
import com.garvador.ctt.activities.LoginActivity;
import com.garvador.ctt.activities.MainActivity;
import com.garvador.ctt.activities.RegisterActivity;
import com.garvador.ctt.activities.ResetPasswordActivity;
import com.garvador.ctt.coursedata.CourseDBAdapter;
import com.garvador.ctt.coursedata.Semester;
import com.garvador.ctt.coursedata.SemesterDBAdapter;
import com.garvador.ctt.fragments.InfoFragment;
import com.garvador.ctt.fragments.SyncFragment;
import com.garvador.ctt.session.Constants;
import com.garvador.ctt.session.Session;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import syncserver.SyncServer;

/**
 * Register, log in, the Sync screen and Feedback, against the sync-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * A lower-case e-mail address; the register cases show that a form without the domain, or with
	 * capitals, is refused.
	 */
	private static final String NAME = "li.lei@mail.example.cn";
	/**
	 * Ten characters of letters, digits and an underscore; the register cases show that seven
	 * characters or a space are refused.
	 */
	private static final String PWD = "secret_123";

	@Before
	public void startServer() throws Exception {
		SyncServer.start();
	}

	@After
	public void stopServer() {
		SyncServer.stop();
	}

	@Test
	public void registerFromTheDrawerLogsIn() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.textView_register).performClick();
		// started checks that the drawer tap fired an intent for the register screen and builds
		// the screen from that intent.
		RegisterActivity register = started(main, RegisterActivity.class);

		submit(register, R.id.editText_Username, NAME, R.id.editText_Password, PWD);
		// The screen finishes only on success; waitFor idles the main looper so the task's result
		// gets delivered.
		waitFor(register::isFinishing);

		assertToast(R.string.toast_register_success);
		assertEquals(PWD, SyncServer.password(NAME));
		// A successful register also logs in: the drawer shows the user info row in place of the
		// login/register links.
		assertEquals(View.VISIBLE, main.findViewById(R.id.user_info_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.session_layout).getVisibility());
		assertEquals(NAME, ((TextView) main.findViewById(R.id.textView_userName)).getText().toString());
	}

	@Test
	public void registerRefusesBadNamesAndPasswords() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String badName = register.getString(R.string.error_illegal_user_name);
		String badPassword = register.getString(R.string.error_illegal_password);
		// Each row is user name, password, expected name error, expected password error; null
		// means no error on that field.
		String[][] cases = {
				{ "li.lei", PWD, badName, null },
				{ "Li.Lei@mail.example.cn", PWD, badName, null },
				{ NAME, "abc1234", null, badPassword },
				{ NAME, "abc 12345", null, badPassword },
				{ "", "", badName, badPassword } };
		// One screen serves every row, so the null expectations also check that a submit clears an
		// error left by the row before.
		for (String[] c : cases) {
			submit(register, R.id.editText_Username, c[0], R.id.editText_Password, c[1]);
			String which = Arrays.toString(c);
			assertEquals(which, c[2], error(register, R.id.editText_Username));
			assertEquals(which, c[3], error(register, R.id.editText_Password));
		}
		// No row reaches the server: the form stays shown and nothing is recorded for the name.
		assertEquals(View.VISIBLE, register.findViewById(R.id.register_form).getVisibility());
		assertNull(SyncServer.password(NAME));
	}

	@Test
	public void registerATakenNameSaysSo() throws Exception {
		// Registered straight through Session on the test thread, so the name is taken before the
		// screen opens.
		Session.getInstance().register(NAME, "other_pass");
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();

		submit(register, R.id.editText_Username, NAME, R.id.editText_Password, PWD);
		waitForToast(R.string.toast_user_name_exist);

		assertFalse(register.isFinishing());
		assertFalse(Session.getInstance().isLogedin());
		// The first registration's password is kept on the server.
		assertEquals("other_pass", SyncServer.password(NAME));
	}

	@Test
	public void loginFromTheDrawerStoresTheSession() throws Exception {
		Session.getInstance().register(NAME, PWD);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.textView_login).performClick();
		LoginActivity login = started(main, LoginActivity.class);

		submit(login, R.id.user_name, NAME, R.id.password, PWD);
		waitFor(login::isFinishing);

		assertToast(R.string.toast_login_success);
		assertEquals(NAME, Session.getInstance().getLoginedUserName());
		// storeUserInfo keeps the password in the session as well as the name.
		assertEquals(PWD, Session.getInstance().getUserPassword());
		assertEquals(View.VISIBLE, main.findViewById(R.id.user_info_layout).getVisibility());
	}

	@Test
	public void loginSaysWhatIsWrong() throws Exception {
		Session.getInstance().register(NAME, PWD);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		String required = login.getString(R.string.error_field_required);

		submit(login, R.id.user_name, NAME, R.id.password, "");
		assertEquals(required, error(login, R.id.password));
		// Only the name is empty now, so the password error from the previous submit must have
		// been cleared.
		submit(login, R.id.user_name, "", R.id.password, PWD);
		assertEquals(required, error(login, R.id.user_name));
		assertNull(error(login, R.id.password));

		// An unknown user and a wrong password share one case in onPostExecute, hence the same
		// toast.
		submit(login, R.id.user_name, "han.meimei@mail.example.cn", R.id.password, PWD);
		waitForToast(R.string.toast_login_user_password_error);
		submit(login, R.id.user_name, NAME, R.id.password, "wrong_pass");
		waitForToast(R.string.toast_login_user_password_error);
		// With the server down the result falls to onPostExecute's default branch and its internal
		// error toast.
		SyncServer.stop();
		submit(login, R.id.user_name, NAME, R.id.password, PWD);
		waitForToast(R.string.toast_login_internal_error);

		assertFalse(login.isFinishing());
		assertFalse(Session.getInstance().isLogedin());
	}

	@Test
	public void syncScreenUploadsClearsDeletesAndLogsOut() throws Exception {
		Session.getInstance().register(NAME, PWD);
		Session.getInstance().storeUserInfo(NAME, PWD);
		// Written straight into the course table: CourseDBAdapter.insert also refreshes the widgets.
		SQLiteDatabase courses = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath("course.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// The loop runs for 18 and 20, adding two semesters of that many weeks, each with one
		// course whose name ends in its week count.
		for (int week = 18; week <= 20; week += 2) {
			Semester semester = new Semester();
			semester.mStartTime = System.currentTimeMillis();
			semester.mTotalWeekCount = week;
			ContentValues course = new ContentValues();
			course.put(CourseDBAdapter.COLUMN.COURSE_NAME, "高等数学" + week);
			// insert returns the semester's id, which the course row refers to.
			course.put(CourseDBAdapter.COLUMN.COURSE_SEMESTER, SemesterDBAdapter.instance().insert(semester));
			courses.insert("courses", null, course);
		}
		MainActivity main = openSync();
		View progress = main.findViewById(R.id.progressBar_Operation);

		main.findViewById(R.id.button_upload_data).performClick();
		// The progress bar shows at once on the tap and hides when the upload's result arrives.
		assertEquals(View.VISIBLE, progress.getVisibility());
		waitFor(() -> progress.getVisibility() == View.GONE);
		JSONObject data = new JSONObject(SyncServer.data(NAME));
		assertEquals(2, data.getJSONArray("Semesters").length());
		// Courses arrive as an array of JSON strings, each parsed again; index 1 is the second
		// course inserted, the 20-week one.
		assertEquals("高等数学20", new JSONObject(data.getJSONArray("Courses").getString(1))
				.getString("CourseName"));
		assertEquals(0, data.getJSONArray("Events").length());

		main.findViewById(R.id.button_download_data).performClick();
		// The download button only shows a toast; no server change is checked.
		assertEquals("Download", ShadowToast.getTextOfLatestToast());

		shadowOf(main).clickMenuItem(R.id.menu_sync_delete_all_data);
		waitFor(() -> progress.getVisibility() == View.GONE);
		assertNull(SyncServer.data(NAME));
		// Clearing all data removes the user's data but keeps the account.
		assertEquals(PWD, SyncServer.password(NAME));

		shadowOf(main).clickMenuItem(R.id.menu_sync_delete_user);
		waitFor(() -> progress.getVisibility() == View.GONE);
		assertNull(SyncServer.password(NAME));

		// Quitting logs out, returns the content area to InfoFragment and shows the login/register
		// links again; idle runs the fragment transaction.
		shadowOf(main).clickMenuItem(R.id.menu_sync_quit);
		idle();
		assertFalse(Session.getInstance().isLogedin());
		assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof InfoFragment);
		assertEquals(View.VISIBLE, main.findViewById(R.id.session_layout).getVisibility());
	}

	@Test
	public void syncScreenSaysWhenTheServerCannotBeReached() throws Exception {
		// Logged in locally without a server account; the server is stopped before any step, so
		// each call fails on the network.
		Session.getInstance().storeUserInfo(NAME, PWD);
		MainActivity main = openSync();
		View progress = main.findViewById(R.id.progressBar_Operation);
		SyncServer.stop();
		Runnable[] steps = { () -> main.findViewById(R.id.button_upload_data).performClick(),
				() -> shadowOf(main).clickMenuItem(R.id.menu_sync_delete_all_data),
				() -> shadowOf(main).clickMenuItem(R.id.menu_sync_delete_user) };
		for (Runnable step : steps) {
			// Reset so each step is judged by its own toast, not one left by the step before.
			ShadowToast.reset();
			step.run();
			waitFor(() -> progress.getVisibility() == View.GONE);
			assertToast(R.string.toast_internal_error);
		}
		// Failed account calls leave the user logged in.
		assertTrue(Session.getInstance().isLogedin());
	}

	@Test
	public void accountCallsRefuseAWrongPassword() throws Exception {
		Session session = Session.getInstance();
		session.register(NAME, PWD);
		// Gives the user the data "{}" so the last asserts can show that no refused call changed
		// it.
		session.uploadData(NAME, PWD, "{}");

		assertEquals(Constants.FALSE, session.uploadData(NAME, "wrong_pass", "[]"));
		assertEquals(Constants.FALSE, session.clearAllData(NAME, "wrong_pass"));
		assertEquals(Constants.FALSE, session.deleteUser(NAME, "wrong_pass"));
		// An unregistered user name is refused like a wrong password.
		assertEquals(Constants.FALSE, session.deleteUser("han.meimei@mail.example.cn", PWD));
		assertEquals("{}", SyncServer.data(NAME));
		assertEquals(PWD, SyncServer.password(NAME));
	}

	@Test
	public void changePasswordLogsOutAndReturnsToInfo() throws Exception {
		Session.getInstance().register(NAME, PWD);
		Session.getInstance().storeUserInfo(NAME, PWD);
		MainActivity main = openSync();
		shadowOf(main).clickMenuItem(R.id.menu_sync_modify_password);
		// The sync screen opens the reset screen for a result; the intent carries the user name,
		// which the reset screen prefills.
		ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, sent.intent)
				.setup().get();
		assertEquals(NAME, ((TextView) reset.findViewById(R.id.editText_Username)).getText().toString());

		((TextView) reset.findViewById(R.id.editText_NewPassword)).setText("new_secret");
		submit(reset, R.id.editText_Username, NAME, R.id.editText_OldPassword, "wrong_pass");
		waitForToast(R.string.toast_reset_password_failed);
		assertEquals(PWD, SyncServer.password(NAME));

		submit(reset, R.id.editText_Username, NAME, R.id.editText_OldPassword, PWD);
		waitFor(reset::isFinishing);
		assertToast(R.string.toast_reset_password_ok);
		assertEquals("new_secret", SyncServer.password(NAME));
		// A password change logs the user out.
		assertFalse(Session.getInstance().isLogedin());

		// The two activities were built separately, so the reset screen's result code is handed
		// back to MainActivity by hand.
		shadowOf(main).receiveResult(sent.intent, shadowOf(reset).getResultCode(), null);
		idle();
		assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof InfoFragment);
	}

	@Test
	public void feedbackFromTheDrawerMenuReachesTheServer() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
		// Runs the drawer's pending work so the options menu searched below reflects the open
		// drawer.
		idle();
		Menu menu = shadowOf(main).getOptionsMenu();
		String title = main.getString(R.string.info_feedback);
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(menu.getItem(i).getTitle().toString())) {
				main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
			}
		}
		FeedbackActivity feedback = started(main, FeedbackActivity.class);

		((TextView) feedback.findViewById(R.id.edittext_feedback)).setText("希望能导入课表");
		ok(feedback);
		waitFor(feedback::isFinishing);

		assertToast(R.string.info_thanks_feedback);
		// The server recorded this one text and no other.
		assertEquals(Arrays.asList("希望能导入课表"), SyncServer.feedback());
	}

	private static MainActivity openSync() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The user info row is shown only after a login, so callers store a session before opening
		// the sync entry.
		main.findViewById(R.id.user_info_layout).performClick();
		idle();
		assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof SyncFragment);
		// The title check shows the fragment has also set up its action bar.
		assertEquals(main.getString(R.string.title_sync), main.getActionBar().getTitle());
		return main;
	}

	private static <T extends Activity> T started(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() takes the activity from create to resume with the intent the previous screen
		// sent.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Fills the two fields and taps the action bar's OK button. */
	private static void submit(Activity activity, int field1, String text1, int field2, String text2) {
		((TextView) activity.findViewById(field1)).setText(text1);
		((TextView) activity.findViewById(field2)).setText(text2);
		ok(activity);
	}

	private static void ok(Activity activity) {
		// Clears the last toast so later checks only see toasts this tap caused.
		ShadowToast.reset();
		activity.getActionBar().getCustomView().findViewById(R.id.action_bar_button_ok).performClick();
	}

	private static String error(Activity activity, int field) {
		CharSequence error = ((TextView) activity.findViewById(field)).getError();
		return error == null ? null : error.toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the AsyncTasks' results arrive on the main thread until done holds, for at most 10 s. */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		// 200 tries of 50 ms give the 10 s limit; idling after each sleep runs whatever the
		// background threads posted.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			idle();
		}
		// Fails the test if the condition still does not hold after the last try.
		assertTrue(done.call());
	}

	private static void waitForToast(int text) throws Exception {
		// Waiting for any toast and then checking its text makes a wrong toast fail at once
		// instead of timing out.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertToast(text);
	}

	private static void assertToast(int text) {
		assertEquals(RuntimeEnvironment.getApplication().getString(text),
				ShadowToast.getTextOfLatestToast());
	}
}
