// Stand-in for the SlidingMenu library's view (no registry serves it as a jar): a FrameLayout holding the
// content above a menu and a secondary menu. Showing a menu moves the content aside by the menu's width
// at once (no animation). A horizontal swipe on the content opens a menu (anywhere in
// TOUCHMODE_FULLSCREEN, from the edges in TOUCHMODE_MARGIN); a tap on the content while a menu shows
// closes it. The close listener runs just before the menu is hidden.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnCloseListener {
		void onClose();
	}

	private final FrameLayout menuFrame;
	private final FrameLayout secondaryFrame;
	private final FrameLayout contentFrame;
	private View menu;
	private View secondaryMenu;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private OnCloseListener onCloseListener;

	private final int touchSlop;
	private final int touchMargin;
	private float downX;
	private float downY;
	private boolean closing;
	private boolean swiped;

	public SlidingMenu(Context context) {
		super(context);
		menuFrame = new FrameLayout(context);
		secondaryFrame = new FrameLayout(context);
		contentFrame = new FrameLayout(context);
		addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(secondaryFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		menuFrame.setVisibility(INVISIBLE);
		secondaryFrame.setVisibility(INVISIBLE);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		touchMargin = (int) (48 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Puts this view in place of the activity's views and takes them as its content: the decor view's
	 * child for SLIDING_WINDOW, the content view's child for SLIDING_CONTENT.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// Any slideStyle other than SLIDING_WINDOW is taken as SLIDING_CONTENT here, where the
		// library rejects it with an exception; the library also refuses, before moving any view,
		// a SlidingMenu that already has a parent.
		ViewGroup parent = slideStyle == SLIDING_WINDOW ? (ViewGroup) activity.getWindow().getDecorView()
				: (ViewGroup) activity.findViewById(android.R.id.content);
		View content = parent.getChildAt(0);
		parent.removeView(content);
		contentFrame.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** LEFT or RIGHT: the side of the menu; LEFT_RIGHT: the menu on the left, the secondary on the right. */
	public void setMode(int mode) {
		// Any int is stored here, where the library throws for a mode other than LEFT, RIGHT or
		// LEFT_RIGHT.
		this.mode = mode;
		((LayoutParams) menuFrame.getLayoutParams()).gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
		menuFrame.requestLayout();
	}

	public void setTouchModeAbove(int touchMode) {
		// Any int is stored here, and a value outside the three touch modes then opens nothing by
		// swipe (see canSwipeFrom); the library throws for such a value.
		touchModeAbove = touchMode;
	}

	public void setBehindWidth(int width) {
		menuFrame.getLayoutParams().width = width;
		menuFrame.requestLayout();
	}

	public void setRightBehindWidth(int width) {
		secondaryFrame.getLayoutParams().width = width;
		secondaryFrame.requestLayout();
	}

	public void setMenu(int layoutId) {
		menu = LayoutInflater.from(getContext()).inflate(layoutId, menuFrame, false);
		menuFrame.removeAllViews();
		menuFrame.addView(menu);
	}

	public View getMenu() {
		return menu;
	}

	public void setSecondaryMenu(int layoutId) {
		secondaryMenu = LayoutInflater.from(getContext()).inflate(layoutId, secondaryFrame, false);
		secondaryFrame.removeAllViews();
		secondaryFrame.addView(secondaryMenu);
	}

	public View getSecondaryMenu() {
		return secondaryMenu;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		onCloseListener = listener;
	}

	public boolean isMenuShowing() {
		return menuFrame.getVisibility() == VISIBLE || secondaryFrame.getVisibility() == VISIBLE;
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		show(menuFrame, mode == RIGHT ? -1 : 1);
	}

	public void showContent() {
		if (!isMenuShowing()) {
			return;
		}
		if (onCloseListener != null) {
			onCloseListener.onClose();
		}
		menuFrame.setVisibility(INVISIBLE);
		secondaryFrame.setVisibility(INVISIBLE);
		contentFrame.setTranslationX(0);
	}

	private void show(FrameLayout frame, int direction) {
		FrameLayout other = frame == menuFrame ? secondaryFrame : menuFrame;
		other.setVisibility(INVISIBLE);
		frame.setVisibility(VISIBLE);
		int width = frame.getWidth() > 0 ? frame.getWidth() : frame.getLayoutParams().width;
		if (width < 0) {
			width = getWidth();
		}
		contentFrame.setTranslationX(direction * width);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return handleTouch(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		handleTouch(ev);
		return true;
	}

	/** True once the gesture is the menu's: a swipe that opened a menu, or a touch on the shifted content. */
	private boolean handleTouch(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			float left = contentFrame.getTranslationX();
			closing = isMenuShowing() && downX >= left && downX < left + getWidth();
			swiped = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (!closing && !swiped && !isMenuShowing() && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - downY) && canSwipeFrom(downX)) {
				swiped = openBySwipe(dx > 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (closing) {
				closing = false;
				showContent();
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			closing = false;
			break;
		}
		return closing || swiped;
	}

	private boolean canSwipeFrom(float x) {
		if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		return touchModeAbove == TOUCHMODE_MARGIN && (x < touchMargin || x > getWidth() - touchMargin);
	}

	/** A swipe to the right opens the menu on the left, a swipe to the left the one on the right. */
	private boolean openBySwipe(boolean toRight) {
		if (toRight && mode != RIGHT) {
			show(menuFrame, 1);
			return true;
		}
		if (!toRight && mode == RIGHT) {
			show(menuFrame, -1);
			return true;
		}
		if (!toRight && mode == LEFT_RIGHT && secondaryMenu != null) {
			show(secondaryFrame, -1);
			return true;
		}
		return false;
	}
}
