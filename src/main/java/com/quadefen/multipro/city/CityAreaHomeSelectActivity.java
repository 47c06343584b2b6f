/*
 * Lets the user pick a region on three levels: a top-level list on the left, the chosen entry's
 * children on the right, and a three-column grid of the chosen city's children below.
 * getRegionList fetches each level by type "1", "2" or "3" with a parent id, refills the matching
 * list and refreshes its adapter, and a tap on one level triggers the fetch for the next. The
 * header text and the preselected district come from values stored in CommonPrefs, while
 * isCityNull decides whether the header prefix is the stored regionName or the tapped city's name.
 * The top-right button hands the chosen district back through setResult and closes the screen.
 */
package com.quadefen.multipro.city;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.UserApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.home.entity.SysRegionEntity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.TextViewPlus;
import app.listener.SafeClickListener;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import java.util.ArrayList;

public class CityAreaHomeSelectActivity extends BaseActivity {
    private View iv_back;
    private ImageView iv_arrow_down;
    private TextView tv_area;
    private TextView tv_address;
    private RecyclerView rv_left;
    private RecyclerView rv_right;
    private RecyclerView rv_address;
    private LinearLayoutManager leftLayoutManager;
    private RVAdapter<SysRegionEntity> leftAdapter;
    RVAdapter<SysRegionEntity> rightAdapter;
    RVAdapter<SysRegionEntity> addressAdapter;



