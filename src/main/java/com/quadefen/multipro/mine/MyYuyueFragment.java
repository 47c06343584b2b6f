/*
 * Shows a paged list of reservations of one type, read from the "type" argument. The first page
 * loads once per created view, when the fragment is first both visible and created;
 * pull-to-refresh also reloads it. Each further page is requested with the createTime of the last
 * loaded item. A tap opens the detail screen, and an OK result from it reloads the list from the
 * start.
 */
package com.quadefen.multipro.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseFragment;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.YuyueApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.mine.entity.MyYuyueBean;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.RViewHolder;

import java.util.ArrayList;

/**
 * 我的预约
 */
public class MyYuyueFragment extends BaseFragment {
	/**
	 * Reservation category sent with every request; it is read once from the fragment arguments.
	 */
	private int mType;
	/**
	 * Set once the view exists; the first visible path to see it clears it before loading, so page
	 * 0 is loaded automatically only once per view.
	 */
	private boolean isUpdate;

	private SwipeRefreshLayout swipe_layout;
	private RecyclerView list_rv;

	private RVLoadMoreAdapter<MyYuyueBean> moreAdapter;
	private ArrayList<MyYuyueBean> yuyueList = new ArrayList<>();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.order_fragment_list, null);
		Bundle bundle = getArguments();
		// Arguments are required; without them getInt is called on null and throws.
		mType = bundle.getInt("type"); 
		
		initUI(rootView);
		initListener();
		isUpdate = true;
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Covers a fragment that is already visible when it resumes; setUserVisibleHint covers one
		// that becomes visible later.
		if (getUserVisibleHint() && isUpdate) {
			isUpdate = false;
			downJson(0);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// The hint can arrive before onCreateView, when there are no views or adapter to fill
			// yet.
			if (getView() != null) {
				if (isUpdate) {
					isUpdate = false;
					downJson(0);
				}
			}
		}
	}

	private void initUI(View view) {
		swipe_layout = view.findViewById(R.id.swipe_layout);
		// The spinner starts on, and every callback path turns it off.
		swipe_layout.setRefreshing(true);
		list_rv = view.findViewById(R.id.list_rv);
		moreAdapter = new RVLoadMoreAdapter<MyYuyueBean>(getContext(), list_rv, R.layout.mine_item_fragment_my_yuyue, yuyueList) {
			@Override
			protected void convert(RViewHolder holder, MyYuyueBean item, int position) {
				if (item != null) {
					holder.setText(R.id.tv_yuyue_id, "预约单号：" + item.reservationNo);
					TextView tv_yuyue_status = (TextView) holder.getView(R.id.tv_yuyue_status);

					// Codes 0 to 5 each have a label; any other code leaves the text as it was.
					switch (item.reservationStatus) {
						case 0:
							tv_yuyue_status.setText("待确认");
							break;
						case 1:
							tv_yuyue_status.setText("预约成功");
							break;
						case 2:
							tv_yuyue_status.setText("待评价");
							break;
						case 3:
							tv_yuyue_status.setText("已评价");
							break;
						case 4:
							tv_yuyue_status.setText("已取消");
							break;
						case 5:
							tv_yuyue_status.setText("已失效");
							break;
					}
					holder.setText(R.id.tv_goods_name, item.reservationName);
					RoundedImageView iv_good_image = (RoundedImageView) holder.getView(R.id.iv_good_image);
					ImageLoader.loadUrlImage(item.productCoverImg, iv_good_image);

					holder.setText(R.id.tv_yuyue_time, DateUtils.formatMillis(item.reservationTime, "yyyy-MM-dd HH:mm"));
				}
			}
		};
		list_rv.setAdapter(moreAdapter);
	}

	private void initListener() {
		swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() { 
				// Only one request may run at a time, so a refresh during a load is dropped and
				// its spinner hidden.
				if (moreAdapter.isLoading()) { 
					swipe_layout.setRefreshing(false);
					return;
				}
				moreAdapter.setLoading(true);
				downJson(0);
			}
		});
		moreAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore() { 
				// the next page starts after the creation time of the last loaded item
				long createTime = 0;
				// An empty list gives cursor 0, which downJson treats as a fresh first page.
				if (yuyueList.size() > 0) {
					MyYuyueBean data = yuyueList.get(yuyueList.size() - 1);
					if (data != null)
						createTime = data.createTime;
				}
				downJson(createTime);
			}
		});
		moreAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				// Position indexes yuyueList directly, because the adapter was built on that same
				// list.
				MyYuyueBean item = yuyueList.get(position);
				if (item != null) {
					Bundle bundle = new Bundle();
					bundle.putString("id", item.reservationNo);
					// Request code 0; the outcome is handled in onActivityResult.
					openActivityForResult(MyYuyueDetailActivity.class, bundle, 0);
				}
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});
	}

	/**
	 * alldate 0 replaces the list with the first page; any other value appends the page after that
	 * cursor.
	 */
	public void downJson(long alldate) {
		YuyueApi.loadReservationOrders(mType, alldate, new ResponseCallback() {
			@Override
			public void onNetworkUnavailable() { 
				swipe_layout.setRefreshing(false);
				moreAdapter.Loading(false);
			}

			@Override
			public void onResult(boolean isSuccess, int resultIndex, Object result) {
				BaseTool.dismissLoadingDialog();
				// A detached or finishing fragment must not touch its views.
				if (getActivity() == null || getActivity().isFinishing())
					return;
				swipe_layout.setRefreshing(false);
				 
				if (isSuccess) {
					JsonInfo mJsonInfo = (JsonInfo) result;
					// Only resultIndex 0 carries a list; any other index shows the server message
					// instead.
					if (resultIndex == 0) { 
						ArrayList<MyYuyueBean> dataList = (ArrayList<MyYuyueBean>) mJsonInfo.getData();
						if (alldate == 0) {
							yuyueList.clear();
							moreAdapter.setLoadMoreComplete(true);
						}
						if (dataList != null)
							yuyueList.addAll(dataList);
						moreAdapter.notifyDataSetChanged();
						// a short page means there is nothing more to load
						if (dataList == null || dataList.size() < 20) { 
							moreAdapter.setLoadMoreComplete(false);
						}
					} else { 
						ToastUtils.toast(mJsonInfo.getMsg());
					}
				} else { 
					ToastUtils.toast((String) result);
				}
				moreAdapter.Loading(false);
			}

		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (getActivity() == null) {
			return;
		}
		// An OK result from the detail screen reloads from page 0 behind a dialog, which onResult
		// dismisses.
		if (resultCode == Activity.RESULT_OK) { 
			BaseTool.showLoadingDialog(getActivity(),R.string.dialog_loading,false);
			downJson(0);
		}
	} 
}
