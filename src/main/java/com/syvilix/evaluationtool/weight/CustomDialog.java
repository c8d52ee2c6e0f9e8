package com.syvilix.evaluationtool.weight;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvilix.evaluationtool.R;

/**
 * Title, content and one or two buttons. The right button confirms; the left one, when it has a
 * text, runs its listener or, without one, only dismisses. An empty content hides its line.
 */
public class CustomDialog extends Dialog {
    private String title;
    private String content;
    private String leftText;
    private String rightText;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    /**
     * One button.
     */
    public CustomDialog(Activity context, String title, String content, String btnText, View.OnClickListener listener) {
        this(context, title, content, null, listener, null, btnText);
    }

    /**
     * Two buttons, each with its own listener.
     */
    public CustomDialog(Activity context, String title, String content, View.OnClickListener leftListener,
                        View.OnClickListener rightListener, String leftText, String rightText) {
        super(context, R.style.Dialog);
        this.title = title;
        this.content = content;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    /**
     * Confirm with btnText, and a cancel button that only dismisses.
     */
    public CustomDialog(Activity context, String title, String content, String btnText, View.OnClickListener listener, String cancelText) {
        this(context, title, content, null, listener, cancelText, btnText);
    }

    /**
     * Confirm with okText, and a cancel button that only dismisses.
     */
    public CustomDialog(Activity context, String title, String content, View.OnClickListener listener, String okText, String cancelText) {
        this(context, title, content, null, listener, cancelText, okText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvLeft = findViewById(R.id.tv_left);
        TextView tvRight = findViewById(R.id.tv_right);
        tvTitle.setText(title);
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(content);
        }
        tvRight.setText(rightText);
        tvRight.setOnClickListener(rightListener);
        if (leftText == null) {
            tvLeft.setVisibility(View.GONE);
            findViewById(R.id.v_line).setVisibility(View.GONE);
        } else {
            tvLeft.setText(leftText);
            tvLeft.setOnClickListener(leftListener != null ? leftListener : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
