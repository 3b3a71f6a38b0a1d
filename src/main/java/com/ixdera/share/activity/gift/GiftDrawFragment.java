package com.ixdera.share.activity.gift;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.EventAgent;
import com.ixdera.api2.GiftDetailHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.ApiError;
import com.ixdera.api2.model.GiftCondition;
import com.ixdera.api2.model.GiftDetail;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.reciver.BigBangReceiver;
import com.ixdera.share.view.GiftLotteryDialog;
import com.ixdera.share.view.GiftLotteryDialog.OnLotteryResultListener;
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

/**
 * Info page for one gift. It loads the detail, shows pictures and open conditions, and opens the
 * lottery dialog once score and conditions allow.
 */
public class GiftDrawFragment extends BaseFragment implements OnClickListener,
		ResponseListener, BigBangReceiver.BigBangCallback,
		OnLotteryResultListener {
	private LayoutInflater inflater;

	private View rootView;
	private TextView exchangeButton;
	GiftDetail gift;
	private int giftId;
	private int msgId;

	private BigBangReceiver receiver;

	private Paint textPaint;
	private int screenWidth;
	private int margin, padding;

	/**
	 * Conditions still to complete. The draw stays blocked while any remain, and the list is null
	 * after teardown.
	 */
	private ArrayList conditions = new ArrayList();

	GiftLotteryDialog exchangeDialog;
	Html.ImageGetter imageGetter = new ResourceImageGetter(this);

	static GiftDrawFragment newInstance(int index, int giftId, int msgId) {
		GiftDrawFragment fragment = new GiftDrawFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putInt("giftId", giftId);
		args.putInt("msgId", msgId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		giftId = getArguments().getInt("giftId");
		msgId = getArguments().getInt("msgId");
		receiver = new BigBangReceiver(getActivity(), this);
		receiver.register();
		screenWidth = DisplayUtils.getScreenWidthPixels(getActivity());
		margin = DensityUtil.dip2px(getActivity(), 10);
		padding = DensityUtil.dip2px(getActivity(), 5);
		TextView temp = new TextView(getActivity());
		textPaint = temp.getPaint();
		inflater = LayoutInflater.from(getActivity());
		// gift is still null here, so this always starts a detail request.
		refresh();
	}

	public void updateGift(int giftId, int msgId) {
		this.giftId = giftId;
		this.msgId = msgId;
		// Clearing gift makes refresh reload. Clearing conditions keeps the new response from
		// appending to the old ones.
		gift = null;
		if (conditions != null) {
			conditions.clear();
		}
		refresh();
	}

	public void refresh() {

		// A loaded gift is only rebound to the views, with no new request.
		if (gift == null) {
			loadDetail();
		} else {
			bindViews();
		}
	}

	private void loadDetail() {
		GiftDetailHandler handler = new GiftDetailHandler(getActivity(), 0, this);
		Map params = new HashMap();
		params.put("giftId", giftId);
		params.put("msgId", msgId);
		handler.request("GiftDetail", R.string.load_default, params);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.draw_page_center_layout, null);
		exchangeButton = (TextView) rootView
				.findViewById(R.id.immediately_change_view);
		exchangeButton.setOnClickListener(this);
		rootView.findViewById(R.id.more_score_view).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.immediately_change_view:
			EventAgent
					.onEvent(getActivity(), "prize_count");
			// Score is checked before conditions, so a user short of score sees only the score
			// message.
			if (UserSession.getInstance(getActivity()).getScore() < gift
					.getScore()) {
				ToastUtils.showShortToast(getActivity(), "您的闪币余额不足,先去赚点豆吧!");
				return;
			}
			// Any remaining condition blocks the draw. They are removed one by one as
			// onSignInResult reports them done.
			if (conditions != null && conditions.size() > 0) {
				ToastUtils.showShortToast(getActivity(), "请先完成任务再试手气吧");
				return;
			}
			exchangeDialog = new GiftLotteryDialog(getActivity(),
					R.style.gift_draw_dialog, giftId, this, gift
							.getScore());
			exchangeDialog.show();
			break;
		case R.id.more_score_view:
			startActivity(
					new Intent("activity.vobao.beansactivity"));
			break;
		}
	}

	@Override
	public void onSuccess(int id, ApiResult result) {
		if (viewDestroyed) {
			return;
		}
		// The detail layout becomes visible only once data has arrived.
		rootView.findViewById(R.id.detail_layout).setVisibility(View.VISIBLE);
		gift = (GiftDetail) result.getData();
		// addAll appends, which is why updateGift clears the list before reloading.
		conditions.addAll(gift.getConditions());
		bindViews();
	}

	@Override
	public void onFailure(int id, int error, String msg) {
		if (viewDestroyed) {
			return;
		}
		ToastUtils.showShortToast(getActivity(), msg);
		// Errors are not retried. The message is shown and finish is called.
		getActivity().finish();
	}

	private void bindViews() {
		ImageView iconView = (ImageView) rootView
				.findViewById(R.id.item_img_view);
		ImageLoader.getInstance().displayImage(
				gift.getImgPath(),
				iconView,
				ImageOptions.getOptions(
						R.drawable.gift_defuct_bg));
		((TextView) rootView.findViewById(R.id.gift_name_view)).setText(gift
				.getName());
		((TextView) rootView.findViewById(R.id.need_score_view))
				.setText(gift.getScore() + "");
		((TextView) rootView.findViewById(R.id.user_scroe_view))
				.setText(UserSession.getInstance(getActivity())
						.getScore()
						+ "");
		((TextView) rootView.findViewById(R.id.gift_count_view)).setText(gift
				.getCount()
				+ "");
		if (!TextUtils.isEmpty(gift.getInfo())) {
			((TextView) rootView.findViewById(R.id.giftInfoView)).setText(Html
					.fromHtml(gift.getInfo(), imageGetter, null));
			rootView.findViewById(R.id.giftInfoLayout).setVisibility(
					View.VISIBLE);
		}
		if (!TextUtils.isEmpty(gift.getPics())) {
			// Pics is a comma-separated URL list, so "a.jpg,b.jpg" gives two picture views.
			String[] urls = gift.getPics().split(",");
			if (urls.length > 0) {
				rootView.findViewById(R.id.pic_view_layout).setVisibility(
						View.VISIBLE);
				rootView.findViewById(R.id.picview_line_view).setVisibility(
						View.VISIBLE);
				LinearLayout row = (LinearLayout) rootView
						.findViewById(R.id.pic_slide_layout);
				// Cleared first so a rebind does not duplicate the pictures.
				row.removeAllViews();
				for (int i = 0; i < urls.length; i++) {
					row.addView(createPicView(urls[i], i == urls.length, i));
				}
			}
		}

		bindConditions(conditions);

		// A count of 0 disables the draw button and swaps its background.
		if (gift.getCount() == 0) {
			ToastUtils.showShortToast(getActivity(), "已被抢完,请晚点再来");
			exchangeButton.setClickable(false);
			exchangeButton.setBackgroundResource(R.drawable.has_changed_bg);
		} else {
			exchangeButton.setClickable(true);
		}

	}

	private View createPicView(String url, boolean isLast, int index) {

		int screenWidth = DisplayUtils.getScreenWidth(getActivity());
		int screenHeight = DisplayUtils.getScreenHeight(getActivity());

		View picLayout = inflater.inflate(
				R.layout.draw_gift_pic_view_g_layout, null);
		LinearLayout photoLayout = (LinearLayout) picLayout
				.findViewById(R.id.item_layout);
		// Sizes follow the screen. On 1080x1920 the frame is 432x369 px and the image is 360x349
		// px.
		LinearLayout.LayoutParams mImagePams = new LinearLayout.LayoutParams(
				(int) (screenWidth / 2.5), (int) (screenHeight / 5.2), 1);
		mImagePams.setMargins(0, 0, 10, 0);
		photoLayout.setLayoutParams(mImagePams);

		ImageView picView = new ImageView(getActivity());

		picView.setId(index);
		LinearLayout.LayoutParams photoPams = new LinearLayout.LayoutParams(
				screenWidth / 3, (int) (screenHeight / 5.5), 0);
		picView.setLayoutParams(photoPams);

		ImageLoader.getInstance().displayImage(
				url,
				picView,
				ImageOptions.getOptions(
						R.drawable.draw_gift_defult_pic));
		photoLayout.addView(picView);
		picView.setOnClickListener(new PicClickListener(this));
		return picLayout;
	}

	// Lays the condition tags out in rows, wrapping when the screen width is used up
	private void bindConditions(List conditions) {
		// An empty or null list hides the whole condition section.
		if (conditions != null && conditions.size() > 0) {
			rootView.findViewById(R.id.condition_layout).setVisibility(
					View.VISIBLE);
			LinearLayout row = (LinearLayout) rootView
					.findViewById(R.id.newtag_list_layout);
			row.removeAllViews();
			// Every tag is counted at least as wide as the new_tag_btn image plus margin and both
			// paddings.
			int minWidth = margin
					+ padding
					+ padding
					+ BitmapFactory.decodeResource(getResources(),
							R.drawable.new_tag_btn).getWidth();
			List<View> tags = new ArrayList<View>();
			int originW = 0;
			for (int i = 0; i < conditions.size(); i++) {
				GiftCondition markItem = (GiftCondition) conditions.get(i);
				TextView item = createTagView(markItem.getId(),
						markItem.getName());
				// Estimated width is margin, both paddings and the text measured with a default
				// TextView paint. With margin 20, padding 10 and text 120, that is 160.
				int currentW = margin + padding + padding
						+ (int) textPaint.measureText(item.getText().toString());
				if (currentW < minWidth) {
					currentW = minWidth;
				}
				// A tag stays on the row only if strictly less wide than the space left. With
				// screen 1080 and 960 used, a 160 tag starts a new row.
				if (screenWidth - originW > currentW) {
					tags.add(item);
					originW += currentW;
				} else {
					addTagRow(tags, row);
					tags = new ArrayList<View>();
					tags.add(item);
					originW = currentW;
				}
			}
			// Flushes the last row. The list is non-empty here, so it holds at least one tag.
			addTagRow(tags, row);
			tags.clear();

		} else {
			rootView.findViewById(R.id.condition_layout).setVisibility(
					View.GONE);
		}
	}

	private void addTagRow(List tags, LinearLayout row) {
		// Each call appends one horizontal row holding the given tags in order.
		if (tags != null) {
			final LinearLayout layout = new LinearLayout(getActivity());
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			Iterator<View> it = tags.iterator();
			while (it.hasNext()) {
				layout.addView(it.next());
			}
			row.addView(layout);
		}
	}

	private TextView createTagView(int id, String text) {
		final TextView result = new TextView(getActivity());
		result.setBackgroundResource(R.drawable.flow_condition_item_anim);
		result.setTextColor(Color.parseColor("#616161"));
		result.setTextSize(13);
		result.setText(text);
		result.setId(id);
		result.setPadding(padding, padding, padding, padding);
		result.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams pams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pams.setMargins(margin, margin, 0, 1);
		result.setLayoutParams(pams);
		result.setOnClickListener(new AppDetailClickListener(this, id));
		return result;
	}

	@Override
	public void onResult(int result, String instanceCode) {
		// Result 1 is a win: the gift's count drops by one locally and the success screen opens.
		// The score text is refreshed for every result.
		if (result == 1) {
			gift.setGiftCount(gift.getCount() - 1);
			((TextView) rootView.findViewById(R.id.gift_count_view))
					.setText(gift.getCount() + "");
			Intent intent = new Intent("activity.vobao.successactivity");
			intent.putExtra("objId", gift.getId());
			intent.putExtra("objName", gift.getName());
			intent.putExtra("imgPath", gift.getImgPath());
			intent.putExtra("url", "");
			intent.putExtra("result", "恭喜~您抽中了!");
			intent.putExtra("desc", instanceCode);
			intent.putExtra("source", 204);
			intent.putExtra("score", gift.getScore());
			startActivity(intent);
		}
		((TextView) rootView.findViewById(R.id.user_scroe_view))
				.setText(UserSession.getInstance(getActivity())
						.getScore()
						+ "");
	}

	@Override
	public void onResult(int status, String message, int sendTime, int score) {

	}

	@Override
	public void onSignInResult(int result, String otherInfo,
			ApiError data, String errorCode) {
		// Drop the condition whose hashed id matches and redraw the tags
		if (conditions != null && conditions.size() > 0) {
			try {
				Iterator<GiftCondition> it = conditions.iterator();
				while (it.hasNext()) {
					GiftCondition next = it.next();
					// otherInfo carries the hashed condition id, matched against HashUtil.hash of
					// the id as text. The loop breaks right after the remove, so only the first
					// match goes and the iterator is not advanced past the change.
					if (HashUtil.hash(next.getId() + "").equals(otherInfo)) {
						this.conditions.remove(next);
						bindConditions(this.conditions);
						break;
					}
				}
			} catch (Exception e) {
			}

		}

	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver and drops references. conditions becomes null, so the null
		// checks in updateGift and onSignInResult skip later calls.
		super.onDestroy();
		if (conditions != null) {
			conditions.clear();
			conditions = null;
		}
		if (receiver != null) {
			receiver.unregister();
			receiver = null;
		}
		inflater = null;
		rootView = null;
		textPaint = null;
		exchangeDialog = null;
		gift = null;
	}
}
