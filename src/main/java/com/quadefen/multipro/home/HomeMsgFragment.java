package com.quadefen.multipro.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HomeApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseFragment;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.jpush.entity.MessageEntity;
import com.quadefen.multipro.mine.entity.MessageType;
import com.quadefen.multipro.msg.MessageLeaveListActivity;
import com.quadefen.multipro.msg.MessageSysListActivity;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import org.greenrobot.eventbus.EventBus;

import app.state.ContentStateView;

import java.util.ArrayList;

/**
 * 消息中心
 */
public class HomeMsgFragment extends BaseFragment {

    public static final String TAG=HomeMsgFragment.class.getSimpleName();
    private View iv_back;
    private ConventionalTextView smallTitle;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_message;
    private ContentStateView fragmentLoading;
    private ArrayList<MessageType> typeList=new ArrayList<>();
    private RVAdapter<MessageType> messageTypeAdapter;
    private boolean isFirst;
    private boolean hiddenf;

    public static HomeMsgFragment newInstance() {
        return new HomeMsgFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_* attributes are ignored. The
        // ContentStateView container wraps this view and is what gets returned.
        View view= inflater.inflate(R.layout.activity_msg_home, null);
        fragmentLoading = new ContentStateView(getContext(),view,() -> {
        });
        initUI(view);
        initListener();
        isFirst=true;
        return fragmentLoading.getContainer();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads the message types every time the fragment becomes visible, not only the first
        // time, so unread marks are fetched again on each visit.
        super.setUserVisibleHint(isVisibleToUser);
        if(getUserVisibleHint()) {
            downJson();
            isFirst=false;
        }
    }

    private void initUI(View view) {
        smallTitle=view.findViewById(R.id.small_title);
        setHeight(null, smallTitle,null);
        iv_back=view.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("消息");
        swipe_layout=view.findViewById(R.id.swipe_layout);
        // The spinner shows from the start. Every response path of downJson stops it, including
        // the no-network one.
        swipe_layout.setRefreshing(true);
        rv_message=view.findViewById(R.id.rv_message);
        rv_message.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageTypeAdapter=new RVAdapter<MessageType>(getActivity(), R.layout.mine_item_message_centre,
                typeList) {
            @Override
            protected void convert(RViewHolder holder, MessageType info, int position) {
                if(info!=null){
                    ImageView iv_message_type = (ImageView)holder.getView(R.id.iv_message_type);
                    ImageLoader.loadUrlImage(info.remark,iv_message_type);
                    holder.setText(R.id.tv_message_type, info.messageTypeName);
                    holder.setVisible(R.id.iv_unread,info.unreadMsgCount>0 ? true : false);
                    TextView tv_messageTime = (TextView) holder.getView(R.id.tv_message_time);
                    // A createTime of 0 means the type has no message yet, so the row shows the
                    // placeholder and hides the time. Both branches set the time view's visibility
                    // because rows are recycled.
                    if(info.createTime==0){
                        holder.setText(R.id.tv_message_content, "暂无消息");
                        tv_messageTime.setVisibility(View.GONE);
                    }else {
                        tv_messageTime.setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_message_content, info.messageContent);
                        tv_messageTime.setText(DateUtils.formatYearMonthDay(info.createTime));
                    }
                }
            }
        };
        rv_message.setAdapter(messageTypeAdapter);
    }

    private void initListener() {
        swipe_layout.setOnRefreshListener(() -> {
            downJson();
        });

        messageTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                MessageType info = typeList.get(position);
                if (info != null) {
                    // Clears the unread dot locally at once, before opening the list. The server
                    // count is read again on the next downJson.
                    info.unreadMsgCount = 0;
                    messageTypeAdapter.notifyItemChanged(position);
                    // Only types "1", "2" and "5" open a screen. Any other type just loses its
                    // unread dot.
                    switch (info.messageType) {
                        case "1":
                            Bundle bundle = new Bundle();
                            bundle.putInt("number", info.unreadMsgCount);
                            bundle.putString("name", info.messageTypeName);
                            openActivity(MessageSysListActivity.class, bundle);
                            break;
                        case "2":
                            Bundle b = new Bundle();
                            b.putInt("number", info.unreadMsgCount);
                            b.putString("name", info.messageTypeName);
                            openActivity(MessageLeaveListActivity.class, b);
                            break;
                        case "5":
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("name", "星河客服平台");
                            bundle1.putString("web_url", "http://h5c.service.example:81/pages/chat/index");
                            bundle1.putInt("type", 3);
                            openActivity(CommonWebActivity.class, bundle1);
                            break;
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void downJson() {
        HomeApi.getMessageCenter(new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
                fragmentLoading.showError();
            }

            @Override
            public void onResult(boolean isSuccess, int code, Object result) {
                // The result can arrive after the fragment is detached or its activity is closing.
                // No views are touched then.
                if(getActivity()==null||getActivity().isFinishing()){
                    return;
                }
                swipe_layout.setRefreshing(false);
                if(isSuccess){
                    JsonInfo jsonInfo=(JsonInfo)result;
                    if(code==0){
                        fragmentLoading.showContent();
                        ArrayList<MessageType> list = (ArrayList<MessageType>) jsonInfo.getData();
                        // The list is replaced, not appended to. Null data leaves it empty.
                        typeList.clear();
                        if(list != null){
                            typeList.addAll(list);
                        }
                        messageTypeAdapter.notifyDataSetChanged();
                        // Posts the sum of unread counts over all non-null types on the EventBus.
                        // For example, counts 3, 0 and 2 post allMsgCount 5. Nothing is posted
                        // when the list is empty.
                        if(typeList.size()>0) {
                            int allMsgCount = 0;
                            for (int i = 0; i < typeList.size(); i++) {
                                MessageType messageType = typeList.get(i);
                                if (messageType != null) {
                                    allMsgCount += messageType.unreadMsgCount;
                                }
                            }
                            MessageEntity messageEntity = new MessageEntity();
                            messageEntity.contentType= "2";
                            messageEntity.allMsgCount=allMsgCount;
                            messageEntity.isPopUp= 2;
                            EventBus.getDefault().post(messageEntity);
                        }
                        // Returning here keeps the success path away from showError below. Both
                        // failure branches fall through to it.
                        return;
                    }else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else {
                    ToastUtils.toast((String) result);
                }
                fragmentLoading.showError();
            }
        });
    }

}
