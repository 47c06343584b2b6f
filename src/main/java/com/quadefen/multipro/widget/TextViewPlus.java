/*
 * A text view that lets layout attributes fix the pixel width and height of each compound
 * drawable, side by side. init copies up to eight sizes from the TextViewPlus styleable into
 * fields, resizes any drawables already set, and sets them again so the new bounds apply. The
 * setCompound and setDrawable methods load drawables from resource ids, give them intrinsic
 * bounds, and then apply the same stored sizes. A side is resized only when both its width and
 * height were given.
 */
package com.quadefen.multipro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.quadefen.multipro.R;

public class TextViewPlus extends androidx.appcompat.widget.AppCompatTextView {
    /**
     * -1 marks a size that was not given, so an attribute that resolves to exactly -1 px is
     * treated as unset too.
     */
    private int topWidth = -1;
    private int topHeight = -1;
    private int leftWidth = -1;
    private int leftHeight = -1;
    private int rightWidth = -1;
    private int rightHeight = -1;
    private int bottomWidth = -1;
    private int bottomHeight = -1;

    public TextViewPlus(Context context) {
        this(context, null);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus, defStyleAttr, 0);
        if (null != typedArray) {
            // Only attributes actually present are iterated, so sides without attributes keep -1.
            int count = typedArray.getIndexCount();
            for (int i = 0; i < count; ++i) {
                int attrType = typedArray.getIndex(i);
                // indices within the TextViewPlus styleable
                switch (attrType) {
                    case 0:
                        // getDimensionPixelSize converts dp or sp to whole pixels; for example,
                        // 24dp at density 2.0 gives 48.
                        bottomHeight = typedArray.getDimensionPixelSize(attrType, -1);//px
                        break;
                    case 1:
                        bottomWidth = typedArray.getDimensionPixelSize(attrType, -1);
                        break;
                    case 2:
                        leftHeight = typedArray.getDimensionPixelSize(attrType, -1);
                        break;
                    case 3:
                        leftWidth = typedArray.getDimensionPixelSize(attrType, -1);
                        break;
                    case 4:
                        rightHeight = typedArray.getDimensionPixelSize(attrType, -1);
                        break;
                    case 5:
                        rightWidth = typedArray.getDimensionPixelSize(attrType, -1);
                        break;
                    case 6:
                        topHeight = typedArray.getDimensionPixelSize(attrType, -1);
                        break;
                    case 7:
                        topWidth = typedArray.getDimensionPixelSize(attrType, -1);
                        break;
                    default:
                        break;
                }
            }
            // Recycled once all values are copied out, before the drawables are touched.
            typedArray.recycle();
            int position = 0;
            // getCompoundDrawables returns left, top, right, bottom, which matches the positions
            // setImageSize expects. Setting them again afterwards makes the new bounds take
            // effect.
            Drawable[] drawables = getCompoundDrawables();
            for (Drawable drawable : drawables) {
                setImageSize(drawable, position++);
            }
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    private void setImageSize(Drawable drawable, int position) {
        if (drawable == null) {
            return;
        }

        int height=-1;
        int width=-1;

        // Positions are 0 left, 1 top, 2 right and 3 bottom, the same order as the
        // setCompoundDrawables arguments.
        switch (position) {
            case 0:
                height = leftHeight;
                width = leftWidth;
                break;
            case 1:
                height = topHeight;
                width = topWidth;
                break;
            case 2:
                height = rightHeight;
                width = rightWidth;
                break;
            case 3:
                height = bottomHeight;
                width = bottomWidth;
                break;
        }
        // Both dimensions must be set. If only leftWidth is 32 and leftHeight is still -1, the
        // left drawable keeps the bounds it already had.
        if (width != -1 && height != -1) {
            drawable.setBounds(0, 0, width, height);
        }
    }

    /**
     * A resource id of 0 leaves that side empty. All four sides are replaced, so a side passed as
     * 0 loses any drawable it had. Intrinsic bounds are set first, so a side without both sizes is
     * still drawn at its natural size.
     */
    public void setCompoundRes(int left,int top,int right,int bottom){
        Drawable  leftDrawable=null,topDrawable=null,rightDrawable=null,bottomDrawable=null;
        if(left!=0){
            leftDrawable=ContextCompat.getDrawable(getContext(),left);
            leftDrawable.setBounds(0,0,leftDrawable.getIntrinsicWidth(),leftDrawable.getIntrinsicHeight());
            setImageSize(leftDrawable,0);
        }
        if(top!=0){
            topDrawable=ContextCompat.getDrawable(getContext(),top);
            topDrawable.setBounds(0,0,topDrawable.getIntrinsicWidth(),topDrawable.getIntrinsicHeight());
            setImageSize(topDrawable,1);
        }
        if(right!=0){
            rightDrawable=ContextCompat.getDrawable(getContext(),right);
            rightDrawable.setBounds(0,0,rightDrawable.getIntrinsicWidth(),rightDrawable.getIntrinsicHeight());
            setImageSize(rightDrawable,2);
        }
        if(bottom!=0){
            bottomDrawable=ContextCompat.getDrawable(getContext(),bottom);
            bottomDrawable.setBounds(0,0,bottomDrawable.getIntrinsicWidth(),bottomDrawable.getIntrinsicHeight());
            setImageSize(bottomDrawable,3);
        }
        setCompoundDrawables(leftDrawable,topDrawable,rightDrawable,bottomDrawable);
    }
    /**
     * Passing 0 clears all four sides, not just the left. A non-zero id also clears the other
     * three sides, since only the left slot is filled.
     */
    public void setDrawableLeft(int resId){
        if(resId==0){
            setCompoundDrawables(null,null,null,null);
        }else{
            Drawable drawable=ContextCompat.getDrawable(getContext(),resId);
            drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            setImageSize(drawable,0);
            setCompoundDrawables(drawable,null,null,null);
        }
    }
    /**
     * Same rules as setDrawableLeft with the right slot: 0 clears every side, and any other id
     * leaves only the right drawable, resized through position 2.
     */
    public void setDrawableRight(int resId){
        if(resId==0){
            setCompoundDrawables(null,null,null,null);
        }else{
            Drawable drawable=ContextCompat.getDrawable(getContext(),resId);
            drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            setImageSize(drawable,2);
            setCompoundDrawables(null,null,drawable,null);
        }
    }
    /**
     * Same rules with the top slot: 0 clears every side, and any other id shows only the top
     * drawable, resized through position 1.
     */
    public void setDrawableTop(int resId){
        if(resId==0){
            setCompoundDrawables(null,null,null,null);
        }else{
            Drawable drawable=ContextCompat.getDrawable(getContext(),resId);
            drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            setImageSize(drawable,1);
            setCompoundDrawables(null,drawable,null,null);
        }
    }
}
