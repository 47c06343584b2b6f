/*
 * Shows a paged list of messages of one type, given by the "type" extra, each with its text and
 * date, and an empty-state text when there are none. downJson asks MineApi for one page by time
 * cursor. A cursor of 0 is used on the first resume and on pull-to-refresh, and it replaces
 * messageList; load-more passes the last row's createTime and appends. Every first page that has
 * rows also posts an event built from the newest row and the unread count.
 */
package com.quadefen.multipro.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.jpush.entity.MessageEntity;
import com.quadefen.multipro.mine.entity.MessageBean;
import com.quadefen.multipro.mine.entity.MessageData;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MessageMerListActivity extends BaseActivity {
    private View iv_back;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_message;
    private String typeName;
    /**
     * Read from the "type" extra and sent with every page request.
     */
    private String currentType;
    /**
     * Cleared on the first onResume, so the initial load runs only once.
     */
    private boolean isFirst;

    private RVLoadMoreAdapter<MessageBean> messageAdapter;
    private ArrayList<MessageBean> messageList = new ArrayList<>();

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            int id = v.getId();
            if(id == R.id.iv_back){
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                typeName = bundle.getString("name");
                currentType = bundle.getString("type");
            }
        }
        initUI();
        initListener();
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst){
            isFirst = false;
            downJson(0);
        }
    }

    private void initUI(){
        setContentView(R.layout.mine_activity_msg_list);
        iv_back = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(typeName);

        swipe_layout = findViewById(R.id.swipe_layout);
        // Shown before the first request, which onResume starts; each answer hides it.
        swipe_layout.setRefreshing(true);
        rv_message = findViewById(R.id.rv_message);
        rv_message.setLayoutManager(new LinearLayoutManager(this));
        //绑定适配器
        (messageAdapter = new RVLoadMoreAdapter<MessageBean>(this, rv_message, R.layout.mine_item_message_list,messageList) {
            @Override
            protected void convert(RViewHolder holder, MessageBean bean, int position) {
                if(bean != null){
                    holder.setText(R.id.tv_message_content, bean.messageContent);
                    // createTime is the same value that load-more later uses as its cursor.
                    holder.setText(R.id.tv_message_time, DateUtils.formatYearMonthDay(bean.createTime));
                }
            }
        }).setEmptyContent("暂未收到消息",R.drawable.empty_message);
        rv_message.setAdapter(messageAdapter);
    }

    private void initListener(){
        iv_back.setOnClickListener(mNoDoubleClickListener);
        messageAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Cursor example: with a last row of createTime 1700, downJson(1700) requests the
                // following page. An empty list gives 0, which reloads from the start.
                long createTime = 0;
                if(messageList.size() > 0){
                    MessageBean messageBean = messageList.get(messageList.size() - 1);
                    if(messageBean != null){
                        createTime = messageBean.createTime;
                    }
                }
                downJson(createTime);
            }

        });
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //判断是不是正在加载,是的话就取消本次刷新
                if(messageAdapter.isLoading()){
                    swipe_layout.setRefreshing(false);
                    return;
                }
                //执行刷新操作
                messageAdapter.setLoading(true);
                // Loading(false) in the answer clears this flag again.
                downJson(0);
            }
        });

    }

    /**
     * lastTime of 0 requests the first page and replaces the list; any other value appends.
     */
    private void downJson(long lastTime){
        MineApi.loadMessageList(lastTime,currentType, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                // Only the loading flag and the indicator are reset here; the rows are kept.
                messageAdapter.Loading(false);
                swipe_layout.setRefreshing(false);
            }
            @Override
            public void onResult(boolean success, int statusCode,Object result) {
                //如果界面被关闭了则直接返回
                if(isFinishing()){
                    return;
                }
                swipe_layout.setRefreshing(false);
                if(success){
                    JsonInfo retObject = (JsonInfo) result;
                    if(statusCode == 0){
                        MessageData data  = (MessageData) retObject.getData();
                        if(lastTime == 0){
                            // Old rows stay visible until the refreshed first page arrives.
                            messageList.clear();
                            messageAdapter.setLoadMoreComplete(true);
                        }
                        if(data != null &&data.messageInfoList!=null){
                            messageList.addAll(data.messageInfoList);
                        }
                        messageAdapter.notifyDataSetChanged();
                        // Fewer than 20 items, or no list, marks the end; a full page of 20 keeps
                        // load-more on.
                        if(data== null||data.messageInfoList==null||data.messageInfoList.size()<20){
                            messageAdapter.setLoadMoreComplete(false);
                        }
                        // The list was just cleared, so any rows in it came from data, and data
                        // cannot be null inside this block. Unlike the number-gated screens, this
                        // posts on every first page that has rows.
                        if(lastTime==0&&messageList.size()>0){
                            MessageBean messageBean = messageList.get(0);
                            if(messageBean!=null){
                                // The event takes its content, type and time from the newest row,
                                // index 0, and adds the server's unread count.
                                MessageEntity messageEntity = new MessageEntity("1",messageBean.messageContent,messageBean.messageType,0,2,messageBean.createTime,data.unreadMsgCount);
                                EventBus.getDefault().post(messageEntity);
                            }
                        }
                    }else{
                        ToastUtils.toast(retObject.getMsg());
                    }
                }else{
                    // A failed call delivers a String message as its result.
                    ToastUtils.toast((String) result);
                }
                messageAdapter.Loading(false);
            }
        });
    }
}
