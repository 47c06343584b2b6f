/*
 * Shows help topics as an accordion. Each row is a question type that expands to show its
 * questions, and tapping a question opens its answer in a web screen. downJson replaces typeList
 * with the server's list and redraws the adapter. Opening and closing rows is driven by
 * currentPosition, which every bind reads. Tapping a header changes currentPosition and redraws
 * all rows, so at most one type is expanded at a time.
 */
package com.quadefen.multipro.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.mine.entity.ProblemBean;
import com.quadefen.multipro.mine.entity.ProblemType;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.NoScrollListView;
import com.quadefen.multipro.widget.TextViewPlus;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;
import app.listener.SafeItemClickListener;
import lib.adapter.list.CommonAdapter;
import lib.adapter.list.ListViewHolder;

import java.util.ArrayList;

/**
 * 帮助中心
 */
public class HelpCentreActivity extends BaseActivity {
    private View iv_back;
    private RecyclerView rv_problem;
    private RVAdapter<ProblemType> mTypeAdapter;

    private ArrayList<ProblemType> typeList = new ArrayList<>();
    private SwipeRefreshLayout swipe_layout;
    private boolean isFirst;
    /**
     * Adapter position of the expanded type; -1 means every row is collapsed.
     */
    private int currentPosition = -1;

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()){ //返回
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };

    /**
     * Fetches the whole topic list in one request, with no paging, and replaces typeList with it.
     */
    private void downJson(){
        MineApi.loadHelpCenter(new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                // Only the spinner is reset here; typeList keeps whatever it showed before.
                swipe_layout.setRefreshing(false);
            }
            @Override
            public void onResult(boolean isSuccess, int stateCode, Object params) {
                if(isFinishing()){
                    return;
                }
                swipe_layout.setRefreshing(false);
                if(isSuccess){
                    JsonInfo json = (JsonInfo)params;
                    if(stateCode == 0){
                        ArrayList<ProblemType> list = (ArrayList<ProblemType>)json.getData();
                        // Cleared before adding, so a refresh never doubles the rows, and a null
                        // list leaves the screen empty.
                        typeList.clear();
                        if(list != null){
                            typeList.addAll(list);
                        }
                        mTypeAdapter.notifyDataSetChanged();
                    }else {
                        ToastUtils.toast(json.getMsg());
                    }
                }else{
                    ToastUtils.toast((String)params);
                }
            }
        });
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        // Each pull re-fetches the whole list; no in-flight check is made, unlike the coupon
        // screens.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                downJson();
            }
        });
    }

    private void initUI() {
        setContentView(R.layout.mine_activity_help_centre_layout);
        iv_back = findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("帮助中心");

        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // Spinner shows until the first downJson callback stops it.
        swipe_layout.setRefreshing(true);

        rv_problem = (RecyclerView) findViewById(R.id.rv_problem);
        // Each row holds a header plus a nested question list that is rebuilt on every bind.
        mTypeAdapter = new RVAdapter<ProblemType>(this, R.layout.mine_item_help_centre_list, typeList) {
            @Override
            protected void convert(RViewHolder holder, ProblemType bean, int position) {
                if(bean != null){
                    TextView tv_type_name = (TextViewPlus)holder.getView(R.id.tv_type_name);
                    tv_type_name.setText(bean.questionsTypeName);
                    ListView list_problem = (NoScrollListView)holder.getView(R.id.list_problem);
                    // Only the row matching currentPosition shows its divider and questions and
                    // marks the header selected; the rest are reset, because recycled views keep
                    // their old state.
                    if(currentPosition == position){
                        holder.setVisible(R.id.divider_two,true);
                        tv_type_name.setSelected(true);
                        list_problem.setVisibility(View.VISIBLE);
                    }else{
                        holder.setVisible(R.id.divider_two,false);
                        tv_type_name.setSelected(false);
                        list_problem.setVisibility(View.GONE);
                    }

                    // The bind-time position is saved on the header, so its click handler knows
                    // which row was tapped.
                    tv_type_name.setTag(position);
                    tv_type_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int tag = (int)v.getTag();
                            // Example: with nothing open, tapping row 2 sets it to 2; tapping row
                            // 2 again sets -1; tapping row 4 instead sets 4, which collapses row
                            // 2.
                            if(currentPosition == tag){
                                currentPosition = -1;
                            }else{
                                currentPosition = tag;
                            }
                            // Redraws every row so the old row collapses and the new one expands
                            // in the same pass.
                            mTypeAdapter.notifyDataSetChanged();
                        }
                    });

                    // A fresh copy per bind; a null question list gives an empty nested list, not
                    // a crash.
                    final ArrayList<ProblemBean> list = new ArrayList<>();
                    if(bean.frequentlyEntityList != null){
                        list.addAll(bean.frequentlyEntityList);
                    }
                    // A new adapter is made on each bind, so the nested list always shows this
                    // row's questions.
                    CommonAdapter<ProblemBean> adapter = new CommonAdapter<ProblemBean>(HelpCentreActivity.this, R.layout.mine_item_problem_layout, list) {
                        @Override
                        protected void convert(ListViewHolder holder, ProblemBean data, int position) {
                            if(data != null){
                                holder.setText(R.id.tv_problem, data.questionsTitle);
                            }
                        }
                    };
                    list_problem.setAdapter(adapter);
                    list_problem.setOnItemClickListener(new SafeItemClickListener() {
                        @Override
                        public void onSafeItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // list is this row's own copy, so the index matches what the nested
                            // list shows.
                            ProblemBean entity = list.get(position);
                            if(entity != null){
                                Bundle bundle = new Bundle();
                                // The answer content is passed to CommonWebActivity under
                                // "web_url", with a fixed page title.
                                bundle.putString("web_url",entity.answerContent);
                                bundle.putString("name","问题详情");
                                openActivity(CommonWebActivity.class,bundle);
                            }
                        }
                    });
                }
            }
        };
        rv_problem.setAdapter(mTypeAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirst = true;
        initUI();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on the first resume only; after that, the list is refreshed by pulling.
        if(isFirst){
            isFirst = false;
            downJson();
        }
    }
}
