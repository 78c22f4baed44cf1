/*
 * Mutable record for one joke, holding its id, title, content and favourite status. It stores
 * values only and checks nothing, so status is whatever the setter last received.
 */
package com.raltanix.xiaohuadaquan;

/**
 * 一条笑话, 对应数据库表 article 的一行
 */
public class Article {
	private int articleId;
	private String title;
	private String content;
	private int status; // 1为收藏 0 为非收藏

	public int getArticleId() {
		return articleId;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
