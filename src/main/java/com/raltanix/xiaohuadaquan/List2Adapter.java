/*
 * Adapter that builds one row per Article in a list shared with MList2Activity. Each row shows the
 * title, a preview of at most 100 characters plus "...", a detail button that calls back into the
 * activity, and a share button.
 */
package com.raltanix.xiaohuadaquan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.lib.Utils;

import java.util.List;

public class List2Adapter extends BaseAdapter {
	private MList2Activity activity;
	private List<Article> dataList;

	public List2Adapter(MList2Activity activity, List<Article> dataList) {
		this.activity = activity;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Article.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(activity).inflate(R.layout.list_item_2, null);
		final Article article = dataList.get(position);
		TextView title = (TextView) view.findViewById(R.id.item2TitleView);
		TextView content = (TextView) view.findViewById(R.id.item2ContentView);
		title.setText(article.getTitle());
		// A 250-character article shows its first 100 characters followed by "...". One of exactly
		// 100 characters is shown unchanged.
		content.setText(article.getContent().length() > 100 ? article.getContent().substring(0, 100) + "..." : article.getContent());
		ImageView detailBtn = (ImageView) view.findViewById(R.id.item2DetailBtn);
		detailBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes both values, and viewDetail chooses which to send on based on the list
				// type.
				activity.viewDetail(position, article.getArticleId());
			}
		});
		ImageView shareBtn = (ImageView) view.findViewById(R.id.item2ShareBtn);
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.share(activity, article.getTitle(), article.getContent());
			}
		});
		return view;
	}

	public void add(List<Article> newData) {
		// Appends without notifying; the caller must call notifyDataSetChanged for the rows to
		// appear.
		dataList.addAll(newData);
	}
}
