package com.evmenia.common.http;

import android.content.Context;
import android.os.Handler;

import com.evmenia.common.Constant;

import java.util.Map;

/** One request: where it goes, what it sends, and the handler that gets the reply as message what. */
public class NetParam {
	public final String url;
	public final Map<String, String> params;
	public final Handler handler;
	public final int what;
	public final boolean post;

	/** Posts the params as a form. */
	public NetParam(Context context, String url, Map<String, String> params, Handler handler, int what) {
		this(url, params, handler, what, true);
	}

	/** Sends no params; post false makes it a GET. */
	public NetParam(Context context, String url, Handler handler, int what, boolean post) {
		this(url, null, handler, what, post);
	}

	private NetParam(String url, Map<String, String> params, Handler handler, int what, boolean post) {
		// A path is joined to the server address; a full URL is used as it is.
		this.url = url.startsWith("http") ? url : Constant.BASE_URL + url;
		this.params = params;
		this.handler = handler;
		this.what = what;
		this.post = post;
	}
}
