/*
 * Draws a horizontal row of mCubeCount equal-width cubes separated by GAP. Cubes with an index up
 * to mCurrentCubeIndex get the filled colour, and the rest get the not-filled colour.
 * onSizeChanged and setMaxRange call recalc to derive the cube size, and onDraw lays the cubes out
 * from that size. The first and last cubes are drawn through a GradientDrawable so that the row's
 * outer corners are rounded.
 */
package com.garvador.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

public class CubeProgressBar extends View {

	private static final int MIN_CUBE_WIDTH = 2;
	private static final int MIN_CUBE_HEIGHT = 1;
	private static final int DEFAULT_COLOR_FILLED = Color.YELLOW;
	private static final int DEFAULT_COLOR_NOT_FILLED = Color.LTGRAY;
	private static final int INVALIDATE_CUBE_INDEX = -1;

	/**
	 * Static, so the gap read by the most recently inflated bar applies to every bar.
	 */
	private static int GAP = MIN_CUBE_WIDTH;

	private Paint mPaint;
	private RectF mRect;

	private GradientDrawable mRoundRectDrawable;

	private int mCornerRadius;

	/**
	 * -1 means no cube is filled.
	 */
	private int mCurrentCubeIndex = INVALIDATE_CUBE_INDEX;
	private int mColorFilled = DEFAULT_COLOR_FILLED;
	private int mColorNotFilled = DEFAULT_COLOR_NOT_FILLED;
	private int mCubeCount = 0;

	private float mCubeWidth = 0;
	private float mCubeHeight = 0;

	private int mWidth;
	private int mHeight;

	public CubeProgressBar(Context context) {
		super(context);
		init(context, null);
	}

	public CubeProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CubeProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/*---------------------------Common Method---------------------------------*/

	public void inc() {
		// Advances one cube; going past the last cube wraps to -1, with none filled. For example,
		// with 5 cubes, index 4 becomes -1.
		mCurrentCubeIndex++;
		if (mCurrentCubeIndex >= mCubeCount) {
			mCurrentCubeIndex = INVALIDATE_CUBE_INDEX;
		}

		invalidate();
	}

	public void dec() {
		// Steps back one cube; from -1 it wraps to the last cube, so -1 becomes mCubeCount - 1.
		mCurrentCubeIndex--;
		if (mCurrentCubeIndex < INVALIDATE_CUBE_INDEX) {
			mCurrentCubeIndex = mCubeCount - 1;
		}
		invalidate();
	}

	public int getMaxRange() {
		return mCubeCount;
	}

	public void setMaxRange(int maxRange) {
		// Setting the range also resets progress to index 0, which is the first cube filled, and
		// recomputes the cube width.
		mCubeCount = maxRange;
		mCurrentCubeIndex = 0;
		recalc();
		invalidate();

	}

	public int getCurrentRange() {
		return mCurrentCubeIndex;
	}

	public void setCurrentRange(int current) {
		// The value is stored as given; onDraw fills every cube whose index is at or below it.
		mCurrentCubeIndex = current;
		invalidate();
	}

	public int getCornerRadius() {
		return mCornerRadius;
	}

	public void setCornerRadius(int radius) {
		mCornerRadius = radius;
		invalidate();
	}

	/**
	 * Defaults are 10 cubes, a gap of 2 and a corner radius of 5. The radius is read as a plain
	 * integer, so it is not scaled by density.
	 */
	protected void loadAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray arr = context.obtainStyledAttributes(attrs,
					R.styleable.CubeProgressBar);
			mColorFilled = arr.getColor(R.styleable.CubeProgressBar_filledColor, DEFAULT_COLOR_FILLED);
			mColorNotFilled = arr.getColor(R.styleable.CubeProgressBar_notFilledColor, DEFAULT_COLOR_NOT_FILLED);
			GAP = (int) arr.getDimension(R.styleable.CubeProgressBar_gap, MIN_CUBE_WIDTH);
			mCubeCount = arr.getInt(R.styleable.CubeProgressBar_maxRange, 10);
			mCornerRadius = arr.getInt(R.styleable.CubeProgressBar_cornerRadius, 5);

