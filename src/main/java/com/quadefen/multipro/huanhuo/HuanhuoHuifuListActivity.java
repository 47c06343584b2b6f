/*
 * Shows one message with its replies, and lets the user post a new reply to that message or to any
 * reply in the list. The message arrives as a parcelable in the launch intent and fills the
 * header. The reply list is loaded page by page through HuanhuoApi.getPublishLeaveList, either
 * from the start or from a cursor. The first load runs in the first onResume. Pull-to-refresh,
 * load-more and a sent reply all go through downJson, which applies only its latest result. A
 * successful reply makes the screen return RESULT_OK when closed.
 */
package com.quadefen.multipro.huanhuo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HuanhuoApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.huanhuo.entity.HuanhuoLeave;
import com.quadefen.multipro.huanhuo.entity.HuanhuoLeaveChild;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.KeyboardHeightWatcher;
import com.quadefen.multipro.utils.KeyboardUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

public class HuanhuoHuifuListActivity extends BaseActivity{
    /**
     * Parent message from the "entity" extra; it stays null if the intent has no extras, and then
     * downJson never loads anything.
     */
    private HuanhuoLeave leaveItem;

    private View iv_back;
    private TextView tv_title;

    private RoundedImageView iv_user_cover;
    private TextView tv_user_name;
    private TextView tv_leave_content;
    private TextView tv_leave_time;
    private TextView tv_publisher;

    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_list;
    private RVLoadMoreAdapter<HuanhuoLeaveChild> dataAdapter;
    private ArrayList<HuanhuoLeaveChild> dataList = new ArrayList<>();

    private View layout_leave;
    private EditText et_leave;
    private TextView tv_leave_label, tv_send;

