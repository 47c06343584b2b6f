/*
 * Draws a horizontal line of dots across the vertical middle of the view. The colour, the dot
 * spacing and the dot radius come from the DashLineView styleable attributes, with a fixed default
 * colour, 10 dp and 2 dp. A PathDashPathEffect stamps a circle of radius strokeWidth every
 * dashWidth pixels along the path that onDraw builds.
 */
package com.quadefen.multipro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.quadefen.multipro.R;

import app.ui.DensityUtils;

/**
 * 由圆点组成的虚线控件
 */

public class DashLineView extends View {

	//默认颜色
	private final int defaultColor = 0xFFFFC408;
	private final int lineColor;
	private final float dashWidth;
	private final float strokeWidth;

	private Paint paint;
	private Path path;

	public DashLineView(Context context, AttributeSet attrs) {
		super(context, attrs);

		//获取 xml布局 声明的自定义 样式属性 TypedArray
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DashLineView);

		//获取颜色属性
		lineColor = ta.getColor(0, defaultColor);
		//默认10dp大小
		dashWidth = ta.getDimension(1, DensityUtils.dp2px(context, 10.0F));
		//默认2dp大小
		strokeWidth = ta.getDimension(2, DensityUtils.dp2px(context, 2.0F));
		ta.recycle();

		//构建画笔
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		//设置画笔样式
		paint.setColor(lineColor);
		paint.setStyle(Paint.Style.STROKE);
		// 设置虚线的宽度
		paint.setStrokeWidth(strokeWidth);

		Path circle = new Path();
		// The circle's radius is strokeWidth, so each dot is twice strokeWidth across.
		circle.addCircle(0, 0, strokeWidth, Path.Direction.CW);
		/*
		由圆点路径对象（Path）、每个圆点之间的间隔、
  		第一个圆点的起始位置偏移值、线条样式 构建
		 */
		PathDashPathEffect pathDashPathEffect = new PathDashPathEffect(circle, dashWidth, 0, PathDashPathEffect.Style.ROTATE);
		// 绘制圆点的虚线
		paint.setPathEffect(pathDashPathEffect);
		//构建虚线路径
		path = new Path();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 虚线的起始位置:取高度的中间位置,往后偏移画笔宽度的位置
		//getHeight() / 2 定位到 组件的 垂直居中显示
		int lineY = getHeight() / 2;
		// The path is rebuilt on every draw from the current size; starting at x = strokeWidth
		// keeps the first dot, centred on the start point, from being cut off at the left edge.
		path.reset();
		//以控件位置左上角为（0，0）  x轴 向右偏移 strokeWidth 的位置开始绘制路径
		path.moveTo(strokeWidth, lineY);
		/*
		  绘制一条 由起点（strokeWidth,lineY）指向终点（getWidth(),lineY） 的 虚线路径
		  间隔就是 画笔属性 设置的  dashWidth、 strokeWidth
		 */
		path.lineTo(getWidth(), lineY);
		canvas.drawPath(path, paint);
	}
}
