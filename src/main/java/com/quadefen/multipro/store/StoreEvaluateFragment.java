/*
 * Lists the user evaluations of a store, with a bar of filter tags above them and page-by-page
 * loading. The first request is sent lazily: onCreate sets isUpdate, and whichever of onResume and
 * setUserVisibleHint first finds the fragment visible with its view created sends the request and
 * clears the flag. downJson requests a page keyed by the evaluateTime of the last loaded item,
 * where 0 means the first page, together with the current status filter. Its callback fills the
 * tag bar once, replaces or extends evaluateList, and turns the adapter's more-data flag on or
 * off. Tapping a tag changes status, empties the list and triggers loadMore, which then requests
 * from time 0.
 */
package com.quadefen.multipro.store;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseFragment;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HomeApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.GalleryActivity;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.store.entity.EvaluateBean;
import com.quadefen.multipro.store.entity.EvaluateData;
import com.quadefen.multipro.store.entity.TagBean;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.CircleImageView;
import com.quadefen.multipro.widget.FlowLayout;
import com.quadefen.multipro.widget.NoScrollGridView;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.RViewHolder;

import lib.adapter.list.CommonAdapter;
import lib.adapter.list.ListViewHolder;

import java.util.ArrayList;

/**
 * 商家详情-->用户评论
 */

public class StoreEvaluateFragment extends BaseFragment {
    /**
     * True until the first request has been sent, so that request is sent only once.
     */
    private boolean isUpdate;
    private StoreDetailActivity mActivity;
    /**
     * The adapter reads this same list. It is changed in place and then the adapter is notified.
     */
    private ArrayList<EvaluateBean> evaluateList = new ArrayList<>();
    private ArrayList<TagBean> tagList = new ArrayList<>();
    /**
     * The evaluateStore value of the selected tag, starting at 0. The callback also reads it to
     * drop responses for an earlier filter.
     */
    private int status;
    private FlowLayout tag_flow;
    private RecyclerView rv_evaluate;
    private RVLoadMoreAdapter<EvaluateBean> mEvaluateAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast throws if the host is not a StoreDetailActivity.
        mActivity = (StoreDetailActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isUpdate = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_fragment_evaluate_layout, null);
        // initUI must run first, because initListener uses mEvaluateAdapter and tag_flow, which
        // initUI creates.
        initUI(view);
        initListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Handles the case where the fragment was already marked visible before its view existed.
        // The hint callback skips the request then, because getView() is null.
        if (this.getUserVisibleHint() && isUpdate) {
            isUpdate = false;
            downJson(0, status);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {// 如果view已被创建
            // The hint can arrive before onCreateView. In that case the request waits for
            // onResume.
            if (getView() != null && isUpdate) {
                isUpdate = false;
                downJson(0, status);
            }
        }
    }

    /**
     * The status parameter hides the field. The callback compares the two to detect a filter
     * change during the request.
     */
    private void downJson(long evaluateTime, int status) {
        HomeApi.getStoreEvaluations(evaluateTime, status, new ResponseCallback() {
            @Override
            public void onResult(boolean result, int resultCode, Object obj) {
                // The loading dialog is dismissed on every outcome, before any other check.
                BaseTool.dismissLoadingDialog();
                // Stops before touching any views if the host activity is gone.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Drops stale pages. For example, a request sent with status 2 is ignored if the
                // user tapped tag 4 meanwhile, because the field is now 4.
                if (status != StoreEvaluateFragment.this.status) {
                    return;
                }
                if (result) {
                    JsonInfo jsonInfo = (JsonInfo) obj;
                    if (resultCode == 0) {
                        EvaluateData data = (EvaluateData) jsonInfo.getData();
                        if (null != data) {
                            // The tags are built only from the first successful response. Tag
                            // counts in later responses are ignored.
                            if (tagList.size() == 0) {//第一次赋值
                                if (data.evalutionStoreCounts != null) {//防止null异常
                                    tagList.addAll(data.evalutionStoreCounts);
                                }
                                initHeadView();
                            }

                            // On a first page, the old rows are removed and the more-data flag is
                            // turned back on.
                            if (evaluateTime == 0) {//当加载第一页时需要重新加载数据
                                evaluateList.clear();
                                mEvaluateAdapter.setLoadMoreComplete(true);
                            }

                            if (null != data.evaluationStoreLists) {
                                evaluateList.addAll(data.evaluationStoreLists);
                            }

                            mEvaluateAdapter.notifyDataSetChanged();
                            //根据返回的列表数是否小于20来判断有无更多数据
                            if (null==data.evaluationStoreLists||data.evaluationStoreLists.size() < 20) {
                                mEvaluateAdapter.setLoadMoreComplete(false);
                            }

                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) obj);
                }

                // Clears the adapter's loading state after any result that gets this far.
                mEvaluateAdapter.Loading(false);
            }

            @Override
            public void onNetworkUnavailable() {

                // With no network, the view is refreshed and loading stops, without changing the
                // data.
                mEvaluateAdapter.notifyDataSetChanged();
                mEvaluateAdapter.Loading(false);
            }
        });
    }

