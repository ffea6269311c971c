/*
 * Shows today's courses, today's other events and all countdown events in one list, with a caption
 * row before each non-empty group and a date-bearing empty view otherwise.
 * InfoEventListAdapter.loadEvents builds a flat list in which captions are synthetic Event objects
 * marked with EVENT_TYPE_CAPTION. getView, getItemViewType and isEnabled all branch on that
 * mEventType. Course rows carry two buttons tagged with their row position. The adapter's shared
 * onClick uses that tag to open AddRecorderActivity or show the latest recorder. onStart reloads
 * the adapter, which onViewCreated must have created first.
 */
package com.garvador.ctt.fragments;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvador.app.ctt.R;
import com.garvador.ctt.activities.AddRecorderActivity;
import com.garvador.ctt.coursedata.CourseInfoRecorder;
import com.garvador.ctt.coursedata.CourseInfoRecorderAdapter;
import com.garvador.ctt.coursedata.Event;
import com.garvador.ctt.dialogs.ShowRecorderDialog;
import com.garvador.ctt.utils.EventUtil;
import com.garvador.ctt.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * 用于显示重要信息的Fragment，主要显示今天的课程、今天的事件以及倒计时事件，提供用户添加和查看课程记录的功能
 */
public class InfoFragment extends GarvadorFragment {
	
	public static final String TAG = "InfoFragment";
	private ListView mInfoListView;
	private ViewStub mInfoListViewEmptyView;
	private InfoEventListAdapter mInfoListViewAdapter;

	public static InfoFragment newInstance() {
		InfoFragment fragment = new InfoFragment();
		return fragment;
	}

