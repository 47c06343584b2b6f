/*
 * Shows a paged, pull-to-refresh list of shared posts and lets the user save a post's images, send
 * them to another app, or copy its text. Pages come from BusinessApi.getBusinessNews through
 * downJson, whose callback fills dataList and updates the swipe spinner and the load-more adapter.
 * The save, share and copy buttons share one click listener that sets saveType and calls
 * saveImages. The ImageSaver callback later reads saveType and saveContent to decide what to do.
 * The first page loads once per created view, on whichever of onResume or setUserVisibleHint first
 * sees the fragment visible.
 */
package com.quadefen.multipro.business;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseFragment;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.BusinessApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.business.entity.BusinessNews;
import com.quadefen.multipro.common.GalleryActivity;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.j.ImageSaver;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.CircleImageView;
import com.quadefen.multipro.widget.NoScrollGridView;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.RViewHolder;

import lib.adapter.list.CommonAdapter;
import lib.adapter.list.ListViewHolder;
import app.listener.SafeClickListener;
import app.ui.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class BusinessShareFragment extends BaseFragment {
    public static final String TAG = BusinessShareFragment.class.getSimpleName();
    /**
     * Backing list given to moreAdapter; downJson clears it for page 1 and appends later pages,
     * and the click handlers index it by the bound position.
     */
    private ArrayList<BusinessNews> dataList = new ArrayList<>();
    private RecyclerView list_rv;
    private RVLoadMoreAdapter<BusinessNews> moreAdapter;
    /**
     * Last page that loaded successfully; load-more asks for the one after it.
     */
    private int mCurrentPage;
    private SwipeRefreshLayout swipe_layout;
    /**
     * True from view creation until the first page-1 load starts, so the initial load happens once
     * per created view.
     */
    private boolean isUpdate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.business_fragment_news_layout,null);
        initUI(rootView);
        initListener();
        isUpdate = true;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the fragment is not marked visible, the first load waits for setUserVisibleHint
        // instead.
        if (getUserVisibleHint() && isUpdate){
            isUpdate = false;
            downJson(1);
        }
    }

    /**
     * Requests one page of posts; page 1 replaces the list and higher pages append to it.
     */
    private void downJson(final int page) {
        BusinessApi.getBusinessNews(page, 2, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int opKey, Object object) {
                // Returns before touching any view when the host activity is gone or finishing,
                // since the reply can arrive after that.
                if (getActivity()==null || getActivity().isFinishing())
                    return;
                swipe_layout.setRefreshing(false);
                if (isSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) object;
                    // opKey 0 marks a usable reply; any other value only shows the server message.
                    if (opKey == 0) {
                        ArrayList<BusinessNews> businessNewsArrayList = (ArrayList<BusinessNews>) jsonInfo.getData();
                        // The page advances only on a successful reply, so a failed load-more asks
                        // for the same page again next time.
                        mCurrentPage = page;
                        if (page == 1) {
                            dataList.clear();
                            // A refresh re-enables load-more, which a short page may have turned
                            // off.
                            moreAdapter.setLoadMoreComplete(true);
                        }
                        if (businessNewsArrayList != null) {
                            dataList.addAll(businessNewsArrayList);
                        }
                        moreAdapter.notifyDataSetChanged();
                        // Fewer than 20 posts marks the last page; for example, page 3 returning
                        // 12 posts appends them and then calls setLoadMoreComplete(false).
                        if (businessNewsArrayList == null || businessNewsArrayList.size() < 20) {
                            moreAdapter.setLoadMoreComplete(false);
                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    // On failure the callback object is the error text.
                    ToastUtils.toast((String) object);
                }
                // Clears the loading flag that onRefresh sets, after both success and failure.
                moreAdapter.Loading(false);
            }

            @Override
            public void onNetworkUnavailable() {
                // Without a network only the spinner and the loading flag are reset, and the list
                // stays as it was.
                swipe_layout.setRefreshing(false);
                moreAdapter.Loading(false);
            }
        });
    }

    private void initListener() {
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh that starts while another load runs is dropped and its spinner
                // stopped, rather than sending a second request.
                if (moreAdapter.isLoading()) {
                    swipe_layout.setRefreshing(false);
                    return;
                }
                moreAdapter.setLoading(true);
                downJson(1);
            }
        });
        moreAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the page after the last successful one.
                downJson(mCurrentPage+1);
            }
        });
        moreAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                BusinessNews businessNews = dataList.get(position);
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }


    private void initUI(View rootView) {
        swipe_layout = rootView.findViewById(R.id.swipe_layout);
        // The spinner shows from the start and is stopped by downJson's callback.
        swipe_layout.setRefreshing(true);
        list_rv= (RecyclerView) rootView.findViewById(R.id.list_rv);
        // Width of one image cell is the screen width less 30dp, divided by three; on a 1080px
        // screen where 30dp is 90px, this gives 330px.
        int itemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dip2px(getContext(),30f))/3;
        (moreAdapter = new RVLoadMoreAdapter<BusinessNews>(getContext(), list_rv, R.layout.business_item_news, dataList) {
            @Override
            protected void convert(RViewHolder holder,final BusinessNews item, int position) {
                if (item == null) return;
                CircleImageView view = (CircleImageView) holder.getView(R.id.iv_cover);
                ImageLoader.loadUrlImageWithPlaceholder(item.headUrl,view,R.drawable.icon_default_user);
                // A fixed placeholder name is shown when userName is null.
                holder.setText(R.id.tv_name,item.userName==null?"未知":item.userName);
                holder.setText(R.id.tv_time,DateUtils.formatMillis(item.createTime,"yyyy-MM-dd HH:mm"));
                TextView contentView = (TextView) holder.getView(R.id.tv_content);
                contentView.setText(item.content);

                NoScrollGridView imageGridView = (NoScrollGridView) holder.getView(R.id.grid_pictures);
                // imgs is a comma-separated list of URLs; for "a.jpg,b.jpg" two ImgBean entries
                // are built, each with filetype 1.
                if (!TextUtils.isEmpty(item.imgs)){
                    imageGridView.setVisibility(View.VISIBLE);
                    final ArrayList<ImgBean> beans=new ArrayList<>();
                    String[] imgArray = item.imgs.split(",");
                    for (int i=0;i<imgArray.length;i++){
                        ImgBean imgBean = new ImgBean();
                        imgBean.uploadUrl = imgArray[i];
                        imgBean.filetype=1;
                        beans.add(imgBean);
                    }
                    // A new grid adapter is set on every bind, so a reused row shows this post's
                    // images rather than the previous ones.
                    imageGridView.setAdapter(new CommonAdapter<ImgBean>(mContext, R.layout.store_item_eva_pics, beans) {
                        @Override
                        protected void convert(ListViewHolder holder, ImgBean entity, int position) {
                            if (entity != null) {
                                RoundedImageView imageView = (RoundedImageView) holder.getView(R.id.img_pic);
                                ImageLoader.loadUrlImage(entity.uploadUrl, imageView);
                            }
                        }

                        @Override
                        public void onViewHolderCreated(ListViewHolder holder, View view) {
                            super.onViewHolderCreated(holder, view);
                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            // Each cell's height is set to itemWidth when its view is created.
                            layoutParams.height = itemWidth;
                        }
                    });
                    imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Bundle bundle = new Bundle();
                            // The gallery receives every image of the post plus the tapped index,
                            // so it can open at that image.
                            bundle.putParcelableArrayList("list_entity",beans);
                            bundle.putInt("position",position);
                            openActivity(GalleryActivity.class,bundle);
                        }
                    });
                }else {
                    // Hiding again here matters for reused rows that last showed a post with
                    // images.
                    imageGridView.setVisibility(View.GONE);
                }

                TextView saveView = (TextViewPlus) holder.getView(R.id.tv_save);
                // The position at binding time is stored on the tag; the shared listener reads it
                // back to find the post in dataList.
                saveView.setTag(position);
                saveView.setOnClickListener(mNoDoubleClickListener);
                TextView shareView = (TextViewPlus) holder.getView(R.id.tv_share);
                shareView.setTag(position);
                shareView.setOnClickListener(mNoDoubleClickListener);
                TextView copyView = (TextViewPlus) holder.getView(R.id.tv_copy);
                copyView.setTag(position);
                copyView.setOnClickListener(mNoDoubleClickListener);
            }
        }).setEmptyContent("暂无信息",R.drawable.empty_order);
        list_rv.setAdapter(moreAdapter);
    }

    /**
     * Routes the three buttons by view id: share sets saveType 1, save sets 0 and copy sets 2,
     * then each calls saveImages with the post's images and text.
     */
    SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            int i = v.getId();
            if (i == R.id.tv_share) {
                int position = (int) v.getTag();
                BusinessNews news = dataList.get(position);
                saveType = 1;
                saveImages(news.imgs, news.content);
            } else if (i == R.id.tv_save) {
                int position = (int) v.getTag();
                BusinessNews news = dataList.get(position);
                saveType = 0;
                saveImages(news.imgs, news.content);
            } else if (i == R.id.tv_copy) {
                int position = (int) v.getTag();
                BusinessNews news = dataList.get(position);
                saveType = 2;
                saveImages(news.imgs, news.content);
            }

        }
    };
    /**
     * Action of the latest button tap: 0 save, 1 share, 2 copy. The save callback reads it only
     * when saving ends, so it holds the value of the most recent tap.
     */
    private int saveType;
    // Text of the item whose images are currently being saved
    private String saveContent;
    /**
     * Created on the first save or share and reused afterwards; its callback is registered only at
     * creation.
     */
    ImageSaver imageDownloadUtil;

    /**
     * Returns at once when the post has no images, so none of the three actions runs for such a
     * post. Copy downloads nothing: it puts the text on the clipboard and returns.
     */
    public void saveImages(String imgs, final String content) {
        if (TextUtils.isEmpty(imgs)){
            return;
        }
        if (saveType==2) {
            if (!TextUtils.isEmpty(content)) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("imageContent", content));
                ToastUtils.toast("文案已复制到粘贴板");
            }
            return;
        }
        // String.split drops trailing empty entries, so "a.jpg,b.jpg," yields two URLs.
        String[] imgArray = imgs.split(",");
        // Kept in a field because the callback is built only once and cannot capture each call's
        // content.
        saveContent = content;
        if (imageDownloadUtil == null) {
            imageDownloadUtil = new ImageSaver(getActivity());
            imageDownloadUtil.setCallback(new ImageSaver.SaveCallback() {
                @Override
                public void onSaveComplete(ArrayList<Uri> uris) {
                    // Saving can end after this page has left its screen (the phone turned), and
                    // then nothing is copied, shown or started.
                    if (getActivity()==null) return;
                    // Saving and sharing also copy the post text to the clipboard when there is
                    // any.
                    if (!TextUtils.isEmpty(saveContent)) {
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("imageContent", saveContent));
                    }
                    if (saveType == 0)
                        ToastUtils.toast("图片已保存到相册");
                    else if (saveType == 1) {
                        // Sharing needs the app checked by BaseTool.isWeChatInstalled; without it
                        // only a toast is shown.
                        if (!BaseTool.isWeChatInstalled(getActivity())) {
                            ToastUtils.toast("请先安装微信");
                            return;
                        }
                        Intent shareIntent = new Intent();
                        // Targets a fixed activity of that app and sends all saved image Uris as
                        // EXTRA_STREAM with ACTION_SEND_MULTIPLE.
                        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                        shareIntent.setComponent(comp);
                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        shareIntent.setType("image/*");
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        startActivity(shareIntent);
                    }
                }
            });
        }
        // Starts saving the URLs; the callback above then runs with the resulting Uris.
        imageDownloadUtil.saveImages(Arrays.asList(imgArray));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null before onCreateView, when swipe_layout and moreAdapter do not exist
        // yet; in that case onResume does the first load instead.
        if (isVisibleToUser&&getView()!=null && isUpdate) {
            isUpdate = false;
            downJson(1);
        }
    }
}
