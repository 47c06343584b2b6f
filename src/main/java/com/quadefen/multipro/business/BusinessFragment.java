/*
 * Shows a horizontal strip of categories above a paged, pull-to-refresh list of video posts, and
 * lets the user share a post to WeChat or open it in a player screen. Loading happens in two
 * steps: downJson() fetches the categories, selects the first one, and then calls downJson(int)
 * for page 1 of that category's posts. exchangeType holds the selected category id and is shared
 * by both adapters and by the page loader. mCurrentPage records the last page that loaded, so the
 * load-more listener can ask for the next one. isUpdate lets the first category fetch run once,
 * from whichever of onResume or setUserVisibleHint first sees the fragment visible with its view
 * built.
 */
package com.quadefen.multipro.business;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quadefen.base.view.BaseFragment;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.BusinessApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.business.entity.BusinessBean;
import com.quadefen.multipro.business.entity.BusinessType;
import com.quadefen.multipro.common.VideoShowActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.WeChatShareUtil;
import com.quadefen.multipro.widget.CircleImageView;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.listener.SafeClickListener;
import app.state.ContentStateView;

import java.util.ArrayList;
import java.util.HashMap;

public class BusinessFragment extends BaseFragment {

    private RecyclerView rv_type;
    private RVAdapter<BusinessType> typeAdapter;
    private ArrayList<BusinessType> typeList = new ArrayList<>();
    /**
     * Maps a category name to its index in typeList, and the post adapter uses that index to pick
     * one of four label colour styles. Each category fetch overwrites entries by name but removes
     * none.
     */
    private HashMap<String, Integer> typeMap = new HashMap<>();//分类名对应的位置

