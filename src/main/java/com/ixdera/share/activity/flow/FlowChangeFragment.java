/*
 * Shows one exchangeable flow product, lets the user spend score on it, and lists the conditions
 * still blocking the exchange. onCreate reads flowId and msgId from the arguments and starts
 * loadDetail. The answer arrives in onSuccess as request type 0 and is kept in productDetail, and
 * renderAll draws the detail, condition tags and recommendations from it. The exchange button runs
 * the checks in onClick and then submitExchange, whose answer comes back as type 1. The
 * BigBangReceiver callback onSignInResult removes matched conditions from productDetail and
 * redraws them, which is what can unblock the exchange.
 */
package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.EventStats;
import com.ixdera.api2.AccountHandler;
import com.ixdera.api2.ProductDetailHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.Account;
import com.ixdera.api2.model.ApiError;
import com.ixdera.api2.model.FlowPackage;
import com.ixdera.api2.model.GiftCondition;
import com.ixdera.api2.model.ProductDetail;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.reciver.BigBangReceiver;
import com.ixdera.user.UserSession;
import com.ixdera.util.DensityUtil;
import com.ixdera.util.DisplayUtils;
import com.ixdera.util.HashUtil;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FlowChangeFragment extends BaseFragment implements View.OnClickListener,ResponseListener,BigBangReceiver.BigBangCallback{
	/**
	 * flowId and msgId both go with the detail request; submitExchange sends only flowId.
	 */
	int flowId;
	private int msgId;
	private View rootView;
	private TextView exchangeButton;
	/**
	 * Null means "not loaded yet" to refresh and onCreateView; it is set by the type 0 response
	 * and cleared by reload and onDestroy.
	 */
	ProductDetail productDetail = null;
	/**
	 * Pixel inputs for the tag row wrapping in renderNewTags, all set in onCreate.
	 */
	private int maxRowWidth;
	private int tagSpacing;
	private int tagPadding;
	private Paint measurePaint;
	/**
	 * Static, so every instance shares it and each newInstance call replaces the callback for all
	 * of them.
	 */
	static FlowChangeCallback listener;
	private BigBangReceiver bigBangReceiver;

	/**
	 * Packs position, flowId and msgId into the arguments bundle that onCreate reads back.
	 */
	static FlowChangeFragment newInstance(int pos,int flowId,int msgId,FlowChangeCallback callback){
		FlowChangeFragment frag = new FlowChangeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", pos);
		bundle.putInt("flowId", flowId);
		bundle.putInt("msgId", msgId);
		frag.setArguments(bundle);
		FlowChangeFragment.listener = callback;
		return frag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bigBangReceiver = new BigBangReceiver(getActivity(),this);
		// Registered here and unregistered in onDestroy, so BigBangReceiver callbacks reach this
		// fragment for its whole lifetime.
		bigBangReceiver.register();
		flowId = getArguments().getInt("flowId");
		msgId = getArguments().getInt("msgId");
		// Example: a 1080 px screen where 20dp converts to 60 px leaves 1020 px per tag row.
		maxRowWidth = DisplayUtils.getScreenWidthPixels(getActivity()) - DensityUtil.dip2px(getActivity(), 20);
		tagSpacing = DensityUtil.dip2px(getActivity(), 10);//tag标签间距
		tagPadding = DensityUtil.dip2px(getActivity(), 5);//tag标签内边距
		// Paint of a throwaway TextView, used only to measure tag text before the tags are laid
		// out.
		measurePaint = new TextView(getActivity()).getPaint();
		// Runs before onCreateView with productDetail still null, so this first call goes to
		// loadDetail and drawing waits for the response.
		refresh();
	}
	
	/**
	 * Switches the fragment to another flow; clearing productDetail forces refresh to fetch the
	 * new detail instead of redrawing the old one.
	 */
	public void reload(int flowId,int msgId){
		this.flowId = flowId;
		this.msgId = msgId;
		productDetail = null;
		refresh();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.draw_virtual_center_layout, null);
		rootView.findViewById(R.id.immediately_change_view).setOnClickListener(this);
		rootView.findViewById(R.id.more_score_view).setOnClickListener(this);
		// A view rebuilt after the detail has loaded shows it again at once.
		if (productDetail != null) {
			rootView.findViewById(R.id.detail_layout).setVisibility(View.VISIBLE);
			renderAll();
		}
		return rootView;
	}
	
	/**
	 * Fetches when nothing is cached, otherwise redraws from the cached detail without a request.
	 */
	public void refresh(){
		if ( null == this.productDetail )
			loadDetail();
		else
			renderAll();
	}

	private void loadDetail(){
		// Request type 0 routes the answer to the detail cases of onSuccess and onFailure.
		ProductDetailHandler handler = new ProductDetailHandler( getActivity(), 0, this);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", flowId);
		map.put("msgId", msgId);
		handler.request("FlowExchangeDetail", R.string.load_default, map);
	}
	
	private void renderDetail() {
		ImageView imageView = (ImageView)rootView.findViewById(R.id.flow_img_view);
		ImageLoader.getInstance().displayImage(productDetail.getImageUrl(), imageView,
				ImageOptions.getOptions(R.drawable.icon_default));
		TextView titleTextView = (TextView)rootView.findViewById(R.id.title_view);
		titleTextView.setText(productDetail.getName());
		
		TextView scoreTextView = (TextView)rootView.findViewById(R.id.change_score);
		scoreTextView.setText("兑换需"+productDetail.getScore()+"闪币");
		
		TextView residueTextView = (TextView)rootView.findViewById(R.id.residue_view);
		residueTextView.setText(productDetail.getRemainCount()+"");
		if(!TextUtils.isEmpty(productDetail.getDescription())){
			rootView.findViewById(R.id.warm_prompt_layout).setVisibility(View.VISIBLE);
			renderDescription(productDetail.getDescription());
		}else{
			rootView.findViewById(R.id.warm_prompt_layout).setVisibility(View.GONE);
		}
		
		exchangeButton = (TextView)rootView.findViewById(R.id.immediately_change_view);
		// changeStatus 1 marks a product already exchanged; it drives both the button look here
		// and the duplicate check in onClick.
		if(productDetail.getChangeStatus()==1){
			exchangeButton.setBackgroundResource(R.drawable.has_changed_bg);
			exchangeButton.setText("已兑换");
		}else{
			exchangeButton.setBackgroundResource(R.drawable.edit_save_btn_anim);
			exchangeButton.setText("立即兑换");
		}
		// Runs after the status styling, so a sold-out product always ends with the disabled look;
		// the toast repeats on every renderAll while the count stays 0.
		if(productDetail.getRemainCount()==0){
			ToastUtils.showShortToast(getActivity(), "已被抢完,请晚点再来");
			exchangeButton.setClickable(false);
			exchangeButton.setBackgroundResource(R.drawable.has_changed_bg);
		}else{
			exchangeButton.setClickable(true);
		}
	}
	
	private void showRecommend(List<FlowPackage> list) {
		// A null or empty list leaves recommend_layout as it was, since nothing here hides it.
		if(list!=null && list.size()>0){
			rootView.findViewById(R.id.recommend_layout).setVisibility(View.VISIBLE);
			renderRecommendFlows(list);
		}
	}

	private void renderRecommendFlows(List<FlowPackage> list) {
		LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.recommend_flow_view);
		// Cleared first because renderAll can run again on the same view, for example after an
		// exchange.
		layout.removeAllViews();
		int recommendWidth = DensityUtil.dip2px(getActivity(), 60);
		// One params object is shared by all thumbnails: a 60dp square with a 20 px right margin,
		// as setMargins takes pixels.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.height = recommendWidth;
		layoutParams.width = recommendWidth;
		layoutParams.setMargins(0, 0, 20, 0);
		for(FlowPackage item : list){
			ImageView itemView = new ImageView(getActivity());
			itemView.setScaleType(ImageView.ScaleType.FIT_XY);
			itemView.setLayoutParams(layoutParams);
			// Each thumbnail captures its own package id.
			bindItemClick(itemView, item.getId());
			layout.addView(itemView);
			ImageLoader.getInstance().displayImage(item.getImageUrl(), itemView,
					ImageOptions.getOptions(R.drawable.icon_default));
		}
	}

	private void bindItemClick(View itemView, int flowId) {
		itemView.setOnClickListener(new RecommendItemClickListener(this,flowId));
	}

	private void renderCondition(List<GiftCondition> list) {
		if(list!=null&&list.size()>0){
			rootView.findViewById(R.id.condition_layout).setVisibility(View.VISIBLE);
			// Both callers pass productDetail's own condition list, so reading it again here draws
			// the same items.
			renderNewTags(productDetail.getConditions());
		}else{
			// Once the last condition is gone the layout hides, matching onClick, which only
			// submits when no conditions remain.
			rootView.findViewById(R.id.condition_layout).setVisibility(View.GONE);
		}
	}
	
	private void renderAll(){
		// Needs a non-null productDetail and an inflated rootView; each call redraws every section
		// from the cached detail.
		this.renderDetail();
		renderCondition(productDetail.getConditions());
		showRecommend(productDetail.getRecommends());
	}

	private void renderDescription(String str) {
		LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.flow_desc_view);
		layout.removeAllViews();
		// Segments are separated by "##": "a##b" gives two rows, and split drops trailing empty
		// segments, so "a##" gives one.
		String[] messages = str.split("##");
		for(int i=0;i<messages.length;i++){
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.flow_explain_item_layout, null);
			TextView itemTextView = (TextView)view.findViewById(R.id.itemTextView);
			itemTextView.setText(messages[i]);
			layout.addView(view);
		}
	}
	
	@Override
	public void onSuccess(int type, ApiResult result) {
		// viewDestroyed, from BaseFragment, stops answers that arrive after the view is gone from
		// touching rootView.
		if(!viewDestroyed){
			switch (type) {
			case 0:
				productDetail = (ProductDetail)result.getData();
				// A null detail leaves nothing to show, so the hosting activity is closed instead
				// of showing an empty page.
				if(productDetail==null){
					ToastUtils.showShortToast(getActivity(), "此流量缺货，请兑换别的流量吧");
					getActivity().finish();
					return;
				}
				rootView.findViewById(R.id.detail_layout).setVisibility(View.VISIBLE);
				renderAll();
				break;
			case 1:
				// Status and remaining count are updated locally and redrawn: a count of 5 shows 4
				// and the button takes the exchanged look.
				productDetail.setChangeStatus(1);
				productDetail.setRemainCount(productDetail.getRemainCount()-1);
				this.renderAll();
				Account account = (Account)result.getData();
				// The success screen opens only when the response carries an Account, whose desc
				// is passed along.
				if(account!=null){
					String name = productDetail.getName();
					Intent intent = new Intent("activity.vobao.successactivity");
					intent.putExtra("objId", productDetail.getId());
					intent.putExtra("objName", name);
					intent.putExtra("imgPath", productDetail.getImageUrl());
					intent.putExtra("url", "");
					intent.putExtra("result", "兑换成功!");
					intent.putExtra("desc", account.getDesc());
					intent.putExtra("source", 205);
					intent.putExtra("friendSource", 602);
					intent.putExtra("score", productDetail.getScore());
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onFailure(int type, int status, String desc) {
		if(!viewDestroyed){
			switch (type) {
			// A failed detail load closes the hosting activity after showing the server's message.
			case 0:
				ToastUtils.showShortToast(getActivity(), desc);
				getActivity().finish();
				break;
			case 1:
				// Exchange failures open the fail screen with the product name and the server's
				// message.
				Intent intent = new Intent("activity.vobao.failactivity");
				intent.putExtra("title", productDetail.getName());
				intent.putExtra("result", "兑换失败!");
				intent.putExtra("desc",desc);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.immediately_change_view:
			// Checks run in order (already exchanged, score too low, conditions open), and only
			// when all pass is the exchange sent; a balance of 80 against a price of 100 stops at
			// the score check.
			if(productDetail.getChangeStatus()==1){
				ToastUtils.showShortToast(getActivity(), "已兑换，不能重复兑换~");
			}else{
				int beanCount = UserSession.getInstance(getActivity()).getScore();
				if(beanCount<productDetail.getScore()){
					ToastUtils.showShortToast(getActivity(), "您的闪币余额不足,先去赚点闪币吧!");
					return;
				}
				List<GiftCondition> conditions = productDetail.getConditions();
				if(conditions!=null&&conditions.size()>0){
					ToastUtils.showShortToast(getActivity(), "请先完成任务再兑换");
				}else{
					EventStats.onEvent(getActivity(), "flowchange_btn_click_count");
					submitExchange();
				}
			}
			break;
		case R.id.more_score_view:
			startActivity(new Intent("activity.vobao.beansactivity"));
			break;
		default:
			break;
		}
	}
	
	private void submitExchange(){
		// Request type 1 routes the answer to the exchange cases of onSuccess and onFailure; the
		// stats event after it counts requests sent, not successes.
		AccountHandler handler = new AccountHandler(getActivity(), 1, this);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("flowId", flowId);
		handler.request("FlowExchangePost", R.string.in_change_message, map);
		EventStats.onEvent(getActivity(), "flowchange_request_count");
	}
	
	private void renderNewTags(List<GiftCondition> conditions) {
		if ( null != conditions && 0 < conditions.size() ) {
			LinearLayout listLayout = (LinearLayout)rootView.findViewById(R.id.newtag_list_layout);
			listLayout.removeAllViews();
			// Floor for any tag's width: the new_tag_btn image width plus the left margin and both
			// paddings, the same terms added to measured text below.
			final int minTagWidth = BitmapFactory.decodeResource( getResources(), R.drawable.new_tag_btn).getWidth() + tagSpacing + tagPadding + tagPadding;
			int currentRowWidth = 0;
			List<TextView> rowViews = new ArrayList<TextView>();
			for( int i=0; i < conditions.size();i++){
				GiftCondition condition = conditions.get(i);
				TextView tagView = this.createTagView( condition.getId(), condition.getTitle() );
				// Estimated on-screen width: text width plus the left margin and the padding on
				// each side that createTagView sets.
				int tagWidth = (int)this.measurePaint.measureText( tagView.getText().toString() ) + tagSpacing + tagPadding + tagPadding;
				/*标签宽度不小于new_tag_btn图片的宽度*/
				if ( tagWidth < minTagWidth ) tagWidth = minTagWidth;
				
				int leftWidth = maxRowWidth - currentRowWidth;
				// Greedy wrapping with a strict comparison: at 1020 px and three 400 px tags, the
				// first two fit (1020, then 620 left), the third sees 220 left, so the first row
				// is emitted and the third starts a new row at 400.
				if ( leftWidth > tagWidth ) { //空间充足
					rowViews.add( tagView );
					currentRowWidth += tagWidth;
				} else { // 空间不足输出
					this.addTagRow(rowViews,listLayout );
					//开启新的一行
					rowViews = new ArrayList<TextView>();
					rowViews.add( tagView );
					currentRowWidth = tagWidth;
				}
			}
			// Emits the last row, which the loop never flushes itself.
			this.addTagRow(rowViews, listLayout );
			rowViews.clear();
		}
	}	
	
	/**
	 * 向listLayout里添加一行子元素
	 * @param rowTagTextViews
	 * @param listLayout
	 */
	private void addTagRow( List<TextView> rowTagTextViews,LinearLayout listLayout ){
		// Each call builds a new horizontal row filling the list width and holding the given views
		// in order.
		if( null != rowTagTextViews ){
			LinearLayout rowLayout = new LinearLayout( getActivity() );
			rowLayout.setOrientation( LinearLayout.HORIZONTAL );
			rowLayout.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT ));
			for( View v: rowTagTextViews)
				rowLayout.addView(v);
			listLayout.addView(rowLayout);
		}
	}
	
	/**
	 * 创建标签显示
	 * @param id
	 * @param message
	 */
	private TextView createTagView( int id, String message){
		
		TextView tagView = new TextView( getActivity() );
		tagView.setBackgroundResource( R.drawable.flow_condition_item_anim );
		tagView.setTextColor( Color.parseColor("#616161") );
		tagView.setTextSize(13);
		tagView.setText( message );
		// The condition id doubles as the view id and is handed to FlowItemClickListener as the
		// app id to open.
		tagView.setId(id);
		
		tagView.setPadding( tagPadding, tagPadding, tagPadding, tagPadding );
		tagView.setGravity( Gravity.CENTER );
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		// Only the left margin is tagSpacing, which is why renderNewTags counts tagSpacing once
		// per tag.
		lp.setMargins( tagSpacing, tagSpacing, 0, 1 );
		tagView.setLayoutParams( lp );
		/*绑定标签事件,打开该标签对应的应用详情*/
		tagView.setOnClickListener(new FlowItemClickListener( this, id) );

		return tagView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases what onCreate set up, the receiver registered there included; a view rebuilt
		// before this keeps the detail.
		productDetail = null;
		maxRowWidth = 0;
		tagSpacing = 0;
		tagPadding = 0;
		measurePaint = null;
		rootView = null;
		flowId = 0;
		// Guarded so the receiver is unregistered at most once.
		if(bigBangReceiver!=null){
			bigBangReceiver.unregister();
			bigBangReceiver = null;
		}
	}

	@Override
	public void onResult(int code, String msg, int score, int resultCode) {
		
	}

	@Override
	public void onSignInResult(int type, String msg,
			ApiError error, String extra) {
		if(productDetail != null){
			List<GiftCondition> list = productDetail.getConditions();
			if(list!=null&&list.size()>0){
				try {
					Iterator<GiftCondition> iterator = list.iterator();
					while(iterator.hasNext()) {
						GiftCondition condition = iterator.next();
						// msg is compared with the HashUtil.hash of each condition id's decimal
						// string; the matching condition is removed.
						String md5 = HashUtil.hash(condition.getId()+"");
						if(md5.equals(msg)){
							// The break right after removing through the list keeps the iterator
							// from calling next() on a changed list, which could throw
							// ConcurrentModificationException.
							list.remove(condition);
							// Removing the last condition hides the condition layout and lets
							// onClick submit the exchange.
							renderCondition(list);
							break;
						}
					}
				} catch (Exception e) {
					
				}
			}
		}
	}
	
	public interface FlowChangeCallback {
		public void onSelected(int flowId);
	}
	
}
