package com.evmenia.common;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

public class BaseFragment extends Fragment {

	/**
	 * The screen that a menu entry's androidParam names, or null when it names none of this app's
	 * activities.
	 */
	public Intent getForwardIntent(String androidParam) {
		if (StringTool.isNotNull(androidParam)) {
			try {
				Class<?> screen = Class.forName(androidParam);
				if (Activity.class.isAssignableFrom(screen)) {
					return new Intent(getActivity(), screen);
				}
			} catch (ClassNotFoundException e) {
				CommonTool.showLog("no screen " + androidParam);
			}
		}
		return null;
	}
}
