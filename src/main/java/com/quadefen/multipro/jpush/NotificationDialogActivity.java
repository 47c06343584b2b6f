/*
 * Shows pushed messages in a full-width, top-aligned dialog-style activity, as a list the user can
 * dismiss one entry at a time. onCreate seeds the list with the MessageEntity from the launching
 * intent, and onNewIntent puts later messages at the front. Each row's close button removes that
 * row, or closes the whole activity when only one row is left.
 */
package com.quadefen.multipro.jpush;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.jpush.entity.MessageEntity;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import java.util.ArrayList;

public class NotificationDialogActivity extends BaseActivity {
    /**
     * Backing list shared with the adapter; changes to it show on screen only after
     * notifyDataSetChanged.
     */
    private ArrayList<MessageEntity> list = new ArrayList<>();
    private RVAdapter<MessageEntity> mCommonAdapter;
    private RecyclerView lv_messages;

    private void initView() {
        lv_messages = findViewById(R.id.lv_messages);

        mCommonAdapter = new RVAdapter<MessageEntity>(this, R.layout.jpush_item_notification, list) {
            @Override
            protected void convert(RViewHolder holder, final MessageEntity entity, int position) {
                if (entity != null) {
                    holder.setText(R.id.tv_content, entity.messageContent);

                    View view = holder.getView(R.id.iv_close);
                    // The tag records the row's position at bind time. After a removal,
                    // notifyDataSetChanged rebinds the rows, so each tag is refreshed to its new
                    // position.
                    view.setTag(position);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With one entry left, closing it finishes the activity instead of
                            // leaving an empty list. For example, with two messages, tapping close
                            // on index 1 removes that entry and one row stays.
                            if (list.size() <= 1) {
                                finish();
                                return;
                            }
                            int position = (Integer)view.getTag();
                            if (position < list.size()) {
                                list.remove(position);
                                mCommonAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        };
        lv_messages.setAdapter(mCommonAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A launching intent without an entity extra finishes the activity before any layout is
        // set.
        if (intent != null) {
            MessageEntity entity = intent.getParcelableExtra("entity");
            if (entity == null) {
                finish();
                return;
            }
            list.add(entity);
        }
        setContentView(R.layout.jpush_dialog_notification);
        // Stretches the window to full screen width and pins it to the top of the screen.
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().gravity = Gravity.TOP;

        //点击屏幕不消失
        setFinishOnTouchOutside(false);

        // 初始化控件
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            MessageEntity entity = intent.getParcelableExtra("entity");
            if (entity != null) {
                // The newest message is inserted at index 0 so it appears first in the list.
                list.add(0, entity);
                mCommonAdapter.notifyDataSetChanged();
            }
        }
    }
}
