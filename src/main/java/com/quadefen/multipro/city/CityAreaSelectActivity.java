/*
 * Shows a two-pane region picker: provinces parsed from the bundled city.json asset fill the left
 * list, and the entries of the selected province fill the right list. Tapping a right entry
 * returns its id and name to the caller and closes the screen. The asset is read once, on the
 * first onResume, on an IO thread, and the result is applied on the main thread. That step puts a
 * synthetic group with id 0 in front of the provinces; under it, the right pane holds an
 * all-regions entry and the city saved in CommonPrefs. leftPos is the selection index that the
 * left adapter reads while binding; clickItem changes it, rebuilds rightList and recentres the
 * left list.
 */
package com.quadefen.multipro.city;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.city.entity.CityBean;
import com.quadefen.multipro.city.entity.ProviceBean;
import com.quadefen.multipro.city.entity.Provices;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.widget.TextViewPlus;
import com.google.gson.Gson;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CityAreaSelectActivity extends BaseActivity {
    private View iv_back;
    private RecyclerView rv_left,rv_right;
    private LinearLayoutManager leftLayoutManager;
    private RVAdapter<ProviceBean> leftAdapter;
    /**
     * Once loading finishes, index 0 is the synthetic group with id 0, and the JSON provinces
     * follow in file order.
     */
    private ArrayList<ProviceBean> leftList=new ArrayList<>();
    /**
     * Filled and cleared in place rather than reassigned, because rightAdapter was built around
     * this same list object and the click handler indexes it directly.
     */
    ArrayList<CityBean> rightList=new ArrayList<>();
    RVAdapter<CityBean> rightAdapter;
    /**
     * onResume runs on every return to this screen, so this flag limits the asset read and the
     * list rebuild to the first time.
     */
    private boolean isFirst=true;

    /**
     * leftPos starts at 0, so the synthetic group is drawn selected before any tap. rv_left_height
     * is measured lazily and cached by scrollToMiddle. proviceCode is written by clickItem.
     */
    private int leftPos,rv_left_height,proviceCode;    //  proviceCode  0 为全部区域

    private void initUI(){
        setContentView(R.layout.city_activity_area_select);
        iv_back=findViewById(R.id.iv_back);
        ((TextView)findViewById(R.id.tv_title)).setText("选择区域");

        rv_left=findViewById(R.id.rv_left);
        leftLayoutManager=new LinearLayoutManager(this);
        rv_left.setLayoutManager(leftLayoutManager);
        // The highlight depends on leftPos at bind time, so a row only changes its look when
        // clickItem calls notifyItemChanged for it.
        leftAdapter=new RVAdapter<ProviceBean>(this,R.layout.huanhuo_item_category,leftList) {
            @Override
            protected void convert(RViewHolder holder, ProviceBean providceBean, int position) {
                if(providceBean!=null){
                    ConstraintLayout layoutOut=holder.getView(R.id.layout_out);
                    ((TextView)holder.getView(R.id.tv_type_name)).setText(providceBean.getProvince());
                    layoutOut.setSelected(leftPos==position);
                }
            }
            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }
        };
        rv_left.setAdapter(leftAdapter);

        rv_right=findViewById(R.id.rv_right);
        rv_right.setLayoutManager(new LinearLayoutManager(this));
        // Rows show only the city name; the id is read from rightList when a row is clicked.
        rightAdapter=new RVAdapter<CityBean>(this,R.layout.huanhuo_item_category_detailed,rightList) {
            @Override
            protected void convert(RViewHolder holder, CityBean item, int position) {
                if(item!=null){
                    ((TextViewPlus)holder.getView(R.id.tv_category_detailed)).setText(item.getCity());
                }
            }
        };
        rv_right.setAdapter(rightAdapter);
    }

    private void initListener(){
        iv_back.setOnClickListener(mNoDoubleClickListener);
        leftAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // Passes the current leftPos as the previous position, so clickItem can ignore a
                // tap on the row that is already selected.
                clickItem(leftPos,i);
            }
        });
        rightAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // The position indexes rightList directly, which works because the adapter shares
                // this list.
                CityBean city=rightList.get(i);
                Intent intent=new Intent();
                // For the first entry the id is the province id, or 0 under the synthetic group.
                // That entry's name is the province name, or the fixed label shown for the
                // synthetic group.
                intent.putExtra("id",city.getCityid());
                intent.putExtra("name",city.getCity());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListener();
    }

    private SafeClickListener mNoDoubleClickListener=new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            if(view.getId()==R.id.iv_back){
                finish();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst){
            isFirst=false;
            // Loading happens here rather than in onCreate, so the views and adapters from initUI
            // already exist when results arrive.
            initArea();
        }
    }

    private void initArea(){
        BaseTool.showLoadingDialog(this, R.string.dialog_loading,false);
        // Lines are joined without separators, which still gives valid JSON because line breaks
        // are only whitespace between tokens. If opening, reading or parsing throws, only the
        // error consumer runs, and it just dismisses the dialog, so both lists stay empty.
        Observable.create(new ObservableOnSubscribe<Provices>() {
            @Override
            public void subscribe(ObservableEmitter<Provices> emitter) throws Exception {
                Provices provices;
                AssetManager assetManager= getAssets();
                InputStreamReader inputStream= new InputStreamReader(assetManager.open("city.json"),"UTF-8");
                BufferedReader bufferedReader= new BufferedReader(inputStream);
                StringBuilder builder=new StringBuilder();
                String line;
                while((line=bufferedReader.readLine())!=null){
                    builder.append(line);
                }
                bufferedReader.close();
                inputStream.close();
                Gson gson=new Gson();
                provices=gson.fromJson(builder.toString(),Provices.class);
                emitter.onNext(provices);
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Provices>() {
                @Override
                public void accept(Provices provices) throws Exception {
                    // Both the success and the error consumer dismiss the loading dialog first, so
                    // it never stays up after the work ends.
                    BaseTool.dismissLoadingDialog();

                    // The synthetic group is added before the provinces, so it takes position 0
                    // and lines up with the initial leftPos of 0.
                    leftList.clear();
                    ProviceBean userCity=new ProviceBean();
                    userCity.setProvinceid(0);
                    userCity.setProvince("常用");
                    leftList.add(userCity);
                    if(provices.getProvinces()!=null)
                        leftList.addAll(provices.getProvinces());
                    leftAdapter.notifyDataSetChanged();
                    // Builds the same right-pane content that clickItem builds for position 0. The
                    // user sees it without tapping, because a tap on the already selected row 0 is
                    // ignored.
                    CityBean cityAll=new CityBean();
                    cityAll.setCity("全部区域");
                    cityAll.setCityid(0);
                    rightList.add(cityAll);
                    String cityCode= CommonPrefs.getInstance().getString("cityCode");
                    String cityName= CommonPrefs.getInstance().getString("picked_city");
                    // Both preference values must be non-empty; the code string is turned into the
                    // int id with Integer.parseInt.
                    if(!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(cityName)){
                        CityBean pickedCity=new CityBean();
                        pickedCity.setCity(cityName);
                        pickedCity.setCityid(Integer.parseInt(cityCode));
                        rightList.add(pickedCity);
                    }
                    rightAdapter.notifyDataSetChanged();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    BaseTool.dismissLoadingDialog();
                }
            });
    }

    /**
     * Example: with row 0 selected, tapping row 3 sets leftPos to 3, rebinds rows 0 and 3, scrolls
     * the left list, and rebuilds the right list from leftList.get(3).
     */
    private void clickItem(int lastPosition, int nowPosition){
        if(lastPosition==nowPosition)
            return;
        // leftPos must change before the two notifyItemChanged calls, because the rows compare
        // against it when they rebind.
        leftPos=nowPosition;
        //刷新-恢复
        leftAdapter.notifyItemChanged(lastPosition);
        //刷新-选中
        leftAdapter.notifyItemChanged(leftPos);
        //滚动
        scrollToMiddle();
        //填充右侧详细类目
        ProviceBean main=leftList.get(leftPos);
        rightList.clear();
        CityBean cityAll=new CityBean();
        CityBean userCity=null;
        // Only the synthetic group gets the fixed label and the saved city. Every other group
        // labels its first entry with the province name and adds no saved city.
        if(leftPos==0){
            cityAll.setCity("全部区域");
            String cityCode= CommonPrefs.getInstance().getString("cityCode");
            String cityName= CommonPrefs.getInstance().getString("picked_city");
            if(!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(cityName)){
                userCity=new CityBean();
                userCity.setCity(cityName);
                userCity.setCityid(Integer.parseInt(cityCode));
            }
        }
        else
            cityAll.setCity(main.getProvince());
        // The first entry's id is the group's province id, so choosing it under the synthetic
        // group returns 0.
        cityAll.setCityid(main.getProvinceid());
        proviceCode=main.getProvinceid();
        rightList.add(cityAll);
        if(userCity!=null)
            rightList.add(userCity);
        if(main.getCities()!=null)
            rightList.addAll(main.getCities());
        rightAdapter.notifyDataSetChanged();
    }
    //移动选择的左侧分组到屏幕中间
    private void scrollToMiddle(){
        // Nothing can be scrolled or centred while the list is empty.
        if(leftList.size()==0)
            return;
        int firstPos=leftLayoutManager.findFirstVisibleItemPosition();
        int lastPos=leftLayoutManager.findLastVisibleItemPosition();
        // When the selection is above the visible rows, the code scrolls to a row about half a
        // screen further up. Example: rows 10 to 19 are visible and leftPos is 4, so the offset is
        // (19-10)/2+1 = 5. The target is then -1, which is clamped to 0.
        if(leftPos<firstPos){
            int targetPos=leftPos-((lastPos-firstPos)/2+1);
            if(targetPos<0) targetPos=0;
            rv_left.scrollToPosition(targetPos);
        }
        else if(leftPos>lastPos){
            // Mirror case for a selection below the visible rows. Example: rows 0 to 9 are visible
            // and leftPos is 15, so the target is 15+5 = 20. That value is clamped to the last
            // index if the list is shorter.
            int targetPos=leftPos+((lastPos-firstPos)/2+1);
            if(targetPos>(leftList.size()-1)) targetPos=leftList.size()-1;
            rv_left.scrollToPosition(targetPos);
        }
        else{
            //找到中间位置
            if(rv_left_height==0){
                //获取列表的高度
                Rect rect = new Rect();
                rv_left.getGlobalVisibleRect(rect);
                rv_left_height = rect.bottom - rect.top;
            }
            //获取选中的元素的位置
            View leftView = rv_left.getChildAt(leftPos-firstPos);
            int halfTop=0;
            if(leftView!=null)
                halfTop=leftView.getTop();
            //获取控件中间位置的高度
            int centerHeight=rv_left_height/2;
            //将这个元素滚动到控件中间
            rv_left.scrollBy(0,halfTop-centerHeight);
        }
    }
}
