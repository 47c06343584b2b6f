/*
 * Wraps a content view in a FrameLayout that switches between a loading view, an error view with a
 * reload button, and the content itself. It starts in the loading state with pending set.
 * showContent ends pending, and once pending is false, showContent and showError return without
 * doing anything. Callers place getContainer() in their hierarchy instead of the content view,
 * because the constructor makes the content view a child of the container.
 */
package app.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.quadefen.multipro.tool.R;

/**
 * <p>带状态的一页内容显示界面，共三种状态，加载中、错误、内容</p>
 * 
 *
 */
public class ContentStateView {
    Context context;
    LayoutInflater inflater;
    private View contentView;
    private FrameLayout container;

    private View loadingView;
    protected View errorView;
    
    /**
     * True from construction until showContent runs; no method sets it back to true.
     */
    private boolean pending;
    private ReloadListener reloadListener;

    /**
     * <p>构造方法</p>
     */
    public ContentStateView(Context context, final View content, ReloadListener listener) {
        this.context = context;
        contentView = content;
        inflater = LayoutInflater.from(context);
        container = new FrameLayout(this.context);
        container.setBackgroundColor(ContextCompat.getColor(context,R.color.backGround8));
        // The content view must not already have a parent, or addView throws
        // IllegalStateException.
        container.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView = inflater.inflate(R.layout.show_loading,null);
        container.addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The content stays attached but hidden under the loading view, so each later state can
        // reuse it.
        contentView.setVisibility(View.GONE);
        pending = true;
        reloadListener = listener;
    }

    /**
     * <p>显示正常内容</p>
     */
    public void showContent() {
        if ((container == null)||(contentView == null)||(!pending))
            return;
        pending = false;
        container.removeAllViews();
        container.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setVisibility(View.VISIBLE);
        // Drops the loading and error views; showLoading inflates a fresh loading view if it is
        // called later.
        loadingView = null;
        errorView = null;
    }
    
    /**
     * <p>设置重新加载监听器</p>
     * 
     * @param reloadListener 重新加载监听器
     */
    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    /**
     * <p>显示错误</p>
     */
    public void showError() {
        if ((container == null)||(contentView == null)||(!pending))
            return;
        // Unlike showContent, this keeps pending true, so a later showContent can still replace
        // the error.
        container.removeAllViews();
        container.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setVisibility(View.GONE);
        if(errorView == null){
        	// Inflated once and reused. Its reload button switches back to loading before calling
        	// onReload, so the listener can then call showContent or showError again.
        	errorView = inflater.inflate(R.layout.show_error, null);
            errorView.findViewById(R.id.tv_load_again).
                    setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    showLoading();
                    if (reloadListener != null)
                        reloadListener.onReload();
                }
            });
        }
        container.addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * <p>获取容器view</p>
     *
     * @return 返回容器view
     */
    public View getContainer() {
        return container;
    }

    /**
     * <p>判断是否处于准备状态</P>
     *
     * @return 处于准备状态返回true
     */
    public boolean isPending() {
        return pending;
    }

    /**
     * <p>显示正在加载</p>
     */
    public void showLoading() {
        // Does not check pending, so it also works after showContent, but it does not set pending
        // again.
        if ((container == null)||(contentView == null))
            return;
        container.removeAllViews();
        container.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setVisibility(View.GONE);
        if (loadingView == null) {
            loadingView = inflater.inflate(R.layout.show_loading, null);
        }
        container.addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    //用于重新加载时的回调函数。
    public interface ReloadListener {
        void onReload();
    }
}
