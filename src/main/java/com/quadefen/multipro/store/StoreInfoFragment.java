/*
 * Shows one store's details: on the first resume after each view creation it requests the store
 * info, and on success it fills an image carousel and the text fields, then hands the same bean to
 * the hosting StoreDetailActivity. A status view shows loading or error state, and its retry
 * action requests the data again. A shared click listener opens the store's coordinates in a map
 * app or dials the phone number shown. Tapping a carousel image opens GalleryActivity with the
 * whole image list and the tapped position.
 */
package com.quadefen.multipro.store;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseFragment;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HomeApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.GalleryActivity;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.store.entity.StoreInfoBean;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;

/**
 * 门店介绍界面
 */
public class StoreInfoFragment extends BaseFragment {
    /**
     * Gate that limits onResume to starting one download per view creation; it is cleared before
     * the request is sent.
     */
    private boolean isUpdate;
    /**
     * Stays null until a download returns non-null data; the map click reads its coordinates.
     */
    private StoreInfoBean storeInfoBean;
    private RecyclerView rv_store;
    /**
     * Backing list for the carousel adapter and the list handed to the gallery; it is changed in
     * place so the adapter sees new items.
     */
    private ArrayList<ImgBean> imgBeans = new ArrayList<>();
    private RVAdapter<ImgBean> mStoreCommonAdapter;

