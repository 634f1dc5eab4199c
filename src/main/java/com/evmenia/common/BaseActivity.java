/*
 * Base class of the app's screens. A static list of live activities lets exitAllActivity finish
 * them all. Each screen gets its own NetConnect, and fields for a handler and a dialog that
 * subclasses fill. The progress helpers reuse one ProgressDialog per screen.
 */
package com.evmenia.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.evmenia.common.http.NetConnect;
import com.evmenia.common.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {
	/**
	 * Each screen is added in onCreate and removed in onDestroy; because the list is static, it
	 * spans every screen in the process.
	 */
	private static final List<BaseActivity> activities = new ArrayList<BaseActivity>();

	public Handler handler;
	public CustomDialog customDialog;
	public NetConnect netConnect = new NetConnect();
	public boolean istoken = true;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activities.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activities.remove(this);
	}

	public void showProgress(String message) {
		// The first call creates the dialog and later calls reuse it.
		progressDialog = UiTool.showProgress(this, progressDialog);
		progressDialog.setMessage(message);
	}

	public void closeProgress() {
		UiTool.closeProgress(progressDialog);
	}

	/** 关闭所有页面 */
	public void exitAllActivity() {
		// Loops over a copy, so removals made in onDestroy cannot disturb the iteration.
		for (BaseActivity activity : new ArrayList<BaseActivity>(activities)) {
			activity.finish();
		}
	}

	/** The title bar's back button (android:onClick in layout_common_title). */
	public void onBackClick(View view) {
		finish();
	}
}
