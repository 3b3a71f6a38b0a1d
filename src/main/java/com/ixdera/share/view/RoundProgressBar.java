/*
 * Draws circular progress: a background ring, centred percent text with an optional second line,
 * and a progress arc starting at 0° (3 o'clock) and sweeping clockwise. Attributes are read once
 * in the constructor. setProgress clamps the value and calls postInvalidate; the other setters do
 * not redraw.
 */
package com.ixdera.share.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.unicom.vobao.R;

public class RoundProgressBar extends View {
	/**
	 * One Paint is reused, so each drawing step sets the style, width and colour it needs.
	 */
	private Paint paint = new Paint();
	private int cricleColor;
	private int cricleProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private int max;
	private int progress;
	private boolean showText;
	// 0 draws a ring arc, 1 draws a filled sector
	private int style;

	private String zhTxt;
	private float zhTextSize;
	private float zhMarginTop;

	public RoundProgressBar(Context context) {
		this(context, null);

	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// With null attrs, as from the one-argument constructor, every value falls back to its
		// default.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.RoundProgressBar);

		// The default ring colour is opaque red.
		cricleColor = typedArray.getColor(R.styleable.RoundProgressBar_roundColor, 0xFFFF0000);

		cricleProgressColor = typedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor,context.getResources().getColor(R.color.flow_detail_first_color));

		textColor = typedArray.getColor(R.styleable.RoundProgressBar_textColor,context.getResources().getColor(R.color.flow_detail_first_color));
		// Dimensions are in pixels; text sizes default to 15 and roundWidth to 5.
		textSize = typedArray.getDimension(
				R.styleable.RoundProgressBar_textSize, 15);

		zhTextSize = typedArray.getDimension(R.styleable.RoundProgressBar_zhTextSize, 15);

		roundWidth = typedArray.getDimension(
				R.styleable.RoundProgressBar_roundWidth, 5);

		zhMarginTop = typedArray.getDimension(R.styleable.RoundProgressBar_zhMarginTop, 0);

		// Both progress and max are whole numbers; max defaults to 100.
		max = typedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
		showText = typedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = typedArray.getInt(R.styleable.RoundProgressBar_style, 0);

		typedArray.recycle();
	}


	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Uses only the width. A width of 200 with roundWidth 10 gives centre 100 and radius 95,
		// so the stroke stays inside the view.
		int centre = getWidth() / 2;
		int radius = (int) (centre - roundWidth / 2);

		//===============画圆环=================
		paint.setColor(cricleColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(centre, centre, radius, paint);


		// Width 0 gives a hairline stroke for the text.
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		// A progress of 37 with max 200 gives 18. With max 0, progress is also 0, and the NaN
		// result casts to 0%.
		int percent = (int) (((float) progress / (float) max) * 100);
		float textWidth = paint.measureText(percent+"%");

		if(showText && style == 0){
			if(!TextUtils.isEmpty(zhTxt)){
				// With a second line, the percent moves up by zhMarginTop and the second line
				// moves down by the same amount.
				canvas.drawText(percent+"%", centre - textWidth/2, centre+textSize/2-zhMarginTop, paint);
				paint.setColor(Color.parseColor("#A6A6A6"));
				paint.setTextSize(zhTextSize);
				float zhTxtWidth  = paint.measureText(zhTxt);
				// The extra 3 px nudges the second line to the right.
				canvas.drawText(zhTxt, centre-zhTxtWidth/2+3, centre+zhTextSize/2+zhMarginTop, paint);
			}else{
				canvas.drawText(percent+"%", centre - textWidth/2, centre+textSize/2, paint);
			}
		}

		paint.setStrokeWidth(roundWidth);
		paint.setColor(cricleProgressColor);
		// The oval has the ring's radius, so the arc lies on top of the ring.
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);

		switch (this.style) {
		case 0: {
			paint.setStyle(Paint.Style.STROKE);
			// Integer math: 360 * 37 / 200 = 66°. The max == 0 check avoids dividing by zero.
			canvas.drawArc(oval, 0, max == 0 ? 0 : 360 * progress / max, false, paint);
			break;
		}
		case 1: {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// At 0 nothing is drawn; useCenter true fills a pie sector.
			if (progress != 0)
				canvas.drawArc(oval, 0, max == 0 ? 0 : 360 * progress / max, true, paint);
			break;
		}
		default:
			break;
		}
	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * Does not clamp the current progress or redraw.
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * Values above max are clamped, so 150 with max 100 stores 100. postInvalidate lets this be
	 * called off the UI thread.
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}
	}

	public int getCricleColor() {
		return cricleColor;
	}

	/**
	 * Takes effect at the next redraw.
	 */
	public void setCricleColor(int cricleColor) {
		this.cricleColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return cricleProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.cricleProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	public String getZhTxt() {
		return zhTxt;
	}

	/**
	 * A non-empty value switches to the two-line text layout.
	 */
	public void setZhTxt(String zhTxt) {
		this.zhTxt = zhTxt;
	}

	public float getZhTextSize() {
		return zhTextSize;
	}

	public void setZhTextSize(float zhTextSize) {
		this.zhTextSize = zhTextSize;
	}

	public float getZhMarginTop() {
		return zhMarginTop;
	}

	public void setZhMarginTop(float zhMarginTop) {
		this.zhMarginTop = zhMarginTop;
	}

}
