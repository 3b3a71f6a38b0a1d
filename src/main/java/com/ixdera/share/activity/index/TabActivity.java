/*
 * Hosts the main tabs, each an embedded activity run by a LocalActivityManager and selected by a
 * radio button, while a fifth button toggles a SlidingMenu whose left side holds HomeMoreFragment.
 * The manager must receive this activity's create, resume, pause and destroy calls, which the
 * lifecycle methods forward. Back is intercepted to close the menu or ask to exit. Touches also go
 * to a TouchDispatchListener while the secondary menu is shown and one is set.
 */
package com.ixdera.share.activity.index;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.left.HomeMoreFragment;
import com.ixdera.share.view.ExitDialog;
import com.ixdera.user.UserSession;
import com.ixdera.util.DisplayUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.unicom.vobao.R;

public class TabActivity extends BaseNormalActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,ExitDialog.OnExitClickListener{

	/**
	 * The from = 1 extra tells the embedded screens they run inside a tab; MessageListActivity
	 * hides its back button for it.
	 */
	private Intent homeIntent, friendIntent, msgIntent, shareIntent;
	SlidingMenu slidingMenu;
	private LocalActivityManager activityManager;
	private HomeMoreFragment leftMenuFragment;
	private TouchDispatchListener touchListener;
	TabHost tabHost;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab);
		// singleMode false keeps each started tab activity alive across switches instead of only
		// the current one.
		activityManager = new LocalActivityManager(this, false);
		// Must run before setupTabs, because tabHost.setup binds this manager.
		activityManager.dispatchCreate(savedInstanceState);
		
		homeIntent = new Intent("activity.vobao.home");
		
		friendIntent = new Intent("activity.vobao.friendscircleactivity");
		friendIntent.putExtra("from", 1);
		
		msgIntent = new Intent("activity.vobao.messagelistactivity");
		msgIntent.putExtra("from", 1);
		
		shareIntent = new Intent("activity.vobao.shareactivity");
		shareIntent.putExtra("from", 1);
		
		setupSlidingMenu();
		
		((RadioButton)findViewById(R.id.radio_button0)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.radio_button1)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.radio_button2)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.radio_button3)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.radio_button4)).setOnClickListener(this);
		setupTabs();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts; the callback for the one being unchecked is ignored.
		if(isChecked){
			switch (buttonView.getId()) {
			case R.id.radio_button0:
				// Tags must match those given in setupTabs.
				tabHost.setCurrentTabByTag("HOME_TAB");
				break;
				
			case R.id.radio_button1:
				tabHost.setCurrentTabByTag("FRIEND_TAB");
				break;
				
			case R.id.radio_button2:
				tabHost.setCurrentTabByTag("MSG_TAB");
				break;
				
			case R.id.radio_button3:
				tabHost.setCurrentTabByTag("SHARE_TAB");
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.radio_button4:
			slidingMenu.toggle();
			break;

		default:
			break;
		}
	}
	
	private void setupTabs(){
		tabHost = (TabHost)findViewById(R.id.tab_host1);
		tabHost.setup(activityManager);
		tabHost.addTab(createTabSpec("HOME_TAB", R.string.home_tab, R.drawable.tab_index, homeIntent));
		tabHost.addTab(createTabSpec("FRIEND_TAB", R.string.friend_tab, R.drawable.tab_friend, friendIntent));
		tabHost.addTab(createTabSpec("MSG_TAB", R.string.msg_tab, R.drawable.tab_msg, msgIntent));
		tabHost.addTab(createTabSpec("SHARE_TAB", R.string.share_tab, R.drawable.tab_share, shareIntent));
		// MY_TAB holds the "my" page. radio_button4 has a click listener instead of a checked
		// listener.
		tabHost.addTab(createTabSpec("MY_TAB", R.string.my_tab, R.drawable.tab_my, new Intent(this, com.ixdera.share.activity.left.MyInfoHomeActivity.class)));
	}
	
	/**
	 * Builds a spec with a text label and an icon whose content is the given activity intent.
	 */
	private TabHost.TabSpec createTabSpec(String tag, int labelId, int indicatorId, Intent intent){
		return tabHost.newTabSpec(tag).setIndicator(getString(labelId),getResources().getDrawable(indicatorId)).setContent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards resume to the embedded tab activities.
		activityManager.dispatchResume();
		if (leftMenuFragment != null) {
			leftMenuFragment.refreshUserInfo();
		}
		UserSession sSession = UserSession.getInstance(context);
		int msgCount = sSession.getMsgCount();
		int sysCount = sSession.getSysMsgCount();
		// A total above zero gives the message tab the dotted icon. setBounds is needed because
		// setCompoundDrawables uses the drawable's bounds.
		int totalCount = msgCount + sysCount;
		if(totalCount <= 0){
			Drawable topDrawable = getResources().getDrawable(R.drawable.tab_msg_bg_anim);
			topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
			((RadioButton)findViewById(R.id.radio_button2)).setCompoundDrawables(null, topDrawable, null, null);
		}else{
			Drawable topDrawable = getResources().getDrawable(R.drawable.tab_msg_dot_bg_anim);
			topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
			((RadioButton)findViewById(R.id.radio_button2)).setCompoundDrawables(null, topDrawable, null, null);
		}
	}
	
	private void setupSlidingMenu(){
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setMode(SlidingMenu.LEFT);
		// The left menu spans four fifths of the screen; e.g. 1080 px wide gives 1080 - 216 = 864
		// px.
		slidingMenu.setBehindWidth(DisplayUtils.getScreenWidth(context) - DisplayUtils.getScreenWidth(context) / 5);
		slidingMenu.setMenu(R.layout.menu_frame);
		leftMenuFragment = new HomeMoreFragment();
		
		slidingMenu.setSecondaryMenu(R.layout.menu_frame_right);
		// The right-hand secondary menu spans the full screen width.
		slidingMenu.setRightBehindWidth(DisplayUtils.getScreenWidth(context));
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		slidingMenu.setOnCloseListener(new MenuTabSync(this));
		
		// The fragment goes into menu_frame, which setMenu inflated above.
		android.support.v4.app.FragmentTransaction t_ft = getSupportFragmentManager().beginTransaction();
		t_ft.add(R.id.menu_frame, leftMenuFragment);
		t_ft.commit();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean t_handle = false;
		// Acts only on key down, so one press is handled once.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(slidingMenu.isMenuShowing()){
				slidingMenu.showContent();
			}else{
				// Action 0; confirming leads to onSureClick, which calls restartApp.
				new ExitDialog(context, TabActivity.this,"您确定退出吗?",0).show();
			}
			t_handle = true;
		}else{
			t_handle = super.dispatchKeyEvent(event);
		}
		return t_handle;
	}

	@Override
	public void onSureClick(int from) {
		restartApp();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Forwards pause, passing whether this activity is finishing.
		activityManager.dispatchPause(isFinishing());
	}

	@Override
	public void onCancelClick(int from) {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Forwards destroy before the references are dropped.
		activityManager.dispatchDestroy(isFinishing());
		activityManager = null;
		slidingMenu = null;
		leftMenuFragment = null;
		touchListener = null;
		tabHost = null;
		homeIntent = null;
		friendIntent = null;
		msgIntent = null;
		shareIntent = null;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Forwards only while the right-hand menu is shown; the event is still dispatched normally
		// either way.
		if(slidingMenu.getSecondaryMenu().isShown()){
			if(touchListener != null){
				touchListener.onTouch(ev);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Receives raw touch events from dispatchTouchEvent while the secondary menu is visible.
	 */
	public interface TouchDispatchListener{
		public void onTouch(MotionEvent ev);
	}
}
