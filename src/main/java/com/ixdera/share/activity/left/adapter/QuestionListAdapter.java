/*
 * Shows FAQ entries as rows of a question and its answer, both trimmed of surrounding whitespace,
 * and reuses each row view's holder from its tag.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdera.api2.model.FaqItem;
import com.unicom.vobao.R;

import java.util.List;

public class QuestionListAdapter extends BaseAdapter {

	private List items;

	private LayoutInflater inflater;

	public QuestionListAdapter(Context context,List items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so a row's id changes when items before it are added or
		// removed.
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		QuestionViewHolder questionViewHolder;
		if (null != view) {
			questionViewHolder = (QuestionViewHolder) view.getTag();
		} else {
			questionViewHolder = new QuestionViewHolder();
			view = inflater.inflate(R.layout.commons_list_item, null);

			questionViewHolder.questionView = (TextView) view
					.findViewById(R.id.ask_view);
			questionViewHolder.answerView = (TextView) view
					.findViewById(R.id.answer_view);
			view.setTag(questionViewHolder);
		}

		FaqItem faqItem = (FaqItem) items.get(i);
		// Trimming drops leading and trailing whitespace such as line breaks, so "  How?\n" shows
		// as "How?".
		String question = faqItem.getQuestion().trim();
		questionViewHolder.questionView.setText(question);
		
		// The answer is made visible on every bind, so a recycled row shows it whatever visibility
		// it had before.
		questionViewHolder.answerView.setVisibility(View.VISIBLE);
		String answer = faqItem.getAnswer().trim();
		questionViewHolder.answerView
				.setText(answer);

		return view;
	}

	static class QuestionViewHolder {
		TextView questionView;
		TextView answerView;
	}
}
