/*
 * Lets the user pick one exchange category from a three-column grid and passes the choice back to
 * the caller through setResult. The grid starts with a "全部" entry with id -1, followed by the
 * categories that downJson loads. The "id" extra preselects the matching category and makes it the
 * pending result. leftPos marks the highlighted cell, and each tap overwrites the pending result,
 * which 确定 delivers by finishing. StatusViewManager shows a loading dialog until the list arrives
 * and an error view whose retry calls downJson again.
 */
package com.quadefen.multipro.huanhuo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HuanhuoApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.huanhuo.entity.CategoryParent;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.TextViewPlus;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;

public class ProductsScreeningActivity extends BaseActivity{
	private ImageView iv_back;                            //关闭界面
	private RecyclerView rv_left;
	private RVLoadMoreAdapter<CategoryParent> leftAdapter;
	private ArrayList<CategoryParent> leftList=new ArrayList<>();
	/**
	 * The category id taken from the "id" extra, compared with the loaded ids. It is -1 when the
	 * key is absent, and stays 0 when the intent has no extras at all.
	 */
	private int idPos;
	/**
	 * The index in leftList of the highlighted cell. Index 0 is "全部", which is also the default.
	 */
	private int leftPos;
	private StatusViewManager mActivityLoading;
	private boolean isFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		if(intent!=null){
			Bundle bundle=intent.getExtras();
			if(bundle!=null){
				idPos=bundle.getInt("id",-1);
			}
		}
		initUI();
		initListener();
		mActivityLoading=new StatusViewManager(this, new StatusViewManager.RetryListener() {
			@Override
			public void onRetry() {
				downJson();
			}
		});
		mActivityLoading.showLoadingDialog();
		isFirst=true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mActivityLoading!=null){
			mActivityLoading.dismissLoadingDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isFirst){
			isFirst=false;
			downJson();
		}
	}

	private SafeClickListener mNoDoubleClickListener =new SafeClickListener(){
		@Override
		public void onSafeClick(View v) {
			int id = v.getId();
			if (id == R.id.iv_back) {
				// setResult with only a code drops the data, so the close button returns RESULT_OK
				// with no id or name; 确定 keeps whatever result was set last.
				setResult(RESULT_OK);
			}
			if (id == R.id.iv_back||id==R.id.tv_right) {
				finish();
			}
		}
	};

	//点击
	private void clickItem(int oldPos,int newPos){
		// Tapping the cell that is already selected redraws nothing.
		if(oldPos==newPos){
			return;
		}
		leftPos = newPos;
		// Both the old and the new cell are rebound, so convert moves the selected state from one
		// to the other.
		leftAdapter.notifyItemChanged(oldPos);
		leftAdapter.notifyItemChanged(leftPos);
	}

	private void initListener() {
		iv_back.setOnClickListener(mNoDoubleClickListener);
		Intent intent = new Intent();
		intent.putExtra("id",-1);
		intent.putExtra("name","全部");
		// The default result, so pressing 确定 before any tap returns "全部" with id -1.
		setResult(RESULT_OK,intent);
		leftAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				clickItem(leftPos,position);
				CategoryParent item=leftList.get(position);
				if(item!=null){
					Intent intent = new Intent();
					intent.putExtra("id",item.id);
					intent.putExtra("name",item.ctyName);
					setResult(RESULT_OK,intent);
				}
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});
	}

	private void initUI() {
		setContentView(R.layout.products_screening_activity);
		iv_back = findViewById(R.id.iv_back);
		((TextView)findViewById(R.id.tv_title)).setText("筛选品类");
		TextViewPlus tvRight = findViewById(R.id.tv_right);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("确定");
		tvRight.setOnClickListener(mNoDoubleClickListener);
		tvRight.getPaint().setFakeBoldText(true);
		iv_back.setImageResource(R.drawable.ic_page_close);
		rv_left = findViewById(R.id.rv_left);
		rv_left.setLayoutManager(new GridLayoutManager(this,3));
		leftAdapter = new RVLoadMoreAdapter<CategoryParent>(this,rv_left, R.layout.item_products_screening,leftList) {
			@Override
			protected void convert(RViewHolder holder, CategoryParent item, int position) {
				if (item != null) {
					View layoutOut=holder.getView(R.id.layout_out);
					holder.setText(R.id.tv_type_name,item.ctyName);
					// The selected look comes only from leftPos, so any change of leftPos needs a
					// rebind of the cells it affects.
					layoutOut.setSelected(leftPos==position);
				}
			}
		};
		rv_left.setAdapter(leftAdapter);
	}

	private void downJson(){
		HuanhuoApi.getExchangeCategories(new ResponseCallback() {
			@Override
			public void onNetworkUnavailable() {
				mActivityLoading.showError();
			}

			@Override
			public void onResult(boolean success, int code, Object entity) {
				if(isFinishing()){
					return;
				}
				if(success){
					JsonInfo<ArrayList<CategoryParent>> info=(JsonInfo<ArrayList<CategoryParent>>)entity;
					switch (code) {
						case 0://请求成功
							ArrayList<CategoryParent> list=info.getData();
							if(list!=null){
								mActivityLoading.dismissLoadingDialog();
								leftList.clear();
								// An entry that exists only in the app, not in the server's list;
								// picking it returns id -1.
								CategoryParent first=new CategoryParent();
								first.id=-1;
								first.ctyName="全部";
								leftList.add(first);
								for(int i=0;i<list.size();i++){
									if(idPos==list.get(i).id){
										// +1 because "全部" takes index 0. For example, if idPos is
										// 7 and matches list index 2, leftPos becomes 3.
										leftPos=i+1;
										Intent intent = new Intent();
										intent.putExtra("id", list.get(i).id);
										intent.putExtra("name", list.get(i).ctyName);
										setResult(RESULT_OK, intent);


										leftAdapter.notifyItemChanged(leftPos);
									}
								}
								leftList.addAll(list);
								leftAdapter.notifyDataSetChanged();
							}else{
								mActivityLoading.showError();
							}
							break;
						default:
							mActivityLoading.showError();
							ToastUtils.toast(info.getMsg());
							break;
					}
				}else{
					mActivityLoading.showError();
					ToastUtils.toast((String) entity);
				}
			}
		});
	}
}
