/*
 * Adapts an effectively endless list of week rows for a ListView, creating or reusing one
 * MonthWeekEventsView per position. Display settings arrive as a String-to-Integer map through
 * updateParams, are kept in fields, and are copied into a fresh drawing map for each row in
 * getView. setEvents sorts events into per-day buckets that start at mFirstJulianDay, and each row
 * is handed the slice covering its own days. Touches on a row go through a GestureDetector and two
 * delayed runnables that share the click fields. The runnables are posted on mListView, so
 * setListView must be called before any touch arrives.
 */
package com.garvador.ctt.widgets;

import android.content.Context;
import android.text.format.Time;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.garvador.ctt.activities.MainActivity;
import com.garvador.ctt.coursedata.Event;
import com.garvador.ctt.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MonthByWeekAdapter extends BaseAdapter implements
        View.OnTouchListener {

    /**
     * Keys that updateParams looks for in the params map; any key that is absent leaves its field
     * unchanged.
     */
    public static final String WEEK_PARAMS_JULIAN_DAY = "selected_day";
    public static final String WEEK_PARAMS_FOCUS_MONTH = "focus_month";
    public static final String WEEK_PARAMS_WEEK_START = "week_start";
    public static final String WEEK_PARAMS_NUM_WEEKS = "num_weeks";
    public static final String WEEK_PARAMS_SHOW_WEEK = "week_numbers";
    public static final String WEEK_PARAMS_DAYS_PER_WEEK = "days_per_week";

    public static final int MIN_CALENDAR_WEEK = 0;
    public static final int MAX_CALENDAR_WEEK = 3497;
    /**
     * Row count reported by getCount; each position is passed to its row as the "week" value.
     */
    protected static final int WEEK_COUNT = MAX_CALENDAR_WEEK - MIN_CALENDAR_WEEK;

    protected static int DEFAULT_NUM_WEEKS = 6;
    protected static int DEFAULT_MONTH_FOCUS = 0;
    protected static int DEFAULT_DAYS_PER_WEEK = 7;
    /**
     * Starts in dp-like units and is multiplied by the display density once per process. For
     * example, a density of 2 makes it 14 px.
     */
    protected static int WEEK_7_OVERHANG_HEIGHT = 7;
    protected static float mScale = 0;

    /**
     * Extra milliseconds added to the system tap timeout, so a tap is not acted on until at least
     * mTotalClickDelay after its ACTION_DOWN.
     */
    private static final int mOnTapDelay = 100;
    private static int mOnDownDelay;
    private static int mTotalClickDelay;
    private Context mContext;
    protected ArrayList<Event> mEvents;
    /**
     * Julian day that index 0 of mEventDayList stands for.
     */
    protected int mFirstJulianDay;
    protected int mQueryDays;
    protected Time mSelectedDay;
    protected int mSelectedWeek;
    
    
    protected int mNumWeeks;
    protected int mFocusMonth;
    protected int mFirstDayOfWeek;
    protected int mDaysPerWeek;
    /**
     * One bucket per day counted from mFirstJulianDay; an event that spans several days is added
     * to each of those buckets.
     */
    protected ArrayList<ArrayList<Event>> mEventDayList;
    protected boolean mShowWeekNumber;   
    /**
     * Scaled touch slop in pixels; horizontal movement beyond it cancels a pending click
     * highlight.
     */
    private static float mMovedPixelToCancel;
    protected GestureDetector mGestureDetector;
    ListView mListView;
      
    
    public MonthByWeekAdapter(Context context, HashMap<String, Integer> params) {
        mNumWeeks = DEFAULT_NUM_WEEKS;
        mFocusMonth = DEFAULT_MONTH_FOCUS;
        mDaysPerWeek = DEFAULT_DAYS_PER_WEEK;
        mEventDayList = new ArrayList<ArrayList<Event>>();
        mEvents = null;
        mShowWeekNumber = false;
        mGestureDetector = null;
        mContext = context;


        mGestureDetector = new GestureDetector(mContext,
                new CalendarGestureListener());
        mSelectedDay = new Time();
        mSelectedDay.setToNow();

        // mScale is static, so the overhang is scaled only by the first adapter created; later
        // adapters skip this block and keep the value already scaled.
        if (mScale == 0) {
            mScale = context.getResources().getDisplayMetrics().density;
            if (mScale != 1) {
                WEEK_7_OVERHANG_HEIGHT *= mScale;

            }
        }
        ViewConfiguration vc = ViewConfiguration.get(mContext);
        mOnDownDelay = ViewConfiguration.getTapTimeout();
        mTotalClickDelay = mOnDownDelay + mOnTapDelay;
        mMovedPixelToCancel = vc.getScaledTouchSlop();

        // Applied last, so any supplied parameters override the defaults set above; it also
        // triggers a refresh.
        updateParams(params);

    }

    protected class CalendarGestureListener extends
            GestureDetector.SimpleOnGestureListener {
        /**
         * Returning true makes mGestureDetector.onTouchEvent report the tap, which onTouch uses to
         * schedule mDoSingleTapUp.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            return true;
        }
    }

    @Override
    public int getCount() {
        return WEEK_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MonthWeekEventsView v;
        HashMap<String, Integer> drawingParams = null;

        // A recycled row keeps its parameter map in its tag and it is reused here. A new row has
        // no tag set here, so it gets a new map below.
        if (convertView != null) {
            v = (MonthWeekEventsView) convertView;
            drawingParams = (HashMap<String, Integer>) v.getTag();

        } else {
            v = new MonthWeekEventsView(mContext);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT);
            v.setLayoutParams(params);
            v.setClickable(true);
            v.setOnTouchListener(this);
        }

        if (drawingParams == null) {
            drawingParams = new HashMap<String, Integer>();
        }
        // The map is cleared and filled again for every bind, so no values from the row's previous
        // position are left behind.
        drawingParams.clear();

        // Splits the parent height, minus the overhang, evenly over the visible weeks using
        // integer division. For example, (1000 - 14) / 6 = 164.
        drawingParams.put("height",
                (parent.getHeight() - WEEK_7_OVERHANG_HEIGHT) / mNumWeeks);
        drawingParams.put("show_wk_num",
                mShowWeekNumber ? 1 : 0);
        drawingParams.put("week_start",
                mFirstDayOfWeek);
        drawingParams.put("num_days", mDaysPerWeek);
        drawingParams.put("week", position);
        drawingParams.put("focus_month",
                mFocusMonth);

        v.setWeekParams(drawingParams);
        sendEventsToView(v);

        v.invalidate();
        return v;
    }

    /**
     * Gives the row the sublist of day buckets for its own days. For example, with mFirstJulianDay
     * 2456000 and a row starting at 2456007 with 7 days, the row gets subList(7, 14) if there are
     * at least 14 buckets. Otherwise, or when there are no buckets, the row gets null.
     */
    private void sendEventsToView(MonthWeekEventsView v) {
        if (mEventDayList.size() == 0) {
            v.setEvents(null);
        } else {
            int viewJulianDay = v.getFirstJulianDay();
            int start = viewJulianDay - mFirstJulianDay;
            int end = start + v.mNumDays;
            if (start >= 0 && end <= mEventDayList.size()) {

                v.setEvents(mEventDayList.subList(start, end));
            } else {

                v.setEvents(null);
            }
        }
    }

    /**
     * Rebuilds the day buckets for the window [firstJulianDay, firstJulianDay + numDays) and then
     * refreshes. Each event is put in every bucket from its start day to its end day inclusive,
     * clipped to the window. For example, with first day 100 and numDays 42, an event running from
     * day 98 to day 101 gives startDay -2, clipped to 0, and endDay 2, so it lands in buckets 0
     * and 1.
     */
    public void setEvents(int firstJulianDay, int numDays, ArrayList<Event> events) {
        
        int i;
        mEvents = events;
        mFirstJulianDay = firstJulianDay;
        mQueryDays = numDays;
        ArrayList<ArrayList<Event>> eventDayList = new ArrayList<ArrayList<Event>>();
        // The empty buckets are created even when there are no events, so rows get empty per-day
        // lists instead of null.
        for (i = 0; i < numDays; i++) {
            eventDayList.add(new ArrayList<Event>());
        }
        if (events == null || events.size() == 0) {
            mEventDayList = eventDayList;
            refresh();
            return;
        }
        
        for (Event event : events) {
            Time t = new Time();
            t.set(event.mStartTime);
            // Both ends are turned into Julian days using the event's own local GMT offset, then
            // made relative to the window start.
            int startDay = Time.getJulianDay(t.toMillis(false), t.gmtoff)
                    - mFirstJulianDay;
            t.set(event.mEndTime);
            int endDay = Time.getJulianDay(t.toMillis(false), t.gmtoff)
                    - mFirstJulianDay + 1;
            
            if (startDay >= numDays && endDay < 0) {
                continue;
            }
            
            if (startDay < 0) {
                startDay = 0;
            }

            // Skips events that end before the window or start after it. An event starting exactly
            // at numDays passes this test, but the loop below adds it nowhere.
            if (startDay > numDays || endDay < 0) {
                continue;
            }

            if (endDay > numDays) {
                endDay = numDays;
            }
            for (i = startDay; i < endDay; i++) {
                
                eventDayList.get(i).add(event);
            }
        }
        // A new list is assigned rather than the old one being changed, so sublists already given
        // to rows keep pointing at the previous buckets.
        mEventDayList = eventDayList;
        refresh();
    }

    /**
     * Copies the given time into mSelectedDay and recomputes the selected week. normalize(true)
     * ignores DST when producing the millis, and the current mFirstDayOfWeek is used for the week
     * number.
     */
    public void setSelectedDay(Time selectedTime) {
        mSelectedDay.set(selectedTime);
        long millis = mSelectedDay.normalize(true);
        mSelectedWeek = TimeUtil.getWeeksSinceEpochFromJulianDay(
                Time.getJulianDay(millis, mSelectedDay.gmtoff), mFirstDayOfWeek);
        notifyDataSetChanged();
    }

    public void updateParams(HashMap<String, Integer> params) {
        // A null map returns early without calling refresh.
        if (params == null) {
             return;
        }

        if (params.containsKey(WEEK_PARAMS_FOCUS_MONTH)) {
            mFocusMonth = params.get(WEEK_PARAMS_FOCUS_MONTH);
        }
        if (params.containsKey(WEEK_PARAMS_NUM_WEEKS)) {
            mNumWeeks = params.get(WEEK_PARAMS_NUM_WEEKS);
        }
        if (params.containsKey(WEEK_PARAMS_SHOW_WEEK)) {
            mShowWeekNumber = params.get(WEEK_PARAMS_SHOW_WEEK) != 0;
        }
        // The week start is read before the Julian day, so when both keys are present the selected
        // week is computed with the new week start.
        if (params.containsKey(WEEK_PARAMS_WEEK_START)) {
            mFirstDayOfWeek = params.get(WEEK_PARAMS_WEEK_START);
        }
        if (params.containsKey(WEEK_PARAMS_JULIAN_DAY)) {
            int julianDay = params.get(WEEK_PARAMS_JULIAN_DAY);
            mSelectedDay.setJulianDay(julianDay);
            mSelectedWeek = TimeUtil.getWeeksSinceEpochFromJulianDay(julianDay,
                    mFirstDayOfWeek);
        }
        if (params.containsKey(WEEK_PARAMS_DAYS_PER_WEEK)) {
            mDaysPerWeek = params.get(WEEK_PARAMS_DAYS_PER_WEEK);
        }

        refresh();
    }

    protected void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Touch state shared by onTouch, mDoClick and mDoSingleTapUp. All of them run on the UI thread
     * through View.postDelayed.
     */
    MonthWeekEventsView mClickedView;
    MonthWeekEventsView mSingleTapUpView;
    float mClickedXLocation;
    long mClickTime;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v instanceof MonthWeekEventsView) {
            int action = event.getAction();
            // On a recognised tap, mDoSingleTapUp is scheduled so that it fires no earlier than
            // mTotalClickDelay after the ACTION_DOWN. For example, with a total of 200 ms, an up
            // 50 ms after the down waits 150 ms, and an up after 300 ms runs at once. Returning
            // false everywhere else lets the row keep its own click handling.
            if (mGestureDetector.onTouchEvent(event)) {
                mSingleTapUpView = (MonthWeekEventsView) v;
                long delay = System.currentTimeMillis() - mClickTime;
                mListView.postDelayed(mDoSingleTapUp,
                        delay > mTotalClickDelay ? 0 : mTotalClickDelay - delay);
                return true;
            }
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mClickedView = (MonthWeekEventsView) v;
                    mClickedXLocation = event.getX();
                    mClickTime = System.currentTimeMillis();
                    // The highlight is applied only after the tap timeout, so touches that turn
                    // into scrolls are cancelled before they show.
                    mListView.postDelayed(mDoClick, mOnDownDelay);
                    
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_SCROLL:
                    clearClickedView((MonthWeekEventsView) v);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only horizontal movement from the down position is measured; vertical
                    // movement alone does not cancel the highlight.
                    if (Math.abs(event.getX() - mClickedXLocation) > mMovedPixelToCancel) {
                       
                        clearClickedView((MonthWeekEventsView) v);
                    }

                    break;

            }
        }
        return false;
    }

    /**
     * Removing the pending mDoClick stops a highlight from being applied after the touch has
     * already ended or been cancelled.
     */
    private void clearClickedView(MonthWeekEventsView v) {
        mListView.removeCallbacks(mDoClick);
        synchronized (v) {
            v.clearClickedDay();
        }
        mClickedView = null;
    }

    private final Runnable mDoClick = new Runnable() {
        public void run() {
            if (mClickedView != null) {
                synchronized (mClickedView) {
                    mClickedView.setClickedDay(mClickedXLocation);
                }
                
                // Clearing the reference makes the highlight apply once per ACTION_DOWN.
                mClickedView = null;
                
                mListView.invalidate();
            }
        }
    };

    private final Runnable mDoSingleTapUp = new Runnable() {
        public void run() {
            if (mSingleTapUpView != null) {
                // Uses the x position stored at ACTION_DOWN, not the position where the finger was
                // lifted.
                Time day = mSingleTapUpView.getDayFromLocation(mClickedXLocation);
                if (day != null) {
                    onDayTapped(day);
                }
                clearClickedView(mSingleTapUpView);
                mSingleTapUpView = null;
            }
        }
    };

    public void updateFocusMonth(int month) {
        mFocusMonth = month;
        notifyDataSetChanged();

    }

    /**
     * Keeps the tapped date but takes the hour and minute from MainActivity's current time. It
     * then passes 2 and the normalized millis to setMainFragment.
     */
    protected void onDayTapped(Time day) {
        MainActivity mainActivity = MainActivity.instance();
        Time currTime =  new Time();
        currTime.set(mainActivity.getTime());
   
        day.hour = currTime.hour;
        day.minute = currTime.minute;
        day.allDay = false;
        // switch the main fragment to the tapped day
        mainActivity.setMainFragment(2,
                day.normalize(true));
    }

    /**
     * Must be called before touches are handled, because onTouch and clearClickedView post to and
     * remove callbacks from this list.
     */
    public void setListView(ListView lv) {
        mListView = lv;

    }

   

}
