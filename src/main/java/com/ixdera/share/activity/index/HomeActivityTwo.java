/*
 * Home screen with shortcut buttons, an ad banner, a template flipper and a recommendation grid
 * inside a pull-to-refresh scroll view. onCreate builds the views, starts the login action for a
 * user who is not logged in, and posts DelayedStartTask one second later. requestHome sends
 * request code 1 and sets isLoading; onSuccess and onFailure clear it and end the refreshing
 * state. onSuccess fills each area only when its part of HomeInfo is present, so an absent part
 * keeps what was shown before. onResume chooses the message icon from the message counts each time
 * the screen returns.
 */
package com.ixdera.share.activity.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdera.account.MessageCounter;
import com.ixdera.api2.HomeInfoHandler;
import com.ixdera.api2.entity.HomeInfo;
import com.ixdera.api2.model.AdInfo;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.user.UserSession;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.index.adapter.SplendidAdapter;
import com.ixdera.share.activity.index.view.TemplateFlipper;
import com.ixdera.share.view.AdView;
import com.ixdera.share.view.InScrollGridView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeActivityTwo extends BaseNormalActivity implements
		View.OnClickListener, ResponseListener {
	/**
	 * Built on wonderfulList; onSuccess refills that list in place and then notifies this adapter.
	 */
	private SplendidAdapter sectionAdapter;
	private LinearLayout templateLayout;
	/**
	 * Pull-to-refresh container; each callback that runs before destroy ends its refreshing state.
	 */
	private PullToRefreshScrollView refreshLayout;
	private ImageView messageView;
	// 精彩推荐列表数据
	private List wonderfulList = new ArrayList();
	// 数据加载控制变量
	boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_two);
		initViews();
		// 未登录时去登录
		if (!UserSession.getInstance(context).isLoggedIn()) {
			// The login screen opens on top without finishing this activity, and the delayed start
			// below is scheduled either way.
			startActivity(new Intent("activity.vobao.login"));
		}
		// 延迟1秒加载数据
		new Handler().postDelayed(
				new DelayedStartTask(this), 1000L);
	}

	// 初始化页面
	private void initViews() {
		// 跳转到流量——按钮事件处理
		findViewById(R.id.add_flow_layout).setOnClickListener(this);
		// 跳转到零钱袋——按钮事件处理
		findViewById(R.id.make_money_layout).setOnClickListener(this);
		// 跳转到免费试用——按钮事件处理
		findViewById(R.id.have_try_layout).setOnClickListener(this);
		// 跳转到流量详单——按钮事件处理
		findViewById(R.id.search_flow_layout).setOnClickListener(this);
		// 标题栏消息图标
		messageView = (ImageView) findViewById(R.id.msg_view);
		// 跳转到日报按钮
		findViewById(R.id.index_daily_btn).setOnClickListener(this);
		messageView.setOnClickListener(this);

		// 模版区域
		templateLayout = (LinearLayout) findViewById(R.id.template_layout);
		// 精彩推荐区域——GridView
		InScrollGridView gridView = (InScrollGridView) findViewById(R.id.splendid_gridview);
		// 去掉gridView的背景
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		sectionAdapter = new SplendidAdapter(context,
				wonderfulList);
		// 精彩推荐内容填充Adapter
		gridView.setAdapter(sectionAdapter);

		// 刷新滚动区域
		refreshLayout = (PullToRefreshScrollView) findViewById(R.id.scroll_view);
		// 下拉刷新设置标签
		refreshLayout.getLoadingLayoutProxy().setPullLabel("下拉刷新");
		refreshLayout.getLoadingLayoutProxy().setRefreshingLabel("刷新中...");
		refreshLayout.getLoadingLayoutProxy().setReleaseLabel("松开后刷新");
		
		//下拉刷新箭头底层的背景图
		refreshLayout.getLoadingLayoutProxy().setLoadingDrawable(
				getResources().getDrawable(R.drawable.index_refresh_bg));
		// 滚动区域内部监听
		refreshLayout.setOnRefreshListener(new PullRefreshListener(this));

		// 初始化下拉刷新区域的焦点和触摸监听
		initRefresh();
	}

	/**
	 * 初始化下拉刷新区域，焦点优先交给refreshLayout自身，并设置触摸监听
	 */
	private void initRefresh() {
		// 设置焦点优先给Layout自身
		refreshLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		// 真正取得焦点
		refreshLayout.setFocusable(true);
		// 必须在focuseble为ture的基础上，可以获取焦点
		refreshLayout.setFocusableInTouchMode(true);
		// 下拉刷新触摸事件监听
		refreshLayout.setOnTouchListener(new ScrollTouchListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MessageCounter counter = MessageCounter.getInstance(context);
		int unReadNum = counter.getUnreadNum();
		int readNum = counter.getMsgCount();

		// The sum of unread and total counts decides the icon. With 0 unread and 0 messages the
		// plain icon shows, while 0 unread and 3 messages already gives the other icon.
		if (unReadNum + readNum <= 0) {
			messageView.setBackgroundResource(R.drawable.message_not_pressed_btn);
		} else {
			messageView.setBackgroundResource(R.drawable.message_have_pressed_btn);
		}

	}

	/**
	 * 执行首页网络数据请求
	 */
	final void requestHome() {
		// Code 1 marks this request; isLoading is set after the request is issued and cleared
		// again in either callback.
		HomeInfoHandler request = new HomeInfoHandler(context, 1, this);
		request.setFinishOnError(false);
		request.request("WoHome", 0,null);
		// 标记正在加载
		isLoading = true;
	}

	/**
	 * 首页数据后处理
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onSuccess(int requestCode, ApiResult response) {
		// Returns at once after destroy, because refreshLayout and the list are nulled there.
		if (isDestroyed)
			return;
		// 加载数据成功
		HomeInfo home = (HomeInfo) response.getData();
		// Loading and refresh state are cleared before home is checked for null, so an empty
		// result still ends the pull-to-refresh.
		isLoading = false;

		// 获取数据后，关闭加载样式
		refreshLayout.onRefreshComplete();
		// 数据不为空，则将数据分类填充到不同区域中
		if (home != null) {
			// 设置广告控件数据内容
			AdInfo advert = home.getAdInfo();
			// The banner is reset and given ad_layout on each success with ad info, so a refresh
			// replaces the previous ads; 101 is passed on as given.
			if (advert != null) {
				List advertList = advert.getAdList();
				AdView vpAdvert = (AdView) findViewById(R.id.ad_view);
				vpAdvert.reset();
				vpAdvert.setHomeLayout((LinearLayout) findViewById(R.id.ad_layout));
				vpAdvert.setAds(advertList, 101,
						R.drawable.index_ad_def);
			}
			// 设置主题模板
			AdInfo template = home.getTemplateInfo();
			// A flipper is built only when the template list has entries. Old children are then
			// removed and the new flipper added, so each refresh leaves one flipper; with no
			// entries the previous one stays.
			if (template != null && template.getAdList() != null && template.getAdList().size() > 0) {
				// 主题模块区域
				TemplateFlipper templateFlipper = null;
				if (template.getAdList() != null && template.getAdList().size() > 0) {
					templateFlipper = new TemplateFlipper(context);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// The bottom margin comes from a dimension resource converted to whole pixels.
					layoutParams.setMargins(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.home_template_margin_bottom));
					templateFlipper.setLayoutParams(layoutParams );
					templateFlipper.bindData(template.getAdList(), "热门活动", R.drawable.goods_select_def);
				}
				// 删除子View，添加新View
				templateLayout.removeAllViewsInLayout();
				templateLayout.addView(templateFlipper);
			}

			// 设置精彩推荐区域
			AdInfo sectionData = home.getRecommendInfo();
			// 精彩推荐区域不为空
			if (sectionData != null && sectionData.getAdList() != null && sectionData.getAdList().size() > 0) {
				// 精彩推荐
				findViewById(R.id.wonderful_title_view).setVisibility(View.VISIBLE);
				// The list is replaced only when new entries exist; otherwise the grid and its
				// title keep their earlier state.
				wonderfulList.clear();
				wonderfulList.addAll(sectionData.getAdList());
				sectionAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFailure(int requestCode, int errCode, String description) {
		if (isDestroyed)
			return;
		// A failure leaves every area unchanged and only ends the refresh and loading state.
		refreshLayout.onRefreshComplete();
		isLoading = false;
	}

	@Override
	public void onClick(View view) {
		// The intent starts without an action; ids with no case keep it null, and the check below
		// then skips startActivity.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.index_daily_btn:
			// 跳转到日报
			intent.setAction("activity.vobao.reportactivity");
			break;
		case R.id.msg_view:
			// 标题栏信息图标的处理
			intent.setAction("activity.vobao.messagelistactivity");
			break;
		case R.id.add_flow_layout:
			// 跳转到找流量——按钮事件处理
			intent.setAction("activity.vobao.flowactivity");
			break;
		case R.id.make_money_layout:
			// 跳转到找零钱袋——按钮事件处理
			intent.setAction("activity.vobao.beansactivity");
			break;
		case R.id.have_try_layout:
			// 跳转到免费试用——按钮事件处理
			intent.setAction("activity.vobao.havetryactivity");
			break;
		case R.id.search_flow_layout:
			// 跳转到流量详单——按钮事件处理
			intent.setAction("activity.vobao.flowdetailactivity");
			break;
		default:
			break;
		}
		// 最终打开对应action的activity
		if (intent.getAction() != null) {
			startActivity(intent);
		}

	}

	@Override
	protected void onDestroy() {
		// 回收资源
		sectionAdapter = null;
		templateLayout = null;
		// The list is emptied before it is set to null. Later callbacks check isDestroyed and return
		// before using it.
		wonderfulList.clear();
		wonderfulList = null;
		refreshLayout = null;
		messageView = null;
		super.onDestroy();
	}
}