    private TextView tv_store_location;
    private TextViewPlus tv_store_call;
    private TextViewPlus tv_delivery_service;
    private TextView tv_delivery;
    private TextViewPlus tv_open_time;
    private TextView tv_time;
    private TextView tv_store_description;
    private TextView tv_copy;
    /**
     * Host activity set in onAttach; the cast there fails if the fragment is attached to any other
     * activity type.
     */
    private StoreDetailActivity activity;

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.tv_copy:
                    // Builds a geo URI from the coordinates, e.g. latitude 31.2 and longitude
                    // 121.4 give "geo:31.2,121.4".
                    Uri mLocationUri = Uri.parse("geo:"+storeInfoBean.latitude+","+storeInfoBean.longitude);
                    Intent intent = new Intent(Intent.ACTION_VIEW, mLocationUri);
                    // A null result means no installed app can handle the URI, so the user is
                    // asked to install a navigation app and startActivity is skipped.
                    if (intent.resolveActivity(getActivity().getPackageManager())==null) {
                        Toast.makeText(getActivity(), "请先安装第三方导航软件", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity(intent);
                    break;
                case R.id.tv_store_call:
                    // Dials whatever text the view shows, which initData set to the store's phone
                    // number.
                    DeviceUtils2.callPhone(getActivity(),tv_store_call.getText().toString());
                    break;
                default:
                    break;
            }
        }
    };


    private StatusViewManager mActivityLoading;//活动加载视图

    /**
     * 下载网络数据
     */
    private void downJson(){
        HomeApi.getStoreInfo(new ResponseCallback() {
            @Override
            public void onResult(boolean vBoolean, int vInt, Object vObj) {
                // The reply can arrive after the host has closed, so it is dropped rather than
                // touching views.
                if (getActivity() == null || getActivity().isFinishing()) return;
                // A true flag means a server reply arrived as a JsonInfo; false means vObj holds
                // an error message string.
                if (vBoolean) {
                    JsonInfo jsonInfo = (JsonInfo) vObj;
                    // A code of 0 marks success, and even then null data is shown as an error.
                    if (vInt == 0) {
                        StoreInfoBean entityT = (StoreInfoBean) jsonInfo.getData();
                        if (entityT != null){
                            mActivityLoading.dismissLoadingDialog();
                            storeInfoBean = entityT;
                            initData();
                        }
                        else {
                            mActivityLoading.showError();
                        }
                    } else {
                        mActivityLoading.showError();
                        // Any other code shows the error view and the message from the reply.
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    mActivityLoading.showError();
                    ToastUtils.toast((String) vObj);
                }
            }
            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }
        });
    }
    /**
     * 初始化数据
     */
    private void initData(){
        // The carousel images arrive as one comma-separated string, e.g. "a.jpg,b.jpg" gives two
        // items.
        String[] picStr = storeInfoBean.carouselImg.split(",");
        // Clearing first makes a retry or repeat download replace the images instead of appending
        // to them.
        imgBeans.clear();
        for (int i=0;i<picStr.length;i++){
            ImgBean imgBean = new ImgBean();
            imgBean.uploadUrl = picStr[i];
            imgBean.filetype = 1;
            imgBeans.add(imgBean);
        }
        mStoreCommonAdapter.notifyDataSetChanged();
        tv_store_location.setText(storeInfoBean.storeAddr);
        tv_store_call.setText(storeInfoBean.storePhone);
        tv_delivery.setText(storeInfoBean.deliveryConfig);
        // Shows the opening hours as the begin and end values joined by a hyphen.
        tv_time.setText(storeInfoBean.storeDoBusinessBeginTime+"-"+storeInfoBean.storeDoBusinessEndTime);
        tv_store_description.setText(storeInfoBean.storeExplain);

        //通知activity显示数据
        if (activity!=null){
            // The null check covers a reply that arrives while the fragment has no host.
            activity.initData(storeInfoBean);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        activity = (StoreDetailActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set again whenever the view is created, so the first onResume after that loads
        // data.
        isUpdate = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so the fragment returns the view and the framework attaches
        // it.
        View rootView = inflater.inflate(R.layout.store_fragment_info_layout, null);

        initUI(rootView);
        initListener();

        // The status manager needs the views from initUI; its retry hook goes through the same
        // download path as onResume.
        mActivityLoading = new StatusViewManager(getActivity(), new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                // 点击重新加载时重新下载数据
                downJson();
            }
        });
        // 显示加载动画
        mActivityLoading.showLoadingDialog();
        isUpdate = true;
        return rootView;
    }

    /**
     * 初始化界面
     */
    private void initUI(View rootView){

        rv_store = (RecyclerView) rootView.findViewById(R.id.rv_store);
        // Horizontal scrolling makes the image list act as a carousel.
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false);
        rv_store.setLayoutManager(linearLayout);
        mStoreCommonAdapter = new RVAdapter<ImgBean>(getContext(),R.layout.store_item_pics,imgBeans) {
            @Override
            protected void convert(RViewHolder vHolder, ImgBean imgBean, int position) {
                if (imgBean!=null){
                    RoundedImageView img_pic = (RoundedImageView) vHolder.getView(R.id.img_pic);
                    ImageLoader.loadUrlImage(imgBean.uploadUrl,img_pic);

                }
            }
        };
        rv_store.setAdapter(mStoreCommonAdapter);

        tv_store_location = (TextView) rootView.findViewById(R.id.tv_store_location);
        tv_copy = (TextView) rootView.findViewById(R.id.tv_copy);
        tv_store_call = (TextViewPlus) rootView.findViewById(R.id.tv_store_call);
        tv_store_call.setDrawableLeft(R.drawable.store_call);
        tv_delivery_service = (TextViewPlus) rootView.findViewById(R.id.tv_delivery_service);
        tv_delivery_service.setDrawableLeft(R.drawable.store_delivery);
        tv_delivery = (TextView) rootView.findViewById(R.id.tv_delivery);
        tv_open_time = (TextViewPlus) rootView.findViewById(R.id.tv_open_time);
        tv_open_time.setDrawableLeft(R.drawable.store_open_time);
        tv_time = (TextView) rootView.findViewById(R.id.tv_time);
        tv_store_description = (TextView) rootView.findViewById(R.id.tv_store_description);
    }

    /**
     * 初始化监听器
     */
    private void initListener(){
        mStoreCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle mBundle=new Bundle();
                // The gallery gets the full list plus the tapped index so it can open at that
                // image.
                mBundle.putParcelableArrayList("list_entity",imgBeans);
                mBundle.putInt("position",position);
                openActivity(GalleryActivity.class,mBundle);
            }
        });

        tv_copy.setOnClickListener(mNoDoubleClickListener);
        tv_store_call.setOnClickListener(mNoDoubleClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume after the flag is set downloads, so returning from the gallery or
        // dialer does not refetch.
        if (isUpdate){
            isUpdate = false;
            downJson();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers the case where onCreateView never ran; dismissing here keeps the
        // loading dialog from outliving the view.
        if (mActivityLoading!=null){
            mActivityLoading.dismissLoadingDialog();
        }
    }
}
