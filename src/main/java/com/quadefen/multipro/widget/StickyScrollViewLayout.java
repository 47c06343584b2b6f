/*
 * A vertical layout that stacks a top view, a content view and a bottom view, and rests scrolled
 * down by exactly the top view's height so only the content shows. As a nested-scrolling parent it
 * takes over drags the child cannot use and pulls the top or bottom view into sight at a damped
 * rate. Once enough of that view shows, a load is armed. When the nested scroll stops, the
 * OverScroller and computeScroll animate it back to the rest offset, and then the listener is
 * called for the armed load.
 */
package com.quadefen.multipro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;

import com.quadefen.multipro.R;

public class StickyScrollViewLayout extends LinearLayout implements NestedScrollingParent {
	private static final String TAG = StickyScrollViewLayout.class.getSimpleName();
	//上一分类提示
	private TextView id_sticky_tv_top;
	//下一分类提示
	private TextView id_sticky_tv_bottom;
	private View mTop;
	private View mBottom;
	private ViewGroup contentView;
	private OverScroller mScroller;
	private int mTopViewHeight;
	private int mBottomViewHeight;
	/**
	 * Armed-load flags, set during a drag and cleared when a nested scroll starts or the listener
	 * fires.
	 */
	private boolean isTopLoad;
	private boolean isBottomLoad;
	/**
	 * Ensures only the first size change scrolls to the rest offset, so later resizes keep the
	 * current position.
	 */
	private boolean once;
	private boolean isLoading;
	/**
	 * Both edges start disabled, so nothing is pulled into view until setCanTop or setCanBottom
	 * enables an edge.
	 */
	private boolean isCanTop;
	private boolean isCanBottom;
	private LoadListener mLoadListener;
	
