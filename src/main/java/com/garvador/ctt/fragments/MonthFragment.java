package com.garvador.ctt.fragments;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvador.app.ctt.R;
import com.garvador.ctt.coursedata.Event;
import com.garvador.ctt.utils.EventUtil;
import com.garvador.ctt.utils.TimeUtil;
import com.garvador.ctt.widgets.MonthByWeekAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The calendar entry: a month view of weeks. Each list position is a week since the epoch; the
 * view opens on the month of MainActivity.getTime() and loads the events and courses of the
 * weeks on screen.
 */
public class MonthFragment extends GarvadorFragment implements AbsListView.OnScrollListener {

	private static final int NUM_WEEKS = 6;
	private static final int DAYS_PER_WEEK = 7;
	// The app's weeks start on Monday (TimeUtil.getFirstDayOfWeek).
	private static final int WEEK_START = Calendar.MONDAY;
	private static final int[] DAY_LABEL_IDS = { R.id.d0_label, R.id.d1_label, R.id.d2_label,
			R.id.d3_label, R.id.d4_label, R.id.d5_label, R.id.d6_label };

	private MonthByWeekAdapter mAdapter;
	// A day in the middle of the focus month's weeks; its month is the focus month.
	private Time mFocusDay = new Time();
	private int mFirstLoadedWeek = -1;
	private int mLoadedWeeks = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.month_by_week, container, false);
		for (int i = 0; i < DAYS_PER_WEEK; i++) {
			((TextView) view.findViewById(DAY_LABEL_IDS[i])).setText(DateUtils.getDayOfWeekString(
					(WEEK_START - 1 + i) % DAYS_PER_WEEK + 1, DateUtils.LENGTH_MEDIUM));
		}

		// Open on the week holding the first of the month, so that the whole month and the week
		// of MainActivity.getTime() are on screen.
		Time time = new Time();
		time.set(getSupportActivity().getTime());
		time.monthDay = 1;
		int firstWeek = TimeUtil.getWeeksSinceEpochFromJulianDay(
				Time.getJulianDay(time.normalize(true), time.gmtoff), WEEK_START);
		mFocusDay.setJulianDay(TimeUtil.getJulianMondayFromWeeksSinceEpoch(firstWeek + NUM_WEEKS / 2));

		HashMap<String, Integer> params = new HashMap<String, Integer>();
		params.put(MonthByWeekAdapter.WEEK_PARAMS_FOCUS_MONTH, mFocusDay.month);
		params.put(MonthByWeekAdapter.WEEK_PARAMS_WEEK_START, WEEK_START);
		params.put(MonthByWeekAdapter.WEEK_PARAMS_NUM_WEEKS, NUM_WEEKS);
		params.put(MonthByWeekAdapter.WEEK_PARAMS_DAYS_PER_WEEK, DAYS_PER_WEEK);
		mAdapter = new MonthByWeekAdapter(getActivity(), params);

		ListView listView = (ListView) view.findViewById(R.id.list);
		mAdapter.setListView(listView);
		listView.setAdapter(mAdapter);
		listView.setSelection(firstWeek);
		listView.setOnScrollListener(this);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		initActionBar();
	}

	@Override
	protected void initActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowCustomEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(TimeUtil.formatMonthYear(getActivity(), mFocusDay));
		super.initActionBar();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (visibleItemCount == 0) {
			return;
		}
		if (firstVisibleItem < mFirstLoadedWeek
				|| firstVisibleItem + visibleItemCount > mFirstLoadedWeek + mLoadedWeeks) {
			mFirstLoadedWeek = firstVisibleItem;
			mLoadedWeeks = visibleItemCount;
			// Loaded after this pass: a data change asked for inside the list's layout is lost.
			view.post(mLoadWeeks);
		}
		// The month of the middle week is the one in focus.
		int month = mFocusDay.month;
		mFocusDay.setJulianDay(TimeUtil.getJulianMondayFromWeeksSinceEpoch(
				firstVisibleItem + NUM_WEEKS / 2));
		if (mFocusDay.month != month) {
			mAdapter.updateFocusMonth(mFocusDay.month);
			getActivity().getActionBar().setTitle(
					TimeUtil.formatMonthYear(getActivity(), mFocusDay));
		}
	}

	/**
	 * Hands the adapter the events and courses of each day of the weeks on screen, found with
	 * EventUtil.
	 */
	private final Runnable mLoadWeeks = new Runnable() {
		public void run() {
			int firstJulianDay = TimeUtil.getJulianMondayFromWeeksSinceEpoch(mFirstLoadedWeek);
			int numDays = mLoadedWeeks * DAYS_PER_WEEK;
			ArrayList<Event> all = EventUtil.instance().getEventsAndCourseInfos();
			ArrayList<Event> events = new ArrayList<Event>();
			Time day = new Time();
			for (int i = 0; i < numDays; i++) {
				day.setJulianDay(firstJulianDay + i);
				events.addAll(EventUtil.instance().getAllEvents(
						TimeUtil.toCalendar(day.toMillis(true)), all));
			}
			mAdapter.setEvents(firstJulianDay, numDays, events);
		}
	};
}
