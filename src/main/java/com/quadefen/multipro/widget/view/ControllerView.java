/*
 * Vertical column of text buttons. addButton builds each one with an action code from 0 to 5, and
 * a click looks up the listener and calls the method matching that code.
 */
package com.quadefen.multipro.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadefen.multipro.utils.ControllerListener;

/**
 * The side bar of a video page: avatar, like, comment, share, more and publish buttons.
 */
public class ControllerView extends LinearLayout {
    private ControllerListener listener;

    public ControllerView(Context context) {
        this(context, null);
    }

    public ControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The codes follow the order of the switch cases below, so a new button needs a matching
        // case.
        addButton("头像", 0);
        addButton("点赞", 1);
        addButton("评论", 2);
        addButton("分享", 3);
        addButton("更多", 4);
        addButton("发布", 5);
    }

    private void addButton(String text, final int action) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        // 8 dp on every side; at density 2 that is 16 px.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(v -> {
            // The listener is read at click time, so setListener works after construction; until
            // then clicks do nothing.
            if (listener == null) {
                return;
            }
            switch (action) {
                case 0:
                    listener.onAvatarClick();
                    break;
                case 1:
                    listener.onLikeIconClick();
                    break;
                case 2:
                    listener.onCommentClick();
                    break;
                case 3:
                    listener.onShareClick();
                    break;
                case 4:
                    listener.onMoreClick();
                    break;
                // Code 5 and any other code fall through to publish.
                default:
                    listener.onPublishClick();
            }
        });
        addView(button);
    }

    public void setListener(ControllerListener listener) {
        this.listener = listener;
    }
}