	public StickyScrollViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mScroller = new OverScroller(context);
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the scroller's current Y and invalidates to get another frame, until
		// the settle animation ends.
		if (mScroller.computeScrollOffset()) {//true:滑动未结束，false:滑动结束
			scrollTo(0, mScroller.getCurrY());
			invalidate();
		}
	}
	
	public boolean isCanBottom() {
		return isCanBottom;
	}

	public boolean isCanTop() {
		return isCanTop;
	}
	
	public boolean isLoading() {
		return isLoading;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTop = findViewById(R.id.id_sticky_topview);
		mBottom = findViewById(R.id.id_sticky_bottom);
		contentView = findViewById(R.id.id_sticky_content);
		id_sticky_tv_top=findViewById(R.id.id_sticky_tv_top);
		id_sticky_tv_bottom=findViewById(R.id.id_sticky_tv_bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Top and bottom children are measured with unbounded height so they keep their natural
		// size. Content gets this view's own height so it fills the viewport, and the total height
		// becomes top plus content plus bottom.
		getChildAt(0).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		getChildAt(2).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		contentView.getLayoutParams().height = this.getMeasuredHeight();
		setMeasuredDimension(getMeasuredWidth(), mTop.getMeasuredHeight() + contentView.getMeasuredHeight() + mBottom.getMeasuredHeight());
	}

	/**
	 * Flings are never consumed and go to the child.
	 */
	@Override
	public boolean onNestedFling(View target, float velocityX, float velocityY,
			boolean consumed) {
		return false;
	}

	@Override
	public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
		return false;
	}
	
	@Override
	public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
		int scrollY = getScrollY();
		// The top branch fires when the top view is partly showing and the drag pushes content up.
		// The bottom branch fires when the bottom view is partly showing and the drag pulls
		// content down. Each branch moves this layout back toward rest before the child scrolls.
		boolean canTop = dy > 0 && scrollY < mTopViewHeight;
		boolean canBottom = dy < 0 && scrollY > mTopViewHeight ;
		if(isCanTop&&canTop){//隐藏Top
			// The top load is armed while scrollY is at most a third of the top height. With a 150
			// px top, a scrollY of 40 arms it and 60 does not.
			if(scrollY>mTopViewHeight/3){
				isTopLoad=false;
				id_sticky_tv_top.setText("下拉逛上一分类");
			}else{
				isTopLoad=true;
				id_sticky_tv_top.setText("释放逛上一分类");
			}
			// Moves by dy divided by 2.5, so a dy of 25 scrolls 10 px. All of dy is still reported
			// as consumed, so the child does not move.
			scrollBy(0, (int) (dy/2.5));
			consumed[1] = dy;
		}else if(isCanBottom&&canBottom){//隐藏Bottom
			// With a 150 px top and a 90 px bottom the threshold is 210, so a scrollY of 220 arms
			// the bottom load.
			if(scrollY>mTopViewHeight+mBottomViewHeight*2/3){
				isBottomLoad=true;
				id_sticky_tv_bottom.setText("释放逛下一分类");
			}else{
				isBottomLoad=false;
				id_sticky_tv_bottom.setText("上滑逛下一分类");
			}
			scrollBy(0, (int) (dy/2.5));
			consumed[1] = dy;
		}
	}

	@Override
	public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
			int dxUnconsumed, int dyUnconsumed) {
		int scrollY = getScrollY();
		// Only scroll the child could not use at its own top or bottom edge moves this layout.
		boolean canTop = dyUnconsumed < 0 && !ViewCompat.canScrollVertically(target, -1);
		boolean canBottom = dyUnconsumed > 0 && !ViewCompat.canScrollVertically(target, 1);
		if(isCanTop&&canTop){//隐藏Top
			if(scrollY>mTopViewHeight/3){
				isTopLoad=false;
				id_sticky_tv_top.setText("下拉逛上一分类");
			}else{
				isTopLoad=true;
				id_sticky_tv_top.setText("释放逛上一分类");
			}
		}else if(isCanBottom&&canBottom){//隐藏Bottom
			if(scrollY>mTopViewHeight+mBottomViewHeight*2/3){
				isBottomLoad=true;
				id_sticky_tv_bottom.setText("释放逛下一分类");
			}else{
				isBottomLoad=false;
				id_sticky_tv_bottom.setText("上滑逛下一分类");
			}
		}else{
			return;
		}
		// A negative dyUnconsumed lowers scrollY and reveals the top view; a positive one reveals
		// the bottom view. Both are damped by 2.5.
		scrollBy(0, (int) (dyUnconsumed/2.5));
	}

	@Override
	public void onNestedScrollAccepted(View child, View target, int axes) {}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Heights are read from the finished measure pass, because scrollTo's clamp and every
		// threshold depend on them.
		mTopViewHeight = mTop.getMeasuredHeight();
		mBottomViewHeight = mBottom.getMeasuredHeight();
		if (!once) {
			once = true;
			scrollTo(0, mTopViewHeight);
		}
	}

	@Override
	public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
		isTopLoad=false;
		isBottomLoad=false;
		// Accepts any axis, but refuses the whole nested scroll while a load is in progress.
		return !isLoading;
	}
	
	@Override
	public void onStopNestedScroll(View target) {
		// Animates from wherever the drag ended back to the rest offset.
		if (getScrollY() != mTopViewHeight) {
			mScroller.startScroll(0, getScrollY(), 0, mTopViewHeight - getScrollY());
			invalidate();
		}
		if (mLoadListener != null) {
			// The top load wins if both flags are set. Each flag is cleared before its callback,
			// so one gesture triggers at most one load.
			if (isTopLoad) {
				isTopLoad=false;
				mLoadListener.onTopLoad();
			} else if(isBottomLoad){
				isBottomLoad=false;
				mLoadListener.onBottomLoad();
			}
		}
	}
	
	@Override
	public void scrollTo(int x, int y) {
		// Clamps every scroll, including the scroller's frames, to the range from 0 to top plus
		// bottom height. An unchanged y skips the call entirely.
		if (y < 0) {
			y = 0;
		}
		if (y > mTopViewHeight+mBottomViewHeight) {
			y = mTopViewHeight+mBottomViewHeight;
		}
		if (y != getScrollY()) {
			super.scrollTo(x, y);
		}
	}
	
	public void setCanBottom(boolean isCanBottom) {
		this.isCanBottom = isCanBottom;
	}
	
	public void setCanTop(boolean isCanTop) {
		this.isCanTop = isCanTop;
	}
	
	public void setLoadListener(LoadListener loadListener) {
		this.mLoadListener = loadListener;
	}
	
	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}
	
	public interface LoadListener {
		void onTopLoad();
		void onBottomLoad();
	}
}
