/*
 * One comment: commenter name, text and time.
 */
package com.evmenia.schoollife.lost.entity;

/** 失物招领的评论 */
public class Message {
	public String uname;
	public String mcontent;
	public String mtime;
}
