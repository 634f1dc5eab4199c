package com.xn.evmenia.ui.activity.main;

/** The main screen of the com.bjxy build. */
public class NewMainActivity extends MainActivity {
}
