// Stand-in for the kankan wheel library's WheelView (no registry serves the library as a jar): a view
// drawing five items of its adapter with the current one in the middle band. Dragging up or down moves
// the current item one step per item height; a tap on an item above or below the middle selects it.
// Scrolling listeners hear onScrollingStarted when a drag or tap selection starts and
// onScrollingFinished when it ends. setCurrentItem selects without telling them.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final int itemHeight;

	private final int touchSlop;
	private float downY;
	private float lastY;
	private float scrollOffset;
	private boolean scrolling;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				context.getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(0xffcccccc);
		itemHeight = (int) (textPaint.getTextSize() * 2.4f);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Only an ArrayWheelAdapter is taken here, where the library accepts any WheelViewAdapter.
	 */
	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** Selects index; an index outside the adapter's items is ignored. */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
			return;
		}
		currentItem = index;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		if (adapter != null) {
			for (int i = 0; i < adapter.getItemsCount(); i++) {
				width = Math.max(width, (int) textPaint.measureText(adapter.getItemText(i).toString()));
			}
		}
		width += getPaddingLeft() + getPaddingRight() + itemHeight;
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (adapter == null) {
			return;
		}
		float textOffset = (textPaint.ascent() + textPaint.descent()) / 2f;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			textPaint.setColor(i == 0 ? 0xff333333 : 0xff999999);
			float y = centerY + i * itemHeight + scrollOffset - textOffset;
			canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, y, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			lastY = downY;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				if (Math.abs(event.getY() - downY) <= touchSlop) {
					break;
				}
				scrolling = true;
				notifyScrollingStarted();
			}
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			while (scrollOffset > itemHeight / 2f && currentItem > 0) {
				currentItem--;
				scrollOffset -= itemHeight;
			}
			while (scrollOffset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
				currentItem++;
				scrollOffset += itemHeight;
			}
			scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (!scrolling) {
				// A tap above or below the middle selects that item here and tells the scrolling
				// listeners; the library reports such a tap only to its clicking listeners and
				// leaves the current item as it is.
				int steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
				int index = currentItem + steps;
				if (steps != 0 && index >= 0 && index < adapter.getItemsCount()) {
					notifyScrollingStarted();
					setCurrentItem(index);
					notifyScrollingFinished();
				}
				break;
			}
			// fall through: a drag ends like a cancel
		case MotionEvent.ACTION_CANCEL:
			// On release the wheel snaps to the current item at once; the library lets a fling run
			// on and slides the nearest item into the middle before onScrollingFinished.
			scrollOffset = 0;
			invalidate();
			if (scrolling) {
				scrolling = false;
				notifyScrollingFinished();
			}
			break;
		}
		return true;
	}

	private void notifyScrollingStarted() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	private void notifyScrollingFinished() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}
}
