/*
 * Shows a paged, filterable feed of exchange listings. The filters live in mRegionId,
 * categoryId/categoryType and exchangeType. Changing any of them, through a result-returning
 * picker or the lazily inflated type grid, clears dataList, resets mCurrentPage to 0 and calls
 * moreAdapter.loadMore(); with mCurrentPage at 0, the load-more listener's downJson(mCurrentPage +
 * 1) asks for page 1. downJson sends the current filters and, on success, replaces the list for
 * page 1 or appends otherwise. Taps on rows, avatars and images open web pages in
 * CommonWebActivity, and publishing first requires a city-level cityCode, set through CitySelector
 * and CitySetConfirmListener.
 */
package com.quadefen.multipro.huanhuo;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HuanhuoApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.city.CityAreaSelectActivity;
import com.quadefen.multipro.city.CitySelector;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.database.User;
import com.quadefen.multipro.huanhuo.entity.HuanhuoItem;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.CircleImageView;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.ui.DensityUtils;

import lib.adapter.list.ListViewHolder;
import lib.adapter.list.CommonAdapter;

import java.util.ArrayList;

public class HuanhuoHomeActivity extends BaseActivity {
	public static final String TAG = HuanhuoHomeActivity.class.getSimpleName();
	private GridView gd_exchange;
	private CommonAdapter<String> exchangeAdapter;
	private RecyclerView rv_list;
	private SwipeRefreshLayout swipe_layout;
	private TextViewPlus tv_type, tv_area, tv_exchange;
	private View layout_publish, layout_select, layout_exchange, iv_back, tv_search, tv_my_huanhuo;
	private RVLoadMoreAdapter<HuanhuoItem> moreAdapter;
	
	/**
	 * Rows handed to moreAdapter at construction; downJson fills this list and the row click
	 * handler indexes it by adapter position.
	 */
	private ArrayList<HuanhuoItem> dataList;
	/**
	 * Region filter sent as text; onCreate sets "0", and a picked region id is stored as its
	 * decimal string so it can be compared with equals.
	 */
	private String mRegionId;
	/**
	 * mCurrentPage is the last page loaded successfully (0 right after a filter reset); categoryId
	 * -1 means no category picked; exchangeType is a position in the five-entry type grid.
	 */
	private int mCurrentPage, categoryId, categoryType, exchangeType;
	/**
	 * Lowest y the publish button's bottom edge may reach while dragged; it is computed on the
	 * first touch and then reused.
	 */
	private int containerBottom;
	/**
	 * Raw y of the previous touch event, used to turn each ACTION_MOVE into a step distance.
	 */
	private float lastY;
	/**
	 * isMove marks a drag so the ACTION_UP that follows is consumed instead of clicking; isFirst
	 * limits the automatic first load to the first onResume.
	 */
	private boolean isMove, isFirst;
	private int TouchSlop;
	private CitySelector citySelector;

	/**
	 * Starting filters: categoryType 1, no category (-1) and exchange type 0, the "all types"
	 * entry.
	 */
	public HuanhuoHomeActivity() {
		dataList = new ArrayList<>();
		categoryType = 1;
		categoryId = -1;
		exchangeType = 0;
	}
	/**
	 * Request codes passed to openActivityForResult and matched in onActivityResult.
	 */
	private final int request_type_pinlei = 100;
	private final int request_add_area = 101;
	private final int request_huanhuo_detail = 103;

