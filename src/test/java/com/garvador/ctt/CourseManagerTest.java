/*
 * Runs MainActivity's course manager, and the editor activities it opens, under Robolectric, with
 * semesters and courses seeded straight through the adapters. Robolectric only records started
 * activities, so startNext takes the recorded intent, checks its target and builds that activity
 * from it. ok() then presses the editor's action bar button. backToCourseManager pauses and
 * resumes the kept controller, as on coming back from an editor, and assertions read both the
 * views and the database. Weeks are stored 0-based: an 18-week semester runs from week 0 to 17,
 * while dialogs show weeks from 1.
 */
package com.garvador.ctt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.garvador.app.ctt.R;
import com.garvador.ctt.activities.AddCourseActivity;
import com.garvador.ctt.activities.AddSemesterActivity;
import com.garvador.ctt.activities.MainActivity;
import com.garvador.ctt.activities.ShowRecordersActivity;
import com.garvador.ctt.coursedata.Course;
import com.garvador.ctt.coursedata.CourseDBAdapter;
import com.garvador.ctt.coursedata.CourseInfoRecorder;
import com.garvador.ctt.coursedata.CourseInfoRecorderAdapter;
import com.garvador.ctt.coursedata.Semester;
import com.garvador.ctt.coursedata.SemesterDBAdapter;
import com.garvador.ctt.fragments.CourseFragment;
import com.garvador.widgets.SelectWeekView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The Course manager (drawer entry 1): semesters, courses and the course rows' swipe menu.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseManagerTest {
	/**
	 * Kept so that backToCourseManager can pause and resume the same activity.
	 */
	private ActivityController<MainActivity> mController;
	private MainActivity mMain;

	@Before
	public void nothingChosenYet() {
		// The field is static, so it is reset to give each test the same starting selection.
		CourseFragment.mSemesterLastSelected = -1;
	}

	private static void idle() {
		// Advancing one second also runs delayed tasks and animations due within it, not only what
		// is already queued.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
	}

	private void openCourseManager() {
		mController = Robolectric.buildActivity(MainActivity.class).setup();
		mMain = mController.get();
		mMain.navigation(1);
		idle();
	}

	/** Back from a screen the Course manager started: the manager resumes. */
	private void backToCourseManager() {
		// Pausing and then resuming runs the manager's resume path again, as on coming back from
		// an editor.
		mController.pause().resume();
		idle();
	}

	/**
	 * Returns the new row id narrowed to int.
	 */
	private static int semester(long start, int weeks) {
		Semester s = new Semester();
		s.mStartTime = start;
		s.mTotalWeekCount = weeks;
		return (int) SemesterDBAdapter.instance().insert(s);
	}

	/**
	 * Arguments come in start and end week pairs, each giving one Monday slot that repeats every
	 * week: course(id, "物理", 2, 19, 17, 19) gives slots 2–19 and 17–19. An odd count throws at
	 * startEndWeeks[i + 1].
	 */
	private static Course course(int semesterID, String name, int... startEndWeeks) {
		Course c = new Course();
		c.mSemesterID = semesterID;
		c.mCourseName = name;
		for (int i = 0; i < startEndWeeks.length; i += 2) {
			Course.CourseInfoBean info = new Course.CourseInfoBean();
			info.mStartWeek = startEndWeeks[i];
			info.mEndWeek = startEndWeeks[i + 1];
			info.mDayOfWeek = Calendar.MONDAY;
			info.mFrequency = 1;
			c.mCourseInfos.add(info);
		}
		CourseDBAdapter.instance().insert(c);
		return c;
	}

	private static List<Course> courses(int semesterID) {
		return CourseDBAdapter.instance().getAll(semesterID);
	}

	private <T extends Activity> T startNext(Class<T> type) {
		// getNextStartedActivity hands back and removes the oldest recorded start, so each call
		// checks the next one; when there is none, intent is null and the next line throws.
		Intent intent = shadowOf(mMain).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the same intent gives the editor whatever extras the manager put in it.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	private AddCourseActivity addCourse() {
		mMain.findViewById(R.id.layout_for_add_course_button).performClick();
		return startNext(AddCourseActivity.class);
	}

	private static void ok(Activity editor) {
		// The OK button lives in the editor's custom action bar view, not in its content.
		editor.getActionBar().getCustomView().findViewById(R.id.action_bar_button_ok).performClick();
		idle();
	}

	private SwipeMenuListView courseList() {
		return (SwipeMenuListView) mMain.findViewById(R.id.course_list);
	}

	private View menuItem(ListView list, int position, int id) {
		((SwipeMenuListView) list).smoothOpenMenu(position);
		// getChildAt goes by visible position, so it matches the adapter position only while the
		// list sits at its top. findViewById returns null when the opened menu has no item with
		// that id.
		return list.getChildAt(position).findViewById(id);
	}

	private String emptyText() {
		return ((TextView) mMain.findViewById(R.id.textview_semester_info)).getText().toString();
	}

	private static AlertDialog slotDialog() {
		// This is the latest dialog shown anywhere, which is the slot dialog just opened.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void addSemesterWithDatePickerAndWeekCount() {
		openCourseManager();
		assertEquals(mMain.getString(R.string.info_there_is_no_semester), emptyText());

		shadowOf(mMain).clickMenuItem(R.id.menu_semester_add);
		// Spinner position p stands for p + 10 weeks: 8 gives 18 here, and in the edit test 10 and
		// 6 give 20 and 16.
		AddSemesterActivity editor = startNext(AddSemesterActivity.class);
		((Spinner) editor.findViewById(R.id.spinner_semester_week_count)).setSelection(8);
		editor.findViewById(R.id.button_semester_start_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picked day is a Wednesday, two days after the Monday asserted below.
		picker.updateDate(2025, Calendar.SEPTEMBER, 3);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
		ok(editor);
		assertTrue(editor.isFinishing());

		List<Semester> all = SemesterDBAdapter.instance().getAll();
		assertEquals(1, all.size());
		assertEquals(18, all.get(0).mTotalWeekCount);
		// The start moves back to that week's Monday.
		assertEquals("2025-09-01", all.get(0).getStartDateString());

		backToCourseManager();
		// The new semester is the one selected in the list navigation.
		assertEquals(0, mMain.getActionBar().getSelectedNavigationIndex());
		assertEquals(mMain.getString(R.string.info_there_is_no_course, 1), emptyText());
	}

	@Test
	public void editSemesterClampsItsCoursesToTheNewWeekCount() {
		int id = semester(0, 20);
		course(id, "物理", 2, 19, 17, 19);
		openCourseManager();

		shadowOf(mMain).clickMenuItem(R.id.menu_semester_edit);
		AddSemesterActivity editor = startNext(AddSemesterActivity.class);
		Spinner weeks = (Spinner) editor.findViewById(R.id.spinner_semester_week_count);
		assertEquals(10, weeks.getSelectedItemPosition());
		weeks.setSelection(6);
		idle();
		ok(editor);

		assertEquals(16, SemesterDBAdapter.instance().get(id).mTotalWeekCount);
		List<Course.CourseInfoBean> infos = courses(id).get(0).mCourseInfos;
		// An end past the last week is pulled back to it; a slot starting after it is cleared.
		assertEquals(2, infos.get(0).mStartWeek);
		// 16 weeks leave weeks 0 to 15. The slot 2–19 becomes 2–15, while the slot 17–19 starts
		// past 15, so both of its weeks become -1.
		assertEquals(15, infos.get(0).mEndWeek);
		assertEquals(-1, infos.get(1).mStartWeek);
		assertEquals(-1, infos.get(1).mEndWeek);
	}

	@Test
	public void updateWritesTheSemesterOfTheGivenId() {
		int id = semester(0, 20);
		Semester edited = new Semester();
		edited.mTotalWeekCount = 16;
		// The edited object carries only a week count, and the row is chosen by the id argument.
		SemesterDBAdapter.instance().update(id, edited);
		assertEquals(16, SemesterDBAdapter.instance().get(id).mTotalWeekCount);
	}

	@Test
	public void deleteSemesterAfterConfirmTakesItsCourses() {
		int id = semester(0, 18);
		course(id, "化学", 0, 17);
		openCourseManager();
		assertEquals(1, courseList().getCount());
		// Copying first brings the paste button out, so it can still be pressed once the semester
		// is gone.
		menuItem(courseList(), 0, R.id.id_copy_course).performClick();

		shadowOf(mMain).clickMenuItem(R.id.menu_semester_delete);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Deleting the semester also removes its courses from the course table.
		assertTrue(SemesterDBAdapter.instance().isEmpty());
		assertTrue(CourseDBAdapter.instance().getAll().isEmpty());
		assertEquals(0, courseList().getCount());
		assertEquals(mMain.getString(R.string.info_there_is_no_semester), emptyText());
		// The paste button is still out after the copy: with no semester it asks for one.
		mMain.findViewById(R.id.button_paste_course).performClick();
		assertEquals(mMain.getString(R.string.warn_add_semester_first), ShadowToast.getTextOfLatestToast());
		assertTrue(CourseDBAdapter.instance().getAll().isEmpty());

		// With no semester left, the delete menu item shows a toast rather than a confirm dialog.
		shadowOf(mMain).clickMenuItem(R.id.menu_semester_delete);
		assertEquals(mMain.getString(R.string.info_no_semester), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listNavigationSwitchesSemesters() {
		int first = semester(0, 18);
		semester(TimeUnit.DAYS.toMillis(200), 20);
		course(first, "英语", 0, 17);
		openCourseManager();
		// The list navigation holds one item per semester.
		assertEquals(2, mMain.getActionBar().getNavigationItemCount());
		assertEquals("英语", courses(first).get(0).mCourseName);
		assertEquals(1, courseList().getCount());

		// The second semester has no course, so selecting it empties the list and shows the empty
		// text.
		mMain.getActionBar().setSelectedNavigationItem(1);
		idle();
		assertEquals(0, courseList().getCount());
		assertEquals(mMain.getString(R.string.info_there_is_no_course, 2), emptyText());
		assertEquals(View.VISIBLE, mMain.findViewById(R.id.textview_empty_course_info).getVisibility());

		mMain.getActionBar().setSelectedNavigationItem(0);
		idle();
		assertEquals(1, courseList().getCount());
	}

	@Test
	public void addCourseWithoutSemesterWarnsAndOpensTheSemesterEditor() {
		openCourseManager();
		// With no semester, the add button warns and starts the semester editor instead of the
		// course editor.
		mMain.findViewById(R.id.layout_for_add_course_button).performClick();
		assertEquals(mMain.getString(R.string.warn_add_semester_first), ShadowToast.getTextOfLatestToast());
		startNext(AddSemesterActivity.class);
	}

	@Test
	public void addCourseRefusesAnEmptyName() {
		int id = semester(0, 18);
		openCourseManager();
		AddCourseActivity editor = addCourse();
		// With the name empty, OK sets an error on the name field, keeps the editor open and saves
		// nothing.
		ok(editor);
		assertFalse(editor.isFinishing());
		assertEquals(mMain.getString(R.string.warn_need_course_name),
				((EditText) editor.findViewById(R.id.edit_text_course_name)).getError().toString());
		assertTrue(courses(id).isEmpty());
	}

	@Test
	public void addCourseWithColourAndTwoSlots() {
		int id = semester(0, 18);
		openCourseManager();
		AddCourseActivity editor = addCourse();
		((EditText) editor.findViewById(R.id.edit_text_course_name)).setText("高等数学");

		editor.findViewById(R.id.select_course_color).performClick();
		idle();
		// The colour swatches are the content of the popup window that the colour button opened.
		View swatches = shadowOf(editor.getApplication()).getLatestPopupWindow().getContentView();
		// A tap right of the first row's last swatch takes that swatch, not the next row's first.
		tap(swatches, swatches.getWidth() - 5, swatches.getPaddingTop() + 5);
		// colors[2] is the third swatch, the last of the first row.
		int[] colors = editor.getResources().getIntArray(R.array.colors);
		assertEquals(colors[2], ((ColorDrawable) editor.findViewById(R.id.select_course_color).getBackground()).getColor());
		editor.findViewById(R.id.select_course_color).performClick();
		idle();
		// A second tap near the top-left corner takes the first swatch, which is the colour that
		// gets saved.
		tap(swatches, swatches.getPaddingLeft() + 5, swatches.getPaddingTop() + 5);
		int first = colors[0];
		assertEquals(first, ((ColorDrawable) editor.findViewById(R.id.select_course_color).getBackground()).getColor());

		// Slot dialog spinner position p is Monday plus p days: 0 gives Monday and 2 gives
		// Wednesday. radio2 saves frequency 3.
		for (int day = 0; day < 2; day++) {
			editor.findViewById(R.id.button_add_course_info).performClick();
			idle();
			AlertDialog dialog = slotDialog();
			((Spinner) dialog.findViewById(R.id.spinner_week)).setSelection(day * 2);
			dialog.findViewById(R.id.radio2).performClick();
			((EditText) dialog.findViewById(R.id.edittext_position)).setText("教室" + day);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
		}
		assertEquals(2, ((ListView) editor.findViewById(R.id.listview_course_infos)).getCount());
		ok(editor);
		assertTrue(editor.isFinishing());

		Course saved = courses(id).get(0);
		assertEquals("高等数学", saved.mCourseName);
		assertEquals(first, saved.mColor);
		assertEquals(Calendar.MONDAY, saved.mCourseInfos.get(0).mDayOfWeek);
		assertEquals(Calendar.WEDNESDAY, saved.mCourseInfos.get(1).mDayOfWeek);
		assertEquals(3, saved.mCourseInfos.get(1).mFrequency);
		assertEquals("教室1", saved.mCourseInfos.get(1).mPosition);

		backToCourseManager();
		View row = courseList().getChildAt(0);
		assertEquals("高等数学", ((TextView) row.findViewById(R.id.text_view_name)).getText().toString());
		// The colour view shows the name's first two characters.
		assertEquals("高等", ((TextView) row.findViewById(R.id.course_color_view)).getText().toString());
		// The time text is the slot count, 2, followed by the info_course_info string.
		assertEquals("2" + mMain.getString(R.string.info_course_info),
				((TextView) row.findViewById(R.id.text_view_time)).getText().toString());
	}

	private static void tap(View view, float x, float y) {
		// The same time serves as the down time of both events, and the up comes 50 ms after the
		// down.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Native graphics makes draw() fill real pixels, which the last two assertions read.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void weekPickerKeepsTheRangeOnItsWeeks() {
		semester(0, 18);
		openCourseManager();
		AddCourseActivity editor = addCourse();
		editor.findViewById(R.id.button_add_course_info).performClick();
		idle();
		AlertDialog dialog = slotDialog();
		SelectWeekView weeks = (SelectWeekView) dialog.findViewById(R.id.view_select_week);
		// A cell and its gap: the cells keep their minimum size in a narrow view.
		float w = Math.max(SelectWeekView.MIN_CELL_WIDTH, (weeks.getWidth() - 6 * SelectWeekView.GAP) / 7) + SelectWeekView.GAP;
		float h = SelectWeekView.MIN_CELL_HEIGHT + SelectWeekView.GAP;
		// The empty cell after week 18 stands for week 18.
		tap(weeks, 6.5f * w, 2.5f * h);
		assertEquals(17, weeks.getStartWeek());
		// After the two taps on the first cell, the start is week 1, stored as 0, with no end; the
		// radio checks below rely on this.
		tap(weeks, w / 2, h / 2);
		tap(weeks, w / 2, h / 2);
		// Even weeks move a start on week 1 to week 2; odd weeks leave the unset end unset.
		dialog.findViewById(R.id.radio2).performClick();
		// Stored weeks are 0-based: 1 is week 2, and the odd-week choice then gives 2, week 3.
		assertEquals(1, weeks.getStartWeek());
		dialog.findViewById(R.id.radio1).performClick();
		assertEquals(2, weeks.getStartWeek());
		assertEquals(-1, weeks.getEndWeek());

		// A held drag from week 10 up past the top edge ends on week 3.
		long now = SystemClock.uptimeMillis();
		// Cell 9 (row 1, column 2) is week 10; idling while pressed holds the touch before the
		// move.
		weeks.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2.5f * w, 1.5f * h, 0));
		idle();
		weeks.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 2.5f * w, -3 * h, 0));
		weeks.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 2.5f * w, -3 * h, 0));
		// The range is week 3 to week 10, stored as 2 and 9.
		assertEquals(2, weeks.getStartWeek());
		assertEquals(9, weeks.getEndWeek());

		// Every fifth week from week 3: week 4 stays unmarked.
		weeks.setInterval(SelectWeekView.Intervals.WU_ZHOU);
		Bitmap picture = Bitmap.createBitmap(weeks.getWidth(), weeks.getHeight(), Bitmap.Config.ARGB_8888);
		weeks.draw(new Canvas(picture));
		// Pixels at y = 3 fall in the first row: column 3 is week 4 and column 2 is week 3.
		assertEquals(SelectWeekView.DEFAULT_CELL_COLOR, picture.getPixel((int) (3.5f * w), 3));
		assertEquals(SelectWeekView.DEFAULT_SELECTED_CELL_COLOR, picture.getPixel((int) (2.5f * w), 3));
	}

	@Test
	public void editCourseByTappingItsRow() {
		int id = semester(0, 18);
		course(id, "历史", 0, 9, 10, 17);
		int courseID = courses(id).get(0).mCourseID;
		openCourseManager();
		courseList().performItemClick(courseList().getChildAt(0), 0, 0);
		AddCourseActivity editor = startNext(AddCourseActivity.class);
		assertEquals("历史", ((EditText) editor.findViewById(R.id.edit_text_course_name)).getText().toString());

		ListView slots = (ListView) editor.findViewById(R.id.listview_course_infos);
		slots.performItemClick(slots.getChildAt(1), 1, 1);
		idle();
		AlertDialog dialog = slotDialog();
		// The second slot's stored weeks 10–17 are shown counted from 1, as 11 to 18.
		assertEquals(mMain.getString(R.string.info_week_from_to, 11, 18),
				((TextView) dialog.findViewById(R.id.weeks_selected_view)).getText().toString());
		((EditText) dialog.findViewById(R.id.edittext_position)).setText("图书馆");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Deleting the first slot through its swipe menu leaves only the edited one.
		menuItem(slots, 0, R.id.id_delete_course).performClick();
		idle();
		ok(editor);

		Course saved = courses(id).get(0);
		// The same id shows that the edit updated the course rather than inserting a new one.
		assertEquals(courseID, saved.mCourseID);
		assertEquals(1, saved.mCourseInfos.size());
		assertEquals(10, saved.mCourseInfos.get(0).mStartWeek);
		assertEquals("图书馆", saved.mCourseInfos.get(0).mPosition);
	}

	@Test
	public void copyThenPasteIntoTheCurrentSemesterClampsTheWeeks() {
		int longer = semester(0, 20);
		int shorter = semester(TimeUnit.DAYS.toMillis(200), 18);
		course(longer, "生物", 0, 19);
		openCourseManager();
		View paste = mMain.findViewById(R.id.button_paste_course);
		// Before any copy the paste button sits shifted off to the right; copying slides it back
		// to 0.
		assertTrue(paste.getTranslationX() > 0);

		menuItem(courseList(), 0, R.id.id_copy_course).performClick();
		idle();
		assertEquals(0f, paste.getTranslationX(), 0.01f);
		ClipboardManager clipboard = (ClipboardManager) mMain.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("生物"));

		// Item 1 is the shorter, 18-week semester, so the pasted end week 19 is clamped to 17.
		mMain.getActionBar().setSelectedNavigationItem(1);
		idle();
		paste.performClick();
		assertEquals(1, courseList().getCount());
		Course pasted = courses(shorter).get(0);
		assertEquals("生物", pasted.mCourseName);
		assertEquals(17, pasted.mCourseInfos.get(0).mEndWeek);
		// Pasting copies the course, so the source semester still holds one course.
		assertEquals(1, courses(longer).size());

		// A clip holding a URI and a plain text that is not a course both give the paste error and
		// add nothing.
		clipboard.setPrimaryClip(ClipData.newRawUri("uri", Uri.parse("http://example.cn/")));
		paste.performClick();
		assertEquals(mMain.getString(R.string.toast_paste_error), ShadowToast.getTextOfLatestToast());
		clipboard.setPrimaryClip(ClipData.newPlainText("text", "不是课程"));
		paste.performClick();
		assertEquals(mMain.getString(R.string.toast_paste_error), ShadowToast.getTextOfLatestToast());
		assertEquals(1, courses(shorter).size());
	}

	/**
	 * Opens a new slot dialog and accepts it with its defaults.
	 */
	private static void addSlot(Activity editor) {
		editor.findViewById(R.id.button_add_course_info).performClick();
		idle();
		slotDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void aSlotDialogLeftByBackOrByARecreationLetsTheNextSlotBeAdded() {
		ActivityController<AddCourseActivity> editor = Robolectric.buildActivity(AddCourseActivity.class).setup();
		addSlot(editor.get());
		ListView slots = (ListView) editor.get().findViewById(R.id.listview_course_infos);
		slots.performItemClick(slots.getChildAt(0), 0, 0);
		idle();
		// Leaving the first slot's dialog by back must not block adding another, which brings the
		// count to 2.
		slotDialog().cancel(); // back
		idle();
		addSlot(editor.get());
		assertEquals(2, slots.getCount());

		editor.get().findViewById(R.id.button_add_course_info).performClick();
		idle();
		// Recreating with a slot dialog open replaces the activity and its views, so the list is
		// looked up again on the new instance.
		editor.recreate();
		idle();
		addSlot(editor.get());
		// The recreated editor lists one slot, the one just added.
		assertEquals(1, ((ListView) editor.get().findViewById(R.id.listview_course_infos)).getCount());
	}

	@Test
	public void showRecordersIsOfferedOnlyForACourseWithRecorders() {
		int id = semester(0, 18);
		course(id, "没有记录", 0, 17);
		course(id, "有记录", 0, 17);
		// Only the second course gets a recorder.
		CourseInfoRecorder recorder = new CourseInfoRecorder();
		recorder.mCourseID = courses(id).get(1).mCourseID;
		recorder.mContent = "第一章";
		CourseInfoRecorderAdapter.instance().insert(recorder);
		openCourseManager();

		// The first course's swipe menu has no show recorders item, so menuItem returns null.
		assertNull(menuItem(courseList(), 0, R.id.id_show_recorders));
		menuItem(courseList(), 1, R.id.id_show_recorders).performClick();
		Intent intent = shadowOf(mMain).getNextStartedActivity();
		assertEquals(ShowRecordersActivity.class.getName(), intent.getComponent().getClassName());
		// The intent carries the course's id under PARAM_COURSE_ID.
		assertEquals(recorder.mCourseID, intent.getIntExtra(ShowRecordersActivity.PARAM_COURSE_ID, -1));
	}

	@Test
	public void deleteFadesTheRowOutAndUndoRestoresTheCourse() {
		int id = semester(0, 18);
		course(id, "政治", 0, 17, 2, 5);
		openCourseManager();
		View row = courseList().getChildAt(0);
		menuItem(courseList(), 0, R.id.id_delete_course).performClick();
		// After 150 ms the row is part way through its fade; the further second lets the delete
		// finish.
		shadowOf(Looper.getMainLooper()).idleFor(150, TimeUnit.MILLISECONDS);
		assertTrue(row.getAlpha() < 1);
		idle();
		assertTrue(courses(id).isEmpty());
		assertEquals(0, courseList().getCount());

		ViewGroup content = (ViewGroup) mMain.findViewById(android.R.id.content);
		// The undo bar is the last view added to the content frame: child 0 holds the message and
		// child 1 the undo button.
		ViewGroup bar = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		assertEquals(mMain.getString(R.string.info_course_already_delete),
				((TextView) bar.getChildAt(0)).getText().toString());
		bar.getChildAt(1).performClick();
		idle();
		assertEquals(1, courseList().getCount());
		Course restored = courses(id).get(0);
		assertEquals("政治", restored.mCourseName);
		// Undo brings back the course with both of its slots.
		assertEquals(2, restored.mCourseInfos.size());
	}
}
