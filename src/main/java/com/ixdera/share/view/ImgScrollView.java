/*
 * Shows a horizontally swipeable gallery built from one comma-separated URL string, with a cursor
 * bar that marks the current page. showImages adds one inflated page per URL to the ViewFlipper,
 * loads each image asynchronously through Universal Image Loader, and then sizes the cursor.
 * Touches go to a GestureDetector whose fling callback flips pages and slides the cursor. A single
 * tap starts a picture activity with the full URL string and the current index. The cursor
 * geometry is set only in showImages, so it must run before flings give correct cursor motion.
 */
package com.ixdera.share.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.ixdera.util.DisplayUtils;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

public class ImgScrollView extends RelativeLayout implements
		OnGestureListener {

	private GestureDetector gestureDetector;
	private ViewFlipper flipper;
	private ImageView cursorView;

	/**
	 * In pixels; a velocity threshold of 0 lets any nonzero horizontal speed pass.
	 */
	private int minSwipeDistance = 20;
	private int minSwipeVelocity = 0;

	private int cursorWidth;
	private int cursorOffset;
	private int currentIndex = 0;
	private Context context;
	private String imageUrls;
	private DisplayMetrics displayMetrics;

	public ImgScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.img_scroll_layout, this,
				true);
		flipper = (ViewFlipper) findViewById(R.id.img_flipper);
		cursorView = (ImageView) findViewById(R.id.cursor_view);
		// The view itself is the gesture listener.
		gestureDetector = new GestureDetector(this);
	}

	/**
	 * 添加图片
	 * 
	 * @param urls
	 */
	public void showImages(String urls, int type, DisplayMetrics metrics) {
		// Null or empty input does nothing, and the layout's cursor stays as inflated.
		if (TextUtils.isEmpty(urls)) {
			return;
		} else {
			this.imageUrls = urls;
			this.displayMetrics = metrics;
			String[] imageUrls = urls.split(",");
			LayoutInflater inflater = LayoutInflater.from(context);
			// Pages are appended after any already in the flipper; none are removed.
			for (String imageUrl : imageUrls) {
				View flipperView = inflater.inflate(
						R.layout.goods_detail_img_layout, null);
				ImageView imageView = (ImageView) flipperView
						.findViewById(R.id.goods_detail_img_view);
				ImageLoader.getInstance().displayImage(imageUrl, imageView,
						ImageOptions.getOptions(type));
				flipper.addView(flipperView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			initCursor(imageUrls.length);
		}
	}

	/**
	 * 初始化cursor
	 */
	private void initCursor(int size) {
		// With a single image there is nothing to track, so the cursor is hidden.
		if (size > 1) {
			Bitmap cursorBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.img_scroll_cursor);
			cursorWidth = BitmapFactory.decodeResource(getResources(),
					R.drawable.img_scroll_cursor).getWidth();
			// Centres the cursor in its slot: a 720 px screen, 3 images and a 60 px cursor give
			// (240-60)/2 = 90.
			cursorOffset = (displayMetrics.widthPixels / size - cursorWidth) / 2;
			Drawable drawable = ImageOptions.createScaledDrawable(cursorBitmap,
					DisplayUtils.getScaledScreenWidth(displayMetrics) / size,
					cursorBitmap.getHeight());
			cursorView.setBackgroundDrawable(drawable);
			Matrix matrix = new Matrix();
			matrix.postTranslate(cursorOffset, 0);
			cursorView.setImageMatrix(matrix);
		} else {
			cursorView.setVisibility(View.GONE);
		}

	}

	/**
	 * 移动cursor
	 * 
	 * @param cursorIndex
	 */
	private void moveCursor(int cursorIndex) {
		// One slot width: 60+2*90 = 240 in the example above, so index 2 sits at 480 px.
		int offset = cursorWidth + cursorOffset * 2;
		// Animates from the previous slot to the new one. fillAfter keeps the drawn position
		// because the animation does not move the layout, and currentIndex is updated so the next
		// animation starts here.
		Animation animation = new TranslateAnimation(currentIndex * offset,
				cursorIndex * offset, 0, 0);
		currentIndex = cursorIndex;
		animation.setFillAfter(true);
		animation.setDuration(300);
		cursorView.startAnimation(animation);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// Returning true claims the gesture, so later move and up events arrive and the detector
		// can recognise a fling.
		return true;
	}

	/**
	 * 向左滑出
	 */
	private void showNextImage() {
		flipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_left_out));
		// ViewFlipper wraps from the last page to the first, and the cursor then moves back to
		// slot 0.
		flipper.showNext();
		moveCursor(flipper.getDisplayedChild());
	}

	/**
	 * 向右滑出
	 */
	private void showPreviousImage() {
		flipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_right_out));
		flipper.showPrevious();
		moveCursor(flipper.getDisplayedChild());
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	/*
	 * 参数解释： e1：第1个ACTION_DOWN MotionEvent e2：最后一个ACTION_MOVE MotionEvent
	 * velocityX：X轴上的移动速度，像素/秒 velocityY：Y轴上的移动速度，像素/秒
	 * 触发条件 ： X轴的坐标位移大于minSwipeDistance，且移动速度大于minSwipeVelocity个像素/秒
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean flag = false;
		// A positive e1.x minus e2.x above 20 px means the finger moved left, which shows the next
		// image.
		if (e1.getX() - e2.getX() > minSwipeDistance
				&& Math.abs(velocityX) > minSwipeVelocity) {
			showNextImage();
			flag = true;
		} else if (e2.getX() - e1.getX() > minSwipeDistance
				&& Math.abs(velocityX) > minSwipeVelocity) {
			showPreviousImage();
			flag = false;
		} else {
			flag = false;
		}
		return flag;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		if (!TextUtils.isEmpty(imageUrls)) {
			int index = flipper.getDisplayedChild();
			Intent intent = new Intent("activity.vobao.picactivity");
			intent.putExtra("pics", imageUrls);
			intent.putExtra("index", index);
			// The extra holds the raw comma-separated string, not a split list.
			context.startActivity(intent);
		}
		return false;
	}
}
