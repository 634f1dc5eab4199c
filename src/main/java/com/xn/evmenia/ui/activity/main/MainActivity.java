/*
 * Main screen; it shows SchoolLifeFragment in the window's content area.
 */
package com.xn.evmenia.ui.activity.main;

import android.os.Bundle;
import android.view.Window;

import com.evmenia.common.BaseActivity;
import com.evmenia.schoollife.main.SchoolLifeFragment;

/** 主页：校园生活 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// On recreation the fragment manager restores the fragment, so adding it again would stack
		// a second copy.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(android.R.id.content, new SchoolLifeFragment()).commit();
		}
	}
}
