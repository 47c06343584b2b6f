/*
 * Shows the shared static work list from HuanhuoDataStore in a three-column grid. init sets the
 * layout manager and adapter once the recycler view has been bound from fragment_work.
 */
package com.quadefen.multipro.huanhuo.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quadefen.multipro.R;
import com.quadefen.multipro.huanhuo.adapter.WorkAdapter;
import com.quadefen.multipro.huanhuo.base.BaseFragment;
import com.quadefen.multipro.huanhuo.event.HuanhuoDataStore;

public class WorkFragment extends BaseFragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    private WorkAdapter workAdapter;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_work;
    }

    @Override
    protected void init() {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The adapter gets the static list reference itself, so this fragment requests no data of
        // its own.
        workAdapter = new WorkAdapter(getActivity(), HuanhuoDataStore.workList);
        recyclerView.setAdapter(workAdapter);
    }
}
