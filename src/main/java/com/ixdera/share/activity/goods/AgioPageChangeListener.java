/*
 * Reacts to a page swipe in AgioActivity by moving its cursor, restyling its tabs and asking the
 * selected page's fragment to load.
 */
package com.ixdera.share.activity.goods;

import android.support.v4.view.ViewPager;

import com.unicom.vobao.R;

/**
 * 选择要兑换的商品分类的页面切换
 * 
 */
class AgioPageChangeListener implements ViewPager.OnPageChangeListener {

	final AgioActivity activity;

	AgioPageChangeListener(AgioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		activity.moveCursorTo(position);
		activity.updateTabStyles(position);
		// Position 0 is cast to AgioFragment, and every other position uses the
		// GoodsSelectFragment at index 1. loadData only fetches when its list is still empty.
		if(position ==0){
			AgioFragment agioFragment = (AgioFragment) activity.fragments.get(0);
			agioFragment.loadData(R.string.load_default);
		}else{
			GoodsSelectFragment goodsFragment = (GoodsSelectFragment) activity.fragments.get(1);
			goodsFragment.loadGoods(R.string.load_default);
		}
	}

}
