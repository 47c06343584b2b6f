/*
 * Places item views left to right in horizontal rows stacked vertically, starting a new row when
 * the next item would go past the available width. populate asks a ViewProvider for each position
 * and measures the view's natural width. It then puts the item in the current row, or closes the
 * row and tries the item again on a new one. A click on an item reports the position stored in its
 * tag, and setViewSelected keeps at most one item selected.
 */
package com.quadefen.multipro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import app.ui.DensityUtils;

public class FlowLayout extends LinearLayout {
	private Context context;
	/**
	 * Gap in pixels, used as each item's left margin and each row's top margin.
	 */
	private int itemMargin = DensityUtils.dp2px(getContext(), 10.0F);
	/**
	 * This one LayoutParams instance is shared by every item view.
	 */
	private LayoutParams childParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	private ItemClickListener itemClickListener;
	private View selectedView;

	public FlowLayout(Context context) {
		this(context, null, 0);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initLayout(context, attrs, defStyleAttr);
	}

	private int measureWidth(View view) {
		// Unspecified specs give the view's natural width, whatever space is left in the row.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int result = view.getMeasuredWidth();
		return result;
	}

	private void initLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		this.context = context;
		setOrientation(VERTICAL);
	}

	public void populate(List<?> list, ViewProvider provider) {
		this.selectedView = null;
		removeAllViews();
		int itemCount = list.size();
		if (itemCount == 0) {
			return;
		}
		LinearLayout layout = null;
		LayoutParams parentParams = null;
		int lineCacheWidth = 0;
		// Uses the current measured width, so populate must run after this layout has been
		// measured; if the width is 0, every item gets its own row.
		int lineWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		boolean newLine = true;

		for (int i = 0; i < itemCount; i++) {
			if (newLine) {
				layout = new LinearLayout(context);
				layout.setOrientation(HORIZONTAL);
				parentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				parentParams.topMargin = itemMargin;
			}
			if (provider != null) {
				View itemView = provider.getView(i);
				// Null views are skipped, and their positions leave no gap.
				if (itemView == null)
					continue;
				// Clicks are wired only here, so the listener must be set before populate to have
				// any effect.
				if (itemClickListener != null) {
					itemView.setTag(i);
					itemView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int position = (int) v.getTag();
							itemClickListener.onItemClick(v, position);
						}
					});
				}

				childParams.leftMargin = itemMargin;
				// Each item counts its width plus twice the margin. Example: line width 300,
				// margin 10 and widths 100, 100, 100 give 120, 240, then 360 > 300, so the row
				// closes with two items.
				lineCacheWidth += measureWidth(itemView) + (childParams.leftMargin * 2);
				// 当前行放不下时换行；空行中过宽的条目仍单独放入，避免死循环
				if (lineCacheWidth > lineWidth && !newLine) {
					addView(layout, parentParams);
					lineCacheWidth = 0;
					newLine = true;
					// Steps back so that the same item is placed again on the new row, where
					// lineCacheWidth starts again from 0.
					i--;
				} else {
					layout.addView(itemView, childParams);
					newLine = false;
				}
			}

		}
		// Adds the last, partly filled row.
		addView(layout, parentParams);
	}


	public void setOnItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface ViewProvider {
		View getView(int position);
	}

	public interface ItemClickListener {
		void onItemClick(View view, int position);
	}

	/**
	 * Clears the previously selected view before selecting the new one; populate forgets the old
	 * selection without clearing it.
	 */
	public void setViewSelected(View view){
		if (null != selectedView)
			selectedView.setSelected(false);
		selectedView = view;
		view.setSelected(true);
	}
}
