/*
 * Draws a centered sighting mark: a translucent box crossed by six lines, side lines ending in
 * corner brackets, and a pair of inner brackets that step toward the center as progress rises.
 * onMeasure derives all the geometry from the measured width. When rotation is non-zero, a second
 * copy of the box and side lines is turned by that many degrees in the accent color, beneath the
 * level copy. Attaching starts the orientation listener and a PeriodicTimer that calls
 * timerListener; detaching stops both.
 */
package com.soldario.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.soldario.compass.pro.R;
import com.soldario.sensor.OrientationCallback;
import com.soldario.sensor.OrientationListener;
import com.soldario.util.DisplayTheme;
import com.soldario.util.PeriodicTimer;
import com.soldario.util.TickListener;

public class ViewfinderView extends View {

	/**
	 * Inner bracket step from 0 to 9, where 0 hides the brackets; values of 10 or more would index
	 * past the step arrays.
	 */
	int progress;
	/**
	 * Degrees by which the accent copy is turned; 0 skips that copy.
	 */
	float rotation;
	private float halfLength;
	
	PeriodicTimer timer;
	TickListener timerListener = new ViewfinderCycleAdapter(this);
	
	private OrientationListener sensorHelper;
	
	private float shadowRadius = 1f, shadowDx = 1f, shadowDy = 1f;
	private float strokeWidth = 1f;
	private Paint strokePaint, shadowPaint, fillPaint, thinPaint;
	private Path cornerPath, bracketPath;
	private int accentColor, foreColor, backColor, semitransColor;
	
	private float centerX, centerY;
	private float markSpacing;
	private float bracketWidth, bracketHeight;
	private float lineOffset, gap, innerSpacing;
	private float stepX, stepWidth, stepHeight;
	private float edgeInset, rightEdge;
	/**
	 * Per-step half-length, arm width and half-height, filled in onMeasure from ten units down to
	 * one.
	 */
	private float[] stepLengths;
	private float[] stepWidths;
	private float[] stepHeights;
	
	private int width, height;
	protected RotationListener eventListener;
	
	/**
	 * Field initializers run before the constructor body, so this adapter already exists when
	 * initResources registers it.
	 */
	OrientationCallback sensorListener = new ViewfinderSensorAdapter(this);
	
	/**
	 * Spans markSpacing either side of the center and bracketHeight above and below; at width 1200
	 * that is 200 by 150.
	 */
	private void drawCenterBox(Canvas canvas, Paint paint) {
		canvas.drawRect(centerX-markSpacing, centerY-bracketHeight, centerX+markSpacing, centerY+bracketHeight, paint);
	}
	
	/**
	 * Draws a left bracket and a right bracket as one path, each arm reaching inward by
	 * stepWidths[step]. At width 1200, step 1 sits 75 from the center with half-height 67.5 and
	 * step 9 only 8.33 and 7.5, so a higher progress draws the brackets further inward. Every step
	 * stays inside the box, because ten stepX equal markSpacing minus gap.
	 */
	private void drawBrackets(Canvas canvas, Paint paint, int step) {
		if(progress>0) {
			bracketPath.reset();
			
			bracketPath.moveTo(centerX-stepLengths[step]+stepWidths[step], centerY-stepHeights[step]);
			bracketPath.lineTo(centerX-stepLengths[step], centerY-stepHeights[step]);
			bracketPath.lineTo(centerX-stepLengths[step], centerY+stepHeights[step]);
			bracketPath.lineTo(centerX-stepLengths[step]+stepWidths[step], centerY+stepHeights[step]);
			
			bracketPath.moveTo(centerX+stepLengths[step]-stepWidths[step], centerY-stepHeights[step]);
			bracketPath.lineTo(centerX+stepLengths[step], centerY-stepHeights[step]);
			bracketPath.lineTo(centerX+stepLengths[step], centerY+stepHeights[step]);
			bracketPath.lineTo(centerX+stepLengths[step]-stepWidths[step], centerY+stepHeights[step]);
			
			canvas.drawPath(bracketPath, paint);
		}
	}
	
	/**
	 * At width 1200 the vertical marks sit at the center and 50 to either side, and the horizontal
	 * ones at the center and 37.5 above and below.
	 */
	private void drawTicks(Canvas canvas, Paint paint) {
		// vertical
		canvas.drawLine(centerX, centerY-bracketHeight, centerX, centerY+bracketHeight, paint);
		// vertical
		canvas.drawLine(centerX-halfLength, centerY-bracketHeight, centerX-halfLength, centerY+bracketHeight, paint);
		// vertical
		canvas.drawLine(centerX+halfLength, centerY-bracketHeight, centerX+halfLength, centerY+bracketHeight, paint);
		// horizontal
		canvas.drawLine(centerX-markSpacing, centerY, centerX+markSpacing, centerY, paint);
		// horizontal
		canvas.drawLine(centerX-markSpacing, centerY-lineOffset, centerX+markSpacing, centerY-lineOffset, paint);
		// horizontal
		canvas.drawLine(centerX-markSpacing, centerY+lineOffset, centerX+markSpacing, centerY+lineOffset, paint);
	}
	
	/**
	 * At width 1200 the side lines run from 200 to 500 and from 700 to 1000, meeting the box edges
	 * where the corner brackets are.
	 */
	private void drawCrossLines(Canvas canvas, Paint paint) {
		// small horizontal, left
		canvas.drawLine(edgeInset, centerY, centerX-markSpacing, centerY, paint);
		// draw corner lines
		canvas.drawPath(cornerPath, paint);
		// small horizontal, right
		canvas.drawLine(rightEdge, centerY, centerX+markSpacing, centerY, paint);
	}
	
