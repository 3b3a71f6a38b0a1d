/*
 * Shows the user's messages page by page, with loadMessages posting a paged request whose reply
 * comes back through onSuccess or onFailure by request code (0 list, 20 read mark, 23 delete).
 * Pulling from the bottom advances pageNo and appends the next page, while a reset empties the
 * list and starts again at page 1. Tap and long-press listeners share messageList, selectedIndex,
 * currentIntent and messageDialogLayout with this class. Detail screens report back through
 * onActivityResult, onNewIntent or the MsgReceiver callback, and each updates the matching row in
 * place. For send type 2, read status comes from MsgPreference and is mirrored into
 * UserSession.updateSysMsg.
 */
package com.ixdera.share.activity.index;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api2.EmptyResultHandler;
import com.ixdera.api2.MessagePageHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.MessageItem;
import com.ixdera.api2.model.MessagePage;
import com.ixdera.common.MsgPreference;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.index.message.MessageListAdapter;
import com.ixdera.share.reciver.MsgReceiver;
import com.ixdera.share.view.ExitDialog;
import com.ixdera.user.UserSession;
import com.ixdera.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 *消息列表
 */
public class MessageListActivity extends BaseNormalActivity implements View.OnClickListener,ResponseListener,MsgReceiver.MsgCallback,ExitDialog.OnExitClickListener{
	
