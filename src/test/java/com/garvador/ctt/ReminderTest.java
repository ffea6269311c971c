/*
 * The tests store today's courses and events through the Today helpers, run the warn service as
 * the system would, and read the alarms ShadowAlarmManager recorded. For each alarm they check the
 * trigger time, the action, and the warn kind and item extras in its PendingIntent. Firing an
 * alarm and idling the main looper delivers it to AlarmReceiver, and the posted notification is
 * then read back under AlarmReceiver.NOTIFICATION_ID. Settings are written straight into the
 * default shared preferences, using entries from the app's own arrays, or changed through the
 * settings screen via CalendarSettingsTest's helpers.
 */
package com.garvador.ctt;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.garvador.app.ctt.R;
import com.garvador.ctt.activities.AddRecorderActivity;
import com.garvador.ctt.activities.MainActivity;
import com.garvador.ctt.coursedata.Course;
import com.garvador.ctt.coursedata.CourseDBAdapter;
import com.garvador.ctt.coursedata.CourseInfoRecorder;
import com.garvador.ctt.coursedata.CourseInfoRecorderAdapter;
import com.garvador.ctt.coursedata.EventDBAdapter;
import com.garvador.ctt.fragments.DrawerMenuFragment;
import com.garvador.ctt.fragments.MonthFragment;
import com.garvador.ctt.receivers.AlarmReceiver;
import com.garvador.ctt.services.PrepareWarnService;
import com.garvador.ctt.utils.EventUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * Reminders as the system drives them: PrepareWarnService started by the app arms AlarmManager,
 * the armed alarm's intent fires AlarmReceiver, and CommonReceiver gets the boot and ringer
 * broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	/**
	 * JUnit needs a public field for a rule. Today's before and after run around each test.
	 */
	@Rule
	public final Today today = new Today();

	/**
	 * JUnit makes a new instance for each test, so these fields bind to that test's application
	 * and alarm shadow.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	/** Runs the PrepareWarnService start the app asked for last, as the system would. */
	private void runWarnService() throws InterruptedException {
		Intent start = null;
		// Drains every queued start and keeps only the last, so earlier requests (from activity
		// setup or from a receiver) don't leave stale intents in the queue. If none is queued,
		// start stays null and the next line throws.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			start = i;
		}
		assertEquals(PrepareWarnService.class.getName(), start.getComponent().getClassName());
		// Calls onStartCommand with flags 0 and start id 1 on the intent the app sent.
		PrepareWarnService service = Robolectric.buildService(PrepareWarnService.class, start)
				.create().startCommand(0, 1).get();
		// Waits in real time, polling up to 500 times at 10 ms (about 5 s), until the service has
		// called stopSelf. The assertion fails if it never does.
		for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(10);
		}
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	/** The armed alarm of the given action; null when none. */
	private ScheduledAlarm armed(String action) {
		for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
			// Matches on the action of the intent saved in the alarm's PendingIntent and returns
			// the first match in the shadow's list.
			if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				return a;
			}
		}
		return null;
	}

	private static int warnWhat(ScheduledAlarm a) {
		// Returns -1 when the alarm's intent carries no warn kind.
		return shadowOf(a.operation).getSavedIntent().getIntExtra(PrepareWarnService.EXTRA_WARN_WHAT, -1);
	}

	private static EventUtil.WarnItem item(ScheduledAlarm a) {
		return (EventUtil.WarnItem) shadowOf(a.operation).getSavedIntent()
				.getSerializableExtra(PrepareWarnService.EXTRA_WARN_ITEM);
	}

	private Notification fire(ScheduledAlarm a) {
		// fireAlarm sends the alarm's PendingIntent, and idling the main looper delivers the
		// broadcast. The lookup returns null when nothing was posted under that id.
		alarms.fireAlarm(a);
		shadowOf(getMainLooper()).idle();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(AlarmReceiver.NOTIFICATION_ID);
	}

	private void set(int key, int entries, int index) {
		// Stores a list setting as the text of the entry at index in the given array, keyed by the
		// string resource's value, the way the settings screen would save it.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(app.getString(key), app.getResources().getStringArray(entries)[index]).commit();
	}

	@Test
	public void serviceArmsTheEarlierWarningAndItsAlarmPostsTheEventNotification() throws Exception {
		// The course starts at 12:30 and is warned 15 minutes ahead, at 12:15. The event starts at
		// 12:00 with option 2 and is expected at 11:55, so the event's warning is the one armed.
		Today.addCourse("高等数学", "A101", 12, 30, 45);
		Today.addEvent("班会", "礼堂", 0, 12, 0, 2);
		runWarnService();

		ScheduledAlarm alarm = armed(PrepareWarnService.ACTION_ALARM_ACTIVITY);
		// Trigger times are compared within 5000 ms.
		assertEquals(Today.at(0, 11, 55), alarm.triggerAtTime, 5000);
		assertEquals(PrepareWarnService.WARN_ACTIVITY_ADVANCED, warnWhat(alarm));
		// With no plan time set, the plan alarm is expected at 21:00 today.
		assertEquals(Today.at(0, 21, 0), armed(PrepareWarnService.ACTION_ALARM_PLAN).triggerAtTime, 5000);

		Notification n = fire(alarm);
		assertEquals("班会", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("礼堂", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// the next alarm is armed again
		assertEquals(PrepareWarnService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());

		// The notification's content intent must open MainActivity on the month view.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof MonthFragment);
	}

	@Test
	public void theEarliestOfTheDaysWarningsIsArmedFirst() throws Exception {
		Course course = Today.addCourse("高等数学", "A101", 12, 30, 45);
		long event = Today.addEvent("班会", "礼堂", 0, 13, 0, 2).mID;
		// course warned 15 minutes ahead (the default) before the event's 5
		runWarnService();
		ScheduledAlarm a = armed(PrepareWarnService.ACTION_ALARM_ACTIVITY);
		// 12:30 − 15 min = 12:15 comes before the event's 13:00 − 5 min = 12:55, so the course is
		// armed and its item carries the course's id.
		assertEquals(Today.at(0, 12, 15), a.triggerAtTime, 5000);
		assertEquals(course.mCourseID, item(a).mActivityBean.mCourseID);

		// no course warning: the profile set at the start comes before the finishing warning
		set(R.string.key_advanced_warn, R.array.advanced_warn_list_entry, 0);
		set(R.string.key_profile, R.array.profile_list_entry, 1);
		EventDBAdapter.instance().remove(event);
		runWarnService();
		a = armed(PrepareWarnService.ACTION_ALARM_ACTIVITY);
		assertEquals(PrepareWarnService.WARN_COURSE_SET_PROFILE, warnWhat(a));
		// Entry 1 of the profile list puts the profile warning at the course's start time, 12:30.
		assertEquals(Today.at(0, 12, 30), a.triggerAtTime, 5000);

		// no profile: the finishing warning, 10 minutes (the default) before the end
		set(R.string.key_profile, R.array.profile_list_entry, 0);
		CourseDBAdapter.instance().update(course.mCourseID, course);
		runWarnService();
		a = armed(PrepareWarnService.ACTION_ALARM_ACTIVITY);
		assertEquals(PrepareWarnService.WARN_COURSE_FINISHED, warnWhat(a));
		// The course ends at 12:30 + 45 min = 13:15, so the finishing warning is at 13:05.
		assertEquals(Today.at(0, 13, 5), a.triggerAtTime, 5000);

		// nothing left today: the next midnight
		CourseDBAdapter.instance().remove(course.mCourseID);
		runWarnService();
		a = armed(PrepareWarnService.ACTION_ALARM_ACTIVITY);
		assertEquals(PrepareWarnService.WARN_NEXT_DAY, warnWhat(a));
		// With no course or event left today, the day's final alarm is midnight at the start of
		// day 1.
		assertEquals(Today.at(1, 0, 0), a.triggerAtTime, 5000);
	}

	@Test
	public void courseWarningShowsItsTimesPlaceAndLastRecorder() throws Exception {
		Course course = Today.addCourse("高等数学", "A101", 12, 30, 45);
		runWarnService();
		Notification n = fire(armed(PrepareWarnService.ACTION_ALARM_ACTIVITY));
		assertEquals("高等数学", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The end time 13:15 is the 12:30 start plus the 45 minutes passed to addCourse.
		assertEquals(app.getString(R.string.info_notification_no_recorder, "12:30", "13:15", "A101 "),
				n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

		CourseInfoRecorder r = new CourseInfoRecorder();
		r.mCourseID = course.mCourseID;
		// The recorder is dated a week ago at 13:00, so it is the latest one stored for this
		// course.
		r.mTimeStamp = Today.at(-7, 13, 0);
		r.mChapter = 2;
		r.mContent = "极限";
		CourseInfoRecorderAdapter.instance().insert(r);
		runWarnService(); // started again by the receiver
		n = fire(armed(PrepareWarnService.ACTION_ALARM_ACTIVITY));
		// chapters and sections are stored counted from 0 and shown counted from 1
		assertEquals(app.getString(R.string.info_recorder_detail, "12:30", "13:15", "A101 ",
				r.getTimeStamp(), 3, 1, "极限"), n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
	}

	@Test
	public void finishingWarningOffersARecorderForItsOwnCourse() throws Exception {
		set(R.string.key_advanced_warn, R.array.advanced_warn_list_entry, 0);
		// Course warnings are off (entry 0), so each course's first alarm is its finishing
		// warning. Removing each course after its check leaves the next one as the earliest alarm.
		Course first = Today.addCourse("高等数学", "A101", 12, 0, 45);
		Course second = Today.addCourse("大学英语", "B202", 13, 0, 45);
		for (Course c : new Course[] {first, second}) {
			runWarnService();
			Notification n = fire(armed(PrepareWarnService.ACTION_ALARM_ACTIVITY));
			assertEquals(c.mCourseName, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			// The first action must open AddRecorderActivity for the course that just finished,
			// not for any other course stored that day.
			Intent add = shadowOf(n.actions[0].actionIntent).getSavedIntent();
			assertEquals(AddRecorderActivity.class.getName(), add.getComponent().getClassName());
			assertEquals(c.mCourseID, add.getLongExtra(AddRecorderActivity.EXTRA_KEY_COURSE_ID, -1));
			CourseDBAdapter.instance().remove(c.mCourseID);
		}
	}

	@Test
	public void lessonPlanAlarmPostsItsNotificationAndIsArmedOnlyWhenOn() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getString(R.string.key_plan_warn_enable), false).commit();
		Today.addEvent("班会", "礼堂", 0, 12, 0, 2);
		runWarnService();
		// With plan warnings disabled, no plan alarm is armed, even though an event exists today.
		assertNull(armed(PrepareWarnService.ACTION_ALARM_PLAN));

		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getString(R.string.key_plan_warn_enable), true)
				.putString(app.getString(R.string.key_plan_warn), "20:30").commit();
		// Asks for the service to be started again; runWarnService then runs that queued start
		// with the new settings.
		PrepareWarnService.refreshService(app);
		runWarnService();
		ScheduledAlarm plan = armed(PrepareWarnService.ACTION_ALARM_PLAN);
		assertEquals(Today.at(0, 20, 30), plan.triggerAtTime, 5000);
		Notification n = fire(plan);
		assertEquals(app.getString(R.string.notification_plan_lesson), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void aSettingChangedInSettingsReArmsTheAlarms() throws Exception {
		Today.addCourse("高等数学", "A101", 13, 0, 45);
		// Opens the settings screen through CalendarSettingsTest and takes the PreferenceFragment
		// shown in the container.
		PreferenceFragment settings = (PreferenceFragment) CalendarSettingsTest
				.show(DrawerMenuFragment.MENU_ITEM_SETTINGS).getFragmentManager().findFragmentById(R.id.container);
		runWarnService();
		// A 13:00 start with the default 15-minute warning gives 12:45. The plan alarm is armed
		// because plan warnings are on by default.
		assertEquals(Today.at(0, 12, 45), armed(PrepareWarnService.ACTION_ALARM_ACTIVITY).triggerAtTime, 5000);
		assertNotNull(armed(PrepareWarnService.ACTION_ALARM_PLAN));

		CalendarSettingsTest.choose(settings, R.string.key_advanced_warn, "提前1小时");
		runWarnService();
		// The chosen entry moves the warning an hour before the 13:00 start, to 12:00.
		assertEquals(Today.at(0, 12, 0), armed(PrepareWarnService.ACTION_ALARM_ACTIVITY).triggerAtTime, 5000);

		// Plan warnings were on, so this click turns them off, and the re-run must leave no plan
		// alarm.
		CalendarSettingsTest.clickPreference(settings, settings.findPreference(settings.getString(R.string.key_plan_warn_enable)));
		runWarnService();
		assertNull(armed(PrepareWarnService.ACTION_ALARM_PLAN));
	}

	private void alarm(int warnWhat) {
		// Sends the activity action straight to AlarmReceiver with only a warn kind and no item,
		// so the receiver runs without any alarm or course stored.
		app.sendBroadcast(new Intent(app, AlarmReceiver.class).setAction(PrepareWarnService.ACTION_ALARM_ACTIVITY)
				.putExtra(PrepareWarnService.EXTRA_WARN_WHAT, warnWhat));
		shadowOf(getMainLooper()).idle();
	}

	private void ringerChangedTo(int mode) {
		// Sends the ringer change as an implicit broadcast, as the system would.
		app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION).putExtra(AudioManager.EXTRA_RINGER_MODE, mode));
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void profileIsSetForTheCourseAndRestoredUnlessTheUserChangedIt() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		set(R.string.key_profile, R.array.profile_list_entry, 1);

		alarm(PrepareWarnService.WARN_COURSE_SET_PROFILE);
		// Profile entry 1 is expected to make the set-profile warning switch the ringer to silent.
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		ringerChangedTo(AudioManager.RINGER_MODE_SILENT); // the system's answer to the app's change
		alarm(PrepareWarnService.WARN_COURSE_RESET_PROFILE);
		// After a change that only echoed the app's own, resetting restores the normal ringer.
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

		alarm(PrepareWarnService.WARN_COURSE_SET_PROFILE);
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		ringerChangedTo(AudioManager.RINGER_MODE_VIBRATE); // the user's own change
		alarm(PrepareWarnService.WARN_COURSE_RESET_PROFILE);
		// After the user's own change to vibrate, the reset warning leaves the ringer as the user
		// set it.
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
	}

	@Test
	public void bootStartsTheWarnServiceAgain() {
		// Clears the starts queued so far, so the next lookup can only find the start caused by
		// the boot broadcast.
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(getMainLooper()).idle();
		assertEquals(PrepareWarnService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
