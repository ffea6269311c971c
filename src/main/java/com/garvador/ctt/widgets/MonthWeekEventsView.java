package com.garvador.ctt.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.format.Time;
import android.view.View;

import com.garvador.ctt.coursedata.Event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * One week row of the month view. The row is split into mNumDays cells of equal width, left to
 * right from the first day of the week; each cell shows its day number and the names of that
 * day's events.
 */
public class MonthWeekEventsView extends View {

    private static final int FOCUS_MONTH_NUMBER_COLOR = 0xff333333;
    private static final int OTHER_MONTH_NUMBER_COLOR = 0xffaaaaaa;
    private static final int TODAY_NUMBER_COLOR = 0xffffffff;
    private static final int TODAY_CIRCLE_COLOR = 0xff0099cc;
    private static final int CLICKED_DAY_COLOR = 0x330099cc;
    private static final int GRID_LINE_COLOR = 0xffdddddd;

    protected int mHeight = 0;
    protected int mNumDays = 7;
    protected int mWeekStart = Calendar.MONDAY;
    protected int mWeek = 0;
    protected int mFocusMonth = 0;
    protected int mFirstJulianDay;
    protected int mClickedDayIndex = -1;
    protected String[] mDayNumbers = new String[0];
    protected boolean[] mFocusDay = new boolean[0];
    protected List<ArrayList<Event>> mEvents;

    private final Time mToday = new Time();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEventPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mPadding;
    private final float mNumberRadius;
    private final float mBarWidth;
    private final float mEventLineHeight;

    public MonthWeekEventsView(Context context) {
        super(context);
        float scale = context.getResources().getDisplayMetrics().density;
        mPadding = 2 * scale;
        mNumberRadius = 11 * scale;
        mBarWidth = 3 * scale;
        mEventLineHeight = 14 * scale;
        mNumberPaint.setTextSize(13 * scale);
        mNumberPaint.setTextAlign(Paint.Align.CENTER);
        mEventPaint.setTextSize(11 * scale);
        mPaint.setStrokeWidth(1);
    }

    /**
     * Takes the keys put by MonthByWeekAdapter.getView. The map is kept as the tag, where the
     * adapter finds it again when the row is recycled.
     */
    public void setWeekParams(HashMap<String, Integer> params) {
        setTag(params);
        if (params.containsKey("height")) {
            mHeight = params.get("height");
        }
        if (params.containsKey("num_days")) {
            mNumDays = params.get("num_days");
        }
        if (params.containsKey("week_start")) {
            mWeekStart = params.get("week_start");
        }
        if (params.containsKey("week")) {
            mWeek = params.get("week");
        }
        if (params.containsKey("focus_month")) {
            mFocusMonth = params.get("focus_month");
        }

        // Inverse of TimeUtil.getWeeksSinceEpochFromJulianDay for this week start. For MONDAY it
        // equals TimeUtil.getJulianMondayFromWeeksSinceEpoch(mWeek).
        int diff = Calendar.THURSDAY - mWeekStart;
        if (diff < 0) {
            diff += 7;
        }
        mFirstJulianDay = Time.EPOCH_JULIAN_DAY - diff + mWeek * 7;

        mDayNumbers = new String[mNumDays];
        mFocusDay = new boolean[mNumDays];
        Time time = new Time();
        time.setJulianDay(mFirstJulianDay);
        for (int i = 0; i < mNumDays; i++) {
            mDayNumbers[i] = Integer.toString(time.monthDay);
            mFocusDay[i] = time.month == mFocusMonth;
            time.monthDay++;
            time.normalize(true);
        }
        mClickedDayIndex = -1;
        requestLayout();
    }

    /**
     * One list per day of the week, from the first day on, or null for no events.
     */
    public void setEvents(List<ArrayList<Event>> events) {
        mEvents = events;
        invalidate();
    }

    public int getFirstJulianDay() {
        return mFirstJulianDay;
    }

    public void setClickedDay(float x) {
        mClickedDayIndex = getDayIndexFromLocation(x);
        invalidate();
    }

    public void clearClickedDay() {
        mClickedDayIndex = -1;
        invalidate();
    }

