package com.evmenia.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class UiTool {
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** Shows the dialog, creating it on first use, and answers it so the caller can close it. */
	public static ProgressDialog showProgress(Activity activity, ProgressDialog dialog) {
		if (dialog == null) {
			dialog = new ProgressDialog(activity);
			dialog.setMessage("加载中......");
			dialog.setCancelable(false);
		}
		dialog.show();
		return dialog;
	}

	public static void closeProgress(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
