package com.garvador.ctt;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.garvador.app.ctt.R;
import com.garvador.ctt.activities.MainActivity;
import com.garvador.ctt.coursedata.Event;
import com.garvador.ctt.coursedata.EventDBAdapter;
import com.garvador.ctt.receivers.ActivityWidgetProvider4X1;
import com.garvador.ctt.receivers.ActivityWidgetProvider4X4;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home-screen widgets as a launcher shows them: placed through ShadowAppWidgetManager, their
 * buttons clicked, and the service each click starts run as the system runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.WidgetHost.class)
public class WidgetTest {

	/** As the system's widget service does, an update by provider goes to each of its placed widgets. */
	@Implements(AppWidgetManager.class)
	public static class WidgetHost extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	@Rule
	public final Today today = new Today();

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	private View widget;

	/** Clicks the widget's button and runs the service the click starts. */
	private void click(int button) throws Exception {
		shadowOf(app).clearStartedServices();
		widget.findViewById(button).performClick();
		shadowOf(getMainLooper()).idle();
		Intent start = shadowOf(app).getNextStartedService();
		Robolectric.buildService(Class.forName(start.getComponent().getClassName()).asSubclass(Service.class), start)
				.create().startCommand(0, 1);
	}

	private String text(int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	@Test
	public void widget4x1StepsThroughTodaysEvents() throws Exception {
		widget = widgets.getViewFor(widgets.createWidget(ActivityWidgetProvider4X1.class, R.layout.appwidget_layout4x1));
		assertEquals(app.getString(R.string.appwidget_no_course_or_event), text(R.id.textView_Info));

		Event meeting = Today.addEvent("会议", "礼堂", 0, 12, 0, 2);
		Today.addEvent("讲座", "报告厅", 0, 14, 0, 2);
		Today.addCourse("高等数学", "A101", 16, 0, 45);
		assertTrue(text(R.id.textView_Info).startsWith("会议 礼堂 "));
		meeting.mActivityName = "班会";
		EventDBAdapter.instance().update(meeting.mID, meeting); // as AddEventActivity saves an edit
		assertTrue(text(R.id.textView_Info).startsWith("班会 礼堂 "));
		click(R.id.imageButton_Next);
		assertTrue(text(R.id.textView_Info).startsWith("讲座 报告厅 "));
		click(R.id.imageButton_Next);
		assertTrue(text(R.id.textView_Info).startsWith("高等数学 A101 "));
		click(R.id.imageButton_Next);
		assertTrue(text(R.id.textView_Info).startsWith("班会 礼堂 "));

		widget.findViewById(R.id.imageButton_Add).performClick();
		Intent add = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(3, add.getIntExtra(MainActivity.EXTRA_SHOW_MENU_ITEM, -1));
	}

	private void assertRows(String... names) {
		int[] rows = {R.id.textView_first, R.id.textView_second, R.id.textView_third, R.id.textView_fourth};
		for (int i = 0; i < rows.length; i++) {
			assertEquals(names[i], text(rows[i]).split(" ")[0]);
		}
	}

	@Test
	public void widget4x4PagesThroughSixEventsAndFlipsToTomorrow() throws Exception {
		for (int i = 0; i < 6; i++) {
			Today.addEvent("活动" + i, "地点", 0, 12 + i, 0, 2);
		}
		Today.addEvent("明天的活动", "地点", 1, 9, 0, 2);
		widget = widgets.getViewFor(widgets.createWidget(ActivityWidgetProvider4X4.class, R.layout.appwidget_layout4x4));
		assertTrue(text(R.id.textView_date).startsWith(app.getString(R.string.appwidget_today)));
		assertRows("活动0", "活动1", "活动2", "活动3");
		assertTrue(widget.findViewById(R.id.imageButton_next).isEnabled());

		click(R.id.imageButton_next);
		assertRows("活动1", "活动2", "活动3", "活动4");
		click(R.id.imageButton_next);
		assertRows("活动2", "活动3", "活动4", "活动5");
		assertFalse(widget.findViewById(R.id.imageButton_next).isEnabled());
		click(R.id.imageButton_next);
		assertRows("活动2", "活动3", "活动4", "活动5");
		for (int i = 0; i < 3; i++) {
			click(R.id.imageButton_pre);
		}
		assertRows("活动0", "活动1", "活动2", "活动3");

		click(R.id.imageButton_nextDay);
		assertTrue(text(R.id.textView_date).startsWith(app.getString(R.string.appwidget_tomorrow)));
		assertRows("明天的活动", "", "", "");
		assertFalse(widget.findViewById(R.id.imageButton_next).isEnabled());
		click(R.id.imageButton_nextDay);
		assertRows("活动0", "活动1", "活动2", "活动3");
	}
}
