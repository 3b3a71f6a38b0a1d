/*
 * Screen that hands phone binding to an external app. It reads attentionId from the launch extras.
 * A tap on bandingView checks whether the target package is installed; if it is, the id is stored
 * in LocalPreference, the app is launched and this screen closes. Otherwise a toast asks the user
 * to install it first.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdera.common.LocalPreference;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.unicom.vobao.R;

public class WeixinBandActivity extends BaseNormalActivity implements View.OnClickListener{
	
	LocalPreference preferences;
	private int attentionId;
	
	CompoundButton.OnCheckedChangeListener checkListener = new WeixinBandCheckListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weixin_bangding_layout);
		
		preferences = new LocalPreference(context);
		
		TextView textView = (TextView) findViewById(R.id.the_title_bar_text_id);
		textView.setText("微信绑定手机号");
		
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.bandingView).setOnClickListener(this);

		
		CheckBox checkBox = (CheckBox) findViewById(R.id.select_all);
		checkBox.setOnCheckedChangeListener(checkListener);
		
		Bundle bundle = getIntent().getExtras();
		// Read under the same key that bindWeixin later writes to preferences, so the id carries
		// over unchanged.
		attentionId = bundle.getInt(LocalPreference.LocalKey.ATTENTION_ID.name());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.bandingView:
			bindWeixin();
			break;
		}
	}
	
	private void bindWeixin(){
		// The install check comes first because getLaunchIntentForPackage needs an installed
		// package to produce an intent.
		boolean installed = isPackageInstalled("com.tencent.mm");
		if(installed){
			LocalPreference localPreference = new LocalPreference(context);
			// Stored before launching so the id outlives this screen, which finishes right after
			// the launch.
			localPreference.putInt(LocalPreference.LocalKey.ATTENTION_ID.name(), attentionId); 
			
			PackageManager manager = getPackageManager();
			Intent i = manager.getLaunchIntentForPackage("com.tencent.mm");
			startActivity(i);
			finish();
		} else {
			Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
		}
	}


	
	/**
	 * getPackageInfo throws NameNotFoundException for a missing package. The catch leaves
	 * packageInfo null, so the method returns false instead of throwing.
	 */
	public  boolean isPackageInstalled(String packageName){
		PackageInfo packageInfo = null;
		
		try {
			packageInfo = getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		return packageInfo != null;
	}
}
