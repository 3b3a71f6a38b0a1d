/*
 * Draws # and A to Z in equal vertical slots and, on touch, maps the finger's height to a letter,
 * jumps the list to that letter's first position from alphaIndexer and puts the letter in the hint
 * view. init, setListView, setHight and setAlphaIndexer must all be called before the first touch,
 * because onTouchEvent uses their values without null checks.
 */
package com.ixdera.share.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.vobao.R;

import java.util.HashMap;

/**
 * 字母索引条：按下字母时列表跳到该字母的第一个联系人，并弹出字母提示
 */
public class QuickAlphabeticBar extends View {

	// 字母提示框
	TextView hintView;
	private Handler handler;
	private ListView listView;
	private int height;
	// 首字母 -> 该字母第一个联系人的位置
	private HashMap alphaIndexer;
	private Paint paint = new Paint();
	private static final String[] letters = { "#", "A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z" };

	public QuickAlphabeticBar(Context context) {
		super(context);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(Activity activity) {
		hintView = (TextView) activity.findViewById(R.id.fast_position_view);
		hintView.setVisibility(View.INVISIBLE);
		handler = new Handler();
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setHight(int height) {
		this.height = height;
	}

	public void setAlphaIndexer(HashMap alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The bar is split into equal slots, one per letter, from # at the top to Z at the bottom.
		int index = (int) (event.getY() / height * letters.length);
		// Example: height 540 and y 100 give 5.0, so E; y past 540 gives 27 or more and is
		// ignored, while a small negative y truncates to 0 and selects #.
		if (index > -1 && index < letters.length) {
			String key = letters[index];
			// A letter with no contacts changes neither the list nor the hint.
			if (alphaIndexer.containsKey(key)) {
				int position = (Integer) alphaIndexer.get(key);
				listView.setSelection(position);
				hintView.setText(key);
			}
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handler.post(new QuickBarShowRunnable(this));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.postDelayed(new QuickBarHideRunnable(this), 500);
			break;
		}
		// Consuming every event keeps the moves coming, so sliding along the bar keeps moving the
		// list.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float slot = getHeight() / (float) letters.length;
		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
		// Text is 80% of a slot and its baseline sits 20% of a slot above the slot's bottom; with
		// a 540 px bar each slot is 20 px, text 16 px, and # has its baseline at 16.
		paint.setTextSize(slot * 0.8f);
		for (int i = 0; i < letters.length; i++) {
			float x = (getWidth() - paint.measureText(letters[i])) / 2;
			canvas.drawText(letters[i], x, slot * (i + 1) - slot * 0.2f, paint);
		}
	}
}
