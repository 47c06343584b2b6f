/*
 * Lets the user pick a delivery address from a paged, pull-to-refresh list and hands the choice
 * back to the caller. onCreate reads the caller's "entity" and "whereForm" extras, builds the
 * views and listeners, and the first onResume fetches page 1. Every page request goes through
 * downJson, whose callback fills the shared addressList that the adapter renders. Tapping an
 * available row returns it with RESULT_OK. The edit icon and add button open AddressAddActivity,
 * and an OK result from there clears and reloads the list. Back returns tempAddress, which edits
 * there replace and deletions clear.
 */
package com.quadefen.multipro.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.address.entity.AddressBean;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

public class AddressSelectActivity extends BaseActivity{
	private View iv_back;
	private SwipeRefreshLayout swipe_layout;
	private RecyclerView list_rv;
	private RVLoadMoreAdapter<AddressBean> moreAdapter;
	private Button btn_add;
	
	private ArrayList<AddressBean> addressList=new ArrayList<AddressBean>();
	/**
	 * Number of the last page loaded successfully; load-more asks for the page after it.
	 */
	private int mCurrentPage;
	/**
	 * Set once setup finishes so only the first onResume triggers the initial fetch.
	 */
	private boolean isFirst;
	/**
	 * Address supplied by the caller, kept in step with edits and deletions and returned on back.
	 */
	private AddressBean tempAddress;
	private String whereForm;
	
	/**
	 * On success, page 1 replaces the list and re-enables load-more, while later pages append. The
	 * loading flag is cleared on every path except the early return for a finishing activity.
	 */
	private void downJson(int page){
		MineApi.loadSelectAddress(page, new ResponseCallback(){
			@Override
			public void onNetworkUnavailable() {
				swipe_layout.setRefreshing(false);
				moreAdapter.Loading(false);
			}
			@Override
			public void onResult(boolean requestStat, int errorCode, Object result) {
				BaseTool.dismissLoadingDialog();
				if(isFinishing()){
					return;
				}
				swipe_layout.setRefreshing(false);
				if(requestStat){
					JsonInfo info=(JsonInfo)result;
					if(errorCode==0){
						ArrayList<AddressBean> tempList=(ArrayList<AddressBean>) info.getData();
						// The page counter advances only on success, so a failed load-more asks
						// for the same page again.
						mCurrentPage=page;
						if(page==1){
							addressList.clear();
							// Load-more is switched back on here because an earlier short page may
							// have turned it off.
							moreAdapter.setLoadMoreComplete(true);
						}
						
						if(tempList!=null){
							addressList.addAll(tempList);
						}
						moreAdapter.notifyDataSetChanged();
						
						// A page shorter than 20 items means there is nothing more to load
						if (tempList == null || tempList.size() < 20) {
			                moreAdapter.setLoadMoreComplete(false);
			            }
					}else{
						ToastUtils.toast(info.getMsg());
					}
				}else{
					ToastUtils.toast((String)result);
				}
				
				moreAdapter.Loading(false);
			}
		});
	}
	
