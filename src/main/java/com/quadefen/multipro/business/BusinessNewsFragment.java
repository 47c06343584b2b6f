/*
 * Shows a paged, pull-to-refresh list of business news posts, each with an avatar, name, time,
 * text with an optional pinned badge, an image grid, and save, share and copy buttons. downJson
 * asks BusinessApi for one page, and its callback replaces or extends dataList, which the
 * RVLoadMoreAdapter built in initUI draws. initListener ties pull-to-refresh to page 1 and
 * load-more to the page after mCurrentPage, so initUI must run first. The first page loads once
 * per created view, from onResume or setUserVisibleHint, whichever runs first while the page is
 * visible. The three buttons share one click listener that sets saveType and passes the post to
 * saveImages, whose ImageSaver callback copies the text and then reports the save or sends the
 * images on.
 */
package com.quadefen.multipro.business;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lib.adapter.list.CommonAdapter;
import lib.adapter.list.ListViewHolder;
import app.listener.SafeClickListener;
import app.ui.DensityUtils;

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

import java.util.ArrayList;
import java.util.Arrays;

public class BusinessNewsFragment extends BaseFragment {
    public static final String TAG = BusinessNewsFragment.class.getSimpleName();
    /**当前页数*/
    private int mCurrentPage;
    /**
     * Set true each time a view is created and cleared just before the first page request, so
     * onResume and setUserVisibleHint together start only one initial load per view.
     */
    private boolean isUpdate;
    /**保存方式*/
    private int saveType;
    /**保存完成后复制到粘贴板的文案*/
    private String saveContent;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView list_rv;
    private RVLoadMoreAdapter<BusinessNews> moreAdapter;
    private ArrayList<BusinessNews> dataList = new ArrayList<>();
    /**
     * Built on the first non-copy action and kept, so its single callback serves every later save
     * and share.
     */
    ImageSaver imageDownloadUtil;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.business_fragment_news_layout, null);
        initUI(view);
        initListener();
        isUpdate=true;
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // A page that is not visible when resumed waits for setUserVisibleHint to start its first
        // load.
        if(getUserVisibleHint()&&isUpdate){
            isUpdate = false;
            downJson(1);
        }
    }
    /**请求数据*/
    private void downJson(final int page) {
        BusinessApi.getBusinessNews(page, 1,  new ResponseCallback() {
            @Override
            public void onNetworkUnavailable(){
                swipe_layout.setRefreshing(false);
                moreAdapter.Loading(false);
            }
            @Override
            public void onResult(boolean isSuccess, int resultCode, Object resultData) {
                // The reply can arrive after the activity has gone or is finishing; returning here
                // avoids touching the list and spinner of a dead screen.
                if (getActivity()==null||getActivity().isFinishing()) return;
                swipe_layout.setRefreshing(false);
                if(isSuccess){
                    // On success resultData is a JsonInfo wrapping the page's list; on failure it
                    // is the message String cast below.
                    JsonInfo<ArrayList<BusinessNews>> jsonInfo = (JsonInfo<ArrayList<BusinessNews>>)resultData;
                    if (resultCode == 0) {
                        ArrayList<BusinessNews> commentsEntityList = jsonInfo.getData();
                        // mCurrentPage moves only on a successful reply, so a failed load-more
                        // asks for the same next page again on the following try.
                        mCurrentPage = page;
                        // Page 1 replaces the list and sets the adapter's load-more flag back to
                        // true before the new items are added.
                        if(page == 1){
                            dataList.clear();
                            moreAdapter.setLoadMoreComplete(true);
                        }
                        if(commentsEntityList!=null) dataList.addAll(commentsEntityList);
                        moreAdapter.notifyDataSetChanged();
                        // A page shorter than 20 items, or no list at all, sets the load-more flag
                        // to false; for example a page of 12 items does, a full page of 20 leaves
                        // it as it was.
                        if(commentsEntityList == null || commentsEntityList.size()<20){
                            moreAdapter.setLoadMoreComplete(false);
                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String)resultData);
                }
                // Runs on every reply path past the activity check, whether the request worked,
                // failed or returned an error code.
                moreAdapter.Loading(false);
            }
        });
    }
    private void initListener() {
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While the adapter reports a load in progress, a pull only stops the spinner, so
                // two requests never race to rewrite dataList.
                if (moreAdapter.isLoading()) {
                    swipe_layout.setRefreshing(false);
                } else {
                    moreAdapter.setLoading(true);
                    downJson(1);
                }
            }
        });
        //加载更多
        moreAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is worked out from the last page that loaded, not from how many
                // items dataList holds.
                downJson(mCurrentPage+1);
            }
        });
        moreAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                BusinessNews item = dataList.get(i);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });

    }
    private void initUI(View rootView) {
        swipe_layout = rootView.findViewById(R.id.swipe_layout);
        // The spinner shows at once for the first load and is turned off by the downJson callback.
        swipe_layout.setRefreshing(true);
        list_rv = rootView.findViewById(R.id.list_rv);
        // Three grid cells fill the screen width less 30dp of margin; on a 1080px screen at
        // density 3, 30dp is 90px, so each cell is (1080 - 90) / 3 = 330px high, with integer
        // division.
        int width=(ScreenUtils.getScreenWidth()-DensityUtils.dp2px(getContext(),30f))/3;
        (moreAdapter = new RVLoadMoreAdapter<BusinessNews>(getContext(), list_rv, R.layout.business_item_news, dataList){
            @Override
            protected void convert(RViewHolder holder, BusinessNews item, int position) {
                if (item==null) return;
                CircleImageView iv_cover = (CircleImageView) holder.getView(R.id.iv_cover);
                ImageLoader.loadUrlImageWithPlaceholder(item.headUrl, iv_cover, R.drawable.icon_default_user);
                String userName = item.userName;
                holder.setText(R.id.tv_name, userName==null?"未知":userName);
                holder.setText(R.id.tv_time, DateUtils.formatMillis(item.createTime,"yyyy-MM-dd HH:mm"));

                TextView tv_content = (TextView) holder.getView(R.id.tv_content);
                CharSequence content;
                // Pinned posts get a leading "- ", and the span from 0 to length - 1 covers only
                // the dash, which the 34x18dp badge drawable replaces while the space stays as a
                // gap before the text.
                if(item.isTop==1){
                    String startStr = "- ";
                    SpannableString spannableString = new SpannableString(startStr + item.content);
                    Drawable drawable = getResources().getDrawable(R.drawable.business_top);
                    drawable.setBounds(0, 0, DensityUtils.dp2px(getContext(), 34f), DensityUtils.dp2px(getContext(), 18f));
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    spannableString.setSpan(imageSpan, 0, startStr.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    content = spannableString;
                }else {
                    content=item.content;
                }
                tv_content.setText(content);
                GridView noScrollGridView=(NoScrollGridView) holder.getView(R.id.grid_pictures);

                // An empty or null imgs hides the grid; otherwise it is split on commas, so "a,b"
                // gives two pictures and a trailing comma in "a,b," adds no empty entry.
                if(!TextUtils.isEmpty(item.imgs)){
                    noScrollGridView.setVisibility(View.VISIBLE);
                    ArrayList<ImgBean> pictures=new ArrayList<>();
                    String[] imgArr = item.imgs.split(",");
                    for (int i = 0; i < imgArr.length; i++) {
                        ImgBean itemCommentsPicsEntity=new ImgBean();
                        itemCommentsPicsEntity.uploadUrl=imgArr[i];
                        itemCommentsPicsEntity.filetype=1;
                        pictures.add(itemCommentsPicsEntity);
                    }
                    // The grid adapter is rebuilt on every bind, so a recycled row always shows
                    // the pictures of its current post.
                    noScrollGridView.setAdapter(new CommonAdapter<ImgBean>(mContext, R.layout.store_item_eva_pics, pictures) {
                        @Override
                        public void onViewHolderCreated(ListViewHolder holder, View view) {
                            super.onViewHolderCreated(holder, view);
                            // Each cell is made as tall as the computed width, giving square
                            // thumbnails.
                            view.getLayoutParams().height= width;
                        }
                        @Override
                        protected void convert(ListViewHolder holder, ImgBean orderCommentsPicsEntity, int i) {
                            if(orderCommentsPicsEntity != null){
                                RoundedImageView imageView=(RoundedImageView)holder.getView(R.id.img_pic);
                                ImageLoader.loadUrlImage(orderCommentsPicsEntity.uploadUrl, imageView);
                            }
                        }
                    });
                    noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            Bundle bundle = new Bundle();
                            // The gallery gets the whole picture list and the tapped index, so
                            // ImgBean must be Parcelable for this call.
                            bundle.putParcelableArrayList("list_entity", pictures);
                            bundle.putInt("position", position);
                            openActivity(GalleryActivity.class, bundle);
                        }
                    });
                }else noScrollGridView.setVisibility(View.GONE);


                TextView tv_save = (TextViewPlus)holder.getView(R.id.tv_save);
                // The position is stored on each button at every bind, so after recycling the
                // shared listener still reads the right post from dataList.
                tv_save.setTag(position);
                tv_save.setOnClickListener(mNoDoubleClickListener);
                TextView tv_share = (TextViewPlus)holder.getView(R.id.tv_share);
                tv_share.setTag(position);
                tv_share.setOnClickListener(mNoDoubleClickListener);
                TextView tv_copy = (TextViewPlus)holder.getView(R.id.tv_copy);
                tv_copy.setTag(position);
                tv_copy.setOnClickListener(mNoDoubleClickListener);
            }
        }).setEmptyContent("暂无信息", R.drawable.empty_order);
        list_rv.setAdapter(moreAdapter);
    }
    /**
     * One listener serves all three buttons; it picks the action by view id, sets saveType before
     * calling saveImages, and the buttons' tags must hold Integer positions or the casts fail.
     */
    SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            BusinessNews checkNews;
            switch (v.getId()) {
                case R.id.tv_share:
                    int position_share = (Integer)v.getTag();
                    checkNews=dataList.get(position_share);
                    // saveType values in use: 0 saves to the album, 1 saves and shares, 2 copies
                    // the text only.
                    saveType=1;
                    saveImages(checkNews.imgs,checkNews.content);
                    break;
                case R.id.tv_save:
                    int position_save = (Integer)v.getTag();
                    checkNews=dataList.get(position_save);
                    saveType=0;
                    saveImages(checkNews.imgs,checkNews.content);
                    break;
                case R.id.tv_copy:
                    int position_copy = (Integer)v.getTag();
                    checkNews=dataList.get(position_copy);
                    saveType=2;
                    saveImages(checkNews.imgs,checkNews.content);
                    break;
            }
        }
    };
    /**
     * Copies the text, or saves the images and then saves them to the album or shares them to WeChat, depending on saveType.
     */
    public void saveImages(String urls, String content) {
        // A post with no images returns here for all three actions, including copy, so text-only
        // posts do nothing on any button.
        if(TextUtils.isEmpty(urls)) return;
        if(saveType == 2){
            if (!TextUtils.isEmpty(content)) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("imageContent", content));
                ToastUtils.toast("文案已复制到粘贴板");
            }
            return;
        }
        String[] urlArr = urls.split(",");
        // Kept in a field because the single ImageSaver callback reads it when the save ends
        // rather than taking it as an argument.
        saveContent = content;
        //创建图片下载保存帮助类
        if(imageDownloadUtil == null){
            imageDownloadUtil = new ImageSaver(getActivity());
            // The callback reads saveType and saveContent at completion, so they hold the values
            // of the most recent click, not necessarily of the click that started this save.
            imageDownloadUtil.setCallback(new ImageSaver.SaveCallback() {
                @Override
                public void onSaveComplete(ArrayList<Uri> uris) {
                    // The save can end after this page has left its screen (the phone turned), and
                    // then nothing is copied, shown or started.
                    if (getActivity()==null) return;
                    // After both saving and sharing, the post text is put on the clipboard so it
                    // can be pasted along with the images.
                    if (!TextUtils.isEmpty(saveContent)) {
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("imageContent", saveContent));
                    }
                    if(saveType == 0){
                        ToastUtils.toast("图片已保存到相册");
                    }else if(saveType == 1){
                        // Sharing targets a fixed component of that app, so the install check
                        // comes first and stops with a message when it is absent.
                        if (!BaseTool.isWeChatInstalled(getActivity())) {
                            ToastUtils.toast("请先安装微信");
                            return;
                        }
                        Intent intent = new Intent();
                        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                        intent.setComponent(comp);
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setType("image/*");
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        startActivity(intent);
                    }
                }
            });

        }
        // save the images
        imageDownloadUtil.saveImages(Arrays.asList(urlArr));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null before onCreateView has run, so an early visibility change waits for
        // onResume to load instead of touching views that do not exist yet.
        if (isVisibleToUser && getView() != null) {
            if (isUpdate) {
                isUpdate = false;
                downJson(1);
            }
        }
    }
}
