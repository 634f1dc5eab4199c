/*
 * Shows the terms of use page, with the name and URL from ProtocolInfo.obtainUse.
 */
package com.xn.evmenia.ui.activity.welcome;

import android.os.Bundle;

import com.evmenia.common.ui.WebViewActivity;
import com.xn.evmenia.ui.view.ProtocolInfo;

/** 使用协议 */
public class TermsOfServiceActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ProtocolInfo info = ProtocolInfo.obtainUse();
		// The extras go in before super.onCreate, which reads "title" and "url" from the intent.
		getIntent().putExtra("title", info.getName()).putExtra("url", info.getUrl());
		super.onCreate(savedInstanceState);
	}
}