	/**
	 * The stroke and shadow sizes are loaded before initPaints, which reads them; the field
	 * defaults of 1 apply only until then.
	 */
	private void initResources() {
		shadowRadius = getContext().getResources().getDimension(R.dimen.cam_shadowRadius);
		shadowDx = getContext().getResources().getDimension(R.dimen.cam_shadowDx);
		shadowDy = getContext().getResources().getDimension(R.dimen.cam_shadowDy);
		strokeWidth = getContext().getResources().getDimension(R.dimen.cam_indicatorStroke);
		cornerPath = new Path();
		bracketPath = new Path();
		accentColor = DisplayTheme.primaryColor;
		foreColor = getResources().getColor(R.color.cam_fore_color);
		backColor = getResources().getColor(R.color.cam_back_color);
		semitransColor = getResources().getColor(R.color.cam_semitrans_color);
		
		initPaints(accentColor, foreColor, backColor, semitransColor);
		sensorHelper = new OrientationListener(getContext());
		sensorHelper.setListener(sensorListener);
	}
	
	public ViewfinderView(Context context) {
		super(context);
		initResources();
	}
	
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}
	
	public ViewfinderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources();
	}
	
	protected void start() {
		sensorHelper.start();
	}
	
	protected void stop() {
		sensorHelper.stop();
	}
	
	/**
	 * Replaces all four paints using the current stroke and shadow sizes. strokePaint and
	 * thinPaint take foreColor, shadowPaint the accent and fillPaint the translucent color.
	 */
	public void initPaints(int accentColor, int foreColor, int backColor, int semitransColor) {
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(foreColor);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, backColor);
		
		shadowPaint = new Paint();
		shadowPaint.setAntiAlias(true);
		shadowPaint.setStyle(Paint.Style.STROKE);
		shadowPaint.setColor(accentColor);
		shadowPaint.setStrokeWidth(strokeWidth);
		shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, backColor);
		
		fillPaint = new Paint();
		fillPaint.setAntiAlias(false);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(semitransColor);
		fillPaint.setStrokeWidth(0);
		
		thinPaint = new Paint();
		thinPaint.setAntiAlias(false);
		thinPaint.setStyle(Paint.Style.STROKE);
		thinPaint.setColor(foreColor);
		thinPaint.setStrokeWidth(1);
	}
	
	public void setOnCompassEvent(RotationListener eventListener) {
		this.eventListener = eventListener;
	}
	
	/* *
	 * Delegates
	 * =========
	 */
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		start();
		// Each attach restarts at step 0, with the inner brackets hidden, and builds a new timer
		// with period argument 100.
		progress = 0;
		timer = new PeriodicTimer(100, timerListener);
		timer.start();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Relies on an earlier attach having created the timer; nulling it drops the stopped
		// instance.
		timer.stop();
		timer = null;
		stop();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawAll(canvas);
	}
	
	/**
	 * Synchronized on the view. The turned layer is drawn first so the level layer lies on top,
	 * and the two translucent boxes stack where they overlap.
	 */
	synchronized public void drawAll(Canvas canvas) {
		if(rotation!=0) {
			canvas.save();
			canvas.rotate(rotation, centerX, centerY);
			
			drawCenterBox(canvas, fillPaint);
			drawCrossLines(canvas, shadowPaint);
			canvas.restore();
		}
		
		drawCenterBox(canvas, fillPaint);
		drawTicks(canvas, thinPaint);
		drawCrossLines(canvas, strokePaint);
		drawBrackets(canvas, strokePaint, progress);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure runs first here; the sizes then come straight from the specs, and the
		// geometry is skipped if either is 0.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);		
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		
		if(width>0 && height>0) {
			centerX = width/2.0f;
			centerY = height/2.0f;
			// markSpacing is a twelfth of the width and gap a sixth of that, so at width 1200
			// markSpacing is 100, innerSpacing 83.33 and stepX 8.33.
			markSpacing = width/12.0f;
			gap = markSpacing/6;
			innerSpacing = markSpacing-gap;
			stepX = innerSpacing/10;
			edgeInset = width/6.0f;
			rightEdge = width-edgeInset;
			bracketHeight = width/16.0f;
			// The arm width is three sixteenths of bracketHeight: 75 gives 14.06 at width 1200.
			bracketWidth = (bracketHeight/16)*3;
			stepWidth = bracketWidth/10;
			stepHeight = bracketHeight/10;
			halfLength = markSpacing/2;
			lineOffset = bracketHeight/2;
			stepLengths = new float[10];
			stepWidths = new float[10];
			stepHeights = new float[10];
			// Index 0 is the largest, ten units, and index 9 the smallest, one unit.
			for(int i=0; i<10; i++) {
				stepLengths[i] = stepX*(10-i);
				stepWidths[i] = stepWidth*(10-i);
				stepHeights[i] = stepHeight*(10-i);
			}
			// Corner brackets sit on the box's left and right edges with arms bracketWidth long;
			// drawCrossLines draws them along with the side lines.
			cornerPath.reset();
			cornerPath.moveTo(centerX-markSpacing+bracketWidth, centerY-bracketHeight);
			cornerPath.lineTo(centerX-markSpacing, centerY-bracketHeight);
			cornerPath.lineTo(centerX-markSpacing, centerY+bracketHeight);
			cornerPath.lineTo(centerX-markSpacing+bracketWidth, centerY+bracketHeight);
			
			cornerPath.moveTo(centerX+markSpacing-bracketWidth, centerY-bracketHeight);
			cornerPath.lineTo(centerX+markSpacing, centerY-bracketHeight);
			cornerPath.lineTo(centerX+markSpacing, centerY+bracketHeight);
			cornerPath.lineTo(centerX+markSpacing-bracketWidth, centerY+bracketHeight);
		}
	}

}
