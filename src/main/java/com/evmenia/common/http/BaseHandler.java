package com.evmenia.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evmenia.common.UiTool;

/**
 * Gets the replies of NetConnect on the main thread: handleFirst for every reply, then handleMsg
 * with the body when one came.
 */
public class BaseHandler extends Handler {
	protected Context context;
	/** Whether a failed request is told to the user with a toast. */
	private final boolean showFailure;

	public BaseHandler(Context context) {
		this(context, true);
	}

	public BaseHandler(Context context, boolean showFailure) {
		super(Looper.getMainLooper());
		this.context = context;
		this.showFailure = showFailure;
	}

	@Override
	public void handleMessage(Message msg) {
		handleFirst();
		if (msg.obj != null) {
			handleMsg(msg.what, msg.obj.toString());
		} else if (showFailure) {
			UiTool.showToast(context, "网络连接失败，请稍后重试");
		}
	}

	public void handleFirst() {
	}

	public void handleMsg(int code, String msg) {
	}
}
