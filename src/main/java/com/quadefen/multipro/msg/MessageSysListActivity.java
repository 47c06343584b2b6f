/*
 * Shows a paged list of system messages with their text and date, and an empty-state text when
 * there are none. downJson asks MineApi for one page by time cursor. A cursor of 0 comes from the
 * first resume or from pull-to-refresh and replaces messageList; load-more sends the last row's
 * createTime and appends. If the "number" extra was non-zero, the first page that answers also
 * posts an unread-count event once.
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
import com.quadefen.multipro.mine.entity.HomeMsgData;
import com.quadefen.multipro.mine.entity.MessageBean;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MessageSysListActivity extends BaseActivity {
    private View iv_back;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_message;
    private String typeName;
    /**
     * From the "number" extra, and 0 when absent. downJson zeroes it after posting its event, so
     * the event is sent at most once.
     */
    private int number;
    /**
     * Makes onResume load the first page only once.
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
                number = bundle.getInt("number");
                typeName = bundle.getString("name");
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
        // Shown before the first request starts in onResume, and hidden by each answer.
        swipe_layout.setRefreshing(true);
        rv_message = findViewById(R.id.rv_message);
        rv_message.setLayoutManager(new LinearLayoutManager(this));
        //绑定适配器
        (messageAdapter = new RVLoadMoreAdapter<MessageBean>(this, rv_message, R.layout.mine_item_message_home_list,messageList) {
            @Override
            protected void convert(RViewHolder holder, MessageBean bean, int position) {
                if(bean != null){
                    holder.setText(R.id.tv_message_content, bean.messageContent);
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
                // Cursor example: a last row with createTime 1700 leads to downJson(1700). An
                // empty list or a null row gives 0, which reloads the first page.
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
                // The loading flag set above is cleared by Loading(false) when the answer comes.
                downJson(0);
            }
        });

    }

    /**
     * lastTime 0 requests and replaces the first page; any other value appends the following page.
     */
    private void downJson(long lastTime){
        MineApi.loadSysMessageList(lastTime, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                // Without a network the rows and load-more state are left untouched.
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
                        // The payload is a HomeMsgData, and the rows are read from its
                        // sysAppMessageInfos.
                        HomeMsgData data  = (HomeMsgData) retObject.getData();
                        if(lastTime == 0){
                            // Cleared only after the answer arrives, so a refresh keeps the old
                            // rows visible meanwhile.
                            messageList.clear();
                            messageAdapter.setLoadMoreComplete(true);
                        }
                        if(data != null&&data.sysAppMessageInfos!=null){
                            messageList.addAll(data.sysAppMessageInfos);
                        }
                        messageAdapter.notifyDataSetChanged();
                        // A short page under 20 items, or a missing list, is treated as the last
                        // page.
                        if(data== null||data.sysAppMessageInfos==null||data.sysAppMessageInfos.size()<20){
                            messageAdapter.setLoadMoreComplete(false);
                        }
                        // Only a first page while number is non-zero posts the event; number is
                        // reset so later refreshes skip it.
                        if(lastTime==0&&number!=0&&data!=null){
                            number =0;
                            MessageEntity messageEntity = new MessageEntity();
                            messageEntity.contentType = "2";
                            messageEntity.isPopUp = 2;
                            messageEntity.allMsgCount=data.unreadMsgCount;
                            EventBus.getDefault().post(messageEntity);
                        }
                    }else{
                        ToastUtils.toast(retObject.getMsg());
                    }
                }else{
                    ToastUtils.toast((String) result);
                }
                // Skipped only when the screen is finishing; every other answer clears the loading
                // flag here.
                messageAdapter.Loading(false);
            }
        });
    }
}
