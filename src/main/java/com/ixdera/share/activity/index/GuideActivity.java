/*
 * Shows a three-page swipeable introduction before the main tab screen. initPager inflates one
 * layout three times, and the adapter gives each copy its own background image. It also hooks the
 * third image to the shared enter listener. The pager adds and removes these same view instances
 * as pages come and go, so list order is page order. The back key starts the tab screen with a
 * first-login extra and finishes this activity.
 */
package com.ixdera.share.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixdera.share.activity.base.BaseNormalActivity;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 *
 */
public class GuideActivity  extends BaseNormalActivity{
	private  ViewPager pager;        //页卡内容
	/**
	 * Shared with the adapter, which keeps the same list and builds each page from its entry at
	 * the same index.
	 */
	private List pageViews; // Tab页面列表
	private  LayoutInflater inflater;
	private CursorPagerAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initPager();
	}

	private void initPager(){
		inflater = getLayoutInflater();
		// Each page comes from a separate inflation of the same layout, so each copy has its own
		// image view to restyle.
		pageViews = new ArrayList();
		//放到View数组里面便于adapter识别,这个数组在ondestroy里面会销毁
		pageViews.add(inflater.inflate(R.layout.index_cursor_layout, null));
		pageViews.add(inflater.inflate(R.layout.index_cursor_layout, null));
		pageViews.add(inflater.inflate(R.layout.index_cursor_layout, null));
		// The adapter binds images in its constructor, so the three views must already be in the
		// list here.
		adapter = new CursorPagerAdapter(pageViews);
		pager= (ViewPager) findViewById(R.id.page);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new PageChangeListener());
		pager.setCurrentItem(0);
	}

	public class CursorPagerAdapter extends PagerAdapter {

		public  View firstPage;
		public  View secondPage;
		public  View thirdPage;

		public List pages;

		public CursorPagerAdapter(List pages) {
			super();
			this.pages = pages;
			// Reads indexes 0 to 2 directly, so a list shorter than three throws
			// IndexOutOfBoundsException.
			bindPageViews(this.pages);
		}

		public void bindPageViews(List pageViews){
			firstPage = (View) pageViews.get(0);
			ImageView firstImg= (ImageView) firstPage.findViewById(R.id.index_cursor_img);
			secondPage = (View) pageViews.get(1);
			ImageView secondImg= (ImageView) secondPage.findViewById(R.id.index_cursor_img);
			thirdPage = (View) pageViews.get(2);
			ImageView thirdImg= (ImageView) thirdPage.findViewById(R.id.index_cursor_img);
			firstImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.first));
			secondImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.sec));
			thirdImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.third));
			// Only the last page's image reacts to clicks. enterClickListener is a field
			// initializer, so it is already set when onCreate reaches this point.
			thirdImg.setOnClickListener(enterClickListener);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) pages.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return this.pages.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView((View) pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null saves no adapter state, and restoreState ignores whatever it is
			// given.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	public  class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int position) {
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { if(keyCode==KeyEvent.KEYCODE_BACK ) {
		// The back key does not return to a previous screen; it leaves for the tab screen the same
		// way the guide ends.
		openTabActivity();
	} return false; }

	final void openTabActivity(){
		Intent intent = new Intent("activity.vobao.tab");
		// Marks the tab screen as opened after a first login.
		intent.putExtra("firstLogin", 1);
		startActivity(intent);
		// Finishing removes the guide, so going back from the tab screen does not show it again.
		this.finish();
	}

	View.OnClickListener enterClickListener = new EnterClickListener(GuideActivity.this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pager = null;
		pageViews = null;
		inflater = null;
		adapter = null;
	}
}
