/*
 * Shows the sign-in rules passed in the "rule" intent extra as one string whose entries are
 * separated by "##", one inflated row per entry. The back button is the only handled click.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.share.activity.base.BaseNormalActivity;
import com.unicom.vobao.R;

public class ReportRuleActivity extends BaseNormalActivity implements  View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_rule_layout);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		
		
		Intent intent = getIntent();
		String rule = intent.getStringExtra("rule");
		showRules(rule);
	}
	
	
	/**
	 * Splitting "a##b##c##d" gives four rows. The first three get the rule_first, rule_second and
	 * rule_third badges, and the fourth keeps the layout's default badge.
	 */
	private void showRules(String rule){
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		
		// Cleared so that the rows come only from this rule string.
		contentLayout.removeAllViews();
		String[] rules = rule.split("##");
		for (int i = 0; i < rules.length; i++) {
			View itemView = LayoutInflater.from(context).inflate(R.layout.dayreg_rule_item_layout, null);
			ImageView numberView = (ImageView) itemView.findViewById(R.id.number_view);
			if(i == 0){
				numberView.setBackgroundResource(R.drawable.rule_first);
			}
			if(i == 1){
				numberView.setBackgroundResource(R.drawable.rule_second);
			}
			if(i == 2){
				numberView.setBackgroundResource(R.drawable.rule_third);
			}
			TextView contentView = (TextView) itemView.findViewById(R.id.content_view);
			
			contentView.setText(rules[i]);
			contentLayout.addView(itemView);
		}
		
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		}
	}

}