    /**
     * Returns the day under x, at midnight, or null when x is outside the row.
     */
    public Time getDayFromLocation(float x) {
        int index = getDayIndexFromLocation(x);
        if (index < 0) {
            return null;
        }
        Time day = new Time();
        day.setJulianDay(mFirstJulianDay + index);
        return day;
    }

    /**
     * Cells have equal width, so the index is x * mNumDays / width. Example: a 700 px row of 7
     * days puts x = 150 in cell 1. Returns -1 outside [0, width).
     */
    private int getDayIndexFromLocation(float x) {
        int width = getWidth();
        if (width <= 0 || mNumDays <= 0 || x < 0 || x >= width) {
            return -1;
        }
        return (int) (x * mNumDays / width);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Math.max(mHeight, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Nothing to draw before setWeekParams has filled the day numbers.
        if (mNumDays <= 0 || mDayNumbers.length != mNumDays || width <= 0) {
            return;
        }
        float dayWidth = (float) width / mNumDays;

        // The app's own clock, as MainActivity.getTime() and Calendar read it.
        mToday.set(System.currentTimeMillis());
        int todayIndex = Time.getJulianDay(mToday.toMillis(false), mToday.gmtoff)
                - mFirstJulianDay;

        if (mClickedDayIndex >= 0 && mClickedDayIndex < mNumDays) {
            mPaint.setColor(CLICKED_DAY_COLOR);
            canvas.drawRect(mClickedDayIndex * dayWidth, 0,
                    (mClickedDayIndex + 1) * dayWidth, height, mPaint);
        }

        mPaint.setColor(GRID_LINE_COLOR);
        canvas.drawLine(0, 0, width, 0, mPaint);
        for (int i = 1; i < mNumDays; i++) {
            canvas.drawLine(i * dayWidth, 0, i * dayWidth, height, mPaint);
        }

        Paint.FontMetrics fm = mNumberPaint.getFontMetrics();
        float centerY = mPadding + mNumberRadius;
        float numberBaseline = centerY - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < mNumDays; i++) {
            float left = i * dayWidth;
            float centerX = left + dayWidth / 2;
            if (i == todayIndex) {
                mPaint.setColor(TODAY_CIRCLE_COLOR);
                canvas.drawCircle(centerX, centerY, mNumberRadius, mPaint);
                mNumberPaint.setColor(TODAY_NUMBER_COLOR);
            } else {
                mNumberPaint.setColor(mFocusDay[i] ? FOCUS_MONTH_NUMBER_COLOR
                        : OTHER_MONTH_NUMBER_COLOR);
            }
            canvas.drawText(mDayNumbers[i], centerX, numberBaseline, mNumberPaint);

            if (mEvents != null && i < mEvents.size()) {
                drawDayEvents(canvas, mEvents.get(i), left, left + dayWidth,
                        centerY + mNumberRadius + mPadding, height);
            }
        }
    }

    /**
     * Draws one line per event, a bar and the name in the event's colour, while lines still fit
     * above bottom. Names wider than the cell are cut.
     */
    private void drawDayEvents(Canvas canvas, ArrayList<Event> events, float left, float right,
            float top, float bottom) {
        if (events == null) {
            return;
        }
        float textX = left + mPadding + mBarWidth + mPadding;
        float maxTextWidth = right - mPadding - textX;
        // Baseline offset that centres the text vertically in its line.
        float baseline = (mEventLineHeight - mEventPaint.ascent() - mEventPaint.descent()) / 2;
        float y = top;
        for (Event event : events) {
            if (y + mEventLineHeight > bottom) {
                break;
            }
            mPaint.setColor(event.color);
            canvas.drawRect(left + mPadding, y + 1, left + mPadding + mBarWidth,
                    y + mEventLineHeight - 1, mPaint);

            String name = event.mActivityName == null ? "" : event.mActivityName;
            if (maxTextWidth > 0 && name.length() > 0) {
                int count = mEventPaint.breakText(name, true, maxTextWidth, null);
                mEventPaint.setColor(event.color);
                canvas.drawText(name, 0, count, textX, y + baseline, mEventPaint);
            }
            y += mEventLineHeight;
        }
    }
}
