/*
 * Draws two horizontal and two vertical one-pixel lines that split the view into thirds each way,
 * in a color read from resources.
 */
package com.soldario.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.soldario.compass.pro.R;

public class TerziView extends View {

	private Paint gridPaint;
	private int width, height;
	private float lineTopY, lineBottomY;
	private float columnLeftX, columnRightX;
	private int color;
	
	private void initPaint() {
		color = getResources().getColor(R.color.cam_terzi_color);
		
		gridPaint = new Paint();
		gridPaint.setAntiAlias(false);
		gridPaint.setColor(color);
		gridPaint.setStrokeWidth(1f);
		gridPaint.setStyle(Paint.Style.STROKE);
	}
	
	public TerziView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	public TerziView(Context context) {
		super(context);
		initPaint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Uses positions from onMeasure; before the first measure they are all 0.
		canvas.drawLine(0, lineTopY, width, lineTopY, gridPaint);
		canvas.drawLine(0, lineBottomY, width, lineBottomY, gridPaint);
		canvas.drawLine(columnLeftX, 0, columnLeftX, height, gridPaint);
		canvas.drawLine(columnRightX, 0, columnRightX, height, gridPaint);		
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The integer sizes are divided before multiplying, so a height of 1000 puts the lines at
		// 333 and 666, and a width of 100 puts them at 33 and 66.
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		
		lineTopY = height/3;
		lineBottomY = (height/3)*2;
		columnLeftX = width/3;
		columnRightX = (width/3)*2;
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
