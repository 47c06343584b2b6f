/*
 * Edit text that shows a clear icon in its right compound-drawable slot only while it has focus
 * and holds text, and empties the field when that icon is pressed. The icon is the right drawable
 * from XML if one is set, otherwise a default. The focus listener and the text watcher switch the
 * icon on and off, and afterTextChanged keeps the selected state equal to whether there is text.
 */
package com.quadefen.multipro.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.quadefen.multipro.R;

/***
 * 带清除按钮的 EditText
 * 聚焦 、插入、移除效果
 * 清除按钮显示/隐藏
 */
@SuppressLint("AppCompatCustomView")
public class ClearEditText extends EditText
	implements View.OnFocusChangeListener, TextWatcher {

    /**
     * 清除按钮的 Drawable
     */
    private Drawable clearIcon;
	/**
	 * Last focus state from onFocusChange; onTextChanged only changes the icon while this is true.
	 */
	private boolean focused;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		// 使用系统的 editTextStyle 作为默认样式
		this(context, attrs, android.R.attr.editTextStyle);
	}

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initClearIcon(context);
    }

    private void initClearIcon(final Context context){
        // 获取EditText的DrawableRight, 假如没有设置我们就使用默认的图片,即R.drawable.ic_clear_text
        clearIcon = getCompoundDrawables()[2];
        if(clearIcon == null) {
            clearIcon = ContextCompat.getDrawable(context, R.drawable.ic_clear_text);
        }

        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // 设置 删除按钮 隐藏
        setClearIconVisible(false);
        // 默认未选中
        setSelected(false);
        // 设置焦点改变的监听, 设置文本改变的监听
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.focused = hasFocus;
		setClearIconVisible(hasFocus && getText().length() > 0);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(focused) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Selected mirrors non-empty text, so selected-state drawables show while there is text.
		setSelected(s.length() > 0);
	}

	// 按下删除图标时清空文本
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 is null while the icon is hidden, and then a tap goes to the normal handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN
			&& getCompoundDrawables()[2] != null) {

			// Horizontally the icon lies between width minus the total right padding (padding plus
			// drawable and gap) and width minus the plain right padding; vertically it is treated
			// as centred, so y must fall between (height - iconHeight)/2 and that value plus
			// iconHeight.
			int x = (int) event.getX();
			int y = (int) event.getY();
			//判断触摸点是否在水平范围内
			boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight())) &&
			(x < (getWidth() - getPaddingRight()));
			//获取删除图标的边界，返回一个Rect对象
			Rect rect = getCompoundDrawables()[2].getBounds();
			//获取删除图标的高度
			int height = rect.height();
			int y1 = (getHeight() - height) / 2;
			//判断触摸点是否在垂直范围内
			boolean isInnerHeight = (y > y1) && (y < (y1 + height));
            //判断是否单击了删除图标
            if (isInnerWidth && isInnerHeight) {
                //设置输入框文本内容为空
                setText("");
                // Returns without calling super, which skips the default handling of this press;
                // clearing the text fires the watchers, which hide the icon while focused and
                // clear the selected state.
                return false;
            }
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 删除按钮显示/隐藏
	 */
	protected void setClearIconVisible(boolean visible){

		// Passing in the other three current drawables keeps them, so only the right slot changes.
		Drawable right = visible ? clearIcon : null;
		setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}
}
