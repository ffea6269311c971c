/*
 * A grid of color swatches, three per row, each drawn as a circle in its cell, from which the user
 * picks one color by tapping. addColor updates the row count, onSizeChanged derives cell sizes
 * through recalc, and onMeasure uses the row count for height. Touches pass through a
 * GestureDetector whose listener calls doDown to shade the pressed cell and doSingleTap to record
 * the selection and notify the listener.
 */
package com.garvador.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class SelectColorView extends View {
	
	public static interface OnColorSelectedListener {
		void onColorSelected(int old, int selected);
	}
	
	private static final int CELLS_PER_LINE = 3;
	private static final int MIN_CELL_HEIGHT = 30;
	private static final int MIN_CELL_WIDTH = 30;
	
	/**
	 * Sentinel meaning no color is pressed or selected; getSelectedColor returns it until a tap or
	 * setSelectedColor sets a color.
	 */
	private static final int INVALIDATE_COLOR = -1;
	
	private int mSelectedColor = INVALIDATE_COLOR; 
	/**
	 * Color of the cell under a finger that is down; onDraw shades it gray until a lift, a cancel
	 * or an unhandled move clears it.
	 */
	private int mColorDown = INVALIDATE_COLOR;
	private ArrayList<Integer> mColors = new ArrayList<Integer>();
	private Paint mPaint = new Paint();
	private GestureDetector mGestureDetector;
	private int mWidth;
	private int mHeight;
	private int mLineCount;
	private int mCellHeight;
	private int mCellWidth;
	private OnColorSelectedListener mListener = null;

	public SelectColorView(Context context) {
		super(context);
		init(context);
	}

	public SelectColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SelectColorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private static final int GAP = 3;
	
	protected void init(Context context) {
		mPaint.setColor(Color.GRAY);
		mPaint.setStyle(Style.FILL_AND_STROKE);
		mPaint.setAntiAlias(true);
		
		mGestureDetector = new GestureDetector(context, new SelectColorViewGestureListener());
		mGestureDetector.setIsLongpressEnabled(false);
	}
	
	public void addColor(int[] colors) {
		for(int c : colors) {
			mColors.add(c);
		}
		// Rows are rounded up, e.g. 7 colors give ceil(7/3) = 3 rows; cell sizes only change when
		// recalc runs on the next size change.
		mLineCount = (int)Math.ceil((1.0 * mColors.size()) / CELLS_PER_LINE);
	}

	public void addColor(int color) {
		mColors.add(color);
		mLineCount = (int)Math.ceil((1.0 * mColors.size()) / CELLS_PER_LINE);
	}

	public void clear() {
		mColors.clear();
		invalidate();
	}

	public void setOnColorSelectedListener(OnColorSelectedListener l) {
		mListener = l;
	}
	
	/**
	 * 
	 * @return the selected color
	 */
	public int getSelectedColor() {
		return mSelectedColor;
	}
	/**
	 * 
	 * @param color the selected color
	 */
	public void setSelectedColor(int color) {
		mSelectedColor = color;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		final int count = mColors.size();
		
		for (int i = 0; i < count; i++) {
			final float x = getCellX(i);
			final float y = getCellY(i);
			int color = getColor(i);
			final float cx = x + mCellWidth / 2;
			final float cy = y + mCellHeight / 2;
			final float r = Math.min(mCellWidth, mCellHeight)/2 - GAP;
			// Pressed and selected cells are matched by color value, so a color that appears in
			// several cells shades all of them.
			if (color == mColorDown) {
				mPaint.setColor(Color.GRAY);
				mPaint.setAlpha(100);
				canvas.drawRect(x, y, x + mCellWidth, y + mCellHeight, mPaint);
			} else {
				if (color == mSelectedColor) {
					mPaint.setColor(Color.LTGRAY);
					mPaint.setAlpha(100);
					canvas.drawRect(x, y, x + mCellWidth, y + mCellHeight, mPaint);
				}
			}
			// setColor also takes its alpha from the color itself, so the 100 alpha of the shade
			// does not carry into the circle.
			mPaint.setColor(color);
			canvas.drawCircle(cx, cy, r, mPaint);
		}
	}

	public int getColor(int position) {
		return position >= mColors.size() ? 0 : mColors.get(position);
	}
	/**
	 * 
	 * @param position of color in the list
	 * @return x of the drawing cell
	 */
	protected float getCellX(int position) {
		int cellIndex = position % CELLS_PER_LINE;
		return getPaddingLeft() + mCellWidth * cellIndex;
	}
	/**
	 * get y position of the cell
	 * @param position
	 * @return y of the drawing cell
	 */
	protected float getCellY(int position) {
		int lineIndex = position / CELLS_PER_LINE;
		return getPaddingTop() + mCellHeight * lineIndex;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mWidth = w;
		mHeight = h;
		
		recalc();
	}
	
	/*************************************************
	 * touch related methods
	 *************************************************/
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
		
        final int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
        	mGestureDetector.onTouchEvent(event);
        	ret = true;
        	break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            // Clearing before the detector runs removes the press shade on every lift or cancel,
            // whether or not a tap fires.
            mColorDown = INVALIDATE_COLOR;
            mGestureDetector.onTouchEvent(event);
            ret = true;
        	break;
        case MotionEvent.ACTION_MOVE:
        	// When the detector does not handle the move, the press shade is dropped.
        	if (!mGestureDetector.onTouchEvent(event)) {
        		mColorDown = INVALIDATE_COLOR;
        	}
        	ret = true;
        	break;
		}
        // Redraws after every event so shade changes show at once; only down, up, cancel and move
        // return true.
        invalidate();
		return ret;
	}
	
	protected void recalc() {
		// Height is split evenly over the rows and width over three columns, both rounded down,
		// then raised to at least 30; e.g. 300 by 200 with no padding and 3 rows gives 100 by 66
		// cells.
		mCellHeight = mLineCount <= 0 ? 0 : (mHeight - getPaddingBottom() - getPaddingTop()) / mLineCount;
		mCellWidth = (mWidth - getPaddingLeft() - getPaddingRight()) / CELLS_PER_LINE;
		mCellWidth = Math.max(MIN_CELL_WIDTH, mCellWidth);
		mCellHeight = Math.max(MIN_CELL_HEIGHT, mCellHeight);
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
			// Without an exact size the view asks for three minimum cells plus padding, that is 90
			// plus padding, capped by the AT_MOST limit.
			result = MIN_CELL_WIDTH * CELLS_PER_LINE + getPaddingLeft() + getPaddingRight();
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
			// Height follows the row count, e.g. 3 rows ask for 90 plus padding; with no colors
			// added it asks for padding only.
			result = MIN_CELL_HEIGHT * mLineCount + getPaddingTop() + getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		
		return result;
	}
	
	protected int getSelectedCellIndex(float x, float y) {
		x -= getPaddingLeft();
		y -= getPaddingTop();
		// The column is capped at the last one, so taps right of the grid hit column 2; the row is
		// not capped, so callers compare the index with the color count. E.g. with 100 by 66
		// cells, x 250 and y 70 give index 5.
		final int cellX = Math.min((int)(x / mCellWidth), CELLS_PER_LINE - 1);
		final int cellY = (int)(y / mCellHeight);

		return cellY * CELLS_PER_LINE + cellX;
	}
	
	protected boolean doDown(MotionEvent ev) {
		final float x = ev.getX();
		final float y = ev.getY();
		int selected = getSelectedCellIndex(x, y);
		if (selected >= mColors.size()) {
			return false;
		} else {
			mColorDown = getColor(selected);
		}
		return true;
	}

	protected boolean doSingleTap(MotionEvent ev) {
    	final float x = ev.getX();
        final float y = ev.getY();

        int selected = getSelectedCellIndex(x, y);
        if (selected >= mColors.size()) {
                return false;
        } else {
                // old is INVALIDATE_COLOR on the first pick, and the listener is called even when
                // the same color is tapped again.
                int old = mSelectedColor;
                mSelectedColor = getColor(selected);
                if (mListener != null) {
						mListener.onColorSelected(old, mSelectedColor);
				}
        }
        return true;
	}
	
	class SelectColorViewGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            // Both callbacks report the gesture handled and redraw, even when the touch missed
            // every swatch.
            doSingleTap(ev);
            invalidate();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent ev) {
                doDown(ev);
                invalidate();
                return true;
        }
	}
}