			arr.recycle();
		}
	}

	protected void init(Context context, AttributeSet attrs) {
		loadAttributes(context, attrs);
		mPaint = new Paint();
		mPaint.setColor(mColorFilled);
		mPaint.setStyle(Paint.Style.FILL);
		mRect = new RectF();

		mRoundRectDrawable = new GradientDrawable();

	}

	/**
	 * Shares the width left after padding and gaps equally among the cubes, with minimums of 2 px
	 * wide and 1 px high. For example, a width of 200 with 10 cubes, a gap of 2 and no padding
	 * gives (200 - 18) / 10 = 18.2.
	 */
	protected void recalc() {
		mCubeWidth = (mWidth - (mCubeCount - 1) * GAP - getPaddingLeft() - getPaddingRight())
				* 1.0F / mCubeCount;
		mCubeHeight = mHeight - getPaddingBottom() - getPaddingTop();
		if (mCubeWidth < MIN_CUBE_WIDTH) {
			mCubeWidth = MIN_CUBE_WIDTH;
		}
		if (mCubeHeight < MIN_CUBE_HEIGHT) {
			mCubeHeight = MIN_CUBE_HEIGHT;
		}
	}

	/*---------------------------For draw------------------------------------*/

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float startX, startY;
		startX = getPaddingLeft();
		startY = getPaddingTop();

		for (int i = 0; i < mCubeCount; ++i) {
			// The last cube's right edge is pinned to the inner right edge, so the float width
			// leaves no gap there.
			if (i == mCubeCount - 1) {
				mRect.set(startX + i * (GAP + mCubeWidth), startY, mWidth
						- getPaddingRight(), startY + mCubeHeight);
			} else {
				mRect.set(startX + i * (GAP + mCubeWidth), startY, startX + i
						* (GAP + mCubeWidth) + mCubeWidth, startY + mCubeHeight);
			}

			int color;
			if (i <= mCurrentCubeIndex) {
				color = mColorFilled;
			} else {
				color = mColorNotFilled;
			}

			mPaint.setColor(color);

			// Corner radii go in pairs for top-left, top-right, bottom-right and bottom-left. The
			// first cube rounds its left corners and the last cube rounds its right corners; floor
			// and ceil keep their integer bounds inside the float rectangle. With a single cube
			// only this first branch runs, so only its left corners are rounded.
			if (i == 0) {
				mRoundRectDrawable.setColor(color);
				mRoundRectDrawable.setBounds((int) mRect.left, (int) mRect.top,
						(int) Math.floor(mRect.right), (int) mRect.bottom);
				mRoundRectDrawable.setCornerRadii(new float[] { mCornerRadius,
						mCornerRadius, 0, 0, 0, 0, mCornerRadius, mCornerRadius });
				mRoundRectDrawable.draw(canvas);
			} else if (i == mCubeCount - 1) {
				mRoundRectDrawable.setColor(color);
				mRoundRectDrawable.setBounds((int) Math.ceil(mRect.left),
						(int) mRect.top, (int) mRect.right, (int) mRect.bottom);
				mRoundRectDrawable.setCornerRadii(new float[] { 0, 0,
						mCornerRadius, mCornerRadius, mCornerRadius,
						mCornerRadius, 0, 0 });
				mRoundRectDrawable.draw(canvas);
			} else {
				canvas.drawRect(mRect, mPaint);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Stores the size that recalc and onDraw read.
		mWidth = w;
		mHeight = h;
		recalc();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	/**
	 * Uses an exact spec as it is; otherwise it asks for 2 px per cube plus the gaps and padding,
	 * capped by an AT_MOST size. For example, 10 cubes with a gap of 2 and no padding need 20 + 18
	 * = 38 px.
	 */
	protected int measureWidth(int widthMeasureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		int specSize = MeasureSpec.getSize(widthMeasureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = mCubeCount * MIN_CUBE_WIDTH + (mCubeCount - 1) * GAP
					+ getPaddingLeft() + getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	protected int measureHeight(int heightMeasureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(heightMeasureSpec);
		int specSize = MeasureSpec.getSize(heightMeasureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// The smallest height is one pixel of cube plus the vertical padding.
			result = getPaddingTop() + MIN_CUBE_HEIGHT + getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}
}
