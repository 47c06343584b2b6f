/*
 * Shows a paged list of messages left for the user, each with the sender's avatar, name, text and
 * an optional product image, and opens web pages for the sender's home and for the message detail.
 * downJson fetches one page by time cursor. A cursor of 0 asks for the first page and is used on
 * the first resume and on pull-to-refresh; load-more passes the createTime of the last row.
 * Results go into messageList, which the adapter reads directly, so a first-page answer clears the
 * list and later pages append to it. The swipe indicator and the adapter's loading flag are
 * cleared when a request answers.
 */
package com.quadefen.multipro.msg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.api.HomeApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.jpush.entity.MessageEntity;
import com.quadefen.multipro.mine.entity.HomeMsgData;
import com.quadefen.multipro.mine.entity.HomeMsgLeave;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MessageLeaveListActivity extends BaseActivity {
    private View iv_back;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_message;
    private String typeName;
    /**
     * Taken from the "number" extra, and 0 when the extra is absent. While it is non-zero, the
     * next first-page result posts an unread-count event and resets it to 0, so that event goes
     * out at most once.
     */
    private int number;
    /**
     * Cleared on the first onResume, so the first page is requested once and not each time the
     * screen returns to the front.
     */
    private boolean isFirst;

    private RVLoadMoreAdapter<HomeMsgLeave> messageAdapter;
    private ArrayList<HomeMsgLeave> messageList = new ArrayList<>();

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
        // Set after the views and adapter exist, because onResume uses it to start the first load.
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
        // The indicator is shown up front because the first request starts in onResume; downJson
        // hides it when an answer arrives.
        swipe_layout.setRefreshing(true);
        rv_message = findViewById(R.id.rv_message);
        rv_message.setLayoutManager(new LinearLayoutManager(this));
        //绑定适配器
        messageAdapter = new RVLoadMoreAdapter<HomeMsgLeave>(this, rv_message, R.layout.mine_item_message_leave_list,messageList) {
            @Override
            protected void convert(RViewHolder holder, HomeMsgLeave homeMsgLeave, int position) {
                if(homeMsgLeave != null){
                    RoundedImageView iv_user_cover = holder.getView(R.id.iv_user_cover);
                    ImageLoader.loadUrlImage(homeMsgLeave.userPortrait,iv_user_cover);
                    iv_user_cover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name","");
                            bundle.putInt("type", 3);
                            // Opens the sender's home page in the web screen, with the stored
                            // token and the row's userId as query parameters.
                            bundle.putString("web_url","https://h5.app.example/hisHome?token="+DbManager.getToken()+"&createUserId="+homeMsgLeave.userId);
                            openActivity(CommonWebActivity.class,bundle);
                        }
                    });
                    holder.setText(R.id.tv_message_user,homeMsgLeave.userName+" 给你留言");
                    holder.setText(R.id.tv_message_content, homeMsgLeave.messageContent);
                    RoundedImageView iv_good_image = holder.getView(R.id.iv_good_image);
                    // Rows are recycled, so the image view is set visible again in the else branch
                    // after an earlier row may have hidden it.
                    if(TextUtils.isEmpty(homeMsgLeave.productImg)){
                        iv_good_image.setVisibility(View.GONE);
                    }else{
                        iv_good_image.setVisibility(View.VISIBLE);
                        ImageLoader.loadUrlImage(homeMsgLeave.productImg,iv_good_image);
                    }
                }
            }
        };
        rv_message.setAdapter(messageAdapter);
    }

    private void initListener(){
        iv_back.setOnClickListener(mNoDoubleClickListener);
        messageAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Cursor for the next page. If the last row has createTime 1700, downJson(1700)
                // requests the page after it. With an empty list or a null last row the cursor
                // stays 0, and downJson treats that as a fresh first page.
                long createTime = 0;
                if(messageList.size() > 0){
                    HomeMsgLeave homeMsgLeave = messageList.get(messageList.size() - 1);
                    if(homeMsgLeave != null){
                        createTime = homeMsgLeave.createTime;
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
                // Page 0 replaces the whole list, and Loading(false) in the answer clears the flag
                // set just above.
                downJson(0);
            }
        });

        messageAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The click position is used directly as an index into messageList.
                HomeMsgLeave homeMsgLeave = messageList.get(position);
                if(homeMsgLeave != null){
                    //跳转至留言详情
                    Bundle bundle = new Bundle();
                    bundle.putString("name","");
                    // The detail page gets the token, the row's publishInfoId, the current user's
                    // id and flag=1.
                    bundle.putString("web_url","https://h5.app.example/myDetail?token="+ DbManager.getToken()+"&publishInfoId="+ homeMsgLeave.publishInfoId+"&sysAppUserId="+ DbManager.getUserId()+"&flag=1");
                    bundle.putInt("type", 3);
                    openActivity(CommonWebActivity.class,bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

    }

    /**
     * lastTime is the paging cursor: 0 loads the first page and replaces the list, and any other
     * value appends the next page.
     */
    private void downJson(long lastTime){
        HomeApi.getHomeMessages(lastTime, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                // Without a network only the loading flag and the indicator are reset; the rows
                // and load-more state stay as they were.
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
                    // On success the result is a JsonInfo, and statusCode 0 marks a usable
                    // payload; any other code shows the server's message.
                    JsonInfo retObject = (JsonInfo) result;
                    if(statusCode == 0){
                        HomeMsgData data  = (HomeMsgData) retObject.getData();
                        if(lastTime == 0){
                            // The list is cleared only once the first page has answered, so old
                            // rows stay on screen during a refresh.
                            messageList.clear();
                            messageAdapter.setLoadMoreComplete(true);
                        }
                        if(data != null && data.sysAppPublishLeaveInfos!=null){
                            messageList.addAll(data.sysAppPublishLeaveInfos);
                        }
                        messageAdapter.notifyDataSetChanged();
                        // A page of fewer than 20 items, or no list at all, is taken as the last
                        // page. A page of exactly 20 leaves load-more open, so one more request
                        // may come back empty.
                        if(data== null||data.sysAppPublishLeaveInfos==null||data.sysAppPublishLeaveInfos.size()<20){
                            messageAdapter.setLoadMoreComplete(false);
                        }
                        // Only a first page while number is non-zero posts the event, which
                        // carries the server's unreadMsgCount.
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
                    // On failure the result is a message String.
                    ToastUtils.toast((String) result);
                }
                messageAdapter.Loading(false);
            }
        });
    }
}