	public InfoFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance survives configuration changes, but the view and adapter are rebuilt in
		// onViewCreated.
		setRetainInstance(true);
		setHasOptionsMenu(true);
	}

	@Override
	protected void initActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowCustomEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.title_information);
		super.initActionBar();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Set the action bar info
		initActionBar();
		// Reloads on every start, so the lists follow the current day and any changes made
		// elsewhere.
		mInfoListViewAdapter.loadEvents();
	}

	/**
	 * Adds no items, so the home button is the only one onOptionsItemSelected handles.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			getSupportActivity().toggleDrawerMenu();
			break;
		}
		// Returns true for every item, including ones not handled.
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_info, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedStateInstance) {
		super.onViewCreated(view, savedStateInstance);

		// Set the info empty view to show now day
		mInfoListViewEmptyView = (ViewStub) view.findViewById(R.id.empty);
		// The stub is inflated at once so today's date can be written into the empty view before
		// the list is attached.
		View emptyView = mInfoListViewEmptyView.inflate();
		
		Calendar current = Calendar.getInstance();
		TextView viewCalendar = (TextView) emptyView.findViewById(R.id.textview_time_info);
		// The date is formatted as year-month-day followed by the abbreviated day of the week.
		viewCalendar.setText(getString(R.string.info_today_calendar, TimeUtil.format(current.getTime(), "yyyy-MM-dd E")));

		mInfoListView = (ListView) view.findViewById(R.id.list_view_information);
		mInfoListViewAdapter = new InfoEventListAdapter(getActivity());

		mInfoListView.setDrawSelectorOnTop(true);
		mInfoListView.setEmptyView(mInfoListViewEmptyView);
		// Over-scroll is turned off only on Honeycomb and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mInfoListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		mInfoListView.setAdapter(mInfoListViewAdapter);
	}

	protected class InfoEventListAdapter extends BaseAdapter implements View.OnClickListener {
		
		/**
		 * The number of distinct row layouts; getItemViewType must return values from 0 to 3.
		 */
		public static final int VIEW_TYPE_COUNT = 4;
		/**
		 * The mEventType value marking a caption row.
		 */
		public static final int EVENT_TYPE_CAPTION = 4;
		
		/**
		 * Display-order list that mixes caption rows with real events.
		 */
		private List<Event> mInfoEvents;
		private Context mContext;

		public InfoEventListAdapter(Context context) {
			mContext = context;
			mInfoEvents = new ArrayList<Event>();
		}

		public void loadEvents() {
			mInfoEvents.clear();
			Collection<Event> tmp;
			Calendar current = Calendar.getInstance();
			// Truncating to midnight gives the start of today, which is passed to both of the
			// day-based queries below.
			current.set(Calendar.HOUR_OF_DAY, 0);
			current.set(Calendar.MINUTE, 0);
			current.set(Calendar.SECOND, 0);
			current.set(Calendar.MILLISECOND, 0);
			
			tmp = EventUtil.instance().getAllCourseInfosToday(current);
			if (!tmp.isEmpty()) {
				// A caption is added only when its group has entries, so empty groups show no
				// header. For example, with no courses but two events today, the list starts with
				// the events caption followed by those two events.
				Event captionCourseInfo = new Event();
				captionCourseInfo.mActivityName = getString(R.string.info_courses_today);
				captionCourseInfo.mEventType = EVENT_TYPE_CAPTION;
				mInfoEvents.add(captionCourseInfo);
				mInfoEvents.addAll(tmp);
			}
			
			tmp = EventUtil.instance().getAllEventsExceptCountdownToday(current);
			if (!tmp.isEmpty()) {
				Event captionEvents = new Event();
				captionEvents.mActivityName = getString(R.string.info_events_today);
				captionEvents.mEventType = EVENT_TYPE_CAPTION;
				mInfoEvents.add(captionEvents);
				mInfoEvents.addAll(tmp);
			}
			
			// Countdown events are loaded without a date, so they are not limited to today.
			tmp = EventUtil.instance().getAllCountDownEvent();
			if (!tmp.isEmpty()) {
				Event captionCountDown = new Event();
				captionCountDown.mActivityName = getString(R.string.info_event_count_down);
				captionCountDown.mEventType = EVENT_TYPE_CAPTION;
				mInfoEvents.add(captionCountDown);
				mInfoEvents.addAll(tmp);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mInfoEvents.size();
		}

		@Override
		public Event getItem(int position) {
			return mInfoEvents.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Event e = mInfoEvents.get(position);
			int viewType = e.mEventType;
			int layoutResID = -1;
			// Countdown and examine events share one layout; captions use their own.
			switch (viewType) {
			case Event.EVENT_TYPE_NORMAL:
				layoutResID = R.layout.info_normal_event_item;
				break;
			case Event.EVENT_TYPE_COURSE_INFO:
				layoutResID = R.layout.info_course_info_item;
				break;
			case Event.EVENT_TYPE_COUNT_DOWN:
			case Event.EVENT_TYPE_EXAMINE:
				layoutResID = R.layout.info_countdown_event_item;
				break;
			case EVENT_TYPE_CAPTION:
				layoutResID = R.layout.caption_info_list_view;
				break;
			}
			// A recycled view is reused without re-inflating. This relies on the ListView handing
			// back only views of the same getItemViewType, which is why the view types must match
			// these layouts.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(layoutResID,parent,false);
			}
			
			// The caption layout's root is itself a TextView, so it is cast directly.
			if (viewType == EVENT_TYPE_CAPTION) {
				((TextView) convertView).setText(e.mActivityName);
			} else {
				View eventColor = convertView.findViewById(R.id.view_event_color);
				TextView name = (TextView) convertView.findViewById(R.id.textview_info_name);
				TextView timeInterval = (TextView) convertView.findViewById(R.id.textview_start_end_time);
				TextView location = (TextView) convertView.findViewById(R.id.textview_position);
				if (e != null) {
					name.setText(e.mActivityName);
					eventColor.setBackgroundColor(e.color);
					String timeIntervalText = getString(R.string.info_item_start_end_time_interval,
							TimeUtil.format(e.mStartTime, "kk:mm"),
							TimeUtil.format(e.mEndTime, "kk:mm"));
					timeInterval.setText(timeIntervalText);
					String positionText = getString(R.string.info_item_position, e.mPosition);
					location.setText(positionText);
				}
				
				if (e.mEventType == Event.EVENT_TYPE_COURSE_INFO) {
					ImageButton btnAddNewRecorder = (ImageButton) convertView.findViewById(R.id.button_add_recorder);
					ImageButton btnLastRecorder = (ImageButton) convertView.findViewById(R.id.button_last_recorder);
					//这里一定要将Button的Focusable设置为false，才能够正常地识别当前按下的按钮
					btnAddNewRecorder.setFocusable(false);
					btnLastRecorder.setFocusable(false);
					// The row position is stored in each button's tag because the adapter is the
					// single click listener for all rows.
					btnAddNewRecorder.setTag(position);
					btnLastRecorder.setTag(position);
					btnAddNewRecorder.setOnClickListener(this);
					btnLastRecorder.setOnClickListener(this);
				} else if (e.mEventType == Event.EVENT_TYPE_COUNT_DOWN || e.mEventType == Event.EVENT_TYPE_EXAMINE) {
					TextView tvDayNumber = (TextView) convertView.findViewById(R.id.textview_day_number);
					// Shows the number of days the event's getCountDownDayNumber returns.
					tvDayNumber.setText(Long.toString(e.getCountDownDayNumber()));
				}
					
			}
			
			return convertView;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// Drop-down rows use the same views as normal rows.
			return getView(position, convertView, parent);
		}

		@Override
		public int getItemViewType(int position) {
			Event e = mInfoEvents.get(position);
			int viewType;
			// Countdown and examine share type 2, and captions map to 3 because their own value 4
			// would equal VIEW_TYPE_COUNT. Any other type returns mEventType unchanged, which must
			// fall in 0 to 3.
			if (e.mEventType == Event.EVENT_TYPE_COUNT_DOWN || e.mEventType == Event.EVENT_TYPE_EXAMINE) {
				viewType = 2;
			} else if (e.mEventType == EVENT_TYPE_CAPTION){ //注意一定要返回从0开始、连续递增的值
				viewType = 3;
			} else {
				viewType = e.mEventType;
			}
			return viewType;
		}

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE_COUNT;
		}

		@Override
		public boolean isEmpty() {
			return getCount() == 0;
		}

		@Override
		public boolean isEnabled(int position) {
			Event e = getItem(position);
			
			// Caption rows cannot be selected or clicked.
			return e.mEventType != EVENT_TYPE_CAPTION;
		}

		@Override
		public void onClick(View v) {
			// Recovers the Integer position stored in the button's tag by getView.
			int position = (Integer) v.getTag();
			Event e = getItem(position);
			if (e == null) {
				Log.i(TAG, "Invalidate position!!");
			} else if (v.getId() == R.id.button_add_recorder) {
				Intent i = new Intent(getActivity(), AddRecorderActivity.class);
				i.putExtra("com.garvador.ctt.extra.COURSE_ID", e.mCourseID);
				startActivity(i);
			} else if (v.getId() == R.id.button_last_recorder) {
				// Looks up the most recent recorder for the row's course; if there is none, a
				// short toast is shown instead of the dialog.
				CourseInfoRecorder rec = CourseInfoRecorderAdapter.instance().getLastestOne(e.mCourseID);
				if (rec != null) {
					ShowRecorderDialog dialog = ShowRecorderDialog.newInstance(getActivity());
					dialog.setRecorder(rec);
					dialog.setTitle(getString(R.string.title_last_recorder));
					dialog.show(getActivity().getFragmentManager(), null);
				} else {
					Toast.makeText(getActivity(), R.string.info_no_recorder_now, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}

}