    /**
     * Backing list of the left adapter; getRegionList mutates it in place, so the adapter sees the
     * new rows after a notify call.
     */
    private ArrayList<SysRegionEntity> leftList=new ArrayList<>();
    private String leftId = "0";
    /**
     * Index of the highlighted left row, passed to clickItem as the old position so that row is
     * redrawn unselected.
     */
    private int leftPos;
    /**
     * Visible height of the left list in pixels, measured once by scrollToMiddle; 0 means not yet
     * measured.
     */
    private int rv_left_height;
    private int rightId = 0;
    private SysRegionEntity rightItem;//选中的城市
    ArrayList<SysRegionEntity> rightList=new ArrayList<>();
    ArrayList<SysRegionEntity> addressList=new ArrayList<>();
    private String addressId = "0";
    private String regionName;
    /**
     * Fallback parent id for the district fetch when the area header is opened before any city is
     * tapped; read from the launch extras.
     */
    private String regionId;
    private String regionNameLocation;
    /**
     * Index into addressList of the chosen district; -1 means none, and then the confirm button
     * returns no result.
     */
    private int addressPos = -1;
    /**
     * Makes onResume load the top-level list only once, not on every return to the screen.
     */
    private boolean isFirst = true;
    private boolean verifyLocation;
    /**
     * True while the header prefix comes from the stored regionName; tapping a city clears it so
     * the tapped city's name is used instead.
     */
    private boolean isCityNull = false;
    private String addressOldPos="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        // Must run after initUI, because the listeners attach to adapters and views that initUI
        // creates.
        initListener();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // First resume only: it requests the top-level regions, which later fills the left list.
        if(isFirst){
            isFirst = false;
            initArea();
        }
    }

    private void initUI() {
        setContentView(R.layout.city_activity_area_home_select);
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                verifyLocation = bundle.getBoolean("name",false);
                regionId = bundle.getString("regionId","");
                regionNameLocation = bundle.getString("regionNameLocation","");
            }
        }
        tv_address = findViewById(R.id.tv_address);
        tv_area = findViewById(R.id.tv_area);
        // The header is prefilled only when the caller passed true under the "name" key and a
        // picked city is stored; it becomes "regionName-city" when a regionName is also stored,
        // which also switches the header to the stored-prefix mode.
        if(verifyLocation == true&&!TextUtils.isEmpty(CommonPrefs.getInstance().getString("select_picked_city"))){
            regionName=CommonPrefs.getInstance().getString("regionName");
            if(regionName!=null){
                tv_address.setText(""+regionName+"-"+CommonPrefs.getInstance().getString("select_picked_city"));
                isCityNull = true;
            }else {
                tv_address.setText(""+CommonPrefs.getInstance().getString("select_picked_city"));
            }
        }else {
            tv_address.setText("");
        }
        iv_back = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);
        TextViewPlus tv_right = findViewById(R.id.tv_right);
        tv_title.setText("");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no district was chosen, no result is set, so the caller gets Android's
                // default RESULT_CANCELED with no data.
                if(addressPos!=-1){
                    Intent intent = new Intent();
                    intent.putExtra("id",addressList.get(addressPos).getRegionId());
                    intent.putExtra("name", addressList.get(addressPos).getRegionName());
                    // The city id goes under "key" only if a city was tapped; its name is stored
                    // as regionName unless the header is still in stored-prefix mode.
                    if(rightItem!=null){
                        intent.putExtra("key", rightItem.getRegionId());
                        if(!isCityNull){
                            CommonPrefs.getInstance().putString("regionName", rightItem.getRegionName());
                            Log.e("",CommonPrefs.getInstance().getString("regionName"));
                        }
                    }
                    setResult(RESULT_OK, intent);
                }
                    // Written on every confirm tap, whether or not a district was chosen.
                    CommonPrefs.getInstance().putString("defaultLocation", "1");

                finish();
            }
        });

        rv_left = findViewById(R.id.rv_left);
        leftLayoutManager = new LinearLayoutManager(this);
        rv_left.setLayoutManager(leftLayoutManager);
        leftAdapter = new RVAdapter<SysRegionEntity>(this, R.layout.huanhuo_item_category, leftList) {
            @Override
            protected void convert(RViewHolder holder, SysRegionEntity item, int position) {
                if (item != null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) holder.getView(R.id.layout_out);
                    ((TextView) holder.getView(R.id.tv_type_name)).setText(item.getRegionName());
                    // The row's selected state comes from the entity flag, so click handlers
                    // change that flag and then notify the adapter.
                    constraintLayout.setSelected(item.isSelect());
                }
            }
            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }
        };
        rv_left.setAdapter(leftAdapter);
        rv_right = findViewById(R.id.rv_right);
        rv_right.setLayoutManager(new LinearLayoutManager(this));
        rightAdapter = new RVAdapter<SysRegionEntity>(this, R.layout.huanhuo_item_category_detailed, rightList) {
            @Override
            protected void convert(RViewHolder holder, SysRegionEntity item, int position) {
                if (item != null) {
                    TextViewPlus tv_category_detailed = (TextViewPlus) holder.getView(R.id.tv_category_detailed);
                    tv_category_detailed.setText(item.getRegionName());
                    tv_category_detailed.setSelected(item.isSelect());
                }
            }
        };
        rv_right.setAdapter(rightAdapter);
        rv_address = findViewById(R.id.rv_address);
        iv_arrow_down=findViewById(R.id.iv_arrow_down);
        // Districts are laid out in a grid three cells wide.
        rv_address.setLayoutManager(new GridLayoutManager(this, 3));
        addressAdapter = new RVAdapter<SysRegionEntity>(this, R.layout.item_city_screening, addressList) {
            @Override
            protected void convert(RViewHolder holder, SysRegionEntity item, int position) {
                if (item != null) {
                    TextView tv_type_name = (TextView) holder.getView(R.id.tv_type_name);
                    tv_type_name.setText(item.getRegionName());
                    tv_type_name.setSelected(item.isSelect());
                }


            }
            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }
        };
        rv_address.setAdapter(addressAdapter);

    }

    private void initArea() {
        getRegionList("1","");
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_area.setOnClickListener(mNoDoubleClickListener);

        /*居住地址一级菜单   */
        leftAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Passing the current leftPos as the old position lets clickItem redraw both the
                // previously and newly highlighted rows.
                clickItem(leftPos,position);
            }
        });

        /*居住地址二级菜单   */
        rightAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Exactly one right-hand entry stays selected: all flags are cleared, then the
                // tapped one is set.
                SysRegionEntity item = rightList.get(position);
                for( SysRegionEntity itemC:rightList){
                    itemC.setSelect(false);
                }
                item.setSelect(true);
                rightAdapter.notifyDataSetChanged();
                rightItem = item;
                // Tapping a city always expands the district grid and flips the arrow before its
                // districts are fetched.
                rv_address.setVisibility(View.VISIBLE);
                iv_arrow_down.setRotation(180);
                isCityNull = false;
                getRegionList("3", String.valueOf(rightList.get(position).getRegionId()));
            }
        });


        /*居住地址三级菜单   */
        addressAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Kept so the confirm button knows which district entry to return.
                addressPos = position;
                SysRegionEntity item = addressList.get(position);
                for( SysRegionEntity itemC:addressList){
                    itemC.setSelect(false);
                }
                item.setSelect(true);
                // In stored-prefix mode the header shows "regionName-district"; otherwise it shows
                // the tapped city's name and a dash before the district, or the district alone
                // when no city was tapped.
                if(isCityNull){
                    tv_address.setText(""+regionName+ "-" + addressList.get(position).getRegionName());
                }else {
                    tv_address.setText(""+cityName()+ addressList.get(position).getRegionName());
                }
                addressAdapter.notifyDataSetChanged();

            }
        });

    }

    /** The tapped city's name and a dash, or nothing when no city was tapped. */
    private String cityName() {
        return rightItem != null ? rightItem.getRegionName() + "-" : "";
    }


    /**
     * Selects the tapped top-level entry, redraws only the old and new rows, scrolls it toward the
     * middle, then fetches its children for the right list.
     */
    private void clickItem(int oldPos, int position) {
        SysRegionEntity beanEntity = leftList.get(position);
        for (SysRegionEntity item : leftList) {
            item.setSelect(false);
        }
        beanEntity.setSelect(true);
        leftPos = position;
        leftAdapter.notifyItemChanged(oldPos);
        leftAdapter.notifyItemChanged(leftPos);
        scrollToMiddle();
        SysRegionEntity item = leftList.get(leftPos);
        // The right list is emptied before the request; it is refilled when the type "2" response
        // arrives.
        rightList.clear();
        getRegionList("2", String.valueOf(leftList.get(leftPos).getRegionId()));
    }

    /**
     * Brings leftPos roughly to the vertical middle of the left list, using one of three cases
     * depending on whether the row is above, inside or below the visible range.
     */
    private void scrollToMiddle() {
        if (leftList.size() == 0) {
            return;
        }
        int firstVisibleItem = leftLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = leftLayoutManager.findLastVisibleItemPosition();
        // Row above the visible range: jump to about half a screen above it, clamped to 0.
        // Example: visible 3..9, leftPos 1 gives 1 - (6/2 + 1) = -3, so position 0.
        if (leftPos < firstVisibleItem) {
            int scrollPos = leftPos - (((lastVisibleItem - firstVisibleItem) / 2) + 1);
            rv_left.scrollToPosition(scrollPos >= 0 ? scrollPos : 0);
        } else if (leftPos <= lastVisibleItem) {
            // The list height is measured from its on-screen rectangle on first use and reused
            // afterwards.
            if (rv_left_height == 0) {
                Rect rect = new Rect();
                rv_left.getGlobalVisibleRect(rect);
                rv_left_height = rect.bottom - rect.top;
            }
            // Child views are indexed from the first visible row, so leftPos - firstVisibleItem is
            // the row's view; if it is missing, top stays 0.
            View child = rv_left.getChildAt(leftPos - firstVisibleItem);
            int top = 0;
            if (child != null) {
                top = child.getTop();
            }
            int middle = rv_left_height / 2;
            // Scrolling by top minus half the height moves the row's top edge to the list's
            // middle. Example: height 800 and top 600 scroll down by 200.
            rv_left.scrollBy(0, top - middle);
        } else {
            // Row below the visible range: jump half a screen past it, clamped to the last index.
            // Example: visible 3..9, leftPos 15, 20 rows gives 15 + 3 + 1 = 19, which is exactly
            // the last index.
            int scrollPos = leftPos + ((lastVisibleItem - firstVisibleItem) / 2) + 1;
            rv_left.scrollToPosition(scrollPos > leftList.size() - 1 ? leftList.size() - 1 : scrollPos);
        }


    }
    /**
     * Shows a loading dialog, requests regions of the given level under parentId, and on response
     * dismisses the dialog and fills the list that matches type. A successful call with a non-zero
     * resultCode changes nothing, and a failed call toasts resultObj as a String.
     */
    public void getRegionList(String type,String parentId) {
        BaseTool.showLoadingDialog(this, R.string.dialog_loading, false);

        UserApi.getRegionList(type, parentId, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int resultCode, Object resultObj) {
                BaseTool.dismissLoadingDialog();
                if (isSuccess) {
                    JsonInfo data = (JsonInfo) resultObj;
                    if (resultCode == 0) {
                        ArrayList<SysRegionEntity> list = (ArrayList<SysRegionEntity>) data.getData();
                        // Type "1" fills the left list, "2" the right list and "3" the district
                        // grid, each replacing the old contents.
                        if (type.equals("1")) {
                            leftList.clear();
                            leftList.addAll(list);
                            leftAdapter.notifyDataSetChanged();
                        } else if (type.equals("2")) {
                            rightList.clear();
                            rightList.addAll(list);
                            rightAdapter.notifyDataSetChanged();
                        } else if (type.equals("3")) {
                            addressList.clear();
                            addressList.addAll(list);
                            if (addressList.size() > 0) {
                                boolean isLocation = false;
                                String regionString = "";
                                int index = 0;
                                // Selects the first district whose name equals the stored picked
                                // city and stops there, clearing the flags of entries before it;
                                // index counts entries visited. Example: [A, B, C] with stored B
                                // stops at index 2, so addressPos becomes 1.
                                for (SysRegionEntity itemC:addressList) {
                                    index++;
                                    if (!itemC.getRegionName().equals(CommonPrefs.getInstance().getString("select_picked_city"))) {
                                        itemC.setSelect(false);
                                    } else {
                                        itemC.setSelect(true);
                                        isLocation = true;
                                        regionString = itemC.getRegionName();
                                        break;
                                    }
                                }
                                // With no name match the first district is preselected, so a
                                // non-empty grid always has a chosen district after loading.
                                if (!isLocation) {
                                    addressList.get(0).setSelect(true);
                                }
                                addressPos = isLocation ? index - 1 : 0;

                                if (isCityNull) {
                                    //用户定位                                 //定位地址为三级地址
                                    if (isLocation) {
                                        tv_address.setText("" + regionName +"-"+addressList.get(index-1).getRegionName());
                                    } else {
                                        tv_address.setText("" + regionName +"-"+addressList.get(0).getRegionName());
                                    }
                                    // When a match was found, regionString repeats that district's
                                    // name, so this rewrite leaves the same text.
                                    if(!regionString.equals("")){
                                        tv_address.setText("" + regionName +"-"+ regionString);
                                    }
                                    Log.e("", regionName);
                                } else {
                                    // Header becomes the tapped city's name and a dash plus the
                                    // first district, then the matched district's name replaces
                                    // the first when there is a match.
                                    String cityName = cityName();
                                    tv_address.setText("" + cityName + addressList.get(0).getRegionName());
                                    Log.e("", cityName);
                                    if(!regionString.equals("")){
                                        tv_address.setText("" + cityName + regionString);
                                    }
                                }
                            }
                            addressAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ToastUtils.toast((String) resultObj);
                }
            }
        });
    }

    /**
     * Handles the back icon and the area header; SafeClickListener sits between the view and
     * onSafeClick, so clicks arrive through onSafeClick.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;

                case R.id.tv_area: /*展开或收起三级地址列表*/
                    // A hidden grid is shown and loaded; a visible one is hidden and the arrow
                    // turned back.
                    if (rv_address.getVisibility() != View.VISIBLE) {
                        rv_address.setVisibility(View.VISIBLE);
                        iv_arrow_down.setRotation(180);
                        boolean isPickedCity=false;
                        int pos=0;
                        // Finds the selected city in the right list; pos ends one past its index,
                        // hence pos - 1 below.
                        for(SysRegionEntity item:rightList){
                            pos++;
                            if(item.isSelect()){
                                isPickedCity=true;
                                break;
                            }
                        }
                        // The parent for the district fetch is the selected city if there is one,
                        // otherwise the regionId passed in by the caller.
                        if(!regionId.isEmpty()){
                            if(!isPickedCity){
                                getRegionList("3",regionId);
                            }else {
                                getRegionList("3",String.valueOf(rightList.get(pos-1).getRegionId()));
                            }
                        }else {
                            // Without a regionId the stored selectCityId is the fallback; if that
                            // is missing a toast is shown and nothing is fetched, though the grid
                            // has already been made visible.
                            if(CommonPrefs.getInstance().getString("selectCityId")==null){
                                ToastUtils.toast("定位无效，请手动选择地址");
                                return;
                            }
                            if(!isPickedCity){
                                getRegionList("3",CommonPrefs.getInstance().getString("selectCityId"));
                            }else {
                                getRegionList("3",String.valueOf(rightList.get(pos-1).getRegionId()));
                            }
                        }

                    } else {
                        rv_address.setVisibility(View.GONE);
                        iv_arrow_down.setRotation(0);
                    }
                    break;

                default:
                    break;
            }
        }
    };

}
