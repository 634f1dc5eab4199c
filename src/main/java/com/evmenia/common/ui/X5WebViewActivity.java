package com.evmenia.common.ui;

/** The web screen of the web logins; they pass "url", "title" and "type". */
public class X5WebViewActivity extends WebViewActivity {
}
