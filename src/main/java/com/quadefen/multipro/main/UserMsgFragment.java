/*
 * Shows a pull-to-refresh list of message categories, each row with an icon, name, latest message
 * text and date, and an unread marker. onCreateView wraps the inflated layout in a
 * ContentStateView. Its reload callback, the swipe gesture and the first onResume all call
 * downJson. downJson replaces typeList with the result of MineApi.loadMessageCenter, redraws the
 * adapter and sends the summed unread count to the host UserMainActivity. initType lets outside
 * code patch one category in place from a MessageEntity. Tapping a row opens
 * MessageMerListActivity for that category.
 */
package com.quadefen.multipro.main;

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

import com.quadefen.base.view.BaseFragment;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.jpush.entity.MessageEntity;
import com.quadefen.multipro.mine.entity.MessageType;
import com.quadefen.multipro.msg.MessageMerListActivity;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ToastUtils;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.state.ContentStateView;

import java.util.ArrayList;

/**
 * 功能：消息页面
 */

public class UserMsgFragment extends BaseFragment {
    private RecyclerView rv_message_type;

    private SwipeRefreshLayout swipe_layout;
    private ContentStateView fragmentLoading;

    /**
     * isFirst is set each time the view is created and cleared by the next onResume, so each view
     * creation triggers one automatic load. hiddenf holds the last value passed to
     * onHiddenChanged.
     */
    private boolean isFirst,hiddenf;
    /**
     * Backing list shared by the adapter, the click handler and initType. downJson clears and
     * refills it in place, so the adapter keeps the same list reference.
     */
    private ArrayList<MessageType> typeList = new ArrayList<>();
    private RVAdapter<MessageType> messageTypeAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_user_msg, null);
        // The state view wraps the inflated layout, and its reload callback retries the same
        // network load used by swipe refresh.
        fragmentLoading = new ContentStateView(getContext(), view, new ContentStateView.ReloadListener() {
            @Override
            public void onReload() {
                downJson();
            }
        });

        initUI(view);
        initListener();
        // Arms the one-time load in onResume. It is set after initUI and initListener, so the
        // views and the adapter that the load touches already exist.
        isFirst = true;
        // The ContentStateView container is what the fragment returns, so showContent and
        // showError in downJson change what the user sees.
        return fragmentLoading.getContainer();
    }

    private void initUI(View view) {
        rv_message_type = view.findViewById(R.id.rv_message_type);
        rv_message_type.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Binds each MessageType row; the entity's remark field is passed to ImageLoader as the
        // icon image URL.
        messageTypeAdapter = new RVAdapter<MessageType>(getActivity(), R.layout.mine_item_message_centre,typeList) {
            @Override
            protected void convert(RViewHolder holder, MessageType entity, int position) {
                if (null != entity) {
                    ImageView iv_message_type = (ImageView) holder.getView(R.id.iv_message_type);
                    ImageLoader.loadUrlImage(entity.remark, iv_message_type);

                    holder.setText(R.id.tv_message_type, entity.messageTypeName);
                    // The unread marker shows for any count above zero and is hidden otherwise.
                    holder.setVisible(R.id.iv_unread,entity.unreadMsgCount>0);

                    TextView tv_message_time = (TextView) holder.getView(R.id.tv_message_time);
                    // A createTime of 0 marks a category with no message yet: the content shows a
                    // fixed placeholder and the date is hidden. Both branches set the date's
                    // visibility because rows are recycled, so a date hidden for one row is shown
                    // again for another.
                    if(entity.createTime==0){
                        holder.setText(R.id.tv_message_content,"暂无消息");
                        tv_message_time.setVisibility(View.GONE);
                    }else{
                        tv_message_time.setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_message_content,entity.messageContent);
                        tv_message_time.setText(DateUtils.formatYearMonthDay(entity.createTime));
                    }
                }
            }
        };
        rv_message_type.setAdapter(messageTypeAdapter);

        swipe_layout = view.findViewById(R.id.swipe_layout);
    }

    private void initListener() {
        messageTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes typeList directly, which matches the rows because the adapter
                // was built over this same list.
                MessageType messageType = typeList.get(position);
                if(null!=messageType){
                    Bundle bundle = new Bundle();
                    // Passes the category code and display name as the extras "type" and "name".
                    bundle.putString("type",messageType.messageType);
                    bundle.putString("name",messageType.messageTypeName);
                    openActivity(MessageMerListActivity.class,bundle);
                }
            }
        });

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                downJson();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        hiddenf=hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only on the first resume after onCreateView. Later resumes keep the current data
        // until a swipe, a reload or initType changes it.
        if(isFirst){
            isFirst = false;
            downJson();
        }
    }

    private void downJson() {
        MineApi.loadMessageCenter(new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                fragmentLoading.showError();
                swipe_layout.setRefreshing(false);
            }
            @Override
            public void onResult(boolean result, int code, Object data) {
                // Drops results that arrive after the host activity is gone or finishing, before
                // any view is touched.
                if(null==getActivity()||getActivity().isFinishing()){
                    return;
                }
                swipe_layout.setRefreshing(false);
                // A false result means the request failed, and data is the error text. A true
                // result with a non-zero code means the server refused it, and the message comes
                // from JsonInfo.
                if(result){
                    JsonInfo<ArrayList<MessageType>> jsonInfo = (JsonInfo<ArrayList<MessageType>>) data;
                    if(code==0){
                        // This local list shadows the field, so the field is reached through
                        // UserMsgFragment.this.
                        ArrayList<MessageType> typeList = jsonInfo.getData();
                        fragmentLoading.showContent();
                        // The list is cleared even when the server sends a null list, leaving an
                        // empty list on screen.
                        UserMsgFragment.this.typeList.clear();
                        if(null!=typeList){
                            UserMsgFragment.this.typeList.addAll(typeList);
                        }
                        messageTypeAdapter.notifyDataSetChanged();
                        // The badge total is sent only for a non-empty list; with an empty list
                        // the host's count is left unchanged. Example: categories with 2, 0 and 5
                        // unread give initMsgNumber(7).
                        if(UserMsgFragment.this.typeList.size()>0){
                            int totalCount=0;
                            for(int i=0;i<UserMsgFragment.this.typeList.size();i++){
                                MessageType messageType = UserMsgFragment.this.typeList.get(i);
                                if(null!=messageType){
                                    totalCount+=messageType.unreadMsgCount;
                                }
                            }
                            // The host is cast to UserMainActivity, so this fragment must be
                            // attached to that activity.
                            if(null!=getActivity()){
                                ((UserMainActivity)getActivity()).initMsgNumber(totalCount);
                            }
                        }
                    }else{
                        fragmentLoading.showError();
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else{
                    fragmentLoading.showError();
                    ToastUtils.toast((String)data);
                }
            }
        });
    }

    /**
     * Copies a pushed message's unread count, content and time onto the category with the same
     * messageType code, then redraws. Nothing happens before the view exists. A message with no
     * matching category changes no data but still triggers a redraw.
     */
    public void initType(MessageEntity messageEntity) {
        if(null!=getView()){
            for(int i=0;i<typeList.size();i++){
                MessageType messageType = typeList.get(i);
                // Stops at the first match, so only one category is updated even if codes repeat.
                if(messageType.messageType.equals(messageEntity.messageType)){
                    messageType.unreadMsgCount = messageEntity.unreadMsgCount;
                    messageType.messageContent = messageEntity.messageContent;
                    messageType.createTime = messageEntity.createTime;
                    break;
                }
            }
            messageTypeAdapter.notifyDataSetChanged();
        }
    }
}
