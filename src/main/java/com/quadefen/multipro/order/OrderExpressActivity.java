/*
 * Shows the tracking history of one shipment. onCreate reads the shipment number and type from the
 * launching intent and builds a title bar and a pull-to-refresh list, and the first onResume
 * triggers downJson. downJson asks OrderApi for the tracking data, and its callback writes the
 * company name and number into the header. It then refills expressList, the same list the adapter
 * renders, and notifies the adapter. Pull-to-refresh calls downJson again, the back button closes
 * the screen, and every callback path stops the spinner unless the activity is already finishing.
 */
package com.quadefen.multipro.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listener.SafeClickListener;
import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.OrderApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.order.entity.OrderExpressBean;
import com.quadefen.multipro.order.entity.OrderExpressData;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import java.util.ArrayList;

/**
 * 物流查询界面
 */
public class OrderExpressActivity extends BaseActivity{

    /**
     * Read from the "id_two" extra and passed unchanged to the tracking request; null when the
     * bundle lacks it.
     */
    private String expressType;
    /**
     * Read from the "id_one" extra, falling back to "-1" when the bundle lacks that key, and null
     * when the intent has no extras at all; also shown after the company name in the header.
     */
    private String expressNo;
    private View iv_back;
    private TextView tv_express_num;

    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_list;
    private RVAdapter<OrderExpressBean> commonAdapter;
    /**
     * Owned here and shared by reference with commonAdapter, so downJson changes it in place and
     * then notifies the adapter instead of replacing it.
     */
    private ArrayList<OrderExpressBean> expressList=new ArrayList<>();
    /**
     * Set in onCreate and cleared on the first onResume, so the automatic load runs once per
     * activity instance and later resumes keep the current list.
     */
    private boolean isFirst;

    private void initListener(){
        iv_back.setOnClickListener(mNoDoubleClickListener);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull sends the same request again; the callback turns the spinner off.
                downJson();
            }
        });
    }
    private SafeClickListener mNoDoubleClickListener=new SafeClickListener(){
        @Override
        public void onSafeClick(View view){
            // Only the back button id is handled; clicks from any other view are ignored.
            int id= view.getId();
            if(id==R.id.iv_back){
                finish();
            }
        }
    };
    private void initUI() {
        setContentView(R.layout.order_activity_express_layout);

        iv_back= findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("查看物流");
        tv_express_num = findViewById(R.id.tv_express_num);

        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setRefreshing(true);
        rv_list = findViewById(R.id.rv_list);
        commonAdapter = new RVAdapter<OrderExpressBean>(this, R.layout.order_item_express_layout, expressList) {

            @Override
            protected void convert(RViewHolder holder, OrderExpressBean item, int position) {
                if (item != null) {
                    ImageView iv_circle = holder.getView(R.id.iv_circle);
                    TextView tv_time = holder.getView(R.id.tv_time);
                    TextView tv_location = holder.getView(R.id.tv_location);
                    // Row 0 gets a red dot and red text, and every other row is gray; both
                    // branches set all three properties so recycled rows never keep the other
                    // style.
                    if (position == 0) {
                        iv_circle.setImageResource(R.drawable.red_shape_ff4c4c_circle);
                        tv_time.setTextColor(ContextCompat.getColor(OrderExpressActivity.this, R.color.red_ff4c4c));
                        tv_location.setTextColor(ContextCompat.getColor(OrderExpressActivity.this, R.color.red_ff4c4c));
                    } else {
                        iv_circle.setImageResource(R.drawable.gray_shape_999999_circle);
                        tv_time.setTextColor(ContextCompat.getColor(OrderExpressActivity.this, R.color.gray_666666));
                        tv_location.setTextColor(ContextCompat.getColor(OrderExpressActivity.this, R.color.gray_666666));
                    }
                    // item.time is treated as epoch milliseconds and shown with the pattern
                    // yyyy-MM-dd HH:mm:ss.
                    tv_time.setText(DateUtils.formatMillis(item.time,"yyyy-MM-dd HH:mm:ss"));
                    tv_location.setText(item.processInfo);
                }
            }
        };
        rv_list.setAdapter(commonAdapter);
    }
    public void downJson(){
        OrderApi.getExpressInfo(expressNo, expressType, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int requestId, Object result) {
                // Once the screen is finishing, the response is dropped without touching any view.
                if(isFinishing()){
                    return;
                }
                swipe_layout.setRefreshing(false);
                // When success is false, result is an error message String; when it is true,
                // result is a JsonInfo envelope.
                if(success){
                    JsonInfo<OrderExpressData> jsonInfo=(JsonInfo<OrderExpressData>)result;
                    // Within a successful response, requestId 0 is the data case, and any other
                    // value shows the envelope's message instead.
                    if(requestId==0){
                        OrderExpressData data=jsonInfo.getData();
                        // A null payload leaves the header and the current list unchanged.
                        if(data!=null){
                            tv_express_num.setText(data.expressCompany+"  "+expressNo);
                            // Clearing before addAll makes a refresh replace the old entries
                            // instead of appending duplicates; a null expressInfos leaves the list
                            // empty.
                            expressList.clear();
                            if(data.expressInfos!=null){
                                expressList.addAll(data.expressInfos);
                            }
                            commonAdapter.notifyDataSetChanged();
                        }
                    }else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else{
                    ToastUtils.toast((String)result);
                }
            }
            @Override
            public void onNetworkUnavailable() {
                // With no network, only the spinner stops, and the list and header keep their last
                // content.
                swipe_layout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Intent intent= getIntent();
        if(intent!=null) {
            Bundle bundle=intent.getExtras();
            if(bundle!=null){
                expressNo= bundle.getString("id_one","-1");
                expressType= bundle.getString("id_two");
            }
        }
        initUI();
        initListener();

        swipe_layout.setRefreshing(true);
        isFirst=true;
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The first resume comes right after onCreate, so the views and extras are ready when the
        // request starts.
        if(isFirst){
            isFirst=false;
            downJson();
        }
    }

}
