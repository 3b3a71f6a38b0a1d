/*
 * A horizontal sliding menu in which scroll position 0 is open and the list width minus the menu
 * button and gap is closed. addMenuViews adds the given views hidden, and on the first global
 * layout a listener re-adds them sized by the ButtonPositioner and posts MenuShowRunnable. Scroll
 * changes pick the nearer end, and a touch-up snaps there through snapToNearestEdge, which also
 * swaps the menu button's image. The open flag is static and shared by all instances, and
 * setMenuBtn and addMenuViews must run before any scroll because both stored views are read on
 * every scroll change.
 */
package com.ixdera.share.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import com.unicom.vobao.R;

public class MenuHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Static, so every instance reads and writes the same flag.
	 */
	public static boolean isMenuOpen;

	MenuHorizontalScrollView scrollView;
	ListView listView;
	int menuWidth;

	private final int buttonPadding = ButtonSpacing.gap;

	private int scrollX;
	private Button menuButton; // menu按钮
	private int targetScrollX; // 滑动的目的地

	public MenuHorizontalScrollView(Context context) {
		super(context);
		init();
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		this.setHorizontalFadingEdgeEnabled(false);
		this.setVerticalFadingEdgeEnabled(false);
		this.scrollView = this;
		// Starts invisible; nothing in init makes it visible.
		this.scrollView.setVisibility(View.INVISIBLE);
		isMenuOpen = false;
	}

	/**
	 * 在menu开始显示前调用，配置所需参数
	 * 
	 * @param views
	 *            在menu中添加的按钮
	 * @param positioner
	 *            当加入该scrollView中时，各个button的相关位置
	 */
	public void addMenuViews(View[] views, ButtonPositioner positioner,
			ListView listView) {
		this.listView = listView;
		// The first child must be a ViewGroup that holds the buttons.
		ViewGroup container = (ViewGroup) this.getChildAt(0);

		// 添加按钮布局，但是不显示
		for (View view : views) {
			// Added invisible so they take part in layout before the positioner runs.
			view.setVisibility(View.INVISIBLE);
			container.addView(view);
		}

		// 配置menu显示布局的setting
		MenuLayoutListener layoutListener = new MenuLayoutListener(container,
				views, positioner);
		this.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepts, so children see touches first, and this view scrolls only from touches
		// they leave unhandled.
		return false;
	}

	public void setMenuBtn(Button btn) {
		this.menuButton = btn;
	}

	private void snapToNearestEdge() {
		// Scroll position 0 is the open state.
		if (targetScrollX == 0) // open menu pane
		{
			isMenuOpen = true;
		} else {
			isMenuOpen = false;
		}
		this.scrollView.smoothScrollTo(targetScrollX, 0);

		if (isMenuOpen) {
			menuButton.setBackgroundResource(R.drawable.menu_fold);
		} else {
			menuButton.setBackgroundResource(R.drawable.menu_unfold);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The threshold is half the closed position. With a list of 480, a button of 60 and a gap
		// of 20, closed is 400 and the threshold 200: a scroll of 150 targets 0 and 250 targets
		// 400.
		if (l < (listView.getMeasuredWidth() - menuButton.getMeasuredWidth() - buttonPadding) / 2) {
			this.targetScrollX = 0;
		} else {
			this.targetScrollX = this.listView.getWidth()
					- menuButton.getMeasuredWidth() - buttonPadding;
		}
		this.scrollX = l;
	}

	private float downX = -1.0f;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int x = (int) ev.getRawX();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getRawX();
		}

		// Leaves the touch unhandled when scrolled to 0 with x left of menuWidth, or when scrolled
		// to twice menuWidth with x right of the gap.
		if ((scrollX == 0 && x < this.menuWidth)
				|| (scrollX == 2 * this.menuWidth && x > buttonPadding)) {
			return false;
		} else if (isMenuOpen || !(downX > 20)) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				this.snapToNearestEdge();
				return false;
			} else {
				return super.onTouchEvent(ev);
			}
		}
		// menu关闭且按下位置超过20时消费事件，不滚动
		return true;

	}

	// MenuLayoutListener设置按钮的位置
	public class MenuLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		private ViewGroup container;
		private View[] views;
		private ButtonPositioner positioner;
		final MenuHorizontalScrollView outer = MenuHorizontalScrollView.this;

		public MenuLayoutListener(ViewGroup container, View[] views,
				ButtonPositioner positioner) {
			this.container = container;
			this.views = views;
			this.positioner = positioner;
		}

		@Override
		public void onGlobalLayout() {
			// Removes itself so the repositioning happens only once.
			MenuHorizontalScrollView.this.scrollView
					.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);

			this.positioner.measure();

			// 重新定位按钮的位置
			this.container.removeViewsInLayout(0, this.views.length);

			int measuredWidth = MenuHorizontalScrollView.this.scrollView
					.getMeasuredWidth();
			int measuredHeight = MenuHorizontalScrollView.this.scrollView
					.getMeasuredHeight();

			int[] buttonPosition = new int[2];

			// menuWidth取第一个按钮的宽度
			MenuHorizontalScrollView.this.menuWidth = 0;
			for (int i = 0; i < this.views.length; i++) {
				// buttonPosition[0] and [1] go to addView as width and height.
				this.positioner.computePosition(i, measuredWidth,
						measuredHeight, buttonPosition);
				this.views[i].setVisibility(View.VISIBLE);
				this.container.addView(this.views[i], buttonPosition[0],
						buttonPosition[1]);
				// menuWidth ends up as the first view's width.
				if (i == 0)
					MenuHorizontalScrollView.this.menuWidth += buttonPosition[0];
			}

			// 布局完成后投递到主线程消息队列继续处理
			(new Handler()).post(new MenuShowRunnable(this));

		}
	}

}