	@Override
	public void finish() {
		super.finish();
		// Plays R.anim.activity_push_bottom_out as this screen leaves, with no enter animation (0)
		// for the screen behind.
		overridePendingTransition(0, R.anim.activity_push_bottom_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huanhuo_activity_home);
		// initUI must run before initListener, because the listeners attach to views and to the
		// moreAdapter that initUI creates.
		initUI();
		initListener();
		// The first fetch is deferred to onResume, so these filter defaults are in place before
		// downJson reads them.
		mRegionId = "0";
		tv_area.setText("全部区域");
		isFirst = true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; a cancelled picker leaves the filters and list
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case request_type_pinlei: // 分类
					if (data == null) {
						return;
					}
					int id = data.getIntExtra("id", 0);
					// A missing id (0) or the category already in use does nothing. For example,
					// picking id 5 while categoryId is -1 stores 5, takes "type" (0 if absent) and
					// reloads from page 1.
					if (id != 0 && categoryId != id) {
						categoryId = id;
						categoryType = data.getIntExtra("type", 0);
						String name = data.getStringExtra("name");
						tv_type.setText(name);
						// Clear and notify before loadMore so stale rows never mix with the new
						// filter's page 1.
						dataList.clear();
						moreAdapter.notifyDataSetChanged();
						mCurrentPage = 0;
						moreAdapter.loadMore();
					}
					break;
				case request_add_area: // 选择区域
					if (data == null) {
						return;
					}
					int region_id = data.getIntExtra("id", -1);
					String id_test = String.valueOf(region_id);
					// The region id arrives as an int (-1 when absent) and is compared as text.
					// For example, picking id 0 first yields "0", equal to the initial mRegionId,
					// so no reload happens.
					if (region_id != -1) {
						if (!id_test.equals(mRegionId)) {
							mRegionId = id_test;
							String regionName = data.getStringExtra("name");
							tv_area.setText(regionName);
							dataList.clear();
							moreAdapter.notifyDataSetChanged();
							mCurrentPage = 0;
							moreAdapter.loadMore();
						}
					}
					break;
				case request_huanhuo_detail:
					if (data == null) {
						return;
					}
					// A publish screen that returns a listing id leads straight to the success
					// screen for that id.
					String huanhuoId = data.getStringExtra("id");
					if (!TextUtils.isEmpty(huanhuoId)) {
						Bundle bundle = new Bundle();
						bundle.putString("id", huanhuoId);
						openActivity(HuanhuoPublishSuccessActivity.class, bundle);
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The reload happens only on the first resume. Returning from pickers does not refetch,
		// because each filter change reloads on its own.
		if(isFirst) {
			isFirst = false;
			downJson(1);
		}
	}

	private void initUI() {
		iv_back = findViewById(R.id.iv_back);
		tv_search = findViewById(R.id.tv_search);
		tv_my_huanhuo = findViewById(R.id.tv_my_huanhuo);
		layout_select = findViewById(R.id.layout_select);
		tv_area = findViewById(R.id.tv_area);
		tv_type = findViewById(R.id.tv_type);
		tv_exchange = findViewById(R.id.tv_exchange);
		swipe_layout = findViewById(R.id.swipe_layout);
		// The spinner shows from start-up until the first downJson reply or network-unavailable
		// callback turns it off.
		swipe_layout.setRefreshing(true);
		rv_list = findViewById(R.id.rv_list);
		rv_list.setLayoutManager(new LinearLayoutManager(this));
		int width = (ScreenUtils.getScreenWidth() - DensityUtils.dip2px(this, 30)) / 4;
		// Binds each HuanhuoItem into the home row layout. Views are recycled, so every branch
		// below sets each view's visibility explicitly.
		moreAdapter = new RVLoadMoreAdapter<HuanhuoItem>(this, rv_list, R.layout.huanhuo_item_home,dataList) {
			@Override
			protected void convert(RViewHolder holder, HuanhuoItem item, int position) {
				if(item == null) {
					return;
				}

				final CircleImageView iv_user_cover = holder.getView(R.id.iv_user_cover);
				final TextView tv_user_name = holder.getView(R.id.tv_user_name);
				final TextView tv_create_time = holder.getView(R.id.tv_create_time);
				ImageLoader.loadUrlImage(item.userPortrait, iv_user_cover);

				holder.setText(R.id.tv_user_name, item.userName);
				holder.setText(R.id.tv_create_time, DateUtils.formatRelativeTime(item.createTime, "yyyy-MM-dd HH:mm"));

				final TextView tv_money = holder.getView(R.id.tv_money);
				final TextView tv_des = holder.getView(R.id.tv_des);

				// Avatar, name and time taps behave the same way. If createUserId equals the
				// current user id, the user's own home page opens; otherwise the poster's home
				// page opens, with the token, in CommonWebActivity type 3.
				iv_user_cover.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String uid = DbManager.getUserId();
						Bundle bundle = new Bundle();
						bundle.putString("name", "");
						if(uid.equals(item.createUserId)) {
							bundle.putString("web_url","https://h5.app.example/myHome?token="+ DbManager.getToken() + "&sysAppUserId=" + DbManager.getUserId());
						} else {
							bundle.putString("web_url","https://h5.app.example/hisHome?token="+ DbManager.getToken() + "&createUserId=" + item.createUserId);
						}
						bundle.putInt("type", 3);
						openActivity(CommonWebActivity.class, bundle);
					}
				});

				tv_user_name.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String uid = DbManager.getUserId();
						Bundle bundle = new Bundle();
						bundle.putString("name", "");
						if(uid.equals(item.createUserId)) {
							bundle.putString("web_url","https://h5.app.example/myHome?token="+ DbManager.getToken() + "&sysAppUserId=" + DbManager.getUserId());
						} else {
							bundle.putString("web_url","https://h5.app.example/hisHome?token="+ DbManager.getToken() + "&createUserId=" + item.createUserId);
						}
						bundle.putInt("type", 3);
						openActivity(CommonWebActivity.class, bundle);
					}
				});

				tv_create_time.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String uid = DbManager.getUserId();
						Bundle bundle = new Bundle();
						bundle.putString("name", "");
						if(uid.equals(item.createUserId)) {
							bundle.putString("web_url","https://h5.app.example/myHome?token="+ DbManager.getToken() + "&sysAppUserId=" + DbManager.getUserId());
						} else {
							bundle.putString("web_url","https://h5.app.example/hisHome?token="+ DbManager.getToken() + "&createUserId=" + item.createUserId);
						}
						bundle.putInt("type", 3);
						openActivity(CommonWebActivity.class, bundle);
					}
				});


				final TextView tv_product_name = holder.getView(R.id.tv_product_name);
				// dr_type is the label image for the listing type. productName is the plain-text
				// fallback, used only when no label image was chosen.
				Drawable dr_type = null;
				String productName = "";
				// The leading "-" is a placeholder that the ImageSpan at 0..1 replaces with the
				// label image. For example, "Lamp" becomes "- Lamp", and the "-" is drawn as the
				// label.
				SpannableString span = new SpannableString("- " + item.productName);
				// publishType 1 is split by transactionType: 1 shows the description, 2 the price,
				// and 3 the price with a suffix and a wider 62 dp label. Types 2-4 show the
				// description. Any other publishType leaves dr_type null and productName empty, so
				// the title is blank.
				switch (item.publishType) {
					case 1:
						switch (item.transactionType) {
							case 1:
								tv_money.setVisibility(View.GONE);
								tv_des.setVisibility(View.VISIBLE);
								tv_des.setText(TextUtils.isEmpty(item.productDesc) ? "无信息说明" : item.productDesc);
								// ImageSpan draws the drawable at its bounds, so they are set here
								// to 34x18 dp. An unbounded drawable would draw at zero size.
								dr_type = mContext.getResources().getDrawable(R.drawable.huanhuo_exchange_type1);
								dr_type.setBounds(0, 0, DensityUtils.dip2px(HuanhuoHomeActivity.this, 34), DensityUtils.dip2px(HuanhuoHomeActivity.this, 18));
								break;
							case 2:
								tv_money.setVisibility(View.VISIBLE);
								tv_des.setVisibility(View.GONE);
								tv_money.setText("¥" + NumberFormatUtil.formatAmount(item.saleAmount));
								dr_type = mContext.getResources().getDrawable(R.drawable.huanhuo_exchange_type2);
								dr_type.setBounds(0, 0, DensityUtils.dip2px(HuanhuoHomeActivity.this, 34), DensityUtils.dip2px(HuanhuoHomeActivity.this, 18));
								break;
							case 3:
								tv_money.setVisibility(View.VISIBLE);
								tv_des.setVisibility(View.GONE);
								tv_money.setText("¥" + NumberFormatUtil.formatAmount(item.saleAmount) + "/换物");
								dr_type = mContext.getResources().getDrawable(R.drawable.huanhuo_exchange_type3);
								dr_type.setBounds(0, 0, DensityUtils.dip2px(HuanhuoHomeActivity.this, 62), DensityUtils.dip2px(HuanhuoHomeActivity.this, 18));
								break;
						}
						productName = "换物  #" + item.productName;
						break;
					case 2: // 找货
						tv_money.setVisibility(View.GONE);
						tv_des.setVisibility(View.VISIBLE);
						tv_des.setText(TextUtils.isEmpty(item.productDesc) ? "无信息说明" : item.productDesc);
						dr_type = mContext.getResources().getDrawable(R.drawable.huanhuo_exchange_type4);
						dr_type.setBounds(0, 0, DensityUtils.dip2px(HuanhuoHomeActivity.this, 34), DensityUtils.dip2px(HuanhuoHomeActivity.this, 18));
						productName = "找货  #" + item.productName;
						break;
					case 3: // 捐赠
						tv_money.setVisibility(View.GONE);
						tv_des.setVisibility(View.VISIBLE);
						tv_des.setText(TextUtils.isEmpty(item.productDesc) ? "无信息说明" : item.productDesc);
						dr_type = mContext.getResources().getDrawable(R.drawable.huanhuo_exchange_type5);
						dr_type.setBounds(0, 0, DensityUtils.dip2px(HuanhuoHomeActivity.this, 34), DensityUtils.dip2px(HuanhuoHomeActivity.this, 18));
						productName = "捐赠  #" + item.productName;
						break;
					case 4: // 求赠
						tv_money.setVisibility(View.GONE);
						tv_des.setVisibility(View.VISIBLE);
						tv_des.setText(TextUtils.isEmpty(item.productDesc) ? "无信息说明" : item.productDesc);
						dr_type = mContext.getResources().getDrawable(R.drawable.huanhuo_exchange_type6);
						dr_type.setBounds(0, 0, DensityUtils.dip2px(HuanhuoHomeActivity.this, 34), DensityUtils.dip2px(HuanhuoHomeActivity.this, 18));
						productName = "求赠  #" + item.productName;
						break;

				}
				// Runs after the switch: a zero amount hides tv_money; otherwise the per-case text
				// and visibility set above stand.
				if(item.saleAmount == 0d) {
					tv_money.setVisibility(View.GONE);
				} else if(item.publishType == 1 && item.transactionType == 2) {
					tv_money.setVisibility(View.VISIBLE);
					tv_money.setText("¥"+NumberFormatUtil.formatAmount(item.saleAmount));
				}
				// The label is attached only when a type matched; otherwise the plain productName
				// text is shown.
				if(dr_type != null) {
					span.setSpan(new ImageSpan(dr_type), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				tv_product_name.setText(dr_type != null ? span : productName);

				// Each bind rebuilds a horizontal image strip: every URL becomes an ImgBean with
				// filetype 1, and a new layout manager and adapter are created per row.
				RecyclerView grid_pictures = holder.getView(R.id.grid_pictures);
				ArrayList<String> items = item.productImgs;
				if(items != null && items.size() > 0) {
					grid_pictures.setVisibility(View.VISIBLE);
					final ArrayList<ImgBean> imgList = new ArrayList<>();
					int size = item.productImgs.size();
					for(int i=0; i<size; i++) {
						ImgBean bean = new ImgBean();
						bean.uploadUrl = item.productImgs.get(i);
						bean.filetype = 1;
						imgList.add(bean);
					}
					LinearLayoutManager layoutManager = new LinearLayoutManager(HuanhuoHomeActivity.this);
					layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
					grid_pictures.setLayoutManager(layoutManager);
					RVAdapter<ImgBean> adapter = new RVAdapter<ImgBean>(mContext, R.layout.store_item_eva_pics,imgList) {
						@Override
						protected void convert(RViewHolder holder, ImgBean item, int position) {
							if(item == null) {
								return;
							}
							RoundedImageView iv_pic = holder.getView(R.id.img_pic);
							ImageLoader.loadUrlImage(item.uploadUrl, iv_pic);
						}
					};
					grid_pictures.setAdapter(adapter);
					adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
						@Override
						public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
							return false;
						}

						@Override
						public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
							// Tapping any image opens the listing's detail page, the same page a
							// row tap opens, not a view of that image.
							Bundle bundle = new Bundle();
							bundle.putString("name", "");
							bundle.putString("web_url","https://h5.app.example/myDetail?token="+ DbManager.getToken() + "&publishInfoId=" + item.id + "&sysAppUserId=" + DbManager.getUserId()+"&flag=1");
							bundle.putInt("type", 3);
							openActivity(CommonWebActivity.class, bundle);
						}
					});
				} else {
					grid_pictures.setVisibility(View.GONE);
				}
				holder.setText(R.id.tv_huanwu_type, item.categoryName);
				// The quantity is shown as a label followed by item.productNum.
				holder.setText(R.id.tv_huanwu_number, "数量  " + item.productNum);
				TextViewPlus tv_address = holder.getView(R.id.tv_address);
				tv_address.setDrawableLeft(R.drawable.home_store_location);
				tv_address.setText(item.publishCity);
				// Any nonzero isDelete shows the iv_status marker; 0 hides it.
				if(item.isDelete == 0) {
					holder.getView(R.id.iv_status).setVisibility(View.GONE);
				} else {
					holder.getView(R.id.iv_status).setVisibility(View.VISIBLE);
				}
			}
		};
		moreAdapter.setEmptyText("暂无换货信息");
		rv_list.setAdapter(moreAdapter);
		layout_publish = findViewById(R.id.layout_publish);
		
	}
	
	private void initListener() {
		iv_back.setOnClickListener(mNoDoubleClickListener);
		tv_search.setOnClickListener(mNoDoubleClickListener);
		tv_my_huanhuo.setOnClickListener(mNoDoubleClickListener);
		// A pull while a page is still loading only cancels the spinner, so two requests never run
		// at once. Otherwise the adapter is marked loading and page 1 is refetched; downJson
		// clears the flag when the reply comes in.
		swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(moreAdapter.isLoading()) {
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
				// Asks for the page after the last one that loaded successfully, so a failed page
				// is requested again next time.
				downJson(mCurrentPage + 1);
			}
		});
		moreAdapter.setOnItemClickListener(
				new RVLoadMoreAdapter.OnItemClickListener() {
					@Override
					public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
						return false;
					}

					@Override
					public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
						// The position indexes dataList directly, which matches because the
						// adapter was built on this list.
						HuanhuoItem item = dataList.get(position);
						if(item != null) {
							Bundle bundle = new Bundle();
							bundle.putString("name", "");
							bundle.putString("web_url","https://h5.app.example/myDetail?token="+ DbManager.getToken() + "&publishInfoId=" + item.id + "&sysAppUserId=" + DbManager.getUserId()+"&flag=1");
							bundle.putInt("type", 3);
							openActivity(CommonWebActivity.class, bundle);
						}
					}
				});

		
		tv_type.setOnClickListener(mNoDoubleClickListener);
		tv_area.setOnClickListener(mNoDoubleClickListener);
		tv_exchange.setOnClickListener(mNoDoubleClickListener);
		
		layout_publish.setOnClickListener(mNoDoubleClickListener);
		// The platform's minimum distance a single move step must exceed to count as a drag.
		TouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		// Makes the publish button draggable vertically. Returning false lets the click listener
		// still fire on a plain tap.
		layout_publish.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastY = event.getRawY();
						// Screen height minus 70 dp, computed once on the first touch.
						if (containerBottom == 0) {
							containerBottom = ScreenUtils.getScreenHeight() - DensityUtils.dip2px(HuanhuoHomeActivity.this, 70);
						}
						break;
					case MotionEvent.ACTION_MOVE:
						float nowY = event.getRawY();
						// tranY is positive when the finger moves up. For example, lastY 1000 and
						// nowY 980 give tranY 20, so a button at y 800 moves to 780. The result is
						// clamped between layout_select's bottom and containerBottom minus the
						// button height.
						float tranY = lastY - nowY;
						float targetY = layout_publish.getY() - tranY;
						if(targetY < layout_select.getBottom()) {
							targetY = layout_select.getBottom();
						} else if(targetY > containerBottom - layout_publish.getHeight()) {
							targetY = containerBottom - layout_publish.getHeight();
						}
						// A zero-duration animator sets y right away, so the button follows the
						// finger.
						ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(layout_publish, "y",layout_publish.getY(),targetY).setDuration(0);
						objectAnimator.start();
						lastY = event.getRawY();
						// Only a single step larger than the slop counts as a drag; many small
						// steps never set isMove.
						if(Math.abs(tranY) > TouchSlop) {
							isMove = true;
						}
						break;
					case MotionEvent.ACTION_UP:
						if (isMove) {
							//若为移动事件则不向下传递防止误触发点击事件
							isMove = false;
							return true;
						}
						break;
				}
				return false;
			}
		});
	}
	/**
	 * Created as a field initializer, so it already exists when initListener (called from
	 * onCreate) attaches it. It dispatches by view id.
	 */
	SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
		@Override
		public void onSafeClick(View v) {
			switch (v.getId()) {
				// Tapping the overlay's background closes the type grid and clears tv_exchange's
				// selected state.
				case R.id.layout_exchange:
					if(layout_exchange != null) {
						layout_exchange.setVisibility(View.GONE);
						tv_exchange.setSelected(false);
					}
					break;
				case R.id.tv_exchange:
					showExchangeType();
					break;
				case R.id.tv_type:
					// Opening another picker first closes the type overlay, if it was ever
					// inflated.
					if(layout_exchange != null) {
						layout_exchange.setVisibility(View.GONE);
						tv_exchange.setSelected(false);
					}
					Bundle bundle = new Bundle();
					// Passes the current categoryId, so the picker can show it; the reply arrives
					// as request_type_pinlei.
					bundle.putInt("type", 0);
					bundle.putInt("id", categoryId);
					openActivityForResult(ProductsScreeningActivity.class, bundle, request_type_pinlei);
					break;
				case R.id.tv_area:
					if(layout_exchange != null) {
						layout_exchange.setVisibility(View.GONE);
						tv_exchange.setSelected(false);
					}
					// 选择区域
					openActivityForResult(CityAreaSelectActivity.class, null, request_add_area);

					break;
				case R.id.iv_back:
					finish();
					break;
				case R.id.tv_search:
					openActivity(HuanhuoSearchActivity.class);
					break;
				case R.id.tv_my_huanhuo:
					// With no stored user, the tap does nothing. An empty cityCode, or one ending
					// in "00" (for example "110100"), opens the city setup prompt instead of the
					// publish screen.
					User user = DbManager.getUser();
					if(user == null) {
						return;
					}
					if(TextUtils.isEmpty(user.cityCode) || user.cityCode.endsWith("00")) {
						showAreaSelectDialog();
						return;
					}
					// The publish screen may return a listing id, which onActivityResult turns
					// into the success screen.
					openActivityForResult(HuanhuoPublishActivity.class, null, request_huanhuo_detail);
					break;
			}
		}
	};
	
	/**
	 * The first call inflates the type overlay from its stub and wires it; a null layout_exchange
	 * marks that this has not happened yet. Every call then toggles the overlay, with tv_exchange
	 * selected while it is open.
	 */
	private void showExchangeType() {
		if(layout_exchange == null) {
			ViewStub stub_exchange = (ViewStub)findViewById(R.id.stub_exchange);
			// The stub is gone after inflation, so a later lookup returns null; layout_exchange is
			// still found by its own id.
			if(stub_exchange != null) {
				stub_exchange.inflate();
			}
			layout_exchange = findViewById(R.id.layout_exchange);
			layout_exchange.setOnClickListener(mNoDoubleClickListener);
			gd_exchange = layout_exchange.findViewById(R.id.gd_exchange);
			// The list positions are the exchangeType values sent to the server: 0 for all types,
			// then 1-4 in this order.
			final ArrayList<String> list = new ArrayList<String>();
			list.clear();
			list.add("全部类型");
			list.add("置换");
			list.add("找货");
			list.add("捐赠");
			list.add("求赠");
			exchangeAdapter = new CommonAdapter<String>(this, R.layout.huanhuo_item_exchange_type, list) {
				@Override
				protected void convert(ListViewHolder helper, String item, int position) {
					TextView tvExchangeType = (TextView) helper.getView(R.id.tv_exchange_type);
					tvExchangeType.setText(item);
					// Highlights the entry equal to the current exchangeType; notifyDataSetChanged
					// below redraws this after a change.
					tvExchangeType.setSelected(position == exchangeType);
				}
			};
			gd_exchange.setAdapter(exchangeAdapter);
			gd_exchange.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					layout_exchange.setVisibility(View.GONE);
					tv_exchange.setSelected(false);
					// Re-picking the current type only closes the overlay. A new type updates the
					// label and highlight, then reloads from page 1.
					if(exchangeType != position) {
						exchangeType = position;
						String exchangeTypeName = exchangeAdapter.getItem(position);
						tv_exchange.setText(exchangeTypeName);
						exchangeAdapter.notifyDataSetChanged();
						dataList.clear();
						moreAdapter.notifyDataSetChanged();
						mCurrentPage = 0;
						moreAdapter.loadMore();
					}
				}
			});
		}
		if(layout_exchange.getVisibility() == View.VISIBLE) {
			layout_exchange.setVisibility(View.GONE);
			tv_exchange.setSelected(false);
		} else {
			layout_exchange.setVisibility(View.VISIBLE);
			tv_exchange.setSelected(true);
		}
	}
	/**
	 * Fetches one page (1-based) using the filter fields as they are at call time.
	 */
	private void downJson(final int page) {
		HuanhuoApi.getExchangeProductList(page, mRegionId, categoryId, categoryType, exchangeType, new ResponseCallback() {
			@Override
			public void onNetworkUnavailable() {
				// Stops both the spinner and the adapter's loading state without a message, so the
				// user can retry.
				swipe_layout.setRefreshing(false);
				moreAdapter.Loading(false);
			}

			@Override
			public void onResult(boolean isOk, int code, Object result) {
				// A reply that arrives after the screen starts finishing touches no views.
				if(isFinishing()) {
					return;
				}
				swipe_layout.setRefreshing(false);
				if(isOk) {
					JsonInfo info = (JsonInfo) result;
                    if(code == 0) {
                    	@SuppressWarnings("unchecked")
						ArrayList<HuanhuoItem> list = (ArrayList<HuanhuoItem>) info.getData();
						// mCurrentPage advances only on code 0, so a failed load-more asks for the
						// same page again.
						mCurrentPage = page;
						// Page 1 replaces the list and first passes true to setLoadMoreComplete. A
						// null list, or one shorter than 20 (for example 7 items), then passes
						// false.
						if(page == 1) {
							dataList.clear();
							moreAdapter.setLoadMoreComplete(true);
						}
						if (list != null) {
							dataList.addAll(list);
						}
						moreAdapter.notifyDataSetChanged();
						if(list == null || list.size() < 20) {
							moreAdapter.setLoadMoreComplete(false);
						}
					} else {
						// A nonzero code shows the server's message. When isOk is false, result is
						// a String message instead of a JsonInfo.
						ToastUtils.toast(info.getMsg());
					}
				} else {
					ToastUtils.toast((String) result);
				}
				// Runs after every handled reply, success or error, so the refresh guard and
				// load-more can run again.
				moreAdapter.Loading(false);
			}
		});
	}

	private void showCitySelector() {
		// The selector is built once, on first use, and reused for later prompts.
		if(citySelector == null) {
			initCitySelector();
		}
		citySelector.show(getSupportFragmentManager(), "citySelector");
	}
	private void showAreaSelectDialog() {
		// Only the to-setting button has a callback, which opens the city selector; the not-needed
		// button (null callback) just closes the dialog.
		DialogUtils.showTwoButtonDialog(this, R.string.dialog_hint_wxts, R.string.dialog_msg_area_setting1, R.string.dialog_btn_not_need, R.string.dialog_btn_to_setting,null, new DialogUtils.CancelCallback() {
			@Override
			public void onClick() {
				showCitySelector();
			}
		});
	}
	/**
	 * 区域设置确认框
	 */
	private void showAreaSelectSureDialog(String province, String city, String area) {
		// The message shows province-city, but the listener receives only city and area; the
		// province is neither sent nor saved.
		DialogUtils.showMessageTwoButtonDialog(this, R.string.dialog_hint_wxts, getString(R.string.dialog_msg_area_setting3, province+"-"+city), R.string.dialog_second_confirm, R.string.dialog_btn_to_submit,null, new CitySetConfirmListener(this, city, area));
	}

	private void initCitySelector() {
		// Level 5 selection with the "all", hot-city and location entries hidden.
		citySelector = new CitySelector.CitySetorBuilder(this)
				.setShowAll(false)
				.setShowHot(false)
				.setShowLocation(false)
				.setLevel(5).build();
		citySelector.setOnSelectListener(new CitySelector.CitySelectListener() {
			@Override
			public void onSelect(String... select) {
				// Positions 1-3 of the selection are read as province, city and area; position 0
				// is not used here.
				String province = select[1];
				String city = select[2];
				String area = select[3];
				showAreaSelectSureDialog(province, city, area);
			}
		});
	}
}
