/*
 * Gates the app on privacy consent: check reads a stored agreement flag and calls onAgree at once
 * when it is true, and otherwise shows a PrivacyDialog that carries the notice text and the
 * callback and stores the flag when the user agrees.
 */
package com.xn.evmenia.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Privacy {
    public static final String SP_PRIVACY = "sp_privacy";
    public static final String PRIVACY_AGREE = "privacy_agree_xn";
    private final Activity activity;

    public Privacy(Activity activity) {
        this.activity = activity;
    }

    public void check(PrivacyCallback callback) {
        //判断
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SP_PRIVACY, Context.MODE_PRIVATE);
        boolean agree = sharedPreferences.getBoolean(PRIVACY_AGREE, false);
        if (agree) {
            callback.onAgree();
        } else {
            //显示自定义弹窗
            String result = "欢迎来到示例校园！我们通过使用协议和隐私政策帮助您了解我们收集、使用、存储和共享个人信息的情况，以及您所享有的相关权利。您可通过阅读《使用协议》和《隐私政策》了解情况。";
            // The bracketed agreement names in this text must match the ProtocolInfo names
            // exactly, because the dialog finds them by search to make them clickable.
            PrivacyDialog dialog = new PrivacyDialog.Builder()
                    .activity(activity)
                    .protocolResult(result)
                    .callback(callback)
                    .build();

            dialog.show();
        }
    }
}