	private PullToRefreshListView listView;
	private MessageListAdapter adapter;
	/**
	 * Backing list shared with the adapter and the item listeners; pages are appended, and rows
	 * are indexed from 0.
	 */
	List messageList = new ArrayList();
	/**
	 * Page to request next; 1 means a fresh load, which makes applyReadStatus reset stored state
	 * and makes a failed load close the screen.
	 */
	int pageNo = 1;
	private TextView tipView;
	private MsgReceiver msgReceiver;
	LinearLayout messageDialogLayout;
	/**
	 * True only after the refresh entry, so that an empty first page shows a toast.
	 */
	private boolean isClearAction;
	/**
	 * Read from the launch intent; 2 makes exitPage open the tab screen before finishing.
	 */
	private int redirectFlag = 0;
	/**
	 * Starts as the launch intent, which initViews reads for "from", then holds the intent built
	 * for the last tap.
	 */
	Intent currentIntent;
	int selectedIndex;
	/**
	 * Decides what a delete reply does: remove one row, or reload after clearing all.
	 */
	private boolean isSingleDelete;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list_layout);
		msgReceiver = new MsgReceiver(context, this);
		// Registered here and unregistered in onDestroy; its callback arrives at
		// onRefresh(Intent).
		msgReceiver.register();
		
		// Must be set before initViews, which reads its "from" extra.
		currentIntent = getIntent();
		redirectFlag = currentIntent.getIntExtra("redirectFlag", 0);
		
		initViews();
		loadMessages(R.string.load_default);
	}
	
	private void initViews() {
		listView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		messageDialogLayout = (LinearLayout)findViewById(R.id.message_dialog_layout);
		// Only pull-from-end is enabled, so a pull loads the next page instead of reloading.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);
		// The adapter wraps this same list instance, so changes to messageList appear after
		// notifyDataSetChanged.
		adapter = new MessageListAdapter(context, messageList);
		listView.setAdapter(adapter);
		tipView = (TextView)findViewById(R.id.tip_view);
		
		findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
		// TabActivity passes from = 1 when this screen is shown as a tab, so the back button is
		// hidden there.
		if(currentIntent.getIntExtra("from", 0) == 1){
			findViewById(R.id.title_bar_back_btn_id).setVisibility(View.GONE);
		}else{
			findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		}
		findViewById(R.id.sign_layout).setOnClickListener(this);
		findViewById(R.id.clear_layout).setOnClickListener(this);
		findViewById(R.id.refresh_layout).setOnClickListener(this);
		
		listView.setOnItemClickListener(itemClickListener);
		// The long-press listener is set on the inner ListView obtained through
		// getRefreshableView.
		listView.getRefreshableView().setOnItemLongClickListener(itemLongClickListener);
	}
	
	AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener(this);
	
	AdapterView.OnItemLongClickListener itemLongClickListener = new MessageItemLongClickListener(this);
	
	/**
	 * Message type 3 or 4 maps to a single action, and type 1 branches on redirect type.
	 * clickIndex travels in the extras so the returned result can find the row again.
	 */
	Intent buildMessageIntent(MessageItem mItem, int clickIndex){
		Intent intent = new Intent();
		intent.putExtra("msgStatus", mItem.getStatus());
		switch (mItem.getType()) {
		case 3:
			intent.setAction("activity.vobao.frienddealactivity");
			intent.putExtra("msgId",mItem.getId());
			intent.putExtra("title", mItem.getContent());
			intent.putExtra("content", mItem.getMessage());
			intent.putExtra("redirectType", mItem.getRedirectType());
			intent.putExtra("clickIndex", clickIndex);
			break;
		case 4:
			intent.setAction("activity.vobao.scoretogglehandleactivity");
			intent.putExtra("msgId",mItem.getId());
			intent.putExtra("msg", mItem.getMessage());
			intent.putExtra("sendMobile", mItem.getSendMobile());
			intent.putExtra("score", mItem.getScore());
			intent.putExtra("redirectType", mItem.getRedirectType());
			intent.putExtra("clickIndex", clickIndex);
			break;
		case 1:
			switch (mItem.getRedirectType()) {
			case 3:
				intent.putExtra("msgId",mItem.getId());
				intent.putExtra("sendType",mItem.getSendType());
				intent.putExtra("clickIndex", clickIndex);
				intent.putExtra("titleDes", mItem.getTitleDes());
				intent.putExtra("content", mItem.getContent());
				intent.putExtra("createTime", mItem.getCreateTime());
				intent.putExtra("message", mItem.getMessage());
				intent.putExtra("dealStatus", mItem.getDealStatus());
				// isShow is added only when deal status is 0 and score is above 0.
				if(mItem.getDealStatus() == 0 && mItem.getScore() > 0){
					intent.putExtra("isShow", true);
				}
				intent.setAction("activity.vobao.notifidetailactivity");
				break;
			case 1:
				intent.setAction(Intent.ACTION_VIEW);
				// No result is read back from a URL view, so an unread row is marked read here,
				// both in the list and on the server, before the view starts.
				if(mItem.getStatus() == 0){
					((MessageItem)messageList.get(clickIndex)).setStatus(1);
					markRead(mItem.getId());
					if(mItem.getSendType() == 2){
						UserSession.getInstance(context).updateSysMsg(mItem.getId(), -1);
					}
				}
				intent.setData(Uri.parse(mItem.getUrl()));
				break;
			case 2:
				// a fresh intent, so the "msgStatus" extra is not carried over
				intent = new Intent("activity.vobao.buyviewactivity");
				intent.putExtra("msgId",mItem.getId());
				intent.putExtra("clickIndex", clickIndex);
				intent.putExtra("sendType",mItem.getSendType());
				intent.putExtra("titleDes", mItem.getTitleDes());
				intent.putExtra("status", mItem.getStatus());
				intent.putExtra("redirectFlag", 1);
				// The url extra is added only for a logged-in session.
				if(UserSession.getInstance(context).isLoggedIn()){
					intent.putExtra("url", mItem.getUrl());
				}
				break;
			case 5:
				intent.setAction("activity.vobao.giftdrawactivity");
				intent.putExtra("giftId", mItem.getTargetId());
				intent.putExtra("clickIndex", clickIndex);
				intent.putExtra("sendType", mItem.getSendType());
				intent.putExtra("redirectFlag", 1);
				intent.putExtra("msgId",mItem.getId());
				break;
			case 6:
				intent.setAction("activity.vobao.appdetailactivity");
				intent.putExtra("appId", mItem.getTargetId());
				intent.putExtra("clickIndex", clickIndex);
				intent.putExtra("sendType", mItem.getSendType());
				intent.putExtra("redirectFlag", 1);
				intent.putExtra("msgId", mItem.getId());
				break;
			case 7:
				intent.setAction("activity.vobao.orderflowactivity");
				intent.putExtra("id", mItem.getTargetId());
				intent.putExtra("clickIndex", clickIndex);
				intent.putExtra("sendType", mItem.getSendType());
				intent.putExtra("redirectFlag", 1);
				intent.putExtra("msgId", mItem.getId());
				break;
			case 8:
				intent.setAction("activity.vobao.flowexchangeactivity");
				intent.putExtra("id",mItem.getTargetId());
				intent.putExtra("clickIndex", clickIndex);
				intent.putExtra("sendType", mItem.getSendType());
				intent.putExtra("redirectFlag", 1);
				intent.putExtra("msgId", mItem.getId());
				break;
			}
			break;
		}
		return intent;
	}
	
	/**
	 * 
	 *加载消息数据
	 */
	final void loadMessages(int tipId){
		// Request code 0 routes the reply to case 0 of onSuccess and onFailure.
		MessagePageHandler handler = new MessagePageHandler(this, 0, this);
		// The request's only parameter is pageNo, so callers set pageNo before calling.
		Map t_params = new HashMap();
		t_params.put("pageNo", pageNo);
		handler.request("MessageList", tipId, t_params);
	}
	
	/**
	 * Sends a read mark for one id, or for 0 as markAllRead does; the reply arrives as code 20 and
	 * only redraws the list.
	 */
	private void markRead(int msgId){
		EmptyResultHandler resultHandler = new EmptyResultHandler(this, 20, this);
		Map t_params = new HashMap();
		t_params.put("id", msgId);
		resultHandler.request("MessageReadAllPost", 0, t_params);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_back_btn_id:
			exitPage();
			break;
			
		case R.id.title_bar_right_btn_id:
			toggleDialogLayout();
			break;
			
		// Resets to page 1 and reloads; isClearAction lets an empty first page show a toast.
		case R.id.refresh_layout:
			isClearAction = true;
			resetAndReload();
			break;
		
		// Only asks for confirmation; onSureClick with action 1 does the clearing.
		case R.id.clear_layout:
			isClearAction = false;
			ExitDialog dialog = new ExitDialog(context, this,"是否永久删除全部消息？",1);
			dialog.setCancelText("取消");
			dialog.setSureText("确定");
			dialog.show();
			break;
			
		case R.id.sign_layout:
			messageDialogLayout.setVisibility(View.GONE);
			markAllRead();
			break;

		default:
			break;
		}
	}
	
	/**
	 * pageNo goes back to 1 and the list is emptied before loading, so the first page replaces
	 * rather than appends. The pull mode is restored because a last page sets it to DISABLED.
	 */
	private void resetAndReload(){
		messageDialogLayout.setVisibility(View.GONE);
		pageNo = 1;
		messageList.clear();
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		loadMessages(R.string.load_default);
	}
	
	/**
	 * msgId 0 is sent when clearing all; the reply is code 23, and isSingleDelete decides how
	 * onSuccess reacts.
	 */
	private void deleteMessage(int msgId){
		EmptyResultHandler handler = new EmptyResultHandler(this, 23, this);
		Map t_params = new HashMap();
		t_params.put("msgId",msgId);
		handler.request("MessageDelete", R.string.in_del_message, t_params);
	}
	
	PullToRefreshBase.OnRefreshListener refreshListener = new MessageRefreshListener(this);
	
	/**
	 * Marks every unread row read locally, updating UserSession for send type 2, then sends one
	 * markRead(0) whose reply redraws the list.
	 */
	private void markAllRead(){
		for(MessageItem mItem : (List<MessageItem>) messageList){
			if(mItem.getStatus() == 0){
				if(mItem.getSendType() == 2){
					UserSession.getInstance(context).updateSysMsg(mItem.getId(), -1);
				}
				mItem.setStatus(1);
			}
		}
		markRead(0);
	}
	
	private void toggleDialogLayout(){
		if(messageDialogLayout.getVisibility() == View.VISIBLE){
			messageDialogLayout.setVisibility(View.GONE);
		}else{
			messageDialogLayout.setVisibility(View.VISIBLE);
		}
	}
	
	// system messages take their read status from the locally stored one
	private List applyReadStatus(List oItemList){
		// For send type 2, a stored status replaces the server value and a missing entry (-1)
		// becomes 0; e.g. stored 1 stays 1, and no entry gives 0. Each resulting status is
		// collected by id for UserSession.
		if(oItemList != null && oItemList.size() > 0){
			Map t_params = new HashMap();
			MsgPreference preference = new MsgPreference(context);
			for(MessageItem mItem : (List<MessageItem>) oItemList){
				if(mItem.getSendType() == 2){
					int msgId = mItem.getId();
					int t_status = preference.getInt(msgId + "", -1);
					if(t_status == -1){
						mItem.setStatus(0);
						t_params.put(msgId + "", 0);
					}else{
						mItem.setStatus(t_status);
						t_params.put(msgId + "", t_status);
					}
				}
			}
			UserSession sSession = UserSession.getInstance(context);
			// On the first page the preferences are wiped and UserSession reset with
			// updateSysMsg(0, 0); the statuses were already read above, so this page's values
			// survive through the loop below.
			if(pageNo == 1){
				preference.clear();
				sSession.updateSysMsg(0, 0);
			}
			Set keySet = t_params.keySet();
			if(keySet != null && keySet.size() > 0){
				Iterator itt = keySet.iterator();
				while (itt.hasNext()) {
					String str = (String) itt.next();
					int t_msgId = Integer.valueOf(str);
					// Status 1 is written as 0 and any other as 1; e.g. a message with no stored
					// entry (status 0) is written as 1.
					sSession.updateSysMsg(t_msgId, (Integer)t_params.get(t_msgId + "") == 1 ? 0 : 1);
				}
				t_params.clear();
				return oItemList;
			}
		}
		return oItemList;
	}

	@Override
	public void onSuccess(int requestCode, ApiResult result) {
		// Replies can arrive after onDestroy has nulled the list and views, so they are dropped
		// then.
		if(!isDestroyed){
			switch (requestCode) {
			case 0:
				// A page with data is appended to existing rows; the tip bar shows only when
				// tipFlag is 1.
				if(result.getData() != null){
					MessagePage messagePage = (MessagePage)result.getData();
					List remoteList = applyReadStatus(messagePage.getMessages());
					messageList.addAll(remoteList);
					listView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					if(messagePage.getTipFlag() == 1){
						tipView.setVisibility(View.VISIBLE);
						tipView.setText(messagePage.getTip());
					}else{
						tipView.setVisibility(View.GONE);
					}
				}else if(result.getPageNo() == 1){
					if(isClearAction){
						ToastUtils.showShortToast(context, "暂无消息");
					}
				}
				else{
					ToastUtils.showShortToast(context, "数据已加载完成");
				}
				listView.onRefreshComplete();
				// Pull stays enabled only while pages remain and fewer rows are loaded than the
				// total; e.g. page 2 of 3 with 40 of 60 rows keeps it on, and page 3 turns it off.
				if(result.getTotalPages() > result.getPageNo() && messageList.size() < result.getTotalCount()){
					
				}else{
					listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				break;
				
			case 20:
				adapter.notifyDataSetChanged();
				break;
				
			case 23:
				// A single delete removes the row at selectedIndex set by the long press; clearing
				// all reloads from page 1.
				if(isSingleDelete){
					ToastUtils.showShortToast(context, "删除成功");
					messageList.remove(selectedIndex);
					adapter.notifyDataSetChanged();
				}else{
					ToastUtils.showShortToast(context, "成功清空已读消息");
					resetAndReload();
				}
				break;
				
			default:
				break;
			}
		}
	}

	@Override
	public void onFailure(int requestCode, int errorCode, String msg) {
		// Failure on the first page closes the screen; on a later page it only toasts and stops
		// the spinner.
		if(!isDestroyed){
			switch (requestCode) {
			case 0:
				ToastUtils.showShortToast(context, msg);
				listView.onRefreshComplete();
				if(pageNo == 1){
					finish();
				}
				break;
				
			case 23:
				ToastUtils.showShortToast(context, msg);
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Fields are nulled here, which is why the reply handlers check isDestroyed first.
		super.onDestroy();
		
		if(messageList != null){
			messageList.clear();
			messageList = null;
		}
		
		if(msgReceiver != null){
			msgReceiver.unregister();
			msgReceiver = null;
		}
		adapter = null;
		listView = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with data updates a row; 400 comes from message types 3 and 4, and 500
		// from all other types.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 400:
				if(data != null){
					applyRedirectResult(data);
				}
				break;
			case 500:
				if(data != null){
					// A missing clickIndex defaults to row 0.
					final int clickIndex = data.getIntExtra("clickIndex", 0);
					int dealStatus = data.getIntExtra("dealStatus", 0);
					if(messageList != null && messageList.size() > 0){
						((MessageItem)messageList.get(clickIndex)).setStatus(1);
						((MessageItem)messageList.get(clickIndex)).setDealStatus(dealStatus);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Shared by result code 400, onNewIntent and the MsgReceiver callback: marks the row read and
	 * copies in the returned deal status and redirect type, each defaulting to 0 when missing.
	 */
	private void applyRedirectResult(Intent data){
		final int clickIndex = data.getIntExtra("clickIndex", 0);
		int redirectType = data.getIntExtra("redirectType", 0);
		int dealStatus = data.getIntExtra("dealStatus", 0);
		if(messageList != null && messageList.size() > 0){
			((MessageItem)messageList.get(clickIndex)).setDealStatus(dealStatus);
			((MessageItem)messageList.get(clickIndex)).setStatus(1);
			((MessageItem)messageList.get(clickIndex)).setRedirectType(redirectType);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSureClick(int action) {
		// Action 0 comes from the long-press dialog and deletes the row at selectedIndex. Action 1
		// comes from the clear entry: it empties the list at once, then sends deleteMessage(0).
		if(action == 0){
			isSingleDelete = true;
			deleteMessage(((MessageItem)messageList.get(selectedIndex)).getId());
		}else if(action == 1){
			messageDialogLayout.setVisibility(View.GONE);
			tipView.setVisibility(View.GONE);
			pageNo = 1;
			isSingleDelete = false;
			messageList.clear();
			adapter.notifyDataSetChanged();
			deleteMessage(0);
		}
	}

	@Override
	public void onCancelClick(int action) {
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only intents flagged isRefresh update a row.
		if(intent.getBooleanExtra("isRefresh", false)){
			applyRedirectResult(intent);
		}
	}

	/**
	 * MsgReceiver callback, handled the same way as onNewIntent.
	 */
	@Override
	public void onRefresh(Intent intent) {
		if(intent.getBooleanExtra("isRefresh", false)){
			applyRedirectResult(intent);
		}
	}
	
	private void exitPage(){
		// redirectFlag 2 opens the tab screen before this one finishes.
		if(redirectFlag == 2){
			startActivity(new Intent("activity.vobao.tab"));
		}
		MessageListActivity.this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through exitPage so that redirectFlag is honored.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exitPage();
		}
		return false;
	}
}
