/*
 * Lists articles for the "type" extra: 0 is the whole collection paged 30 at a time, 2 is the
 * favourites, and 1 only sets a title and index. onCreate starts a worker thread that fills
 * dataList through initData, then sends OVER so the handler builds the List2Adapter on the main
 * thread and scrolls to the saved index. Row buttons call viewDetail, which opens DetailActivity
 * with request code 1, and onActivityResult restores the position or reloads the favourites. The
 * adapter shares the dataList reference, so appends only need notifyDataSetChanged, but replacing
 * the list requires a new adapter.
 */
package com.raltanix.xiaohuadaquan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MList2Activity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, Runnable {
	private List<Article> dataList;
	private ListView mainListView;
	private List2Adapter listAdapter;
	private int type;
	/**
	 * Message code the worker thread sends once initData has finished.
	 */
	final int OVER = 1;
	private ImageView returnView;
	private int index, lastVisibleIndex = 0;
	private TextView emptyView;
	/**
	 * Database offset of the next page. It advances by the number of rows actually returned.
	 */
	private int startIndex;
	final int limit = 30;
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == OVER) {
				if (type == 2 && dataList.size() <= 0) {
					emptyView.setText("您的收藏夹为空!");
				}
				listAdapter = new List2Adapter(MList2Activity.this, dataList);
				mainListView.setAdapter(listAdapter);
				// Jumps to the position saved in MUtils, or to the last row viewed.
				mainListView.setSelection(index);
			}
			return false;
		}
	});
	private Handler pageHandler = new Handler();

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// only the full list pages in more items
			if (type != 0) {
				return;
			}
			int itemsLastIndex = listAdapter.getCount() - 1;
			// Example: with 30 rows loaded and row 29 the last visible, scrolling or stopping
			// there loads rows 30 to 59, as long as startIndex is still below totalCount.
			if ((scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_IDLE) && lastVisibleIndex == itemsLastIndex && startIndex < MUtils.totalCount) {
				// Posted on the main thread after 200 ms. The list is then re-selected at the old
				// last row so it does not jump.
				pageHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadData(limit);
						mainListView.setSelection(lastVisibleIndex);
					}
				}, 200);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// With first visible item 10 and 8 visible, lastVisibleIndex is 17. For type 0
			// MUtils.index becomes 16, which the next onCreate reads back.
			lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
			if (type == 0) {
				MUtils.index = lastVisibleIndex - 1;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list2);
		type = getIntent().getIntExtra("type", 0);
		emptyView = (TextView) findViewById(R.id.list2EmptyView);
		if (type == 0) {
			index = MUtils.index;
			((TextView) findViewById(R.id.msg2TitleView)).setText("笑话乐翻天");
		} else if (type == 1) {
			index = MUtils.netIndex;
			((TextView) findViewById(R.id.msg2TitleView)).setText("网络笑话");
		} else if (type == 2) {
			((TextView) findViewById(R.id.msg2TitleView)).setText("我的收藏");
		}
		returnView = (ImageView) findViewById(R.id.list2ReturnView);
		returnView.setOnClickListener(this);
		mainListView = (ListView) findViewById(R.id.mainList2View);
		mainListView.setOnScrollListener(scrollListener);
		mainListView.setOnItemLongClickListener(this);
		mainListView.setEmptyView(emptyView);
		// initData runs off the main thread and touches only dataList and the database. All view
		// work waits for the OVER message.
		new Thread(this).start();
	}

	@Override
	public void onClick(View v) {
		if (v == returnView) {
			mFinish();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Long-press deletion only applies to favourites. The long press is consumed in every type
		// because the method returns true.
		if (type == 2) {
			// The favourite status is cleared in the database, so the removal lasts.
			MUtils.updateArticleStatus(dataList.get(position).getArticleId(), 0);
			// The id is read before removal. The adapter shares this list, so notifyDataSetChanged
			// alone refreshes the rows.
			dataList.remove(position);
			Toast.makeText(this, "成功删除条目!", Toast.LENGTH_SHORT).show();
			if (dataList.size() <= 0) {
				emptyView.setText("您的收藏夹为空!");
			}
			listAdapter.notifyDataSetChanged();
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	private void mFinish() {
		// Only the favourites list saves MUtils state on exit.
		if (type == 2) {
			MUtils.save(this);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mFinish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			// Falls back to the list's selected position if the result has no index.
			final int mIndex = data.getIntExtra("index", mainListView.getSelectedItemPosition());
			if (type == 0) {
				// If the detail screen moved past the loaded rows, it loads enough to cover them.
				// With 60 loaded and mIndex 75, it fetches 75 - 60 + 30 = 45 more before selecting
				// 75.
				if (dataList.size() < mIndex) {
					pageHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadData(mIndex - dataList.size() + limit);
							mainListView.setSelection(mIndex);
						}
					}, 200);
				} else {
					mainListView.setSelection(mIndex);
				}
			} else if (type == 2) {
				// Favourites may have changed in the detail screen. loadCollectData replaces
				// dataList, so a new adapter must be set.
				loadCollectData();
				if (dataList.size() <= 0) {
					emptyView.setText("您的收藏夹为空!");
				}
				listAdapter = new List2Adapter(this, dataList);
				mainListView.setAdapter(listAdapter);
				// The result carries the article id, so the tapped row is taken from index.
				mainListView.setSelection(index);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void run() {
		initData();
		handler.sendEmptyMessage(OVER);
	}

	public void viewDetail(int mIndex, int id) {
		index = mIndex;
		Intent i = new Intent(this, DetailActivity.class);
		// DetailActivity looks up type 2 by id through findById, so favourites send the article id
		// and the other types send the position.
		if (type == 2) {
			i.putExtra("index", id);
		} else {
			i.putExtra("index", index);
		}
		i.putExtra("type", type);
		startActivityForResult(i, 1);
	}

	public void initData() {
		dataList = new ArrayList<Article>();
		if (type == 0) {
			// If the saved position lies beyond the first page, rows 0 to index+limit are loaded
			// at once so that setSelection(index) has a row to land on. Index 100 loads 130 rows,
			// and index 20 loads 30.
			if (index > limit) {
				startIndex = 0;
				// updateView is false because the adapter does not exist until the OVER message is
				// handled, and this runs on the worker thread.
				loadData(index + limit, false);
			} else {
				startIndex = 0;
				loadData(limit, false);
			}
		} else if (type == 2) {
			loadCollectData();
		}
	}

	public void loadData(int mLimit) {
		loadData(mLimit, true);
	}

	public void loadData(int mLimit, boolean updateView) {
		// Near the end fewer than mLimit rows may return. startIndex grows only by those rows,
		// which is why paging stops at totalCount.
		List<Article> results = MUtils.findArticle(startIndex, mLimit);
		startIndex += results.size();
		dataList.addAll(results);
		if (updateView) {
			listAdapter.notifyDataSetChanged();
		}
	}

	public void loadCollectData() {
		// Replaces the list reference instead of filling it, so any adapter holding the old list
		// no longer sees changes.
		dataList = MUtils.findAllLove();
	}
}
