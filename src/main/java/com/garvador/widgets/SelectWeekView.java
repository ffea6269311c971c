/*
 * Draws a grid of numbered week cells, seven per line, and lets the user mark a range of weeks
 * with a start and an end cell. Two taps set the range: the first sets the start and the second
 * the end, swapping them if needed. A drag sets it from the cell first touched to the cell under
 * the finger. The GestureDetector handles down and tap events through the inner listener. Drags
 * past the touch slop that the detector does not consume are handled in onTouchEvent. setWeekCount
 * must be called before any cells exist; recalc sizes the cells from it and from onSizeChanged.
 * Each start or end change goes through setStartWeek or setEndWeek, which notify the listener and
 * redraw.
 */
package com.garvador.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class SelectWeekView extends View {
	public static final int CELLS_PER_LINE = 7;
	public static final String TAG = "SelectWeekView";
	public static final int DEFAULT_CELL_TEXT_COLOR = 0xff111111;
	public static final int DEFAULT_CELL_COLOR = 0xffcccccc;
	public static final int DEFAULT_SELECTED_CELL_COLOR = 0xfff46262;
	public static final int DEFAULT_START_CELL_COLOR = 0xfff46262;
	public static final int DEFAULT_END_CELL_COLOR = 0xfff46262;

	/**
	 * Marks an unset start, end or down index; getSelectedCellIndex also returns this value when
	 * there are no weeks.
	 */
	public static final int INVALIDATE_CELL_INDEX = -1;

	/**
	 * Pixel spacing between columns and between lines, used alike by drawing, hit testing,
	 * measuring and recalc.
	 */
	public static final int GAP = 8;
	private int mCellColor;
	private int mCellTextColor;
	private int mCellColorSelected;
	private int mStartCellColor;
	private int mEndCellColor;

	private int mTextSize;

	private int mWidth;
	private int mHeight;

	private int mCellWidth;
	private int mCellHeight;

	/**
	 * These are static, so init on any instance overwrites them for every instance; they are
	 * minimum sizes in measure and floors in recalc.
	 */
	public static int MIN_CELL_HEIGHT = 48;
	public static int MIN_CELL_WIDTH = 32;

	private GestureDetector mGestureDetector;
	private int mScaledTouchSlop;

	/**
	 * The cell under the first touch of a gesture and the anchor of a drag, reset to unset on
	 * ACTION_UP.
	 */
	private int mDownIndex = INVALIDATE_CELL_INDEX;
	private int mStartIndexSelected = INVALIDATE_CELL_INDEX;
	private int mEndIndexSelected = INVALIDATE_CELL_INDEX;
	private Rect mBounds = new Rect();
	private TextPaint mPaint;

	private int mInterval;

	/**
	 * Set only by setWeekCount; mLineCount is the week count divided by seven, rounded up.
	 */
	private int mWeekCount = 0;
	private int mLineCount = 0;

	private float mDownX = 0;
	private float mDownY = 0;

	private OnStartEndChangedListener mListener;

	public SelectWeekView(Context context) {
		super(context);
		init(context, null);
	}

	public SelectWeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SelectWeekView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each cell is painted in one colour: start first, then end, then an in-range step cell,
		// else the plain cell colour, so start and end keep their own colours when the range also
		// covers them.
		for (int index = 0; index < mWeekCount; index++) {
			int which = index % CELLS_PER_LINE;
			float x = getCellX(index);
			float y = getCellY(index);

			String text = Integer.toString(index + 1);
			mPaint.getTextBounds(text, 0, text.length(), mBounds);
			if (isStartIndex(index)) {
				mPaint.setColor(mStartCellColor);
			} else if (isEndIndex(index)) {
				mPaint.setColor(mEndCellColor);
			} else if (isCellSelected(index)) {
				mPaint.setColor(mCellColorSelected);
			} else {
				mPaint.setColor(mCellColor);
			}
			// The last column stretches to the right padding edge to absorb the width lost to
			// integer division in recalc. For example, a width of 400 with no padding gives cells
			// of 50, and column 6 then spans 348 to 400.
			if (which == CELLS_PER_LINE - 1) {
				canvas.drawRect(x, y, mWidth - getPaddingRight(), y + mCellHeight, mPaint);
			} else {
				canvas.drawRect(x, y, x + mCellWidth, y + mCellHeight, mPaint);
			}

			mPaint.setColor(mCellTextColor);
			// Centres the label using its measured bounds, with the baseline placed half the text
			// height below the cell centre.
			canvas.drawText(text, (mCellWidth / 2) + x - (mBounds.width() / 2), (mCellHeight / 2) + y + (mBounds.height() / 2),
					mPaint);
		}
	}

	public void setOnStartEndChangedListener(OnStartEndChangedListener l) {
		mListener = l;
	}

	/**
	 * Receives the start and end indices, each INVALIDATE_CELL_INDEX when unset, after every
	 * setter call and after each drag step.
	 */
	public static interface OnStartEndChangedListener {
		public void onChanged(int start, int end);
	}

	protected float getCellX(int index) {
		int which = index % CELLS_PER_LINE;
		return getPaddingLeft() + (mCellWidth + GAP) * which;
	}

	protected float getCellY(int index) {
		int line = index / CELLS_PER_LINE;
		return getPaddingTop() + (mCellHeight + GAP) * line;
	}

	protected boolean isCellSelected(int index) {

		if ((mStartIndexSelected == INVALIDATE_CELL_INDEX) && (mEndIndexSelected == INVALIDATE_CELL_INDEX)) {
			return false;
		}
		if (index < 0) {
			return false;
		}
		// The step is 2 for DAN_ZHOU and SHUANG_ZHOU, 3 for SAN_ZHOU, 4 for SHI_ZHOU, 5 for
		// WU_ZHOU and 1 for MEI_ZHOU. With an end still unset the range test below fails, so only
		// the start cell shows.
		int delta = 1;
		switch (mInterval) {
		case Intervals.DAN_ZHOU:
			delta = 2;
			break;
		case Intervals.SHUANG_ZHOU:
			delta = 2;
			break;
		case Intervals.SAN_ZHOU:
			delta = 3;
			break;
		case Intervals.SHI_ZHOU:
			delta = 4;
			break;
		case Intervals.WU_ZHOU:
			delta = 5;
			break;
		case Intervals.MEI_ZHOU:
			delta = 1;
			break;
		}
		if (index >= mStartIndexSelected && index <= mEndIndexSelected) {
			// A cell is marked when it lies in the inclusive range from start to end and its
			// distance from start is a multiple of the step. For example, start 2, end 10 and
			// SAN_ZHOU (step 3) mark 2, 5 and 8. Any unlisted interval keeps a step of 1.
			if (((index - mStartIndexSelected) % delta) == 0) {
				return true;
			}
		}

		return false;
	}

	protected boolean isStartIndex(int index) {
		if ((mStartIndexSelected != INVALIDATE_CELL_INDEX) && (mStartIndexSelected == index)) {
			return true;
		}
		return false;
	}

	protected boolean isEndIndex(int index) {
		if ((mEndIndexSelected != INVALIDATE_CELL_INDEX) && (mEndIndexSelected == index)) {
			return true;
		}
		return false;
	}

	/**
	 * Uses the low bit, so -1 counts as odd and an unset index is left alone by the SHUANG_ZHOU
	 * branch of adjustWeekStartEnd.
	 */
	protected boolean isEven(int n) {
		return (n & 0x01) == 0;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		mWidth = w;
		mHeight = h;
		recalc();
	}

	/**
	 * Values accepted by setInterval; isCellSelected turns each into a step between marked cells.
	 */
	public static interface Intervals {
		public static final int MEI_ZHOU = 1;
		public static final int DAN_ZHOU = 2;
		public static final int SHUANG_ZHOU = 3;
		public static final int SAN_ZHOU = 4;
		public static final int SHI_ZHOU = 5;
		public static final int WU_ZHOU = 6;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			mDownX = event.getX();
			mDownY = event.getY();
			mGestureDetector.onTouchEvent(event);
			handled = true;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			float x = event.getX();
			float y = event.getY();
			// Moves within the touch slop of the down point on both axes are reported as unhandled
			// and change nothing.
			if ((Math.abs(x - mDownX) < mScaledTouchSlop) && (Math.abs(y - mDownY) < mScaledTouchSlop)) {
				handled = false;
				break;
			}
			// When the detector does not consume the move, the range is cleared before doMove
			// rebuilds it. The clear means the notification from setStartWeek carries an unset end
			// rather than the old one, and the listener then hears the final pair once more.
			if (!mGestureDetector.onTouchEvent(event)) {
				mStartIndexSelected = INVALIDATE_CELL_INDEX;
				mEndIndexSelected = INVALIDATE_CELL_INDEX;
				doMove(event);
				if (mListener != null) {
					mListener.onChanged(mStartIndexSelected, mEndIndexSelected);
				}
			}
			handled = true;
			break;
		}
		case MotionEvent.ACTION_UP: {
			// Passing the up event lets the detector call onSingleTapUp; clearing mDownIndex makes
			// the next drag anchor afresh.
			mGestureDetector.onTouchEvent(event);
			mDownIndex = INVALIDATE_CELL_INDEX;
			handled = true;
			break;
		}
		}
		return handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	protected int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// Without an exact size the width is seven minimum cells plus six gaps and padding;
			// with MIN_CELL_WIDTH at 32 that is 272 plus padding, capped by AT_MOST.
			result = (CELLS_PER_LINE * MIN_CELL_WIDTH + (CELLS_PER_LINE - 1) * GAP) + getPaddingLeft() + getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	protected int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// With 10 weeks mLineCount is 2, giving two minimum heights plus one GAP, then
			// padding.
			result = (mLineCount * MIN_CELL_HEIGHT + (mLineCount - 1) * GAP);
			result += getPaddingTop() + getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	protected void doSingleTap(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		int selectedIndex = getSelectedCellIndex(x, y);

		// A tap after a complete range starts a new one, so the third tap begins again from a
		// fresh start.
		if ((mStartIndexSelected != INVALIDATE_CELL_INDEX) && (mEndIndexSelected != INVALIDATE_CELL_INDEX)) {
			mStartIndexSelected = INVALIDATE_CELL_INDEX;
			mEndIndexSelected = INVALIDATE_CELL_INDEX;
		}

		if (mStartIndexSelected == INVALIDATE_CELL_INDEX) {
			setStartWeek(selectedIndex);
		} else if (mEndIndexSelected == INVALIDATE_CELL_INDEX) {
			// With start 5, a tap on 2 yields start 2 and end 5; a tap on the start cell itself
			// makes start and end equal.
			if (selectedIndex < mStartIndexSelected) {
				setEndWeek(mStartIndexSelected);
				setStartWeek(selectedIndex);
			} else {
				setEndWeek(selectedIndex);
			}
		}
	}

	protected void doDown(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		mDownIndex = getSelectedCellIndex(x, y);
		Log.d(TAG, "Down Index:" + mDownIndex);
	}

	protected void doMove(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		int currentIndex = getSelectedCellIndex(x, y);

		// An unset anchor takes the current cell, so a drag with no recorded down begins where the
		// finger is.
		if (mDownIndex == INVALIDATE_CELL_INDEX) {
			mDownIndex = currentIndex;
		}

		if (mDownIndex >= mWeekCount) {
			mDownIndex = mWeekCount - 1;
		}

		if (currentIndex >= mWeekCount) {
			currentIndex = mWeekCount - 1;
		}

		setStartWeek(Math.min(mDownIndex, currentIndex));
		setEndWeek(Math.max(mDownIndex, currentIndex));
		Log.d(TAG, "Move Start Index:" + mStartIndexSelected + ";Move End Index:" + mEndIndexSelected);
		invalidate();
	}

	protected int getSelectedCellIndex(float x, float y) {
		x = x - getPaddingLeft();
		y = y - getPaddingTop();
		// A point in the GAP after a cell maps to that cell. Casting truncates toward zero. With a
		// cell width of 40 and a GAP of 8, x = 100 gives 100 / 48 = column 2. A point outside the
		// grid maps to the nearest column and line, and one past the final week to that week.
		int which = Math.min(Math.max(0, (int) (x / (mCellWidth + GAP))), CELLS_PER_LINE - 1);
		int line = Math.max(0, (int) (y / (mCellHeight + GAP)));
		// The line is not capped, so any point below the grid resolves to the final week.
		return Math.min(line * CELLS_PER_LINE + which, mWeekCount - 1);
	}

	protected void loadColor(Context context, AttributeSet attrs) {
		mCellColor = DEFAULT_CELL_COLOR;
		mCellColorSelected = DEFAULT_SELECTED_CELL_COLOR;
		mStartCellColor = DEFAULT_START_CELL_COLOR;
		mEndCellColor = DEFAULT_END_CELL_COLOR;
		mCellTextColor = DEFAULT_CELL_TEXT_COLOR;

		if ((attrs != null) && (context != null)) {

			// Only the cell and text colours come from attributes; the selected, start and end
			// colours always keep their defaults.
			TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SelectWeekView);

			mCellColor = arr.getColor(R.styleable.SelectWeekView_cellColor, DEFAULT_CELL_COLOR);
			// When attributes are given, a missing text colour falls back to black rather than
			// DEFAULT_CELL_TEXT_COLOR.
			mCellTextColor = arr.getColor(R.styleable.SelectWeekView_cellTextColor, Color.BLACK);
			arr.recycle();
		}
	}

	protected void init(Context context, AttributeSet attrs) {
		loadColor(context, attrs);
		// The resource dimensions replace the static minimums, which then apply to every instance.
		MIN_CELL_HEIGHT = (int) (context.getResources().getDimension(R.dimen.min_cell_height));
		MIN_CELL_WIDTH = (int) (context.getResources().getDimension(R.dimen.min_cell_width));
		mTextSize = (int) (context.getResources().getDimension(R.dimen.select_week_text_size));
		mPaint = new TextPaint();
		mPaint.setColor(Color.GRAY);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setTextSize(mTextSize);
		mPaint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
		mPaint.setAntiAlias(true);
		// The listener routes down events to doDown and taps to doSingleTap; scrolls return false
		// by default, which lets onTouchEvent handle drags.
		mGestureDetector = new GestureDetector(context, new SelectWeekViewGestureListener());
		mInterval = Intervals.MEI_ZHOU;
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mScaledTouchSlop = configuration.getScaledTouchSlop();

		setFocusable(true);
		requestFocus();
	}

	protected void recalc() {
		// 计算每个日期的实际尺寸
		if (mLineCount <= 0) {
			mCellHeight = 0;
		} else {
			mCellHeight = (mHeight - (mLineCount - 1) * GAP - getPaddingBottom() - getPaddingTop()) / mLineCount;
		}
		// Cells are sized so seven columns with six gaps fill the padded width, then raised to the
		// minimums. For example, a width of 400 with no padding gives (400 - 48) / 7 = 50. With no
		// lines yet, the height falls to MIN_CELL_HEIGHT.
		mCellWidth = (mWidth - (CELLS_PER_LINE - 1) * GAP - getPaddingLeft() - getPaddingRight()) / CELLS_PER_LINE;
		mCellWidth = Math.max(MIN_CELL_WIDTH, mCellWidth);
		mCellHeight = Math.max(MIN_CELL_HEIGHT, mCellHeight);
	}

	class SelectWeekViewGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent ev) {
			doSingleTap(ev);
			invalidate();
			return true;
		}

		@Override
		public boolean onDown(MotionEvent ev) {
			// The down cell is recorded at once, so a quick drag also anchors on the cell first
			// touched.
			doDown(ev);
			return true;
		}
	}

	public void setWeekCount(int count) {
		mWeekCount = count;
		// Multiplying by 1.0 forces floating division so ceil rounds up; 10 weeks give 2 lines and
		// 14 give 2.
		mLineCount = (int) (Math.ceil((1.0 * mWeekCount / CELLS_PER_LINE)));
		recalc();
		requestLayout();
		invalidate();
	}

	public int getStartWeek() {
		return mStartIndexSelected;
	}

	/**
	 * The start is stored without range checks; any value, including unset, is passed straight to
	 * the listener.
	 */
	public void setStartWeek(int startWeek) {
		mStartIndexSelected = startWeek;
		if (mListener != null) {
			mListener.onChanged(mStartIndexSelected, mEndIndexSelected);
		}
		invalidate();
	}

	public int getEndWeek() {
		return mEndIndexSelected;
	}

	public void setEndWeek(int endWeek) {
		// Ends past the last week are clamped to it; lower values, including unset, are stored as
		// given.
		mEndIndexSelected = (endWeek >= mWeekCount) ? mWeekCount - 1 : endWeek;
		if (mListener != null) {
			mListener.onChanged(mStartIndexSelected, mEndIndexSelected);
		}
		invalidate();
	}

	public void setInterval(int interval) {
		mInterval = interval;
		adjustWeekStartEnd();
		invalidate();
	}

	/**
	 * Each setter call here notifies the listener, so one interval change can fire several
	 * callbacks.
	 */
	protected void adjustWeekStartEnd() {
		if (mInterval == Intervals.SHUANG_ZHOU) {
			// SHUANG_ZHOU moves start and end onto odd indices, and DAN_ZHOU onto even ones.
			// Indices are 0-based, while the labels show index + 1. An unset index (-1) stays unset.
			if (isEven(mStartIndexSelected)) {
				setStartWeek(mStartIndexSelected == 0 ? 1 : mStartIndexSelected - 1);
			}
			if (isEven(mEndIndexSelected)) {
				setEndWeek(mEndIndexSelected + 1);
			}
			// setEndWeek keeps the end on the last week, so an end still even moves back one.
			if (isEven(mEndIndexSelected)) {
				setEndWeek(mEndIndexSelected - 1);
			}
		} else if (mInterval == Intervals.DAN_ZHOU) {
			// DAN_ZHOU moves an odd start forward one and an odd end back one, so start 3 and end
			// 9 become 4 and 8.
			if ((mStartIndexSelected != INVALIDATE_CELL_INDEX) && !isEven(mStartIndexSelected)) {
				setStartWeek(mStartIndexSelected + 1);
			}
			if ((mEndIndexSelected != INVALIDATE_CELL_INDEX) && !isEven(mEndIndexSelected)) {
				setEndWeek(mEndIndexSelected - 1);
			}
		}
	}
}
