package com.quadefen.multipro.msg;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HomeApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.jpush.entity.MessageEntity;
import com.quadefen.multipro.mine.entity.MessageType;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ToastUtils;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class HomeMsgActivity extends BaseActivity {
    public static final String TAG = HomeMsgActivity.class.getSimpleName();
    private View iv_back;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_message;
    private RVAdapter<MessageType> messageTypeAdapter;
    private ArrayList<MessageType> typeList = new ArrayList<>();
    private boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListener();
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            downJson();
        }
    }

    private void initUI() {
        setContentView(R.layout.activity_msg_home);
        iv_back = findViewById(R.id.iv_back);
        ((TextView) findViewById(R.id.tv_title)).setText("消息");
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setRefreshing(true);
        rv_message = (RecyclerView) findViewById(R.id.rv_message);
        rv_message.setLayoutManager(new LinearLayoutManager(this));
        messageTypeAdapter = new RVAdapter<MessageType>(
                this, R.layout.mine_item_message_centre, typeList) {

            @Override
            protected void convert(RViewHolder holder, MessageType item, int position) {
                if (item == null) {
                    return;
                }
                ImageView iv_message_type = (ImageView) holder.getView(R.id.iv_message_type);
                ImageLoader.loadUrlImage(item.remark, iv_message_type);
                holder.setText(R.id.tv_message_type, item.messageTypeName);
                holder.setVisible(R.id.iv_unread, item.unreadMsgCount > 0);
                TextView tv_message_time = (TextView) holder.getView(R.id.tv_message_time);
                if (item.createTime == 0) {
                    holder.setText(R.id.tv_message_content, "暂无消息");
                    tv_message_time.setVisibility(View.GONE);
                } else {
                    tv_message_time.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_message_content, item.messageContent);
                    tv_message_time.setText(DateUtils.formatYearMonthDay(item.createTime));
                }
            }
        };
        rv_message.setAdapter(messageTypeAdapter);
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                downJson();
            }
        });
        messageTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                MessageType item = typeList.get(position);
                if (item == null) {
                    return;
                }
                item.unreadMsgCount = 0;
                messageTypeAdapter.notifyItemChanged(position);
                switch (item.messageType) {
                    case "1":
                        Bundle bundle = new Bundle();
                        bundle.putInt("number", item.unreadMsgCount);
                        bundle.putString("name", item.messageTypeName);
                        openActivity(MessageSysListActivity.class, bundle);
                        break;
                    case "2":
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("number", item.unreadMsgCount);
                        bundle2.putString("name", item.messageTypeName);
                        openActivity(MessageLeaveListActivity.class, bundle2);
                        break;
                    case "5":
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("name", "示例商城客服平台");
                        bundle3.putString("web_url", "http://chat.support-desk.example:81/pages/chat/index");
                        bundle3.putInt("type", 3);
                        openActivity(CommonWebActivity.class, bundle3);
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_back) {
                finish();
            }
        }
    };

    private void downJson() {
        HomeApi.getMessageCenter(new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
            }

            @Override
            public void onResult(boolean success, int code, Object data) {
                if (isFinishing()) {
                    return;
                }
                swipe_layout.setRefreshing(false);
                if (success) {
                    JsonInfo jsonInfo = (JsonInfo) data;
                    if (code == 0) {
                        ArrayList<MessageType> list = (ArrayList<MessageType>) jsonInfo.getData();
                        typeList.clear();
                        if (list != null) {
                            typeList.addAll(list);
                        }
                        messageTypeAdapter.notifyDataSetChanged();

                        if(typeList.size()>0)//消息未读
                        {
                            int allUnReadMsg=0;
                            for(int u = 0; u < typeList.size(); u++)
                            {
                                MessageType msgType =  typeList.get(u);
                                if(msgType!=null)
                                {
                                    allUnReadMsg+=msgType.unreadMsgCount;
                                }
                            }
                            //更新红点
                            MessageEntity messageEntity=new MessageEntity();
                            messageEntity.contentType="2";
                            messageEntity.allMsgCount=allUnReadMsg;
                            messageEntity.isPopUp=2;
                            EventBus.getDefault().post(messageEntity);
                        }

                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) data);
                }
            }
        });
    }
}
