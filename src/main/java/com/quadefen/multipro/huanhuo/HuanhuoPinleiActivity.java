/*
 * A full-screen two-level category picker: a parent list on the left and the selected parent's
 * child categories on the right. The tree is downloaded once, on the first onResume. When the
 * "type" extra is 0 (or missing) the screen filters: a synthetic "全部" parent with id -1 is put
 * first and an "all" row is shown. Otherwise it is a plain chooser with the "all" row hidden.
 * Tapping a child or the "all" row only stores the activity result; the back and confirm buttons
 * finish the screen and return whatever result was stored last. The field leftPos holds the
 * current parent, and left-row highlighting, clickItem and the child's result name all read it.
 */
package com.quadefen.multipro.huanhuo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HuanhuoApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.huanhuo.entity.CategoryChild;
import com.quadefen.multipro.huanhuo.entity.CategoryParent;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.TextViewPlus;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;

public class HuanhuoPinleiActivity extends BaseActivity {

    private ImageView iv_back;
    private View layout_all;
    private TextViewPlus tv_category_all;

    private RecyclerView rv_left;
    private LinearLayoutManager leftLayoutManager;
    private int rv_left_height;

    private RecyclerView rv_right;

    private RVAdapter<CategoryParent> leftAdapter;
    private ArrayList<CategoryParent> leftList = new ArrayList<>();
    private RVAdapter<CategoryChild> rightAdapter;
    private ArrayList<CategoryChild> rightList = new ArrayList<>();

