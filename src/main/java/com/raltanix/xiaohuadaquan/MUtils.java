/*
 * Keeps the app's shared state in static fields and moves it to and from the SharedPreferences
 * file PREF: init reads every key and save writes them back. The other methods work on the article
 * table of the SQLite file DB_FILE under external storage, and each one opens the database, runs
 * one statement and closes it. Favourites live in collect as article-id strings, stored as one
 * comma-joined preference string. collect stays null until collectStr2list runs through init, so
 * addCollect and the list screens depend on init having been called first.
 */
package com.raltanix.xiaohuadaquan;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * @功能描述 : 操作SharedPreference 和 数据库等 的工具
 */
public class MUtils {
	public static boolean isFirst;
	public static boolean isFirstFullMode; // 是否是第一次显示大图
	public static int index ; // 当前的笑话索引（目录中的索引）
	public static int netIndex ; // 当前的网络笑话索引（目录中的索引）
	public static int totalCount ;
	public static ArrayList<String> collect ; //收藏的id,字符串数组
	public static int versionCode ; //当前的版本号
	
	public static final String ROOT = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/xiaoba"; 
	public static final String DB_FILE = ROOT+ "/xiaoba20140325.db3";
	public static final String PREF = "XiaoBa" ;
	
	
	public static void init(Context context) {
		init(context,true);
	}
	public static void init(Context context,boolean load) {
		SharedPreferences preferences = context.getSharedPreferences(PREF,Context.MODE_PRIVATE);
		// Missing keys give first-run values: true for the hint flags and 0 for positions and
		// versionCode.
		isFirst = preferences .getBoolean("isFirst", true );
		isFirstFullMode = preferences .getBoolean("isFirstFullMode", true );
		index = preferences .getInt("index", 0);
		netIndex = preferences.getInt("netIndex",0);
		versionCode = preferences .getInt("versionCode",0) ;
		collectStr2list(preferences.getString("collect", ""));
		if(load){
			// Passing false skips the database query, so preferences can be reloaded without
			// DB_FILE.
			initTotalCount();
		}
	}
	
	
	public static void save(Context context){
		SharedPreferences preferences = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("index", index);
		editor.putInt("netIndex", netIndex);
		editor.putBoolean("isFirst", false); // 设置为false
		editor.putBoolean("isFirstFullMode", isFirstFullMode);
		editor.putString("collect", collectList2str());
		// This stores the fixed value 140, not the versionCode field.
		editor.putInt("versionCode", 140);
		// commit writes synchronously, and its boolean result is not checked.
		editor.commit();
	}
	
	/**
	 * 构造号数据库后 , 可能需要总的长度来生成总的列表
	 * **/ 
	public static void initTotalCount() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB_FILE, null);
		Cursor c = db.rawQuery("select count(*) from article", null);
		if (c.moveToNext()) {// 结果集中只有一条结果 ，并且只有一列
			totalCount = c.getInt(0);
		} else {
			// The fallback of 3000 is used only when the cursor returns no row.
			totalCount = 3000;
		}
		c.close();
		db.close();
	}
		
	public static Article findArticle(int articleId) {
		// The argument is passed as a zero-based row offset ("limit articleId,1"), not matched
		// against article_id. get(0) throws IndexOutOfBoundsException when the offset is past the
		// last row.
		List<Article> articleList = findArticle(articleId, 1);
		return articleList.get(0);
	}
	public static List<Article> findArticle(int start, int limit) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
				MUtils.DB_FILE,null) ;
		Cursor c = db.rawQuery(
				"select * from article limit "
						+ start + "," + limit, null);
		List<Article> articles = new ArrayList<Article>();
		while (c.moveToNext()) {
			articles.add(cursorToArticle(c)) ;
		}
		c.close();
		db.close();
		return articles ;
		
	}
	
	public static final Article findById(int id) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
				MUtils.DB_FILE,
				null);
		Cursor c = db.rawQuery("select * from article where article_id = " + id,
				null);
		Article a = null;
		// Returns null when no row has this article_id.
		if (c.moveToNext()) {
			a = cursorToArticle(c);
		}
		c.close();
		db.close();
		return a;
	}
	
	public static List<Article> findAllLove() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(MUtils.DB_FILE,null);
		Cursor c = db.rawQuery("select * from article where status = 1", null);
		List<Article> articles = new ArrayList<Article>();
		while (c.moveToNext()) {
			articles.add(cursorToArticle(c)) ;
		}
		c.close();
		db.close();
		return articles;
	}
	
	static public Article cursorToArticle(Cursor cursor) {
        Article article = new Article();
        // Columns are looked up by name, so the table's column order does not matter.
        article.setArticleId(cursor.getInt(cursor.getColumnIndex("article_id")));
        article.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        article.setContent(cursor.getString(cursor.getColumnIndex("content")));
        article.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        return article;
    }
	
	/**
	 * 设置当前数据项的收藏状态
	 * @param articleId 当前数据项id
	 * @param status 状态 1为收藏  0 为非收藏
	 */
	public static void updateArticleStatus(int articleId,int status){
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(MUtils.DB_FILE,null);
		ContentValues cv = new ContentValues();
		cv.put("status", status) ; //修改的项目
		// The id is bound as a selection argument, and status 1 or 0 marks favourite or not.
		db.update("article",cv, "article_id=?", new String[] { String.valueOf(articleId)});
		db.close();
	}
	
	/**
	 * 将收藏字符串转化为List<String>
	 * */
	public static void collectStr2list(String collectStr){
		if(collectStr!=null && !collectStr.trim().equals("")){
			// For example, "3,7,12" becomes ["3","7","12"]. A null or blank string gives an empty
			// list, never null.
			String[] collectStrArray = collectStr.split(",") ;
			collect = new ArrayList<String>(Arrays.asList(collectStrArray)) ;
		} else {
			collect = new ArrayList<String>() ;
		}
	}
	
	/**
	 * 将内存中List<String>转化为字符串
	 * */
	public static String  collectList2str(){
		if (collect!=null && collect.size()>0){
			StringBuffer sb = new StringBuffer() ;
			Iterator<String> it = collect.iterator() ;
			while(it.hasNext()){
				sb.append(it.next()).append(",");
			}
			// This drops the comma after the last entry: ["3","7"] builds "3,7," and returns
			// "3,7", the inverse of collectStr2list.
			return sb.substring(0, sb.length()-1) ;
		} else {
			return "" ;
		}
		
	}
	
	/**
	 * 添加收藏
	 */
	public static boolean addCollect(int articleId){
		boolean result = true ;
		// Ids are compared as strings, so a repeated id is not added and false is returned.
		if (collect.contains(""+articleId)){
			result = false ;
		} else {
			collect.add(""+articleId) ;
		}
		
		return result ;
		
	}

	/**
	 * 获取版本号
	 * */
	public static int getVersionCode(Context context){
			// Stays at Integer.MAX_VALUE when the package lookup fails.
			int versionCode = Integer.MAX_VALUE;
			try {
				PackageManager packageManager = context.getPackageManager();
				PackageInfo packInfo = packageManager.getPackageInfo(
						context.getPackageName(), 0);
				versionCode = packInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		return versionCode ;
	}
}
