package lib.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * One-layout adapter for ListView and GridView: a holder per row view, bound by convert().
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    private final int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    protected abstract void convert(ListViewHolder holder, T item, int position);

    /** Called once for each new row view, before its first convert. */
    public void onViewHolderCreated(ListViewHolder holder, View itemView) {
    }

    /** True when the subclass's getCount covers cells past the items; those cells get a null item. */
    public boolean isCustomCount() {
        return false;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder;
        if (convertView == null) {
            View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = new ListViewHolder(itemView);
            itemView.setTag(holder);
            onViewHolderCreated(holder, itemView);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }
        convert(holder, isCustomCount() && position >= mDatas.size() ? null : getItem(position), position);
        return holder.getConvertView();
    }
}