    private SwipeRefreshLayout swipe_layout;
    private RecyclerView list_rv;
    private RVLoadMoreAdapter<BusinessBean> moreAdapter;
    private ArrayList<BusinessBean> dataList = new ArrayList<>();
    /**
     * Id of the selected category. It is set to the first category after a category fetch and to
     * the tapped category on a click, and it is read both when a page request is sent and when its
     * reply arrives.
     */
    private String exchangeType;
    /**
     * Number of the last page that loaded successfully. A category tap resets it to 0, so the next
     * load-more asks for page 1.
     */
    private int mCurrentPage;
    private ContentStateView fragmentLoading;
    /**
     * Stays true until the first category fetch starts. onCreateView sets it again, so a rebuilt
     * view triggers a fresh fetch.
     */
    private boolean isUpdate;
    private IWXAPI api;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.business_fragment, null);
        // The state view wraps the inflated layout, and its container is what this method returns
        // as the fragment's view. Its reload callback retries the category fetch.
        fragmentLoading = new ContentStateView(getContext(), view, new ContentStateView.ReloadListener() {
            @Override
            public void onReload() {
                downJson();
            }
        });
        initUI(view);
        initListener();
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        isUpdate = true;
        return fragmentLoading.getContainer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when this fragment is the visible page; the hint path below covers a page
        // that becomes visible after its view already exists.
        if (getUserVisibleHint()){
            if (isUpdate) {
                isUpdate = false;
                downJson();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {//当前显示时进行加载，可防止重复加载
            // The hint can arrive before onCreateView has built the view. Returning here leaves
            // isUpdate true, so onResume does the load later.
            if (getView() == null)
                return;
            if (isUpdate) {
                isUpdate = false;
                downJson();
            }
        }
    }

    /**
     * Fetches the category list. On code 0 it replaces typeList and refreshes typeMap, then either
     * empties the post list when no category came back, or selects the first category and loads
     * its page 1. Any other code, or a failed call, shows the error state and toasts the message.
     */
    private void downJson() {
        BusinessApi.getVideoClassify(new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                fragmentLoading.showError();
            }

            @Override
            public void onResult(boolean success, int rspCode, Object data) {
                // A reply can land after the host activity is gone or finishing, and returning
                // here keeps the views untouched in that case.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                if (success) {
                    JsonInfo jsonInfo = (JsonInfo) data;
                    if (rspCode == 0) {
                        fragmentLoading.showContent();
                        ArrayList<BusinessType> list = (ArrayList<BusinessType>) jsonInfo.getData();
                        typeList.clear();
                        if (list != null) {//加入列表
                            typeList.addAll(list);
                        }
                        typeAdapter.notifyDataSetChanged();
                        //刷新map
                        for (int i = 0; i < typeList.size(); i++) {
                            BusinessType type = typeList.get(i);
                            typeMap.put(type.classifyName, i);
                        }
                        if (typeList.isEmpty()) {
                            dataList.clear();
                            moreAdapter.notifyDataSetChanged();
                            return;
                        }
                        //加载第一个通道的列表信息
                        swipe_layout.setRefreshing(true);
                        // The first category must be selected before the page request, because
                        // downJson(int) reads exchangeType both when it sends and when the reply
                        // arrives.
                        exchangeType = typeList.get(0).id;
                        downJson(1);
                    } else {
                        fragmentLoading.showError();
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    fragmentLoading.showError();
                    ToastUtils.toast((String) data);
                }
            }
        });
    }

    /**
     * Loads one page of posts for the selected category. A page 1 reply replaces dataList and
     * calls setLoadMoreComplete(true); later pages append. A page with fewer than 20 items, or
     * none at all, calls setLoadMoreComplete(false); for example, a page of 13 items does. After
     * any delivered result for the current category, the adapter's loading flag is cleared at the
     * end.
     */
    private void downJson(int loadPage) {
        // Captures the category at request time, so the reply can be compared with the selection
        // at the moment it lands.
        final String requestType = exchangeType;
        BusinessApi.getVideos(loadPage, exchangeType, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                // With no network, the spinner and the loading flag are cleared, while dataList
                // and mCurrentPage stay as they were.
                swipe_layout.setRefreshing(false);
                moreAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean success, int rspCode, Object data) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                // A reply for a category that is no longer selected is dropped.
                if (!TextUtils.equals(requestType, exchangeType))
                    return;
                swipe_layout.setRefreshing(false);
                if (success) {
                    JsonInfo jsonInfo = (JsonInfo) data;
                    if (rspCode == 0) {
                        ArrayList<BusinessBean> list = (ArrayList<BusinessBean>) jsonInfo.getData();
                        // mCurrentPage only moves on a code-0 reply, so after a failed page the
                        // next load-more asks for the same page again.
                        mCurrentPage = loadPage;
                        if (loadPage == 1) {
                            dataList.clear();
                            moreAdapter.setLoadMoreComplete(true);
                        }
                        if (list != null) {//加入列表
                            dataList.addAll(list);
                        }
                        moreAdapter.notifyDataSetChanged();
                        //当获取列表小于每页数时
                        if (list == null || list.size() < 20) {
                            moreAdapter.setLoadMoreComplete(false);
                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) data);
                }
                moreAdapter.Loading(false);
            }
        });
    }

    private void initUI(View view) {
        rv_type = view.findViewById(R.id.rv_type);
        //线性布局管理
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_type.setLayoutManager(manager);
        // Category chips. A chip is drawn selected when its id equals exchangeType, so every
        // change of selection needs notifyDataSetChanged on this adapter to repaint the highlight.
        typeAdapter = new RVAdapter<BusinessType>(getContext(), R.layout.business_item_type, typeList) {
            @Override
            protected void convert(RViewHolder holder, BusinessType entity, int position) {
                if (entity != null) {
                    TextView tv_classify = holder.getView(R.id.tv_classify);
                    tv_classify.setText(entity.classifyName);
                    tv_classify.setSelected(exchangeType.equals(entity.id));
                }
            }
        };
        rv_type.setAdapter(typeAdapter);
        //刷新布局
        swipe_layout = view.findViewById(R.id.swipe_layout);
        list_rv = view.findViewById(R.id.list_rv);
        // Post rows. Each row shows the author, the formatted time, the cover, the title and a
        // coloured category label, and wires its share and play views to the shared click
        // listener.
        moreAdapter = new RVLoadMoreAdapter<BusinessBean>(getContext(), list_rv, R.layout.business_item_list, dataList) {
            @Override
            protected void convert(RViewHolder holder, BusinessBean entity, int position) {
                if (entity != null) {

                    CircleImageView iv_cover = holder.getView(R.id.iv_cover);
                    ImageLoader.loadUrlImageWithPlaceholder(entity.headUrl, iv_cover, R.drawable.icon_default_user);
                    String name = entity.userName;
                    // Posts without a user name show a fixed fallback label instead of an empty
                    // field.
                    if (name == null) name = "未知";
                    holder.setText(R.id.tv_name, name);
                    holder.setText(R.id.tv_time, DateUtils.formatMillis(entity.createTime, "yyyy-MM-dd HH:mm"));
                    RoundedImageView iv_video = holder.getView(R.id.iv_video);
                    ImageLoader.loadUrlImage(entity.videoCover, iv_video);
                    holder.setText(R.id.tv_content, entity.titleContent);
                    TextView tv_type = holder.getView(R.id.tv_type);
                    tv_type.setText(entity.classifyName);
                    // The category's index in the strip, taken modulo 4, picks the label colours,
                    // so the categories at indexes 0, 4 and 8 all get green. For example, index 6
                    // gives 6 % 4 = 2, which selects the blue style.
                    int selectPos = typeMap.get(entity.classifyName) % 4;//有可能结果为0,1,2,3
                    switch (selectPos) {
                        case 0:
                            tv_type.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.green_shape_f0fff5_r2));
                            tv_type.setTextColor(ContextCompat.getColor(getContext(), R.color.green_2abf5a));
                            break;
                        case 1:
                            tv_type.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.red_shape_fff0f0_r2));
                            tv_type.setTextColor(ContextCompat.getColor(getContext(), R.color.red_ff4c4c));
                            break;
                        case 2:
                            tv_type.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.blue_shape_f0f6ff_r2));
                            tv_type.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_338aff));
                            break;
                        case 3:
                            tv_type.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.orange_shape_fffbf0_r2));
                            tv_type.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_ffa700));
                            break;
                    }

                    TextViewPlus tv_share = holder.getView(R.id.tv_share);
                    // The row's adapter position goes into the view tag, and the shared click
                    // listener reads it back to find the post in dataList.
                    tv_share.setTag(position);
                    tv_share.setOnClickListener(mNoDoubleClickListener);

                    View go_to_video = holder.getView(R.id.go_to_video);
                    go_to_video.setTag(position);
                    go_to_video.setOnClickListener(mNoDoubleClickListener);
                }
            }
        };
        moreAdapter.setEmptyContent("暂无数据", R.drawable.empty_order);
        list_rv.setAdapter(moreAdapter);
    }

    private void initListener() {
        //typelist
        typeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                // Tapping a chip selects its category, redraws the strip, scrolls it to the tapped
                // chip and clears the shown posts. It then sets mCurrentPage to 0 before calling
                // loadMore, so a load run through the load-more listener asks for page 0 + 1 = 1.
                BusinessType type = typeList.get(pos);
                if (type != null) {
                    exchangeType = type.id;
                    typeAdapter.notifyDataSetChanged();
                    rv_type.scrollToPosition(pos);
                    dataList.clear();
                    moreAdapter.notifyDataSetChanged();
                    //加载列表
                    mCurrentPage = 0;
                    moreAdapter.loadMore();
                }
            }
        });
        //刷新
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a load is already running only hides the spinner. Otherwise the
                // adapter is marked as loading before page 1 is requested, and downJson(int)
                // clears that flag when its reply is handled.
                if (moreAdapter.isLoading()) {
                    swipe_layout.setRefreshing(false);
                } else {
                    moreAdapter.setLoading(true);
                    downJson(1);
                }
            }
        });
        //滑动到底部
        moreAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the page after the last one that loaded successfully.
                downJson(mCurrentPage + 1);
            }
        });
    }


    /**
     * One listener serves the share and play views of every row. It dispatches on the view id and
     * finds the post through the position stored in the tag.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_share) {
                int pos = (int) v.getTag();
                BusinessBean bean = dataList.get(pos);
                // A post without a cover is shared at once with no thumbnail. A post with a cover
                // first has it loaded as a bitmap through Glide, bound to this fragment, and the
                // share only happens once that bitmap is ready.
                if (TextUtils.isEmpty(bean.videoCover)) {
                    String musicUrl = BaseTool.getVideoUrl(bean.videoUrl);
                    WeChatShareUtil.shareVideoToWeChat(api, null, bean.classifyName, bean.titleContent, musicUrl);
                } else {
                    Glide.with(BusinessFragment.this).asBitmap().load(BaseTool.getFullImageUrl(bean.videoCover)).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            String musicUrl = BaseTool.getVideoUrl(bean.videoUrl);
                            WeChatShareUtil.shareVideoToWeChat(api, resource, bean.classifyName, bean.titleContent, musicUrl);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                }
            } else if (id == R.id.go_to_video) {
                //跳转视频播放界面
                int pos = (int) v.getTag();
                BusinessBean bean = dataList.get(pos);
                Bundle bundle = new Bundle();
                // The player screen gets the post title under "name" and the video URL under
                // "entity". These keys must match the ones VideoShowActivity reads from its
                // extras.
                bundle.putString("name", bean.titleContent);
                bundle.putString("entity", bean.videoUrl);
                openActivity(VideoShowActivity.class, bundle);
            }
        }
    };

}
