/*
 * Shows the agreement text: the title bar is set from a string resource, and a UTF-8 HTML asset is
 * read in one go and rendered into a TextView, with images resolved by TreatyImageGetter.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.ixdera.share.activity.base.BaseNormalActivity;
import com.unicom.vobao.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 文字协议内容
 */
public class TreatyContentActivity extends BaseNormalActivity implements OnClickListener {
	Html.ImageGetter imageGetter =new  TreatyImageGetter(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treaty_layout);
		checkSession=false;
		TextView topTitleView = (TextView) findViewById(R.id.the_title_bar_text_id);
		topTitleView.setText(getResources().getString(R.string.xy_txt));
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		try {
			InputStream is = getAssets().open("xieyi.txt");
			// The buffer is sized from available() and filled by one read call before the bytes
			// are decoded as UTF-8.
			byte[] buff = new byte[is.available()];
			is.read(buff);
			is.close();
			String content = new String(buff,"UTF-8");
			TextView tv = (TextView) findViewById(R.id.contentView);
			tv.setText(Html.fromHtml(content,imageGetter,null));
		} catch (IOException e) {
			// Any read error is rethrown unchecked, so a missing or unreadable asset fails
			// onCreate instead of showing an empty page.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
	
		default:
			break;
		}
	}

}
