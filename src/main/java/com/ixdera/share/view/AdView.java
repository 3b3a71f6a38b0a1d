/*
 * ViewPager banner whose pages are built by an inner adapter straight from the ads list. setAds
 * and reset replace the list and call notifyDataSetChanged, and the adapter then rebuilds every
 * page. dispatchTouchEvent watches each gesture before the pager sees it and switches the parent's
 * interception on or off according to the swipe direction.
 */
package com.ixdera.share.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdera.api2.model.AdItem;
import com.ixdera.share.activity.index.view.TemplateFlipper;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告条
 * One page per AdItem, showing its image; a tap opens what the ad points to. homeLayout is the
 * layout around the banner: while a finger moves sideways on the banner it is told not to let its
 * scrolling parents take the touch.
 */
public class AdView extends ViewPager {

	private LinearLayout homeLayout;
	/**
	 * Raw list of AdItem owned by the view; setAds copies into it, so later changes to the
	 * caller's list do not reach the pager.
	 */
	private List ads = new ArrayList();
	/** The ad place code the caller gives with the ads; handed on with each click. */
	private int adType;
	private int defaultResId;
	private AdPagerAdapter adapter;
	/**
	 * Where the current gesture went down; each move is compared with it to tell a sideways swipe
	 * from a vertical scroll.
	 */
	private float downX;
	private float downY;

	public AdView(Context context) {
		super(context);
		init();
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		adapter = new AdPagerAdapter();
		setAdapter(adapter);
	}

	public void setHomeLayout(LinearLayout homeLayout) {
		this.homeLayout = homeLayout;
	}

	/**
	 * Removes the ads shown so far.
	 */
	public void reset() {
		ads.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows the ads (AdItem) from the first one. defaultResId is shown while an image loads or when
	 * it fails.
	 */
	public void setAds(List ads, int adType, int defaultResId) {
		this.ads.clear();
		// A null list leaves the banner empty rather than failing.
		if (ads != null) {
			this.ads.addAll(ads);
		}
		this.adType = adType;
		this.defaultResId = defaultResId;
		adapter.notifyDataSetChanged();
		// Returns to the first page after the adapter has rebuilt its pages.
		setCurrentItem(0);
	}

	/**
	 * 广告点击
	 * Opens what the ad points to the way the home page's templates do (TemplateFlipper.startAction):
	 * openType 1 a screen of the app chosen by clientRedirect for objId, 2 the page at url in the
	 * app's web view, 3 the url in the browser.
	 */
	public void onAdClick(AdItem item, int adType) {
		TemplateFlipper.startAction(getContext(), item);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (homeLayout != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				// Blocked at once on down, before any movement, so the scrolling parent cannot
				// take the gesture before its direction is known.
				homeLayout.requestDisallowInterceptTouchEvent(true);
				break;
			// Example: a move of 30 px across and 10 px down keeps the block; 5 across and 20 down
			// lifts it.
			case MotionEvent.ACTION_MOVE:
				// A mostly vertical drag gives the touch back to the scrolling parent.
				homeLayout.requestDisallowInterceptTouchEvent(
						Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Ending the gesture always lifts the block, so the next touch starts fresh.
				homeLayout.requestDisallowInterceptTouchEvent(false);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private class AdPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return ads.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object returned by instantiateItem is the ImageView itself.
			return view == object;
		}

		/**
		 * Pages are built again after every change of the ads.
		 */
		@Override
		public int getItemPosition(Object object) {
			// Without POSITION_NONE the ViewPager would keep its existing pages after
			// notifyDataSetChanged, still showing the old images and click targets.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The ad is captured per page, so a click opens the ad that page was built for; adType
			// is read from the field at click time.
			final AdItem item = (AdItem) ads.get(position);
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(item.getImageUrl(), imageView, ImageOptions.getOptions(defaultResId));
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onAdClick(item, adType);
				}
			});
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
