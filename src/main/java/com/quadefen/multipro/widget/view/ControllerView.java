package com.quadefen.multipro.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadefen.multipro.R;
import com.quadefen.multipro.utils.ControllerListener;

/**
 * Side controls of a feed page (avatar, like, comment, share, publish); clicks go to the listener.
 */
public class ControllerView extends RelativeLayout implements View.OnClickListener {
    private ControllerListener listener;

    public ControllerView(Context context) {
        this(context, null);
    }

    public ControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_controller, this);
        findViewById(R.id.iv_head).setOnClickListener(this);
        findViewById(R.id.tv_like).setOnClickListener(this);
        findViewById(R.id.tv_comment).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.tv_publish).setOnClickListener(this);
    }

    public void setListener(ControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_head) {
            listener.onAvatarClick();
        } else if (id == R.id.tv_like) {
            listener.onLikeClick();
        } else if (id == R.id.tv_comment) {
            listener.onCommentClick();
        } else if (id == R.id.tv_share) {
            listener.onShareClick();
        } else if (id == R.id.tv_publish) {
            listener.onPublishClick();
        }
    }
}
