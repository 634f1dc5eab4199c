/*
 * Shows a non-cancelable consent dialog whose notice text has clickable agreement names. The
 * Builder collects the activity, text and callback, and the constructor copies them. onCreate
 * wires the buttons and fills protocolInfoList before styling the text, which reads that list.
 * show sizes the window after super.show. Agreeing stores the flag Privacy reads, calls onAgree,
 * then starts third-party setup half a second later; refusing only dismisses and calls onRefuse.
 */
package com.xn.evmenia.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.BaApplication;
import com.evmenia.common.ui.WebViewActivity;
import com.xn.evmenia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的弹窗实现
 */
public class PrivacyDialog extends AlertDialog {
    List<ProtocolInfo> protocolInfoList = new ArrayList<ProtocolInfo>();
    private Activity activity;
    private PrivacyCallback callback;
    private String protocolResult;
    private Handler handler;

    private PrivacyDialog(Builder builder) {
        super(builder.activity);
        this.activity = builder.activity;
        this.protocolResult = builder.result;
        this.callback = builder.callback;
        // Bound to the looper of the thread that builds the dialog; used to delay app
        // initialization after agree.
        handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // The back key and outside taps cannot close it, so the user has to pick one of the two
        // buttons.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button refuse = findViewById(R.id.refuse);
        Button agree = findViewById(R.id.agree);

        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refusal writes nothing, so the dialog appears again on the next Privacy.check.
                dismiss();
                if (callback != null) {
                    callback.onRefuse();
                }
            }
        });
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                SharedPreferences sharedPreferences = activity.getSharedPreferences(Privacy.SP_PRIVACY, Context.MODE_PRIVATE);
                // apply writes to disk in the background but updates the in-memory value at once,
                // so a Privacy.check right after already sees true.
                sharedPreferences.edit().putBoolean(Privacy.PRIVACY_AGREE, true).apply();
                if (callback != null) {
                    callback.onAgree();
                }

                //初始化应用
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 500 ms after the tap on the handler's thread, after onAgree has
                        // returned.
                        BaApplication.getInstance().initThirdData();
                    }
                }, 500);


            }
        });


        // Clearing first keeps a repeated onCreate from adding the same entries twice and linking
        // each name twice.
        protocolInfoList.clear();
        protocolInfoList.add(ProtocolInfo.obtainUse());
        protocolInfoList.add(ProtocolInfo.obtainPolicy());

        initContentTv();
    }

    private void initContentTv() {

        //简单的富文本样式
        TextView contentTv = findViewById(R.id.content);
        // The text is parsed as HTML, so markup in it becomes styling and characters such as <
        // have to be escaped.
        Spanned content = Html.fromHtml(protocolResult);
        contentTv.setText(content);

        // A SpannableString copy keeps the HTML styling and can take the extra click spans.
        SpannableString spannedString = new SpannableString(content);
        //查找文本设置点击事件
        for (ProtocolInfo protocolInfo : protocolInfoList) {
            setClickableSpan(spannedString, protocolInfo);
        }


        // 开始响应点击事件
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // 去掉点击时的背景色
        contentTv.setHighlightColor(Color.TRANSPARENT);

        // This second setText replaces the plain version with the linked one; the
        // LinkMovementMethod set just before is what makes the spans respond to taps.
        contentTv.setText(spannedString);

    }

    private void setClickableSpan(SpannableString spannedString, ProtocolInfo protocolInfo) {
        // Matched with its brackets, so name X becomes 《X》 and a bare X elsewhere in the text
        // stays unlinked.
        String protocolName = "《" + protocolInfo.getName() + "》";


        String text = spannedString.toString();
        // Each match, not only the first, gets its own span; the next search starts at end, so
        // spans never overlap, and a name that is absent gets none.
        int start = text.indexOf(protocolName);
        while (start >= 0) {
            int end = start + protocolName.length();

            spannedString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Opens the agreement page with its name as title and its url; the dialog is
                    // not dismissed, so it is still there on return.
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("title", protocolInfo.getName());
                    intent.putExtra("url", protocolInfo.getUrl());
                    activity.startActivity(intent);
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            start = text.indexOf(protocolName, end);
        }

    }


    @Override
    public void show() {
        // Runs after super.show, which creates the dialog and runs onCreate on first show, so the
        // window is set up before its size is changed.
        super.show();
        //显示的时候就去设置dialog的宽高
        Window window = this.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高

        WindowManager.LayoutParams p = window.getAttributes();
        int mOrientation = activity.getResources().getConfiguration().orientation;
        //竖向屏幕
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait takes 80% of screen width by 60% of height; for example 1080x2340 gives
            // 864x1404.
            p.width = (int) (d.getWidth() * 0.8);
            p.height = (int) (d.getHeight() * 0.6);
        } else {
            p.width = (int) (d.getHeight() * 0.8);
            p.height = (int) (d.getHeight() * 0.9);
        }
        window.setAttributes(p);
        //清除FLAG_ALT_FOCUSABLE_IM标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Each setter returns the builder for chaining; build passes all three values to the
     * constructor unchecked, and activity is required since the dialog uses it for its context,
     * preferences and intents.
     */
    public static final class Builder {
        private Activity activity;
        private PrivacyCallback callback;
        private String result;

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder callback(PrivacyCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder protocolResult(String result) {
            this.result = result;
            return this;
        }

        public PrivacyDialog build() {
            return new PrivacyDialog(this);
        }
    }

}
