/*
 * A dialog that an init method fills before show. The confirm button runs only the listener it is
 * given.
 */
package com.evmenia.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.R;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	/** A message with one confirm button that runs onConfirm. */
	public void initLoginErrorMessageDialog(String message, View.OnClickListener onConfirm) {
		// Must come before the lookups, which otherwise find neither the message view nor the
		// button.
		setContentView(R.layout.dialog_custom);
		((TextView) findViewById(R.id.dialog_message)).setText(message);
		findViewById(R.id.dialog_confirm).setOnClickListener(onConfirm);
	}
}
