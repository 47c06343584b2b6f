/*
 * Shows a vertically paged feed of recommended products, using one full-screen video view that
 * moves into whichever page is current. getData appends each fetched page to dataList. A scroll
 * listener asks for the next page once the last item is reached, and swipe-to-refresh starts again
 * at page 1. When a page is selected, playCurVideo records curPlayPos, wires that page's controls
 * and calls getItemData, whose response updates the like fields of the item at curPlayPos. The
 * isLoadData flag lets only one page request run at a time. Publishing requires the user's city
 * code to name an area; otherwise a city selector and a confirm dialog lead to AreaSureListener.
 */
package com.quadefen.multipro.huanhuo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.FixedPreloadSizeProvider;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HuanhuoApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.city.CitySelector;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.database.User;
import com.quadefen.multipro.huanhuo.HuanhuoHomeActivityNew;
import com.quadefen.multipro.huanhuo.HuanhuoPublishActivity;
import com.quadefen.multipro.huanhuo.PlayListActivity;
import com.quadefen.multipro.huanhuo.adapter.VideoAdapter;
import com.quadefen.multipro.huanhuo.base.BaseFragment;
import com.quadefen.multipro.huanhuo.event.ControllerEvent;
import com.quadefen.multipro.huanhuo.event.PageSelectEvent;
import com.quadefen.multipro.huanhuo.event.PublishSuccessEvent;
import com.quadefen.multipro.huanhuo.entity.ExchangeProductDTO;
import com.quadefen.multipro.huanhuo.entity.HomePageDTO;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.ControllerListener;
import com.quadefen.multipro.utils.RxBus;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.ImagePreloadProvider;
import com.quadefen.multipro.widget.view.CommentDialog;
import com.quadefen.multipro.widget.view.ControllerView;
import com.quadefen.multipro.widget.view.FullScreenVideoView;
import com.quadefen.multipro.widget.view.LikeView;
import com.quadefen.multipro.widget.view.ShareDialog;
import com.quadefen.multipro.widget.view.viewpagerlayoutmanager.PageLayoutListener;
import com.quadefen.multipro.widget.view.viewpagerlayoutmanager.ViewPagerLayoutManager;

