package com.ixdera.share.activity.beans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdera.api2.UserScoreRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.TaskProgress;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.view.InScrollGridView;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * New-user task screen. Request code 0 loads progress; any other code is the reward claim.
 */
public class TaskActivity extends BaseNormalActivity implements View.OnClickListener,ResponseListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_layout);
		
		TextView textView = (TextView) findViewById(R.id.the_title_bar_text_id);
		textView.setText("新手任务");
		
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Progress is reloaded each time the screen resumes, not only when it is created.
		loadTaskProgress(0, 0);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		}
	}
	
	
	/**
	 * score is sent as processType, and reqCode decides which onSuccess branch handles the reply.
	 */
	final void loadTaskProgress(int score,int reqCode){
		UserScoreRequest request = new UserScoreRequest(context, reqCode, this);
		Map params = new HashMap();
		params.put("processType", score);
		request.request("CustomerNewTask",R.string.load_default, params);
	}
	
	
	@Override
	public void onSuccess(int reqCode, ApiResult apiResult) {
		if (isDestroyed) {
			return;
		}
		// The reward button is looked up here because both the load branch and the claim branch
		// update it.
		Button scoreButton = (Button) findViewById(R.id.score_btn);
		if(reqCode == 0){
			TaskProgress result = (TaskProgress) apiResult.getData();
			if(result != null){
				
				ProgressBar progressBar = (ProgressBar) findViewById(R.id.task_progress);
				TextView progressView = (TextView) findViewById(R.id.progress_view);
				
				progressBar.setProgress(result.getPercent());
				progressView.setText(result.getPercent()+"%");
				
				TaskItemAdapter taskItemAdapter = new TaskItemAdapter(result.getItemStates());
				InScrollGridView taskListView = (InScrollGridView) findViewById(R.id.task_list);
				taskListView.setAdapter(taskItemAdapter);
				taskListView.setOnItemClickListener(new TaskItemClickListener(this));
				// The claim is enabled only at 100 percent with rewardStatus 0. Below 100 the
				// button keeps its layout state and gets no listener.
				if(result.getPercent() == 100){
					if(result.getRewardStatus() == 0){
						scoreButton.setBackgroundResource(R.drawable.edit_save_btn_anim);
						scoreButton.setOnClickListener(new TaskScoreClickListener(this));
					} else {
						scoreButton.setText("已完成");
						scoreButton.setBackgroundResource(R.drawable.has_changed_bg);
					}
				}
				
				// Every successful load hands the percent back to the caller.
				Intent data = new Intent();
				data.putExtra("percent", result.getPercent());
				setResult(Activity.RESULT_OK, data );
			} else {
				ToastUtils.showShortToast(context, "抱歉~未获取到数据");
				finish();
			}
		} else {
			ToastUtils.showShortToast(context, "恭喜~领币成功");
			scoreButton.setOnClickListener(null);
			scoreButton.setText("已完成");
			scoreButton.setBackgroundResource(R.drawable.has_changed_bg);
		}
		
	}

	@Override
	public void onFailure(int reqCode, int code, String msg) {
		if (isDestroyed) {
			return;
		}
		ToastUtils.showShortToast(context, msg);
		// Only a failed progress load closes the screen. A failed claim just shows the message.
		if(reqCode == 0){
			finish();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	class TaskItem  {
		public String title;
		public String key;
		public int iconRes;
	}
	
	
	/**
	 * Grid over a fixed list of ten profile tasks. extras maps each task key to its state, and 0
	 * means not done.
	 */
	class TaskItemAdapter extends BaseAdapter {
		List items = new ArrayList();
		LayoutInflater inflater = LayoutInflater.from(context);
		Map extras;
		public TaskItemAdapter(Map extras) {
			this.extras = extras;
			buildItems();
		}
		/**
		 * The insertion order sets the grid positions. Each key must match a key in the itemStates
		 * map.
		 */
		public void buildItems(){
			TaskItem head = new TaskItem();
			head.title = "头像";
			head.key = "headImg";
			head.iconRes = R.drawable.task_head;
			items.add(head);
			
			TaskItem nick = new TaskItem();
			nick.title = "昵称";
			nick.key = "nickName";
			nick.iconRes = R.drawable.task_nick;
			items.add(nick);
			
			TaskItem sex = new TaskItem();
			sex.title = "性别";
			sex.key = "sex";
			sex.iconRes = R.drawable.task_sex;
			items.add(sex);
			
			TaskItem birth = new TaskItem();
			birth.title = "生日";
			birth.key = "birthday";
			birth.iconRes = R.drawable.task_birth;
			items.add(birth);

			TaskItem email = new TaskItem();
			email.title = "邮箱";
			email.key = "email";
			email.iconRes = R.drawable.task_mail;
			items.add(email);

			TaskItem qq = new TaskItem();
			qq.title = "QQ";
			qq.key = "qq";
			qq.iconRes = R.drawable.task_qq;
			items.add(qq);
			
			
			TaskItem area = new TaskItem();
			area.title = "现居地";
			area.key = "cityId";
			area.iconRes = R.drawable.task_area;
			items.add(area);
			
			TaskItem job = new TaskItem();
			job.title = "职业";
			job.key = "jobTypeId";
			job.iconRes = R.drawable.task_job;
			items.add(job);
			
			TaskItem tag = new TaskItem();
			tag.title = "标签";
			tag.key = "userTag";
			tag.iconRes = R.drawable.task_tag;
			items.add(tag);
			
			TaskItem sns = new TaskItem();
			sns.title = "社交圈";
			sns.key = "bandAccount";
			sns.iconRes = R.drawable.task_sns;
			items.add(sns);
			
		}
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is never reused.
			View itemView = inflater.inflate(R.layout.task_item, null);
			ImageView iconView = (ImageView) itemView.findViewById(R.id.share_icon);
			TextView itemTitle = (TextView) itemView.findViewById(R.id.share_way_name);
			TaskItem item = (TaskItem) items.get(position);
			
			// Every key must be present with an Integer value, because unboxing a missing entry
			// throws NullPointerException.
			int state = (Integer) extras.get(item.key);
			if(state == 0){
				iconView.setBackgroundResource(item.iconRes);
			} else {
				iconView.setBackgroundResource(R.drawable.task_complete);
			}
			itemTitle.setText(item.title);
			
			return itemView;
		}
		
	}

}
