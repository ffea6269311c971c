/*
 * Makes a button that opens a PopupWindow holding a SelectColorView just below itself when
 * clicked. Picking a colour calls back into the button, which sets its background to that colour
 * and closes the popup. A small grey right-angled triangle is drawn in the bottom-right corner
 * inside the padding. The triangle size and popup size are static fields that each init reloads
 * from resources, so all instances share the latest values.
 */
package com.garvador.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

public class ColorPickerButton extends Button implements View.OnClickListener,
		SelectColorView.OnColorSelectedListener  {

	public final static int TRIANGLE_COLOR = 0xFF999999;
	public static int MIN_TRIANGLE_EDGE_LENGTH = 20;

	private Paint mPaint;
	private Path mTriangle;

	private PopupWindow mPopup;
	private SelectColorView mSelectColorView;

	public static float DEFAULT_POPUP_WIDTH = 400;
	public static float DEFAULT_POPUP_HEIGHT = 400;

	public ColorPickerButton(Context context) {
		super(context);
		init(context, null);
	}

	public ColorPickerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ColorPickerButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
		MIN_TRIANGLE_EDGE_LENGTH = (int) context.getResources().getDimension(
				R.dimen.triangle_size);
		DEFAULT_POPUP_WIDTH = context.getResources().getDimension(
				R.dimen.color_picker_width);
		DEFAULT_POPUP_HEIGHT = context.getResources().getDimension(
				R.dimen.color_picker_height);
		Drawable backgroundDrawable = null;
		// Code-only construction passes null attrs, which always leads to the default popup
		// background below.
		if (attrs != null && context != null) {
			TypedArray arr = context.obtainStyledAttributes(attrs,
					R.styleable.select_color_button);

			backgroundDrawable = arr.getDrawable(R.styleable.select_color_button_backgroundDrawableID);
			arr.recycle();
		}

		if (backgroundDrawable == null) {
			backgroundDrawable = context.getResources().getDrawable(
					R.drawable.select_color_holo_dark);
		}

		mSelectColorView = new SelectColorView(getContext());
		mSelectColorView.setOnColorSelectedListener(this);
		// The picker's padding is a raw 20 px on every side, not scaled by density.
		mSelectColorView.setPadding(20, 20, 20, 20);

		mPopup = new PopupWindow(getContext());
		mPopup.setContentView(mSelectColorView);
		mPopup.setWidth((int) DEFAULT_POPUP_WIDTH);
		mPopup.setHeight((int) DEFAULT_POPUP_HEIGHT);
		mPopup.setBackgroundDrawable(backgroundDrawable);
		// Lets touches outside the popup reach it, so the popup can be dismissed by tapping
		// elsewhere.
		mPopup.setOutsideTouchable(true);

		mPaint = new Paint();
		mPaint.setColor(TRIANGLE_COLOR);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setStrokeWidth(2);
		mPaint.setAntiAlias(true);

		mTriangle = new Path();
		setOnClickListener(this);
	}

	@Override
	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		canvas.drawPath(mTriangle, mPaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The triangle's right angle sits at the inner bottom-right corner. For example, with w =
		// 200, h = 80, paddings of 10 and an edge of 20, its points are (190,70), (190,50) and
		// (170,70).
		final int tW = w - getPaddingRight();
		final int tH = h - getPaddingBottom();

		mTriangle.reset();
		mTriangle.moveTo(tW, tH);
		mTriangle.lineTo(tW, tH - MIN_TRIANGLE_EDGE_LENGTH);
		mTriangle.lineTo(tW - MIN_TRIANGLE_EDGE_LENGTH, tH);

	}

	public void addColor(int[] colors) {
		mSelectColorView.addColor(colors);
	}

	public void addColor(int color) {
		mSelectColorView.addColor(color);
	}

	/**
	 * Returns the colour selected in the picker, not a colour read back from the view's
	 * background.
	 */
	public int getBackgroundColor() {
		return mSelectColorView.getSelectedColor();
	}

	@Override
	public void setBackgroundColor(int color) {
		// Also updates the picker, so the popup always shows the button's current colour as
		// selected.
		super.setBackgroundColor(color);
		mSelectColorView.setSelectedColor(color);
	}

	@Override
	public void onColorSelected(int oldColor, int newColor) {
		// Goes through setBackgroundColor, so the picker selection is updated again before the
		// popup is dismissed.
		setBackgroundColor(newColor);

		mPopup.dismiss();
	}

	@Override
	public void onClick(View v) {
		// The popup is anchored to the clicked view, which is this button because it registers
		// itself as its own listener.
		mPopup.showAsDropDown(v);
	}
	
	

}