    private void initHeadView() {
        // Builds one TextView per tag in the same order as tagList, so click positions map back to
        // tagList indexes.
        tag_flow.populate(tagList, new FlowLayout.ViewProvider() {
            @Override
            public View getView(int position) {
                TagBean tagBean = tagList.get(position);
                TextView view = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.store_item_evaluate_tag,
                        tag_flow, false);
                if (null != tagBean) {
                    // Values 0 to 3 share one text color and background, and 4 and 5 share
                    // another. Any other value keeps the layout's default text.
                    switch (tagBean.evaluateStore) {
                        case 0://全部
                            view.setText("全部 " + tagBean.count);
                            view.setTextColor(ContextCompat.getColorStateList(mActivity,
                                    R.color.txt_gray_666666_to_white_color));
                            view.setBackgroundResource(R.drawable.store_tag_1_selector);
                            break;
                        case 1://非常满意
                            view.setText("非常满意 " + tagBean.count);
                            view.setTextColor(ContextCompat.getColorStateList(mActivity,
                                    R.color.txt_gray_666666_to_white_color));
                            view.setBackgroundResource(R.drawable.store_tag_1_selector);
                            break;
                        case 2://满意
                            view.setText("满意 " + tagBean.count);
                            view.setTextColor(ContextCompat.getColorStateList(mActivity,
                                    R.color.txt_gray_666666_to_white_color));
                            view.setBackgroundResource(R.drawable.store_tag_1_selector);
                            break;
                        case 3://一般
                            view.setText("一般 " + tagBean.count);
                            view.setTextColor(ContextCompat.getColorStateList(mActivity,
                                    R.color.txt_gray_666666_to_white_color));
                            view.setBackgroundResource(R.drawable.store_tag_1_selector);
                            break;
                        case 4://不满意
                            view.setText("不满意 " + tagBean.count);
                            view.setTextColor(ContextCompat.getColorStateList(mActivity,
                                    R.color.txt_gray_to_gray_color));
                            view.setBackgroundResource(R.drawable.store_tag_2_selector);

                            break;
                        case 5://非常不满意
                            view.setText("非常不满意 " + tagBean.count);
                            view.setTextColor(ContextCompat.getColorStateList(mActivity,
                                    R.color.txt_gray_to_gray_color));
                            view.setBackgroundResource(R.drawable.store_tag_2_selector);

                            break;
                    }
                }

                // The tag at position 0 starts selected.
                if (position == 0) {//默认选中第一个
                    tag_flow.setViewSelected(view);
                }

                return view;
            }

        });
    }

    private void initListener() {
        //上拉加载更多
        mEvaluateAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page cursor is the evaluateTime of the last row. It stays 0 when the list is
                // empty or the last row is null, and the callback treats 0 as a first page.
                long evaluateTime = 0;
                if (evaluateList.size() > 0) {
                    EvaluateBean item = evaluateList.get(evaluateList.size() - 1);
                    if (null != item) {
                        evaluateTime = item.evaluateTime;
                    }
                }

                downJson(evaluateTime, status);
            }
        });
        //标签点击事件
        tag_flow.setOnItemClickListener(new FlowLayout.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TagBean tagBean = tagList.get(position);
                if (null != tagBean) {
                    tag_flow.setViewSelected(view);
                    //点击之后需要重新请求数据
                    status = tagBean.evaluateStore;
                    evaluateList.clear();
                    mEvaluateAdapter.notifyDataSetChanged();
                    mEvaluateAdapter.loadMore();
                }
            }
        });
    }

    private void initUI(View view) {
        rv_evaluate = (RecyclerView) view.findViewById(R.id.rv_evaluate);

        // Height in pixels of each picture cell: the screen width minus 80dp, divided by 3. For
        // example, a 1080 px screen at density 3 gives (1080 - 240) / 3 = 280.
        int width = (ScreenUtils.getScreenWidth() - app.ui.DensityUtils.dp2px(mActivity, 80.0F)) / 3;
        mEvaluateAdapter = new RVLoadMoreAdapter<EvaluateBean>(mActivity, rv_evaluate, R.layout.store_item_evaluate, evaluateList) {

            @Override
            protected void convert(RViewHolder holder, EvaluateBean item, int position) {
                // Rows are recycled, so both the text and picture sections set their visibility in
                // each branch. This keeps a reused row from showing the previous item's state.
                if (null != item) {
                    CircleImageView iv_evaluate_cover = (CircleImageView) holder.getView(R.id.iv_evaluate_cover);
                    ImageLoader.loadUrlImageWithPlaceholder(item.userPortrait, iv_evaluate_cover, R.drawable.icon_default_user);
                    holder.setText(R.id.tv_evaluate_name, item.userName == null ? "未知" : item.userName);
                    // evaluateTime is treated as epoch milliseconds and shown as a date only.
                    holder.setText(R.id.tv_evaluate_time, DateUtils.formatMillis(item.evaluateTime, "yyyy-MM-dd"));
                    TextViewPlus tv_evaluate = (TextViewPlus) holder.getView(R.id.tv_evaluate);
                    switch (item.evaluateStore) {
                        case 1://非常满意
                            tv_evaluate.setText("非常满意");
                            tv_evaluate.setDrawableLeft(R.drawable.store_evaluate_very_satisfied);
                            break;
                        case 2://满意
                            tv_evaluate.setText("满意");
                            tv_evaluate.setDrawableLeft(R.drawable.store_evaluate_satisfied);
                            break;
                        case 3://一般
                            tv_evaluate.setText("一般");
                            tv_evaluate.setDrawableLeft(R.drawable.store_evaluate_normal);
                            break;
                        case 4://不满意
                            tv_evaluate.setText("不满意");
                            tv_evaluate.setDrawableLeft(R.drawable.store_evaluate_not_satisfied);

                            break;
                        case 5://非常不满意
                            tv_evaluate.setText("非常不满意");
                            tv_evaluate.setDrawableLeft(R.drawable.store_evaluate_very_not_satisfied);

                            break;
                    }

                    //文字描述
                    TextView tv_evaluate_content = (TextView) holder.getView(R.id.tv_evaluate_content);
                    if (TextUtils.isEmpty(item.evaluateContent)) {
                        tv_evaluate_content.setVisibility(View.GONE);
                    } else {
                        tv_evaluate_content.setVisibility(View.VISIBLE);
                        tv_evaluate_content.setText(item.evaluateContent);
                    }

                    //显示图片的gridview
                    GridView pictures = (NoScrollGridView) holder.getView(R.id.grid_pictures);
                    if (!TextUtils.isEmpty(item.evaluateImgs)) {
                        pictures.setVisibility(View.VISIBLE);
                        //将","作为分割符分隔图片
                        final ArrayList<ImgBean> imgs = new ArrayList<>();
                        // For example, "a.jpg,b.jpg" becomes two ImgBean entries, each with
                        // filetype 1. String.split drops trailing empty pieces.
                        for (String url : item.evaluateImgs.split(",")) {
                            ImgBean itemDetail = new ImgBean();
                            itemDetail.uploadUrl = url;
                            itemDetail.filetype = 1;
                            imgs.add(itemDetail);
                        }

                        //gridview加载数据
                        pictures.setAdapter(new CommonAdapter<ImgBean>(mContext, R.layout.store_item_eva_pics, imgs) {

                            @Override
                            public void onViewHolderCreated(ListViewHolder holder, View itemView) {
                                super.onViewHolderCreated(holder, itemView);
                                //手动设置每个图片的高度
                                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                                // Sets the height of each cell when its holder is created, using
                                // the width computed once above.
                                layoutParams.height = width;
                            }

                            @Override
                            protected void convert(ListViewHolder holder, ImgBean imgBean, int position) {
                                if (null != imgBean) {
                                    RoundedImageView img_pic = (RoundedImageView) holder.getView(R.id.img_pic);
                                    ImageLoader.loadUrlImage(imgBean.uploadUrl, img_pic);
                                }
                            }
                        });
                        //设置图片点击事件
                        pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("list_entity", imgs);
                                bundle.putInt("position", position);
                                openActivity(GalleryActivity.class, bundle);
                            }
                        });
                    } else {//没有图片时隐藏图片部分
                        pictures.setVisibility(View.GONE);

                    }

                }
            }
        };

        //头布局
        View headView = LayoutInflater.from(mActivity).inflate(R.layout.store_item_evaluate_head, rv_evaluate, false);
        tag_flow = (FlowLayout) headView.findViewById(R.id.tag_flow);
        mEvaluateAdapter.addHeaderView(headView);

        //没内容的情况
        mEvaluateAdapter.setEmptyContent("暂无评价", R.drawable.empty_eva);
        rv_evaluate.setAdapter(mEvaluateAdapter);

    }
}
