/*
 * Drives MainActivity's event manager and the AddEventActivity editor through Robolectric,
 * checking both the rows shown and what EventDBAdapter stores. Each test first calls
 * openEventManager, which sets the shared main controller that the editor helpers read. An editor
 * is reached from the add menu item or a list row; startedEditor then takes the intent
 * MainActivity recorded and builds the editor from it. Edits go in through fill, setTimes and
 * spinner selections, save clicks the action bar OK button, and backToList cycles MainActivity's
 * lifecycle so its list reloads.
 */
package com.garvador.ctt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.garvador.app.ctt.R;
import com.garvador.ctt.activities.AddEventActivity;
import com.garvador.ctt.activities.MainActivity;
import com.garvador.ctt.coursedata.Course;
import com.garvador.ctt.coursedata.CourseDBAdapter;
import com.garvador.ctt.coursedata.Event;
import com.garvador.ctt.coursedata.EventDBAdapter;
import com.garvador.ctt.utils.EventUtil;
import com.garvador.widgets.PickDateButton;
import com.garvador.widgets.PickTimeButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** The Event manager (drawer entry 2) and its editor, AddEventActivity. */
@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {

	/**
	 * Controller of the MainActivity under test; openEventManager assigns it, so it must run
	 * before editorFromMenu, editorFromRow, startedEditor or backToList, which all read it.
	 */
	private ActivityController<MainActivity> main;

	@Test
	public void addsEventsOfTwoTypesFromTheMenuAndEditsOne() {
		ListView list = openEventManager();
		// With no events stored the list's empty view is shown; after two saves it must turn GONE.
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.empty).getVisibility());

		// A weekly normal event tomorrow 10:00-11:00, warned 15 minutes ahead.
		AddEventActivity editor = editorFromMenu();
		// Five fixed repeat entries; no semester yet.
		assertEquals(5, spinner(editor, R.id.spinner_activity_repeat_option).getCount());
		fill(editor, "班会", "教学楼101");
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		setTimes(editor, tomorrow, 10, 0, tomorrow, 11, 0);
		// The repeat spinner's positions are used directly as Event repeat constants, so selecting
		// REPEAT_EVERY_WEEK as a position is what stores a weekly repeat.
		spinner(editor, R.id.spinner_activity_repeat_option).setSelection(Event.REPEAT_EVERY_WEEK);
		// The warn entry is found by its label in the warn_options array rather than by a fixed
		// index; indexOf gives -1 if the label is absent.
		spinner(editor, R.id.spinner_activity_warn_option).setSelection(
				indexOf(editor.getResources().getStringArray(R.array.warn_options), "提前15分钟"));
		save(editor);

		// A countdown, through the type spinner's second entry.
		editor = editorFromMenu();
		// Position 1 of the type spinner is the countdown type; the idle lets the selection
		// listener swap the fragment in fragment_container before it is checked.
		spinner(editor, R.id.spinner_event_type).setSelection(1);
		idle();
		assertTrue(shownEditor(editor) instanceof AddEventActivity.EditCountDownFragment);
		fill(editor, "期末", "");
		save(editor);

		// Rows saved by the editor reach the list only after MainActivity restarts, so the counts
		// below are read after backToList.
		backToList();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, main.get().findViewById(R.id.empty).getVisibility());
		// Stored rows come back in the order they were saved, so index 0 is the normal event and
		// index 1 the countdown.
		ArrayList<Event> stored = EventDBAdapter.instance().getAll();
		assertEquals(Event.EVENT_TYPE_NORMAL, stored.get(0).mEventType);
		assertEquals(Event.EVENT_TYPE_COUNT_DOWN, stored.get(1).mEventType);
		assertEquals("班会", text(list.getChildAt(0), R.id.text_view_name));
		assertEquals("10:00 - 11:00", text(list.getChildAt(0), R.id.text_view_time));
		assertEquals("教学楼101", text(list.getChildAt(0), R.id.text_view_position));
		assertEquals("期末", text(list.getChildAt(1), R.id.text_view_name));

		// The warn option is the list position, taken in EventUtil's table of minutes.
		Calendar midnight = (Calendar) tomorrow.clone();
		// The query time is tomorrow at hour 0, the day the weekly event first occurs; the seconds
		// are left as they were.
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		ArrayList<EventUtil.WarnItem> warns = EventUtil.instance().getAllEventsWarnToday(midnight);
		assertEquals(1, warns.size());
		// Worked example: the 10:00 start minus the 15 minutes of the chosen warn entry gives
		// 09:45, and %tR prints a Calendar as 24-hour hours:minutes.
		assertEquals("09:45", String.format("%tR", warns.get(0).mWarnTime));

		// Tapping the first row edits it with its values; OK stores the change.
		editor = editorFromRow(list, 0);
		assertTrue(shownEditor(editor) instanceof AddEventActivity.EditNormalEventFragment);
		assertEquals("班会", text(editor.findViewById(R.id.fragment_container), R.id.edittext_activity_name));
		assertEquals(Event.REPEAT_EVERY_WEEK, spinner(editor, R.id.spinner_activity_repeat_option).getSelectedItemPosition());
		// 4 is the position indexOf found for the 15-minute label when the event was created, so
		// the stored warn option comes back as the same list position.
		assertEquals(4, spinner(editor, R.id.spinner_activity_warn_option).getSelectedItemPosition());
		// fill finds the fields through the activity, so it edits whichever fragment is currently
		// shown.
		fill(editor, "年级会", "礼堂");
		save(editor);
		backToList();
		// Editing replaces the existing row instead of adding one, so there are still two rows.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("年级会", text(list.getChildAt(0), R.id.text_view_name));
		assertEquals("礼堂", EventDBAdapter.instance().getAll().get(0).mPosition);
	}

	@Test
	public void editingOpensEachTypeInItsOwnFragment() {
		// Two courses give the exam's course spinner a choice; physics is inserted second, so it
		// sits at spinner position 1.
		course("高等数学");
		Course physics = course("大学物理");
		insert("自习", Event.EVENT_TYPE_NORMAL, -1);
		insert("四级", Event.EVENT_TYPE_COUNT_DOWN, -1);
		insert("", Event.EVENT_TYPE_EXAMINE, physics.mCourseID);
		// Rows appear in insertion order, so positions 0, 1 and 2 are the normal event, the
		// countdown and the exam.
		ListView list = openEventManager();

		AddEventActivity editor = editorFromRow(list, 0);
		assertTrue(shownEditor(editor) instanceof AddEventActivity.EditNormalEventFragment);
		assertEquals("自习", text(editor.findViewById(R.id.fragment_container), R.id.edittext_activity_name));

		editor = editorFromRow(list, 1);
		assertTrue(shownEditor(editor) instanceof AddEventActivity.EditCountDownFragment);
		assertEquals("四级", text(editor.findViewById(R.id.fragment_container), R.id.edittext_activity_name));
		// On opening, the type spinner is set from the stored type, at the same position 1 that
		// selects a countdown in the first test.
		assertEquals(1, spinner(editor, R.id.spinner_event_type).getSelectedItemPosition());

		editor = editorFromRow(list, 2);
		assertTrue(shownEditor(editor) instanceof AddEventActivity.EditExamineFragment);
		Spinner courses = spinner(editor, R.id.spinner_courses);
		assertEquals(2, courses.getCount());
		assertEquals(1, courses.getSelectedItemPosition());
		// An exam is saved under its course's name.
		save(editor);
		Event exam = EventDBAdapter.instance().getAll().get(2);
		assertEquals("大学物理", exam.mActivityName);
		assertEquals(Event.EVENT_TYPE_EXAMINE, exam.mEventType);
		// The course ID stays the one chosen in the spinner, physics at position 1.
		assertEquals(physics.mCourseID, exam.mCourseID);
	}

	@Test
	public void swipeDeletesARowAndUndoRestoresIt() {
		insert("社团活动", Event.EVENT_TYPE_NORMAL, -1);
		insert("讲座", Event.EVENT_TYPE_NORMAL, -1);
		// The cast to SwipeMenuListView must hold for the swipe-menu calls below.
		SwipeMenuListView list = (SwipeMenuListView) openEventManager();

		// Opens row 0's swipe menu directly instead of simulating a drag; the delete view inside
		// that row then takes the click.
		list.smoothOpenMenu(0);
		list.getChildAt(0).findViewById(R.id.id_delete_course).performClick();
		// Advances the main looper's clock by a second, not just its current queue, so delayed
		// work started by the delete runs before the database is checked.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(1, EventDBAdapter.instance().getAll().size());
		assertEquals("讲座", EventDBAdapter.instance().getAll().get(0).mActivityName);
		assertEquals(1, list.getAdapter().getCount());

		// The undo bar is taken as the last child of the activity's content view, with its message
		// at child 0 and its undo action at child 1.
		ViewGroup content = (ViewGroup) main.get().findViewById(android.R.id.content);
		ViewGroup bar = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		assertEquals(main.get().getString(R.string.info_event_already_delete), ((TextView) bar.getChildAt(0)).getText());
		bar.getChildAt(1).performClick();
		idle();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, EventDBAdapter.instance().getAll().size());
	}

	@Test
	public void theEditorDeletesOnlyAfterItsConfirmDialog() {
		insert("自习", Event.EVENT_TYPE_NORMAL, -1);
		AddEventActivity editor = editorFromRow(openEventManager(), 0);

		// The delete button is visible because the editor was opened on an existing event; for a
		// new event it is GONE.
		View delete = editor.findViewById(R.id.linear_layout_delete_button);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// Each click shows a new confirm dialog, so the latest one is fetched after every click.
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// Cancelling leaves the event stored and the editor open.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(1, EventDBAdapter.instance().getAll().size());
		assertTrue(!editor.isFinishing());

		delete.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming deletes the event and finishes the editor.
		idle();
		assertTrue(EventDBAdapter.instance().getAll().isEmpty());
		assertTrue(editor.isFinishing());
	}

	@Test
	public void refusesAMissingNameAndAnEndNotAfterTheStart() {
		openEventManager();
		AddEventActivity editor = editorFromMenu();
		// A new event has no delete button.
		assertEquals(View.GONE, editor.findViewById(R.id.linear_layout_delete_button).getVisibility());

		// Saving with an empty name sets an error on the name field instead of saving or
		// finishing.
		save(editor);
		EditText name = (EditText) editor.findViewById(R.id.edittext_activity_name);
		assertEquals(editor.getString(R.string.info_warn_activity_name_needed), name.getError().toString());
		assertTrue(!editor.isFinishing());

		fill(editor, "实验", "");
		Calendar today = Calendar.getInstance();
		// An end half an hour before the start is refused with the warn_time_error toast.
		setTimes(editor, today, 10, 0, today, 9, 30);
		save(editor);
		assertEquals(editor.getString(R.string.warn_time_error), ShadowToast.getTextOfLatestToast());
		// An end equal to the start is refused too: nothing is stored and the editor stays open.
		setTimes(editor, today, 10, 0, today, 10, 0);
		save(editor);
		assertTrue(!editor.isFinishing());
		assertTrue(EventDBAdapter.instance().getAll().isEmpty());

		// A countdown refuses a missing name too.
		spinner(editor, R.id.spinner_event_type).setSelection(1);
		idle();
		save(editor);
		// The name field is looked up again because the countdown fragment replaced the normal one
		// and its views.
		assertNotNull(((EditText) editor.findViewById(R.id.edittext_activity_name)).getError());
		// An exam needs a course to be about.
		spinner(editor, R.id.spinner_event_type).setSelection(2);
		idle();
		// Valid times are set, and no course exists in this test, so the refusal seen next is the
		// course one.
		setTimes(editor, today, 10, 0, today, 11, 0);
		save(editor);
		assertEquals(editor.getString(R.string.toast_no_courses), ShadowToast.getTextOfLatestToast());
		assertTrue(!editor.isFinishing());
		assertTrue(EventDBAdapter.instance().getAll().isEmpty());
	}

	/**
	 * Builds MainActivity through setup, switches the drawer to entry 2, idles so the fragment
	 * change commits, and checks the title before returning the event list.
	 */
	private ListView openEventManager() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().navigation(2);
		idle();
		assertEquals(main.get().getString(R.string.title_activity_manage), main.get().getActionBar().getTitle());
		return (ListView) main.get().findViewById(R.id.activity_list);
	}

	/** The menu's add item, as the action bar delivers it. */
	private AddEventActivity editorFromMenu() {
		// Asserts the add item exists in the options menu before clicking, so a missing item fails
		// here rather than in startedEditor.
		assertNotNull(shadowOf(main.get()).getOptionsMenu().findItem(R.id.menu_add_event));
		shadowOf(main.get()).clickMenuItem(R.id.menu_add_event);
		return startedEditor();
	}

	private AddEventActivity editorFromRow(ListView list, int position) {
		// Passes the position as the item ID too; the row view comes from getChildAt, so the row
		// must already be laid out.
		list.performItemClick(list.getChildAt(position), position, position);
		return startedEditor();
	}

	private AddEventActivity startedEditor() {
		// Robolectric records the intent instead of launching the activity; getNextStartedActivity
		// consumes one recorded intent, and the editor built from it receives the same extras.
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		AddEventActivity editor = Robolectric.buildActivity(AddEventActivity.class, intent).setup().get();
		idle();
		return editor;
	}

	/** The list reloads when the main screen comes back. */
	private void backToList() {
		// Runs pause, stop, restart and resume in that order, the path MainActivity takes when the
		// editor closes, which is when its list reloads.
		main.pause().stop().restart().resume();
		idle();
	}

	private static Fragment shownEditor(Activity editor) {
		return editor.getFragmentManager().findFragmentById(R.id.fragment_container);
	}

	private static void fill(Activity editor, String name, String place) {
		((EditText) editor.findViewById(R.id.edittext_activity_name)).setText(name);
		((EditText) editor.findViewById(R.id.edittext_activity_position)).setText(place);
	}

	/**
	 * Sets the pickers' values directly, skipping their dialogs; the same Calendar is passed twice
	 * for an event within one day.
	 */
	private static void setTimes(Activity editor, Calendar startDay, int startHour, int startMinute,
			Calendar endDay, int endHour, int endMinute) {
		((PickDateButton) editor.findViewById(R.id.button_activity_start_date)).setDate(startDay);
		((PickTimeButton) editor.findViewById(R.id.button_activity_start_time)).setTime(startHour, startMinute);
		((PickDateButton) editor.findViewById(R.id.button_activity_end_date)).setDate(endDay);
		((PickTimeButton) editor.findViewById(R.id.button_activity_end_time)).setTime(endHour, endMinute);
	}

	private static void save(Activity editor) {
		// The OK button sits in the action bar's custom view, not in the options menu.
		editor.getActionBar().getCustomView().findViewById(R.id.action_bar_button_ok).performClick();
		idle();
	}

	private static Spinner spinner(Activity activity, int id) {
		return (Spinner) activity.findViewById(id);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static int indexOf(String[] entries, String entry) {
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].equals(entry)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Inserts the course, then returns the last one getAll lists, taken to be the new row, so
	 * callers get the object carrying its stored mCourseID.
	 */
	private static Course course(String name) {
		Course c = new Course();
		c.mCourseName = name;
		CourseDBAdapter.instance().insert(c);
		ArrayList<Course> all = CourseDBAdapter.instance().getAll();
		return all.get(all.size() - 1);
	}

	/**
	 * Every event starts 24 hours from now and lasts one hour; courseID is -1 for events that
	 * belong to no course.
	 */
	private static void insert(String name, int type, long courseID) {
		Event e = new Event();
		e.mActivityName = name;
		e.mPosition = "图书馆";
		e.mEventType = type;
		e.mCourseID = courseID;
		e.mStartTime = Calendar.getInstance().getTimeInMillis() + 24 * 3600 * 1000L;
		e.mEndTime = e.mStartTime + 3600 * 1000L;
		EventDBAdapter.instance().insert(e);
	}

	/**
	 * Runs all tasks queued on the main looper, so posted UI and listener work finishes before the
	 * next assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