    /**
     * Reply target sent with a new reply; it starts as the parent message and is changed by
     * tapping a list row or the header label.
     */
    private String replyId, replyName;
    /**
     * Set in onCreate so that only the first onResume starts a load; later resumes keep the list
     * as it is.
     */
    private boolean isFirst;
    /**
     * Set once a reply posts successfully; onBackPressed then reports RESULT_OK to the caller.
     */
    private boolean isChanged;
    /**
     * Counts list requests; only the result of the latest one is applied.
     */
    private int loadSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null){
            Bundle bundle = intent.getExtras();
            if (bundle != null){
                // Without this extra, leaveItem stays null and the header stays empty.
                leaveItem = bundle.getParcelable("entity");
            }
        }
        initUI();
        initListener();
        isFirst = true;
    }

    private void initUI(){
        setContentView(R.layout.huanhuo_activity_huifu_list);

        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);

        iv_user_cover = findViewById(R.id.iv_user_cover);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_leave_content = findViewById(R.id.tv_leave_content);
        tv_leave_time = findViewById(R.id.tv_leave_time);
        tv_publisher = findViewById(R.id.tv_publisher);

        swipe_layout = findViewById(R.id.swipe_layout);
        // The spinner shows from the start because the first load is only started later, in
        // onResume.
        swipe_layout.setRefreshing(true);
        rv_list = findViewById(R.id.rv_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(manager);

        dataAdapter = new RVLoadMoreAdapter<HuanhuoLeaveChild>(this, rv_list, R.layout.huanhuo_item_leave_child, dataList){

            @Override
            protected void convert(RViewHolder holder, HuanhuoLeaveChild item, int position) {
                if (item == null){
                    return;
                }
                RoundedImageView iv_user_cover = (RoundedImageView) holder.getView(R.id.iv_user_cover);
                ImageLoader.loadUrlImage(item.leaveUserPortrait, iv_user_cover);
                holder.setText(R.id.tv_user_name, item.leaveName);
                // Each row shows the reply prefix, then the name of the person being replied to, a
                // colon and the reply text.
                holder.setText(R.id.tv_leave_content, "回复@"+item.replyName+":"+item.leaveContent);
                holder.setText(R.id.tv_leave_time, DateUtils.formatMillis(item.leaveTime, "yyyy-MM-dd HH:mm"));

                TextView tv_publisher = (TextView) holder.getView(R.id.tv_publisher);
                // The publisher marker shows only for userType 2 and is hidden for any other
                // value.
                tv_publisher.setVisibility(item.userType == 2 ? View.VISIBLE : View.GONE);
            }
        };
        rv_list.setAdapter(dataAdapter);

        layout_leave = findViewById(R.id.layout_leave);
        et_leave = findViewById(R.id.et_leave);
        tv_leave_label = findViewById(R.id.tv_leave_label);
        tv_send = findViewById(R.id.tv_send);

        initLeave();
    }

    private void initListener(){
        iv_back.setOnClickListener(mNoDoubleClickListener);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If a load is already running, a new pull only stops the spinner, so two requests
                // are not sent at once.
                if(dataAdapter.isLoading()) {
                    swipe_layout.setRefreshing(false);
                    return ;
                }
                dataAdapter.setLoading(true);
                downJson(0);
            }
        });
        dataAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The cursor is the leaveTime of the last loaded row. If the list is empty or that
                // row is null, it stays 0, and downJson then treats the request as a fresh load
                // and clears the list. For example, a last row with leaveTime 5000 requests the
                // page for cursor 5000.
                long id = 0;
                if (dataList.size() > 0){
                    HuanhuoLeaveChild info = dataList.get(dataList.size() - 1);
                    if (info != null){
                        id = info.leaveTime;
                    }
                }
                downJson(id);
            }
        });

        dataAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Tapping a row makes that reply the target, so the next send goes to it instead
                // of to the parent message.
                HuanhuoLeaveChild leave = dataList.get(position);
                if (leave != null){
                    replyId = leave.leaveId;
                    replyName = leave.leaveName;
                    KeyboardUtil.showKeyboard(et_leave, HuanhuoHuifuListActivity.this);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

        tv_leave_label.setOnClickListener(mNoDoubleClickListener);
        tv_send.setOnClickListener(mNoDoubleClickListener);

        KeyboardHeightWatcher.attachListener(this, new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int nKeyboardHeight) {
                // While the keyboard is open, the bottom label bar is hidden.
                layout_leave.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHidden(int nKeyboardHeightBefore) {
                et_leave.requestFocus();
                // When the keyboard hides, any unsent text is cleared, the label bar comes back
                // and the hint shows the current reply name.
                et_leave.setText("");
                layout_leave.setVisibility(View.VISIBLE);
                et_leave.setHint("回复@"+replyName);
            }
        });

        et_leave.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only when the trimmed text is non-empty, so input made only of
                // spaces cannot be sent.
                tv_send.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
    }

    private void initLeave(){
        if (leaveItem != null){
            // The title shows the message's count; huiFu raises that count by one locally after a
            // successful reply.
            tv_title.setText(leaveItem.num+"条留言");
            ImageLoader.loadUrlImage(leaveItem.leaveUserPortrait, iv_user_cover);
            tv_user_name.setText(leaveItem.leaveName);
            tv_leave_content.setText(leaveItem.leaveContent);
            tv_leave_time.setText(DateUtils.formatMillis(leaveItem.leaveTime,"yyyy-MM-dd HH:mm"));
            tv_publisher.setVisibility(leaveItem.userType == 2 ? View.VISIBLE : View.GONE);

            // By default a reply goes to the parent message itself.
            replyId = leaveItem.leaveId;
            replyName = leaveItem.leaveName;
            tv_leave_label.setHint("回复@"+replyName);
        }
    }

    /**
     * Loads one page of replies for the parent message. An id of 0 replaces the whole list; any
     * other id is a cursor, and that page is added to the end of the list.
     */
    public void downJson(final long id) {
        if (leaveItem == null){
            // Without a parent message there is nothing to request, so only the spinner is
            // stopped.
            swipe_layout.setRefreshing(false);
            return;
        }
        // Each call gets a new number, and the callback compares its own number against loadSeq
        // before it changes anything.
        final int seq = ++loadSeq;
        HuanhuoApi.getPublishLeaveList(leaveItem.id, id, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
                dataAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean isSuc, int errCode, Object obj) {
                // A result that arrives after the screen has started closing, or after a newer
                // request was started, is dropped.
                if (isFinishing() || seq != loadSeq){
                    return;
                }
                swipe_layout.setRefreshing(false);
                if(isSuc) {
                    JsonInfo info = (JsonInfo) obj;
                    if (errCode == 0) {
                        ArrayList<HuanhuoLeaveChild> list = (ArrayList<HuanhuoLeaveChild>) info.getData();
                        if(id == 0) {
                            // A fresh load drops the old rows and turns load-more back on before
                            // the new page is added.
                            dataList.clear();
                            dataAdapter.setLoadMoreComplete(true);
                        }
                        if (list != null) {
                            dataList.addAll(list);
                        }
                        dataAdapter.notifyDataSetChanged();
                        // A page with fewer than 20 rows, or no list at all, ends paging. For
                        // example, 13 rows call setLoadMoreComplete(false), while exactly 20 rows
                        // leave load-more on.
                        if(list == null || list.size() < 20){
                            dataAdapter.setLoadMoreComplete(false);
                        }
                    } else {
                        // The server answered but with a non-zero code, so its message is shown
                        // and the list is left unchanged.
                        ToastUtils.toast(info.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) obj);
                }
                // The loading flag is cleared on every path that gets past the seq check,
                // including errors.
                dataAdapter.Loading(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst){
            isFirst = false;
            // The first resume after onCreate starts the initial load from the beginning of the
            // list.
            downJson(0);
        }
    }

    @Override
    public void onBackPressed() {
        if (isChanged){
            // The caller gets RESULT_OK only after a reply was posted; otherwise the result stays
            // as the platform default.
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    /**
     * The click handler for back, the header label and send, routed by view id.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            switch (view.getId()){
                case R.id.iv_back:
                    onBackPressed();
                    break;
                case R.id.tv_leave_label:
                    if (leaveItem != null){
                        // The header label resets the reply target to the parent message before
                        // showing the keyboard.
                        replyId = leaveItem.leaveId;
                        replyName = leaveItem.leaveName;
                        KeyboardUtil.showKeyboard(et_leave, HuanhuoHuifuListActivity.this);
                    }
                    break;
                case R.id.tv_send:
                    huiFu();
                    break;
            }
        }
    };

    /**
     * Posts the trimmed input as a reply to replyId under the parent message, then reloads the
     * list from the start.
     */
    private void huiFu(){
        String content = et_leave.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            return ;
        }
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        HuanhuoApi.writeLeave(leaveItem.publishInfoId, leaveItem.id, replyId, content, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuc, int errCode, Object obj) {
                // The dialog is dismissed before the finishing check, so it is not left open when
                // the screen closes.
                BaseTool.dismissLoadingDialog();
                if (isFinishing()){
                    return;
                }
                if(isSuc) {
                    JsonInfo info = (JsonInfo) obj;
                    if (errCode == 0) {
                        ToastUtils.toast("回复成功");
                        KeyboardUtil.clearFocusAndHideKeyboard(et_leave, HuanhuoHuifuListActivity.this);
                        isChanged = true;
                        // The loading flag is set before the reload, so a pull-to-refresh during
                        // the reload is ignored.
                        dataAdapter.setLoading(true);
                        downJson(0);
                        if (leaveItem != null){
                            // The title count goes up locally, without waiting for the server's
                            // count.
                            leaveItem.num ++;
                            tv_title.setText(leaveItem.num+"条留言");
                        }
                    } else {
                        ToastUtils.toast(info.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) obj);
                }
            }
        });
    }
}