	private void initListener(){
		iv_back.setOnClickListener(mNoDoubleClickListener);
		btn_add.setOnClickListener(mNoDoubleClickListener);
		
		swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh during an in-flight request is dropped so two responses cannot both
				// rewrite the list.
				if(moreAdapter.isLoading()){
					swipe_layout.setRefreshing(false);
				}else{
					moreAdapter.setLoading(true);
					downJson(1);
				}
			}
		});
		
		moreAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				downJson(mCurrentPage + 1);
			}
		});
		
		moreAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener(){
			 @Override
		        public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
		            return false;
		        }

		        @Override
		        public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
		        	AddressBean entity=addressList.get(position);
		        	
		        	// Only rows whose isAvailable is 1 can be chosen; null or unavailable rows
		        	// ignore the tap.
		        	if(entity==null||entity.isAvailable!=1){
		        		return;
		        	}
		        	
		    		Intent data=new Intent();
		    		data.putExtra("entity", entity);
		    		
		    		setResult(RESULT_OK,data);
		    		finish();
		        }
			});
	}
	
	private void initUI(){
		setContentView(R.layout.address_activity_manage_layout);
		iv_back=findViewById(R.id.iv_back);
		
		TextView tv_title=(TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择收货地址");
        
		swipe_layout=(SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		swipe_layout.setRefreshing(true);
		
		list_rv=(RecyclerView) findViewById(R.id.list_rv);
		
		(moreAdapter=new RVLoadMoreAdapter<AddressBean>(this,list_rv,R.layout.address_item_select_layout,addressList){

			@Override
			protected void convert(RViewHolder holder, AddressBean entity, int position) {
				if(entity!=null){
					holder.setText(R.id.tv_address, entity.receiverDistrict+entity.receiverAddress);
					holder.setVisible(R.id.tv_default_address, entity.receiverStatus==1);
					holder.setText(R.id.tv_receiver, entity.receiverName);
					holder.setText(R.id.tv_phone, entity.receiverPhone);
					
					ImageView iv_alter=(ImageView) holder.getView(R.id.iv_alter);
					// The row position is kept in the view tag and read back on click, so the bean
					// is looked up in addressList at click time.
					iv_alter.setTag(position);
					iv_alter.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int position=(Integer) v.getTag();
							AddressBean addressEntity=addressList.get(position);
							if(addressEntity!=null){
								Bundle b=new Bundle();
								b.putParcelable("entity", addressEntity);
								// Uses the same request code as the add button; onActivityResult
								// does not check the code.
								openActivityForResult(AddressAddActivity.class, b, 0);
							}
						}
					});
					
					// Unavailable addresses are disabled; the header is shown only above the first of them
					View v_layout=holder.getView(R.id.layout_adress);
					// The header marks where unavailable rows begin. For example, with [A
					// available, B unavailable, C unavailable], A is enabled with no header, B is
					// disabled with the header, and C is disabled without it.
					if(position==0){
						if(entity.isAvailable==0){
							v_layout.setEnabled(false);
							holder.setVisible(R.id.tv_head, true);
							return;
						}
					}else{
						// Any row that follows an unavailable row is disabled, whatever its own
						// flag.
						AddressBean lastEntity=addressList.get(position-1);
						if(lastEntity.isAvailable==0){
							v_layout.setEnabled(false);
							holder.setVisible(R.id.tv_head, false);
							return;
						}else{
							if(entity.isAvailable==0){
								holder.setVisible(R.id.tv_head, true);
								v_layout.setEnabled(false);
								return;
							}
						}
					}

					// Available rows reset both states explicitly because recycled holders may
					// still show a previous row's state.
					holder.setVisible(R.id.tv_head, false);
					v_layout.setEnabled(true);
				}
			}
		}).setEmptyContent("暂未添加收货地址", R.drawable.empty_address);
		
		list_rv.setAdapter(moreAdapter);
		
		btn_add=(Button) findViewById(R.id.btn_add);
	}

	private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
		@Override
		public void onSafeClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				onBackPressed();
				break;
				
			case R.id.btn_add:
				openActivityForResult(AddressAddActivity.class, null, 0);
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			if(data!=null){
				//102：修改，103：删除
				int type=data.getIntExtra("type", 0);
				AddressBean addressEntity=null;
				// The held selection is updated only if the edited address has the same
				// receiverAddressId.
				if(type==102){
					addressEntity=data.getParcelableExtra("entity");
					if(addressEntity!=null&&tempAddress!=null&&tempAddress.receiverAddressId.equals(addressEntity.receiverAddressId)){
						tempAddress=addressEntity;
					}
				}else if(type==103){
					addressEntity=data.getParcelableExtra("entity");
					if(addressEntity!=null&&tempAddress!=null&&tempAddress.receiverAddressId.equals(addressEntity.receiverAddressId)){
						tempAddress=null;
					}
				}
			}
			
			// Any OK result, including a new address, triggers a full reload. The page counter is
			// reset to 0 so a load-more through the listener requests page 1.
			addressList.clear();
			moreAdapter.notifyDataSetChanged();
			
			mCurrentPage=0;
			moreAdapter.loadMore();
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent intent=new Intent();
		// Back always reports RESULT_OK; the "entity" extra is omitted when no address is held or
		// it was deleted.
		if(tempAddress!=null){
			intent.putExtra("entity",tempAddress );
		}
		setResult(RESULT_OK,intent);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent=getIntent();
		if(intent!=null){
			Bundle b=intent.getExtras();
			if(b!=null){
				tempAddress=b.getParcelable("entity");
				whereForm=b.getString("whereForm");
			}
		}
		
		initUI();
		initListener();
		// Set after setup so the fetch waits for onResume, when the views and listeners exist.
		isFirst=true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isFirst){
			isFirst=false;
			downJson(1);
		}
	}
}