    /**
     * Read from the "type" extra in onCreate, and stays 0 when there is no intent or no extras.
     */
    private int type_from;  //0 筛选品类（含“全部”），其他 选择品类
    /**
     * Set true in onCreate so the first onResume starts the download; later resumes do not fetch
     * again.
     */
    private boolean isFirst;
    private StatusViewManager mActivityLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                type_from = bundle.getInt("type", 0);
            }
        }
        initUI();
        initListener();
        // The retry action that the status view offers runs the same download again.
        mActivityLoading = new StatusViewManager(HuanhuoPinleiActivity.this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        mActivityLoading.showLoadingDialog();
        isFirst = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivityLoading != null) {
            mActivityLoading.dismissLoadingDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            downJson();
        }
    }

    private void initUI() {
        setContentView(R.layout.huanhuo_activity_pinlei_layout);

        iv_back = findViewById(R.id.iv_back);

        TextView tv_title;
        TextViewPlus tv_right;
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("确定");
        tv_right.setOnClickListener(mNoDoubleClickListener);
        tv_right.getPaint().setFakeBoldText(true);

        layout_all = findViewById(R.id.layout_all);
        tv_category_all = findViewById(R.id.tv_category_all);
        if (type_from == 0) {
            tv_title.setText("筛选品类");
            iv_back.setImageResource(R.drawable.ic_page_close);
            layout_all.setVisibility(View.VISIBLE);
        } else {
            tv_title.setText("选择品类");
            iv_back.setImageResource(R.drawable.ic_back);
            layout_all.setVisibility(View.GONE);
        }


        rv_left = findViewById(R.id.rv_left);
        leftLayoutManager = new LinearLayoutManager(this);
        rv_left.setLayoutManager(leftLayoutManager);
        // A row is highlighted when its position equals leftPos, so a change of parent must notify
        // the old row and the new one to rebind.
        leftAdapter = new RVAdapter<CategoryParent>(this, R.layout.huanhuo_item_category, leftList) {
            @Override
            protected void convert(RViewHolder viewHolder, CategoryParent item, int position) {
                if (item != null) {
                    View layout_out;
                    layout_out = viewHolder.getView(R.id.layout_out);

                    TextView tv_type_name;
                    tv_type_name = viewHolder.getView(R.id.tv_type_name);
                    tv_type_name.setText(item.ctyName);

                    layout_out.setSelected(leftPos == position);
                }
            }
        };
        rv_left.setAdapter(leftAdapter);

        rv_right = findViewById(R.id.rv_right);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_right.setLayoutManager(manager);
        rightAdapter = new RVAdapter<CategoryChild>(this, R.layout.huanhuo_item_category_detailed, rightList) {
            @Override
            protected void convert(RViewHolder viewHolder, CategoryChild item, int position) {
                if (item != null) {
                    TextViewPlus tv_category_detailed;
                    tv_category_detailed = viewHolder.getView(R.id.tv_category_detailed);
                    tv_category_detailed.setText(item.ctyName);
                    tv_category_detailed.setSelected(item.isSelect);
                }
            }

            @Override
            public boolean isEmptyViewShowed() {
                // The adapter's empty view is used only in choose mode.
                return type_from != 0;
            }
        };
        rv_right.setAdapter(rightAdapter);
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        leftAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The current leftPos is passed as the old index, so tapping the parent that is
                // already selected does nothing.
                clickItem(leftPos, position);
            }
        });
        rightAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Clears every child's isSelect before setting this one, so at most one child is
                // marked, and deselects the "all" row. The result is stored but the screen stays
                // open.
                CategoryChild child = rightList.get(position);
                if (child != null) {
                    tv_category_all.setSelected(false);

                    Intent intent = new Intent();
                    intent.putExtra("id", child.id);
                    for (CategoryChild s : rightList) {
                        s.isSelect = false;
                    }
                    child.isSelect = true;
                    rightAdapter.notifyDataSetChanged();
                    // In choose mode the parent name is added as a prefix; for example, parent "A"
                    // and child "B" give "A > B". In filter mode the result is "B" alone.
                    String stringExtra = type_from == 0 ? child.ctyName : leftList.get(leftPos).ctyName + " > " + child.ctyName;
                    intent.putExtra("name", stringExtra);
                    // Type 2 marks a child pick; the "all" row returns type 1.
                    intent.putExtra("type", 2);
                    setResult(Activity.RESULT_OK, intent);
                }
            }
        });
        layout_all.setOnClickListener(mNoDoubleClickListener);
    }

    /**
     * Starts at 0, which matches downJson filling the right list from the first parent.
     */
    private int leftPos;

    /**
     * Clears the flags on the children still shown, which are the old parent's own objects, so
     * returning to that parent shows no leftover selection.
     */
    private void clickItem(int old, int pos) {
        if (old == pos) {
            return;
        }
        tv_category_all.setSelected(false);

        for (CategoryChild s : rightList) {
            s.isSelect = false;
        }
        leftPos = pos;
        // The previous index gets rebound too; otherwise two parents would stay highlighted.
        leftAdapter.notifyItemChanged(old);
        leftAdapter.notifyItemChanged(leftPos);
        scrollToMiddle();

        // The right list is refilled with the new parent's children; if that parent has no child
        // list, the list stays empty.
        CategoryParent item = leftList.get(leftPos);
        rightList.clear();
        //二级品类更新
        ArrayList<CategoryChild> childList = item.exchangeCategorys;
        if (childList != null) {
            rightList.addAll(childList);
        }
        rightAdapter.notifyDataSetChanged();

        //“全部”项品类名称更新
        if (type_from == 0) {
            // Index 0 is the synthetic "全部" parent in filter mode, so its tag is -1 and its label
            // is "全部品类". Any other parent tags the row with its own id and adds "(全部)" to its
            // name.
            if (leftPos == 0) {
                parentName = "全部品类";
                tv_category_all.setTag(-1);
                tv_category_all.setText(parentName);
            } else {
                parentName = item.ctyName;
                tv_category_all.setTag(item.id);
                tv_category_all.setText(parentName + "(全部)");
            }
        }
    }

    /**
     * Shared with the "all" row click, which returns it as the result name.
     */
    private String parentName;
    private void downJson() {
        HuanhuoApi.getExchangeCategories(new ResponseCallback() {
            @Override
            public void onResult(boolean isOk, int code, Object result) {
                // Callbacks that arrive after the activity has started finishing are dropped, so
                // no views are touched.
                if (isFinishing()) {
                    return;
                }
                if (isOk) {
                    // When isOk is true the result is cast to the parsed response; when it is
                    // false, the failure branch casts it to a message string.
                    JsonInfo<ArrayList<CategoryParent>> parse = (JsonInfo<ArrayList<CategoryParent>>) result;
                    if (code == 0) {
                        ArrayList<CategoryParent> list = parse.getData();
                        if (list != null) {
                            // The loading view is dismissed only when data is present; a null list
                            // leaves the error state.
                            mActivityLoading.dismissLoadingDialog();
                            leftList.clear();
                            // The synthetic parent is added before the server list, so server
                            // parents sit at index 1 and above in filter mode.
                            if (type_from == 0) {
                                CategoryParent parent = new CategoryParent();
                                parent.id = -1;
                                parent.ctyName = "全部";
                                leftList.add(parent);
                                // The tag is set only in filter mode; in choose mode it stays null
                                // and the "all" click returns early.
                                tv_category_all.setTag(-1);
                                parentName = "全部品类";
                                tv_category_all.setText(parentName);
                            }
                            leftList.addAll(list);
                            leftAdapter.notifyDataSetChanged();

                            rightList.clear();
                            // The first parent's children fill the right pane, matching leftPos 0.
                            if (leftList.size() > 0) {
                                CategoryParent item = leftList.get(0);
                                ArrayList<CategoryChild> childList = item.exchangeCategorys;
                                if (childList != null) {
                                    rightList.addAll(childList);
                                }
                            }
                            rightAdapter.notifyDataSetChanged();
                        } else {
                            mActivityLoading.showError();

                        }
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast(parse.getMsg());
                    }
                } else {
                    mActivityLoading.showError();
                    ToastUtils.toast((String) result);
                }
            }

            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }
        });
    }

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                // Back and confirm both just finish; if no pick set a result, the activity's
                // default result is returned.
                case R.id.tv_right:
                    finish();
                    break;
                case R.id.layout_all:
                    // The tag holds the id that the "all" row returns: -1 for every category, or
                    // the current parent's id.
                    Object tag = tv_category_all.getTag();
                    if (tag == null) {
                        return;
                    }
                    int id = (int) tag;
                    // Marks the "all" row and clears every child's isSelect, so the two kinds of
                    // pick are exclusive on screen.
                    tv_category_all.setSelected(true);

                    for (CategoryChild s : rightList) {
                        s.isSelect = false;
                    }
                    rightAdapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.putExtra("id", id);
                    intent.putExtra("type", 1);
                    intent.putExtra("name", parentName);

                    setResult(Activity.RESULT_OK, intent);
                    break;
            }
        }
    };

    /**
     * 控制左边竖向recycleview滚动
     **/
    private void scrollToMiddle() {
        // With an empty list there is nothing to position.
        if (leftList.size() == 0) {
            return;
        }
        int firstPos = leftLayoutManager.findFirstVisibleItemPosition();
        int lastPos = leftLayoutManager.findLastVisibleItemPosition();
        // The target is above the visible range: jump back about half a visible page. For example,
        // with first 10, last 17 and leftPos 4, (7)/2+1 = 4, so movePos is 0.
        if (leftPos < firstPos) {
            int movePos = leftPos - ((lastPos - firstPos) / 2 + 1);
            rv_left.scrollToPosition(movePos >= 0 ? movePos : 0);
        } else if (leftPos <= lastPos && leftPos >= firstPos) {
            // The list's on-screen height is measured once from its global visible rect and
            // cached.
            if (rv_left_height == 0) {
                Rect rect = new Rect();
                rv_left.getGlobalVisibleRect(rect);
                rv_left_height = rect.bottom - rect.top;
            }
            // Child views are indexed from the first visible row, so leftPos - firstPos finds the
            // target row.
            View targetView = rv_left.getChildAt(leftPos - firstPos);
            int top = 0;
            if (targetView != null) {
                top = targetView.getTop();
            }
            // Scrolls by the row's top minus half the height, which brings the row's top to
            // mid-screen. For example, with height 800 and top 600 the list scrolls down 200.
            rv_left.scrollBy(0, top - rv_left_height / 2);
        } else if (leftPos > lastPos) {
            // The target is below the visible range: jump about half a page past it, clamped to
            // the last index. For example, with first 0, last 7 and leftPos 9, movePos is 13,
            // capped at size - 1.
            int movePos = leftPos + ((lastPos - firstPos) / 2 + 1);
            rv_left.scrollToPosition(movePos > leftList.size() - 1 ? leftList.size() - 1 : movePos);
        }
    }
}
