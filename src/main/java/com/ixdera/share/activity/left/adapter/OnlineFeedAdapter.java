/*
 * Shows feedback question-and-answer rows from a list of FeedItem. Each row gets the question, the
 * answer or a fixed auto-reply when the answer is empty, a circle background picked by position,
 * and a day, month label and year taken from the item's date string. getView reuses row views and
 * attaches an OnlineFeedViewHolder the first time a view without one is bound. The date is parsed
 * with one SimpleDateFormat kept for the whole adapter. If parsing fails, the three date fields
 * are cleared.
 */
package com.ixdera.share.activity.left.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api2.model.FeedItem;
import com.unicom.vobao.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 在线反馈Adapter
 *
 */
public class OnlineFeedAdapter extends BaseAdapter {

	private Context context = null;
	private List items = null;
	@SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	private LayoutInflater inflater;
	/**
	 * The circle background cycles through these entries by row position.
	 */
	private int iconIds[] = { R.drawable.circle_red, R.drawable.circle_lv, R.drawable.circle_yellow };

	public OnlineFeedAdapter(Context context, List items) {
		this.context = context;
		this.items = items;

		inflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.online_feed_list_item, null);
		}

		// The holder is looked up by tag rather than tied to the inflate branch, so any view that
		// reaches here without a tag gets one built.
		OnlineFeedViewHolder holder = (OnlineFeedViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new OnlineFeedViewHolder();
			holder.askView = (TextView) convertView.findViewById(R.id.ask_view);
			holder.answerView = (TextView) convertView.findViewById(R.id.answer_view);
			holder.dateView = (TextView) convertView.findViewById(R.id.date_view);
			holder.monthView = (TextView) convertView.findViewById(R.id.month_view);
			holder.circleView = (ImageView) convertView.findViewById(R.id.circle_view);
			holder.yearView = (TextView) convertView.findViewById(R.id.year_view);

			convertView.setTag(holder);
		}

		// position % 3 picks one of the three drawables in turn. For example, row 4 gives index 1
		// (the second entry) and row 6 gives index 0.
		holder.circleView.setBackgroundResource(iconIds[position % 3]);

		FeedItem item = (FeedItem) items.get(position);

		holder.askView.setText(item.getAsk());
		// A null or empty answer shows a fixed auto-reply, so a recycled row never keeps the
		// previous item's answer.
		if (TextUtils.isEmpty(item.getAnswer())) {
			holder.answerView.setText("自动回复：已收到您提的问题，我们会尽快回复");
		} else {
			holder.answerView.setText(item.getAnswer());
		}

		Date date;
		try {
			// Throws ParseException when the string does not match the pattern, which leads to the
			// blank fields in the catch.
			date = dateFormat.parse(item.getDate());
			// Date.getDate is the day of the month, 1 to 31.
			holder.dateView.setText(date.getDate() + "");
			// Date.getMonth counts from 0, so adding 1 matches getMonth's cases. For example, 2
			// becomes 3 and picks the third-month label.
			holder.monthView.setText(getMonth(date.getMonth() + 1)); 

			// The year comes from the first four characters of the raw string, not from the parsed
			// Date.
			holder.yearView.setText(item.getDate().substring(0, 4));
		} catch (ParseException e) {
			e.printStackTrace();
			// A recycled row would otherwise keep the date of the item it showed.
			holder.dateView.setText("");
			holder.monthView.setText("");
			holder.yearView.setText("");
		} 

		return convertView;
	}

	/**
	 * Maps 1 to 12 to a month name. Any other value returns an empty string.
	 */
	private String getMonth(int month) {
		switch (month) {
		case 1:
			return "一月";
		case 2:
			return "二月";
		case 3:
			return "三月";
		case 4:
			return "四月";
		case 5:
			return "五月";
		case 6:
			return "六月";
		case 7:
			return "七月";
		case 8:
			return "八月";
		case 9:
			return "九月";
		case 10:
			return "十月";
		case 11:
			return "十一月";
		case 12:
			return "十二月";
		}
		return "";
	}

	static class OnlineFeedViewHolder {
		TextView askView;
		TextView answerView;
		TextView dateView;
		TextView monthView;
		TextView yearView;
		ImageView circleView;
	}
}
