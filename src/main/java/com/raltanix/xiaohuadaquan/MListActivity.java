/*
 * Shows a list of joke titles and opens DetailActivity for a tapped row. For type 0 the list is
 * the catalogue, read page by page from the article table. For type 2 it is the saved collection.
 * The constructor builds the Handler and the scroll listener before onCreate attaches them.
 * onCreate then starts run() on a new thread, which fills dataList through initData and sends OVER
 * so the adapter is built on the handler's thread. Catalogue paging keeps startIndex as the next
 * row offset, and collection deletions change MUtils.collect in memory until mFinish saves it.
 */
package com.raltanix.xiaohuadaquan;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 笑话目录与收藏的列表页面
 * 
 */
public class MListActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, Runnable {
	/**
	 * Taken from the "type" extra. initData loads rows only for 0 and 2, so for any other value
	 * dataList stays empty.
	 */
	private int type;// 列表类型: 0笑话目录 1网络笑话 2收藏
	private ImageView returnView;
	private ListView mainListView;
	private SimpleAdapter listAdapter;
	private ArrayList<HashMap<String, Object>> dataList;
	private AbsListView.OnScrollListener scrollListener;
	/**
	 * This is the only message code that handleMessage acts on.
	 */
	final int OVER = 1;
	private Handler handler;
	/**
	 * Page size: each scroll-to-end load, and the first load, asks for 30 rows.
	 */
	final int limit = 30;
	/**
	 * onScroll updates this on every scroll, and the paging check compares it with the adapter's
	 * last position.
	 */
	private int lastVisibleIndex = 0;
	private int index;
	/**
	 * loadData advances this once per row returned, so it equals the number of catalogue rows
	 * loaded and the SQL offset of the next page.
	 */
	private int startIndex;// 当前开始位置
	/**
	 * Runs the delayed page loads posted from the scroll listener and from onActivityResult.
	 */
	private Handler pageHandler = new Handler();
	private TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		type = getIntent().getIntExtra("type", 0);
		emptyView = (TextView) findViewById(R.id.listEmptyView);
		if (type == 0) {// 主页浏览 ,从粗浏览跳过来的时候，定位在 浏览的页面
			// Starting from the saved catalogue position lets initData load enough rows to reach
			// it and lets handleMessage scroll there.
			index = MUtils.index;
			((TextView) findViewById(R.id.msgTitleView)).setText("笑话目录");
		} else if (type == 1) {// 网络笑话
			index = MUtils.netIndex;
			((TextView) findViewById(R.id.msgTitleView)).setText("网络笑话");
		} else if (type == 2) {// 我的收藏
			((TextView) findViewById(R.id.msgTitleView)).setText("我的收藏");
			// The hint shows only until the first MUtils.save, because save always stores isFirst
			// as false.
			if (MUtils.isFirst) {
				Toast.makeText(MListActivity.this, "长按删除题目!",Toast.LENGTH_SHORT).show();
			}
		}
		returnView = (ImageView) findViewById(R.id.listReturnView);
		returnView.setOnClickListener(MListActivity.this);
		mainListView = (ListView) findViewById(R.id.mainListView);
		mainListView.setOnItemClickListener(this);
		mainListView.setOnItemLongClickListener(this);
		// scrollListener is already set here because the constructor assigned it before onCreate
		// ran.
		mainListView.setOnScrollListener(scrollListener);
		mainListView.setEmptyView(emptyView);
		// Rows load off the UI thread, and the list has no adapter until OVER is handled, so the
		// empty view shows in the meantime.
		new Thread(this).start();
	}

	@Override
	public void onClick(View v) {
		if (v == returnView) {
			mFinish();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Only the collection deletes. Rows were added in collect's order, so one position removes
		// the matching entry from both lists. Returning true keeps the long press from also firing
		// a click.
		if (type == 2) {
			MUtils.collect.remove(position);
			dataList.remove(position);
			Toast.makeText(MListActivity.this, "成功删除条目!", Toast.LENGTH_SHORT)
					.show();
			if (dataList.size() <= 0) {
				emptyView.setText("您的收藏夹为空!");
			}
			listAdapter.notifyDataSetChanged();
		}
		return true;
	}

	private void mFinish() {
		// Collection deletions reach SharedPreferences only here, and both the return button and
		// the back key come through this path.
		if (type == 2) {
			MUtils.save(MListActivity.this);
		}
		MListActivity.this.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This records the tapped row, and onActivityResult scrolls back to it for the collection.
		index = position;
		Intent i = new Intent(MListActivity.this, DetailActivity.class);
		// The collection opens the entry by its article id, the catalogue by its position.
		i.putExtra("index", type == 2 ? (Integer) dataList.get(position).get("id") : index);
		i.putExtra("type", type);
		startActivityForResult(i, 1);
	}

	/**
	 * KeyDown事件处理方法
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mFinish();
			// Back is fully handled by mFinish, so super is not called.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		if (requestCode == 1) {
			// If the result has no "index" extra, the current selection is used instead.
			final int mIndex = data.getIntExtra("index",
					mainListView.getSelectedItemPosition());
			if (type == 0) {
				// If the detail screen moved past the loaded rows, the gap plus one page is
				// loaded. For example, with 30 rows and mIndex 50, loadData(50) reads offsets 30
				// to 79, giving 80 rows, so position 50 exists.
				if (dataList.size() < mIndex) {
					pageHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadData(mIndex - dataList.size() + limit);// 点击的索引和 30显示的 先互补 共同起作用，但是特殊情况就是点击的索引偏大
							// A new adapter starts at the top, so the selection is set again after
							// it is attached.
							listAdapter = new SimpleAdapter(MListActivity.this,dataList, 
									R.layout.list_item, 
									new String[] { "title" }, 
									new int[] {R.id.contentView });
							mainListView.setAdapter(listAdapter);
							mainListView.setSelection(lastVisibleIndex);
							mainListView.setSelection(mIndex);
						}
					}, 200);
				} else {
					mainListView.setSelection(mIndex);
				}
			} else if (type == 2) {
				// The result carries the article id, so the tapped row is taken from index.
				mainListView.setSelection(index);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void run() {
		initData();
		// Called on the worker thread: dataList is complete before OVER is sent, so the adapter
		// never sees a list that is still being filled.
		handler.sendEmptyMessage(OVER);
	}

	public MListActivity() {
		// This Handler is bound to the looper of the thread that constructs the activity, so
		// handleMessage touches views on that thread.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == OVER) {
					listAdapter = new SimpleAdapter(MListActivity.this,dataList,
							R.layout.list_item, 
							new String[] { "title" }, 
							new int[] {R.id.contentView });
					mainListView.setAdapter(listAdapter);
					// This restores the saved position, and initData has loaded rows up to at
					// least index.
					mainListView.setSelection(index);// 从改界面回跳过去
				}
				return false;
			}
		});
		scrollListener = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (type == 0) {
					int itemsLastIndex = listAdapter.getCount() - 1;// 数据集最后一项的索引。
					// Example: with 30 rows, first visible 20 and 10 visible give lastVisibleIndex
					// 29, which is the last index. The next 30 rows then load, but only while
					// startIndex is still below MUtils.totalCount.
					if ((scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_IDLE)
							&& lastVisibleIndex == itemsLastIndex
							&& startIndex < MUtils.totalCount) { // 若滚动到最后一个item
						pageHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								loadData(limit);
								listAdapter = new SimpleAdapter(MListActivity.this,
										dataList, 
										R.layout.list_item,
										new String[] { "title" },
										new int[] { R.id.contentView });
								mainListView.setAdapter(listAdapter);
								// This returns the user to the row they had reached, since the
								// rebuilt adapter would otherwise show the top.
								mainListView.setSelection(lastVisibleIndex);
							}
						}, 200);
					}
				}
			}

			// firstVisibleItem： 当前第一个显示在screen的item的索引
			// visibleItemCount: 当前在screen显示了多少个item
			// totalItemCount: list中总共有多少个item
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
			}

		};

	}

	public void initData() {
		dataList = new ArrayList<HashMap<String, Object>>();
		if (type == 0) {// 主索引主页过来 看笑话
			// Both branches read from offset 0, so list positions match row offsets. With index
			// 45, reading 75 rows lets position 45 be selected with a page after it.
			if (index > limit) {// 从头加载 index + 30 条数据
				startIndex = 0;
				loadData(index + limit);
			} else {
				startIndex = 0;
				loadData(limit);
			}
		} else if (type == 2) {
			loadCollectData();
		}

	}

	public void loadData(int mLimit) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(MUtils.DB_FILE,
				null);
		// "limit startIndex,mLimit" reads up to mLimit rows from offset startIndex. It returns
		// fewer when the table ends, and startIndex then stops short of the requested amount.
		Cursor c = db.rawQuery("select * from article limit " + startIndex
				+ "," + mLimit, null);
		while (c.moveToNext()) {
			HashMap<String, Object> m = new HashMap<String, Object>();
			// Pre-increment gives 1-based ids: reading from offset 0 gives ids 1 to 30 and leaves
			// startIndex at 30.
			m.put("id", ++startIndex);
			m.put("title", c.getString(c.getColumnIndex("title")));
			dataList.add(m);
		}
		c.close();
		db.close();
	}

	public void loadCollectData() {
		Iterator<String> it;
		if (MUtils.collect.size() <= 0) {
			// loadCollectData runs on the worker thread, so the empty-view text is set through
			// runOnUiThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					emptyView.setText("您的收藏夹为空!");
				}
			});
		} else {
			it = MUtils.collect.iterator();
			while (it.hasNext()) {
				HashMap<String, Object> m = new HashMap<String, Object>();
				// Each entry must parse as an int, or parseInt throws. MUtils.findById looks the
				// value up as an article id.
				int articleId = Integer.parseInt(it.next());
				Article article = MUtils.findById(articleId);
				// "id" holds the article id here, not a list position, which is what onItemClick
				// passes for the collection.
				m.put("id", articleId);
				m.put("title", article.getTitle());
				dataList.add(m);
			}
		}
	}
}
