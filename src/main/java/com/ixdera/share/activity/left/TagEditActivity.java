/*
 * Lets the user edit their interest tags by choosing from the tags of one group loaded from the
 * server, and keeps track of which tag ids were added and removed. The selected tags and the
 * group's tags are each laid out as rows of views that wrap by an estimated pixel width. Tapping
 * an available tag calls selectTag, and a selected tag's delete button calls removeTag. Both
 * rebuild the selected rows and update the two id lists. On submit, only those id lists are sent.
 * After a successful save, the session profile's tag list is replaced with the selection.
 */
package com.ixdera.share.activity.left;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ixdera.api2.EmptyResultHandler;
import com.ixdera.api2.TagGroupHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.Tag;
import com.ixdera.api2.model.TagGroup;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.user.UserSession;
import com.ixdera.util.DensityUtil;
import com.ixdera.util.DisplayUtils;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagEditActivity extends BaseNormalActivity implements OnClickListener,ResponseListener{
	private LayoutInflater layoutInflater;
	/**
	 * These are measured once in onCreate and reused by every layout pass. The margin and padding
	 * are converted from dp to pixels.
	 */
	private int screenWidth,tagMargin,tagInnerPadding;
	private Paint paint;
	/**
	 * This is set by createSelectedTagView as a side effect, so refreshSelectedTags must read it
	 * right after creating each view.
	 */
	private int lastTagWidth;
	/**
	 * This cycles 0, 1, 2 to choose the style of the next selected tag view.
	 */
	private int colorIndex = 0;
	/**
	 * selectedTags holds the tags shown as chosen, and newTags holds the available tags of the
	 * loaded group.
	 */
	private List<Tag> selectedTags = new ArrayList<Tag>(),newTags= new ArrayList<Tag>();
	/**
	 * These hold the pending changes against the saved profile. They are what saveTags sends, and
	 * they are compared by value.
	 */
	private List<Integer> addedTagIds = new ArrayList<Integer>(),removedTagIds = new ArrayList<Integer>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tag_edit_layout);
		findViewById(R.id.back_view).setOnClickListener(this);
		findViewById(R.id.submit_view).setOnClickListener(this);
		findViewById(R.id.refresh_btn).setOnClickListener(this);
		layoutInflater=LayoutInflater.from(context);
		TextView tv = new TextView(context);
		// The text width of every tag is measured with this paint, taken from a plain TextView.
		paint = tv.getPaint();
		screenWidth = DisplayUtils.getScreenWidthPixels(context);
		tagMargin = DensityUtil.dip2px(context, 10f);
		tagInnerPadding = DensityUtil.dip2px(context, 3f);
		loadTagList();
	}
	private void loadTagList(){
		// Request id 1 marks the tag list load; onSuccess and onFailure branch on it.
		new TagGroupHandler(context, 1, this).request("TagList", R.string.load_default, null);
	}
	private void saveTags(){
		// With no pending changes, the screen reports success and closes without sending a
		// request.
		if(addedTagIds.size()==0&&removedTagIds.size()==0){
			ToastUtils.showShortToast(context, "保存成功");
			finish();
			return;
		}
		String addTagIds="",delTagIds="";
		// The ids are joined with a trailing comma that is cut off below, so [4, 7] becomes
		// "4,7,", then "4,7". An empty list stays "".
		for(Integer z:addedTagIds){
			addTagIds+=z+",";
		}
		for(Integer z:removedTagIds){
			delTagIds+=z+",";
		}
		if(!"".equals(addTagIds)){
			addTagIds=addTagIds.substring(0,addTagIds.length()-1);
		}
		if(!"".equals(delTagIds)){
			delTagIds=delTagIds.substring(0,delTagIds.length()-1);
		}
		// Any request id other than 1 is handled as the save result in onSuccess.
		EmptyResultHandler handler = new EmptyResultHandler(context, 18, this);
		Map<String,String> params = new HashMap<String,String>();
		params.put("addTagIds", addTagIds);
		params.put("delTagIds", delTagIds);
		handler.request("TagBindPost", R.string.in_saving, params);
	
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_view:
			finish();
			break;
		case R.id.submit_view:
			saveTags();
			break;
		case R.id.refresh_btn:
			loadTagList();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onSuccess(int requestId, ApiResult result) {
		// Callbacks that arrive after destruction are ignored, because onDestroy has already
		// nulled the lists.
		if(!isDestroyed){
			List<Tag> tags =	UserSession.getInstance(context).getUserProfile().getTags();
			if(requestId == 1){
				findViewById(R.id.tag_layout).setVisibility(View.VISIBLE);
				TagGroup group = (TagGroup) result.getData();
				if(group!=null){
					if(group.getTags()!=null){
						newTags.clear();
						newTags.addAll(group.getTags());
					}
					// The selection is seeded from the profile only while it is empty, so
					// reloading with the refresh button keeps edits already made.
					if(tags!=null&&selectedTags.size()==0){
						selectedTags.addAll(tags);
					}
					refreshSelectedTags();
					renderTagGroup(group);
				}else{
					ToastUtils.showShortToast(context, "抱歉~暂时还没有标签");
					finish();
				}
			}else{
				// The profile's list is refilled in place when it exists; otherwise a new list is
				// created and attached to the profile.
				if(tags!=null){
					tags.clear();
				}else{
					tags = new ArrayList<Tag>();
					UserSession.getInstance(context).getUserProfile().setTags(tags);
				}
				tags.addAll(selectedTags);
				ToastUtils.showShortToast(context, "保存成功");
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}

	@Override
	public void onFailure(int requestId, int errorCode, String msg) {
		if(!isDestroyed){
			ToastUtils.showShortToast(context, msg);
			// Only a failed tag list load closes the screen. A failed save keeps the screen open
			// with the user's edits.
			if(requestId == 1){
				finish();
			}
		}
	}
	/**
	 * Rebuilds the selected tag area from scratch. Each tag takes its text width plus a margin and
	 * two paddings, but never less than minWidth, which is built from the tag background and
	 * delete button bitmap widths. A tag goes on the current row only while the width left is
	 * strictly greater than its slot. For example, with screenWidth 1080, a used width of 1000 and
	 * a slot of 100, 80 > 100 fails, so a new row begins with width 100.
	 */
	private void refreshSelectedTags(){
		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.tag_list_layout);
		rootLayout.removeAllViews();
		if(selectedTags.size()>0){
			Tag t;
			int width=0,minWidth=0;
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_tag1);
			minWidth+=bitmap.getWidth()+tagMargin+tagInnerPadding+tagInnerPadding;
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tag_del_btn1);
			minWidth+=bitmap.getWidth()+tagMargin+tagInnerPadding+tagInnerPadding;
			
			int slotWidth;
			View tagView;
			List<View> rowViews = new ArrayList<View>();
			for(int z=0;z<selectedTags.size();z++){
				t = selectedTags.get(z);
				// The view must be created before slotWidth is worked out, because creating it is
				// what sets lastTagWidth.
				tagView = createSelectedTagView(t.getId(), t.getName());
				slotWidth=lastTagWidth+tagMargin+tagInnerPadding+tagInnerPadding;
				if(slotWidth<minWidth){
					slotWidth=minWidth;
				}
				// start a new row when the tag no longer fits into the current one
				if(screenWidth-width>slotWidth){
					rowViews.add(tagView);
					width+=slotWidth;
				}else{
					addTagRow(rowViews,rootLayout);
					rowViews = new ArrayList<View>();
					rowViews.add(tagView);
					width=slotWidth;
				}
			}
			// The last, partly filled row is added after the loop.
			addTagRow(rowViews,rootLayout);
			rowViews.clear();
			// The reset makes every rebuild start again from the first style.
			colorIndex=0;
		}else{
			// With no tags selected, a placeholder text is shown, and it is made not clickable by
			// removing its listener.
			TextView tv = createNewTagView(0,"赶快添加标签吧!");
			tv.setOnClickListener(null);
			tv.setPadding(20, 0, 20, 0);
			rootLayout.addView(tv);
		}
	}
	/**
	 * Shows the group name and lays out the available tags in wrapping rows. It uses the same
	 * strictly-greater-than width rule as refreshSelectedTags, with each text width measured by
	 * the shared paint and a minimum taken from the new-tag background bitmap.
	 */
	private void renderTagGroup(TagGroup group){
		((TextView)findViewById(R.id.tag_group_view)).setText(group.getName());
		if(newTags.size()>0){
			LinearLayout rootLayout = (LinearLayout) findViewById(R.id.newtag_list_layout);
			rootLayout.removeAllViews();
			
			Tag t;int width=0,minWidth=0;
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.new_tag_btn);
			minWidth+=bitmap.getWidth()+tagMargin+tagInnerPadding+tagInnerPadding;
			TextView tv;
			int slotWidth;		
			List<TextView> rowViews = new ArrayList<TextView>();
			for(int z=0;z<newTags.size();z++){
				t = newTags.get(z);
				tv = createNewTagView(t.getId(),t.getName());
				slotWidth=(int)paint.measureText(tv.getText().toString())+tagMargin+tagInnerPadding+tagInnerPadding;
				if(slotWidth<minWidth){
					slotWidth=minWidth;
				}
				// start a new row when the tag no longer fits into the current one
				if(screenWidth-width>slotWidth){
					rowViews.add(tv);
					width+=slotWidth;
				}else{
					addTagRow(rowViews,rootLayout);
					rowViews = new ArrayList<TextView>();
					rowViews.add(tv);
					width=slotWidth;
				}
			}
			addTagRow(rowViews,rootLayout);
			rowViews.clear();
		}
	}
	
	/**
	 * Puts the given views, in order, into one horizontal full-width row and appends that row to
	 * rootLayout. An empty list still adds an empty row.
	 */
	private void addTagRow(List<?> rowViews,LinearLayout rootLayout){
		if(rowViews!=null){
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams lp =new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			ll.setLayoutParams(lp);
			for(Object tv:rowViews){
				ll.addView((View)tv);
			}
			rootLayout.addView(ll);
		}
	}
	/**
	 * Inflates a selected tag view and styles it with the next of three background, delete-button
	 * and text-color sets, moving colorIndex 0 to 1 to 2 and back to 0. The tag id becomes the
	 * delete button's view id, and lastTagWidth is set to the measured text width.
	 */
	private View createSelectedTagView(int tagId,String tagName){
		View v = layoutInflater.inflate(R.layout.tag_edit_view, null);
		TextView tv = (TextView) v.findViewById(R.id.tag_name_view);
		ImageView delBtn = (ImageView) v.findViewById(R.id.tag_del_btn);
	
			if(colorIndex==0){
				tv.setBackgroundResource(R.drawable.user_tag1);
				delBtn.setBackgroundResource(R.drawable.tag_del_btn1_anim);
				tv.setTextColor(Color.parseColor("#8F6D47"));
				colorIndex++;
			}else if(colorIndex==1){
				tv.setBackgroundResource(R.drawable.user_tag2);
				delBtn.setBackgroundResource(R.drawable.tag_del_btn2_anim);
				tv.setTextColor(Color.parseColor("#6F984D"));
				colorIndex++;
			}else{
				tv.setBackgroundResource(R.drawable.user_tag3);
				delBtn.setBackgroundResource(R.drawable.tag_del_btn3_anim);
				tv.setTextColor(Color.parseColor("#6380A8"));
				colorIndex=0;
			}
			
		tv.setText(tagName);
		delBtn.setId(tagId);
		delBtn.setOnClickListener(new TagEditClickListener(this));
		LayoutParams lp =new  LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp.setMargins(tagMargin, tagMargin, 0, 1);
		v.setLayoutParams(lp);
		lastTagWidth=(int)paint.measureText((String) tv.getText());
		return v;
	}
	/**
	 * Builds a clickable available-tag view whose view id is the tag id, so one shared listener
	 * type can tell the tags apart.
	 */
	private TextView createNewTagView(int tagId,String tagName){
		TextView tv = new TextView(context);
		tv.setBackgroundResource(R.drawable.new_tag_btn_anim);
		tv.setTextColor(Color.parseColor("#616161"));
		tv.setTextSize(13);
		tv.setText(tagName);
		tv.setId(tagId);
		tv.setPadding(tagInnerPadding, tagInnerPadding, tagInnerPadding, tagInnerPadding);
		tv.setGravity(Gravity.CENTER);
		LayoutParams lp =new  LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp.setMargins(tagMargin, tagMargin, 0, 1);
		tv.setLayoutParams(lp);
		tv.setOnClickListener(new TagEditIdClickListener(this));
		return tv;
	}
	
	
	/**
	 * 选中兴趣标签
	 */
	final void selectTag(int tagId){
		// A tag that is already selected is refused with a toast, and nothing changes.
		for(Tag t:selectedTags){
			if(t.getId()==tagId){
				ToastUtils.showShortToast(context, "已添加过此标签，换个别的兴趣标签吧");
				return;
			}
		}
		// Selecting a tag whose removal is pending cancels that removal. Integer.remove(Object)
		// removes the list entry by value, not by index, and the break stops the loop before the
		// changed list is iterated again.
		for(Integer id:removedTagIds){
			if(id == tagId){
				removedTagIds.remove(id);
				break;
			}
		}
		// Only a tag present in newTags can be selected; any other id is ignored after the steps
		// above.
		for(Tag t:newTags){
			if(t.getId()==tagId){
				selectedTags.add(t);
				addedTagIds.add(tagId);
				refreshSelectedTags();
				break;
			}
		}
	}
	/**
	 * 移除兴趣标签
	 */
	final void removeTag(int tagId){
		// The break right after remove keeps the for-each from going on over the changed list.
		for(Tag t:selectedTags){
			if(t.getId()==tagId){
				selectedTags.remove(t);
				refreshSelectedTags();
				break;
			}
		}
		
		
		// A pending add of the same id is cancelled by value, using remove(Object).
		for(Integer id:addedTagIds){
			if(id == tagId){
				addedTagIds.remove(id);
				break;
			}
		}
		// The id is recorded as removed whether or not it was found in selectedTags.
		removedTagIds.add(tagId);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing and nulling the lists means they must not be used after this point, which
		// onSuccess and onFailure respect through their isDestroyed check.
		selectedTags.clear();
		selectedTags=null;
		newTags.clear();
		newTags=null;
		layoutInflater=null;
		paint=null;
		addedTagIds.clear();
		addedTagIds=null;
		removedTagIds.clear();
		removedTagIds=null;
	}

}
