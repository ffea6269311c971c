/*
 * Draws a TextView with one horizontal line along its top or bottom edge. The line's side, width
 * and colour come from XML attributes; when built from code only, the line is red, 2 px wide and
 * drawn at the bottom.
 */
package com.garvador.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class BorderTextView extends TextView{
	private Paint mPaint = new Paint();
	/**
	 * Stays false, which means the bottom edge, when the view is built from code; decodeParameter
	 * defaults it to true, the top edge, when built from XML.
	 */
	private boolean mBorderUp = false;
	private static final int MIN_BORDER_WIDTH = 2;

	public BorderTextView(Context context) {
		super(context);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(MIN_BORDER_WIDTH);
	}
	
	public BorderTextView(Context context, AttributeSet attrs){
		super(context,attrs);
		decodeParameter(context,attrs);
	}
	
	public BorderTextView(Context context, AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		decodeParameter(context,attrs);
	}
	
	/**
	 * The line sits MIN_BORDER_WIDTH pixels in from the chosen edge, whatever the configured
	 * stroke width. For example, a view 40 px high gets a bottom line at y = 38.
	 */
	protected void drawBorder(Canvas canvas,boolean bUp){
		if(bUp){
			canvas.drawLine(0, MIN_BORDER_WIDTH, getWidth(), MIN_BORDER_WIDTH, mPaint);
		}else{
			canvas.drawLine(0, getHeight()-MIN_BORDER_WIDTH, getWidth(),getHeight()-MIN_BORDER_WIDTH,mPaint);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		drawBorder(canvas,mBorderUp);
	}
	
	/**
	 * The styled attributes must be recycled after reading; any attribute that is absent falls
	 * back to the top edge, 2 px and red.
	 */
	protected void decodeParameter(Context context,AttributeSet attrs){
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.border_text_view);
		
		mBorderUp = attributes.getBoolean(R.styleable.border_text_view_borderUp, true);
		int borderWidth = attributes.getDimensionPixelOffset(R.styleable.border_text_view_borderWidth, MIN_BORDER_WIDTH);
		int borderColor = attributes.getColor(R.styleable.border_text_view_borderColor, Color.RED);
		mPaint.setColor(borderColor);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(borderWidth);
		
		attributes.recycle();
	}
}
