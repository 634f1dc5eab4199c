package com.evmenia.schoollife.lost.entity;

import java.io.Serializable;

/** 失物招领信息 */
public class MyLost implements Serializable {
	public String pid;
	/** The image's path on the server. */
	public String price;
	/** "0" for a found item, otherwise a lost one. */
	public String btype;
	public String pname;
	public String pdescribe;
	public String address;
	public String uname;
	public String uphone;
	public String bz;
	public String pdata;
	public String ptime;
	public String bcount;
}