import app.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class RecommendFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshlayout)
    SwipeRefreshLayout refreshLayout;

    private VideoAdapter adapter;
    private FullScreenVideoView videoView;
    private ViewPagerLayoutManager viewPagerLayoutManager;

    /**
     * -1 means nothing has played yet. The bus handler checks for it before reading dataList, and
     * playCurVideo replaces it with the selected position.
     */
    private int curPlayPos = -1;  // 当前播放视频下表
    private ImageView ivCurCover; // 当前播放视频的封面

    private ArrayList<ExchangeProductDTO> dataList = new ArrayList<>();
    private List<String> urls = new ArrayList<>();
    /**
     * Next page number for getData. It starts at 1, onRefresh resets it to 1, and it goes up by
     * one each time scrolling stops on the last item.
     */
    private int index = 1;  // 视频的序号，对视频流的下载进行控制
    /**
     * True while no page request is in flight. getData clears it before calling the API and both
     * callback paths set it back, so scroll and refresh cannot start a second request.
     */
    private boolean isLoadData = true;  // 判断是否在加载数据，防止数据错乱
    private boolean isSameCity;
    /**
     * Region sent with every page request: the saved "cityCode" preference, or "0" when none is
     * saved.
     */
    private String mRegionId;
    private Subscription pageSubscription;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void init() {
        // Arguments exist only when the fragment is built through newInstance; without them
        // isSameCity stays false.
        Bundle args = getArguments();
        if (args != null) {
            isSameCity = args.getBoolean("isSameCity", false);
        }

        adapter = new VideoAdapter(getActivity(), dataList);
        recyclerView.setAdapter(adapter);

        // Created once per init and shared by every page; dettachParentView moves it into the page
        // being played.
        videoView = new FullScreenVideoView(getActivity());
        setViewPagerLayoutManager();
        setRefreshEvent();

        // A page-select event on the bus starts or pauses playback, then refetches like state for
        // the playing item. onDestroyView ends the subscription.
        pageSubscription = RxBus.getInstance().toObservable(PageSelectEvent.class).subscribe(event -> {
            if (event.isSelected()) {
                videoView.start();
            } else {
                videoView.pause();
            }

            // Skipped until something has played, so dataList.get is never called with -1.
            if (curPlayPos != -1) {
                getItemData(dataList.get(curPlayPos).getId());
            }
        });

        mRegionId = CommonPrefs.getInstance().getString("cityCode");
        if (TextUtils.isEmpty(mRegionId)) {
            mRegionId = "0";
        } else {
            CommonPrefs.getInstance().getString("picked_city");
        }

        // isLoadData starts true, so the first init requests page 1 at once.
        if (isLoadData) {
            getData(index);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback restarts only when both static page indices hold these values; in any other
        // state the view stays paused from onPause.
        if (HuanhuoHomeActivityNew.curMainPage == 0 && MainFragment.curPage == 1) {
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        videoView.stopPlayback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops bus events from driving videoView once the view is gone.
        pageSubscription.unsubscribe();
    }

    // 将surfaceview从旧容器中分离出来
    private void dettachParentView(@NonNull ViewGroup contentView) {
        // A view can have only one parent, so the shared video view is removed from the previous
        // page's container; adding it without this makes addView throw IllegalStateException.
        ViewGroup currentParent = (ViewGroup) videoView.getParent();
        if (currentParent != null) {
            currentParent.removeView(videoView);
        }

        // 把视频控件放到当前列表页中
        contentView.addView(videoView, 0);
    }

    private PageLayoutListener pageListener = new PageLayoutListener() {
        @Override
        public void onInitComplete() {
            // Starts at PlayListActivity.initPos, the same position setViewPagerLayoutManager
            // scrolls to, so the first visible page is the one played.
            playCurVideo(PlayListActivity.initPos);
        }

        @Override
        public void onPageSelected(int position, boolean isBottom) {
            playCurVideo(position);
        }

        @Override
        public void onPageRelease(boolean isStart, int position) {
            // Shows the cover again on the page being released, if a cover view is held.
            if (ivCurCover != null) {
                ivCurCover.setVisibility(View.VISIBLE);
            }
        }
    };

    private void setViewPagerLayoutManager() {
        viewPagerLayoutManager = new ViewPagerLayoutManager(getActivity());
        recyclerView.setLayoutManager(viewPagerLayoutManager);
        recyclerView.scrollToPosition(PlayListActivity.initPos);
        viewPagerLayoutManager.setOnViewPagerListener(pageListener);
    }

    // 播放当前视频
    private void playCurVideo(int position) {
        // Reselecting the page already playing does nothing, so its controls are not rewired and
        // its like state is not refetched.
        if (position == curPlayPos) {
            return;
        }

        // findViewByPosition returns null for a page that is not laid out. The method then returns
        // before curPlayPos changes, so the same position can still play when it is selected
        // later.
        final View item = viewPagerLayoutManager.findViewByPosition(position);
        if (item == null) {
            return;
        }

        ViewGroup contentView = item.findViewById(R.id.rl_container);
        LikeView likeView = contentView.findViewById(R.id.likeview);
        ControllerView controllerView = contentView.findViewById(R.id.controller);
        final ImageView playIconView = contentView.findViewById(R.id.iv_play);
        final ImageView coverView = contentView.findViewById(R.id.iv_cover);
        playIconView.setAlpha(0.4f);

        // A tap on the like view toggles playback and shows the play icon only while paused.
        likeView.setOnPlayPauseListener(() -> {
            if (videoView.isPlaying()) {
                videoView.pause();
                playIconView.setVisibility(View.VISIBLE);
            } else {
                videoView.start();
                playIconView.setVisibility(View.GONE);
            }
        });

        likeShareEvent(controllerView);

        RxBus.getInstance().post(new PublishSuccessEvent(dataList.get(position).getId()));

        // Set before getItemData, whose response is written to the item at curPlayPos.
        curPlayPos = position;

        getItemData(dataList.get(curPlayPos).getId());
        dettachParentView(contentView);
    }

    /**
     * Stores the flag in the arguments, where init reads it back.
     */
    public static RecommendFragment newInstance(boolean isSameCity) {
        RecommendFragment fragment = new RecommendFragment();
        Bundle args = new Bundle();
        args.putBoolean("isSameCity", isSameCity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetches like state for one item. The response is written to the item at curPlayPos as it
     * stands when the result arrives, and dropped while no item has been played yet.
     */
    private void getItemData (String id) {
        HuanhuoApi.getGoodsExtra(id, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                // Stops the refresh spinner even when no data arrives.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResult(boolean isSuccess, int requestCode, Object object) {
                refreshLayout.setRefreshing(false);
                if (isSuccess) {
                    final JsonInfo<HomePageDTO> jsonInfo = (JsonInfo<HomePageDTO>) object;
                    // Like fields are copied only for request code 0 with a body, and only after a
                    // page has played.
                    if (requestCode == 0 && object != null && curPlayPos != -1) {
                        HomePageDTO homePageDTO = jsonInfo.getData();
                        dataList.get(curPlayPos).setLike(homePageDTO.isLike());
                        dataList.get(curPlayPos).setLikeCount(homePageDTO.getLikeCount());
                        dataList.get(curPlayPos).setMutualLike(homePageDTO.isMutualLike());
                        dataList.get(curPlayPos).setImg(true);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // On failure the callback object is the message text, shown as a toast.
                    String msg = (String) object;
                    ToastUtils.toast(msg);
                }
            }
        });
    }

    private void likeShareEvent(ControllerView controllerView) {
        controllerView.setListener(new ControllerListener() {
            @Override
            public void onLikeClick() {   // like
                // Both the like button and the like icon post the same ControllerEvent(1).
                RxBus.getInstance().post(new ControllerEvent(1));
            }

            @Override
            public void onCommentClick() {   // comment
                CommentDialog commentDialog = new CommentDialog();
                commentDialog.show(getChildFragmentManager(), "");
            }

            @Override
            public void onMoreClick() {
            }

            @Override
            public void onShareClick() {   // share
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.show(getChildFragmentManager(), "");
            }

            @Override
            public void onLikeIconClick() {
                RxBus.getInstance().post(new ControllerEvent(1));
            }

            @Override
            public void onAvatarClick() {   // avatar
                Bundle bundle = new Bundle();
                bundle.putString("name", "");
                // Opens a web page of the creator of the item at curPlayPos, passing the saved
                // token and the creator id, with type 3.
                bundle.putString("web_url", "https://h5.shop.example/hisHome?token=" + DbManager.getToken() + "&createUserId=" + dataList.get(curPlayPos).getCreateUserId());
                bundle.putInt("type", 3);
                openActivity(CommonWebActivity.class, bundle);
            }

            @Override
            public void onPublishClick() {
                // Without a stored user, the publish tap is ignored.
                User user = DbManager.getUser();
                if (user == null) {
                    return;
                }

                // An empty city code, or one ending in "00", opens the area prompt: 123400
                // prompts, 123456 goes straight to publishing.
                if (TextUtils.isEmpty(user.cityCode) ||
                        user.cityCode.endsWith("00")) {
                    showAreaSelectDialog();
                } else {
                    // The result comes back under request code 103.
                    openActivityForResult(HuanhuoPublishActivity.class, null, request_huanhuo_detail);
                }
            }
        });
    }

    private void setRefreshEvent() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.color_FF0041);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only when scrolling stops on the last item. With 10 items, the last visible
                // position 9 is at least 10 - 1, so the next page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (viewPagerLayoutManager.findLastVisibleItemPosition() >= viewPagerLayoutManager.getItemCount() - 1) {
                        index += 1;
                        if (isLoadData) {
                            getData(index);
                        } else {
                            // If a request is still in flight, the user gets a wait message and no
                            // request is made.
                            ToastUtils.toast("数据加载中，请耐性等待");
                        }
                    }
                }
            }
        });

        // 预加载相关
        FixedPreloadSizeProvider<String> sizeProvider = new FixedPreloadSizeProvider<>(650, 650);
        ImagePreloadProvider provider = new ImagePreloadProvider(getActivity(), urls);
        RecyclerViewPreloader<String> preloader =
                new RecyclerViewPreloader<String>(Glide.with(getActivity()), provider, sizeProvider, 10);
        recyclerView.addOnScrollListener(preloader);
    }

    private void getData(int index) {
        // Cleared before the call so overlapping scroll or refresh triggers are refused.
        isLoadData = false;
        HuanhuoApi.getRecommendProducts(index, mRegionId, isSameCity, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                isLoadData = true;
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResult(boolean isSuccess, int requestCode, Object object) {
                refreshLayout.setRefreshing(false);
                if (isSuccess) {
                    final JsonInfo<List<ExchangeProductDTO>> jsonInfo = (JsonInfo<List<ExchangeProductDTO>>) object;
                    if (requestCode == 0 && object != null) {
                        // Page 1 replaces the list. Its first item's id is posted on the bus and
                        // its like state is requested before any page is selected.
                        if (index == 1) {
                            dataList.clear();
                            if (!jsonInfo.getData().isEmpty()) {
                                final String itemId = jsonInfo.getData().get(0).getId();
                                RxBus.getInstance().post(new PublishSuccessEvent(itemId));
                                getItemData(itemId);
                            }
                        }

                        dataList.addAll(jsonInfo.getData());
                        adapter.notifyDataSetChanged();
                        // A relative first image path gets a fixed base address in front of it; an
                        // item without images adds an empty string.
                        for (ExchangeProductDTO dto : dataList) {
                            if (dto.getProductImgs() != null && dto.getProductImgs().size() > 0) {
                                urls.add(dto.getProductImgs().get(0).startsWith("http") ? dto.getProductImgs().get(0) : "http://image.shop.example" + dto.getProductImgs().get(0));
                            } else {
                                urls.add("");
                            }
                        }
                    }
                } else {
                    String msg = (String) object;
                    ToastUtils.toast(msg);
                }
                // Reset after both success and failure so later pages can load.
                isLoadData = true;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Goes back to page 1. If a request is already in flight nothing new is sent, and that
        // request's callback stops the spinner.
        index = 1;
        if (isLoadData) {
            getData(index);
        }
    }

    // ----------------------------------城市选择，始------------------------------------

    private CitySelector citySelector;
    private final int request_huanhuo_detail = 103;
    private boolean isFirst = false;

    private void initCitySelector () {
        // Location, hot-city and search sections are turned off; the selector is built on first
        // use and reused afterwards.
        citySelector = new CitySelector.CitySelectorBuilder(getActivity())
                .showLocation(false)
                .showHotCity(false)
                .showSearch(false)
                .setLevel(5)
                .build();
        citySelector.setOnCitySelectListener(new CitySelector.CitySelectListener() {
            @Override
            public void onSelect(String... values) {
                // Needs at least four values, of which entries 1 to 3 are read; the third one read
                // is passed on as the city name.
                String cityCode = values[1];
                String areaCode = values[2];
                String cityName = values[3];
                showAreaSelectSureDialog(cityCode, areaCode, cityName);
            }
        });
    }

    private void showCitySelector() {
        if (citySelector == null) {
            initCitySelector();
        }
        citySelector.show(getFragmentManager(), "citySelector");
    }

    private void showAreaSelectDialog () {
        // Only the second button has a callback, and it opens the city selector; the first button
        // just closes the dialog.
        DialogUtils.showTwoButtonDialog(getActivity(), R.string.dialog_hint_wxts, R.string.dialog_msg_area_setting1,
                R.string.dialog_btn_not_need, R.string.dialog_btn_to_setting,
                null, new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {
                        showCitySelector();
                    }
                });
    }

    private void showAreaSelectSureDialog(String cityCode, String areaCode, String cityName) {
        // The confirm message shows the picked city and area codes joined with a dash.
        final String message = getString(R.string.dialog_msg_area_setting3, cityCode + "-" + areaCode);
        // Confirming hands the area code and city name to AreaSureListener, which submits them.
        DialogUtils.showMessageTwoButtonDialog(getActivity(), R.string.dialog_hint_wxts, message, R.string.dialog_second_confirm,
                R.string.dialog_btn_to_submit, null, new AreaSureListener(this, areaCode, cityName));
    }

    // ----------------------------------城市选择，终------------------------------------
}
