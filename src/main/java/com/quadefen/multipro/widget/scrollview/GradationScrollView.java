/*
 * A NestedScrollView that lets its single child be dragged beyond the top or bottom edge and
 * springs it back when the finger lifts. onLayout records the child's normal bounds in
 * originalRect. dispatchTouchEvent decides on each press whether pulling down or up is allowed,
 * shifts the child by a fraction of the finger travel while moving, then on release animates it
 * back, restores the bounds and reports to the pull listener. Scroll changes are forwarded to
 * ScrollViewListener, over-scrolls are reported to the pull listener with status -1, and fling
 * speed is halved.
 */
package com.quadefen.multipro.widget.scrollview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import androidx.core.widget.NestedScrollView;

public class GradationScrollView extends NestedScrollView {
    private static final String TAG = "ReboundScrollView";

    /**
     * Duration in milliseconds of the spring-back TranslateAnimation.
     */
    private static final int ANIM_TIME = 300;
    private static final float MOVE_DELAY = 0.3F; //手指移动的事件延时，和回弹的动画时间都可以修改

    private View childView;
    /**
     * Refreshed on every onLayout; drag offsets are applied relative to it and resetViewLayout
     * restores it.
     */
    private Rect originalRect = new Rect(); //用于记录正常的布局位置

    private boolean canPullDown; //是否可以下拉
    private boolean canPullUp; //是否可以上拉
    private boolean havaMoved; //如果手指有移动，布局就发生变化
    private float startY; //记录手指按下时的纵坐标
    /**
     * Holds the raw finger travel, not the scaled offset, and is what the listener receives on
     * release.
     */
    private int changeY; //整个移动的过程中对布局进行改变

    private ScrollViewListener scrollViewListener = null;
    private ReboundScrollView.ReboundListener listener; //拉动监听

    public GradationScrollView(Context context) {
        super(context);
    }

    public GradationScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradationScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(ReboundScrollView.ReboundListener listener) {
        this.listener = listener;
    }

    /**
     * 下拉的条件为：当前scrollView的内容没有铺满或者已经在顶部(top=0)
     */
    private boolean isCanPullDown() {
        // True at the top, or when the child's bottom is above the viewport bottom; e.g. child 500
        // px, view 800 px, scrollY 0 gives true here and in isCanPullUp, so both directions are
        // allowed.
        return getScrollY() == 0 || childView.getHeight() < getHeight() + getScrollY();
    }

    /**
     * 上拉的条件为：当前scrollView的内容没有铺满或者已经拉到最底部了
     */
    private boolean isCanPullUp() {
        // True once scrolled to the bottom (child height equals height plus scrollY) or when the
        // content is shorter than the view.
        return childView.getHeight() <= getHeight() + getScrollY();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // childView is set only by onLayout, so before the first layout touches get plain
        // scrolling.
        if (childView == null) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Captured at press time, so the edge state at the start of the gesture decides
                // which pulls are allowed.
                canPullDown = isCanPullDown();
                canPullUp = isCanPullUp();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPullDown || canPullUp) {
                    //如果是可以拉的
                    int yMov = (int) (ev.getY() - startY);
                    this.changeY = yMov;//记录在整个的移动的过程中对布局发生变化的Y轴
                    //证明是向下拉并且是可以向下拉的
                    if ((canPullDown && yMov > 0)
                            //证明是向上拉并且是可以向上拉的
                            || (canPullUp && yMov < 0)
                            //这里是第一次滑动的时候的判断条件，两者都可以
                            || (canPullUp && canPullDown)) {

                        int offset = (int) (yMov * MOVE_DELAY); //移动的距离，可以进行放大或者缩小对应的数值
                        // Moves the child directly rather than scrolling; the event still reaches
                        // super below.
                        childView.layout(originalRect.left, originalRect.top + offset, originalRect.right, originalRect.bottom + offset); //对内容视图进行重新布局
                        havaMoved = true;
                    }
                } else { //不能够快动滚动的话，就重新获取其开始位置记录移动数据
                    // While no edge was reached, the state and start point are re-evaluated on
                    // each move, so a pull that begins mid-gesture starts from where the edge was
                    // hit instead of jumping.
                    canPullDown = isCanPullDown();
                    canPullUp = isCanPullUp();
                    startY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (havaMoved) {
                    // getTop() is read before resetViewLayout, so the animation starts from the
                    // dragged position.
                    TranslateAnimation translateAnim = new TranslateAnimation(0, 0, childView.getTop(), originalRect.top); //平移动画
                    translateAnim.setDuration(ANIM_TIME);
                    childView.startAnimation(translateAnim);
                    // Clearing the flags makes the next press recompute them.
                    canPullDown = false;
                    canPullUp = false;
                    havaMoved = false; //复位

                    resetViewLayout();

                    if (listener != null) {
                        // The status is ACTION_UP or ACTION_CANCEL, and the change is the last
                        // unscaled finger travel.
                        listener.onPull(action, changeY);
                    }
                }
                break;
        }

        // Every event still reaches NestedScrollView, so normal scrolling and the children keep
        // working.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 使其滚动的慢一点
     */
    @Override
    public void fling(int velocityY) {
        // Example: a 4000 px/s fling is passed on as 2000 px/s.
        super.fling(velocityY / 2); //这里的速度可以改
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.d(TAG, "onFinishInflate");
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            // Only the first child is tracked for dragging.
            childView = getChildAt(0);
        }
        if (childView == null) {
            return;
        }
        originalRect.set(childView.getLeft(), childView.getTop(), childView.getRight(), childView.getBottom());
    }

    @Override
    protected void onOverScrolled(int scrollX, final int scrollY, boolean clampedX, boolean clampedY) {
        if (listener != null) {
            // -1 separates over-scroll reports from the touch-action statuses sent on release; the
            // change is the new scrollY.
            listener.onPull(-1, scrollY);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    /**
     * Requires a prior layout pass, since childView and originalRect are filled only in onLayout.
     */
    public void resetViewLayout() {
        childView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
    }

    public interface PullListener {
        /**
         * 拉动改变
         *
         * @param status 状态
         * @param change 移动Y坐标
         */
        void onPull(int status, float change);
    }

    public interface ScrollViewListener {
        /**
         * Receives the new and previous scroll positions, in the order onScrollChanged supplies
         * them.
         */
        void onScrollChange(GradationScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
}
