/*
 * Draws a circular score gauge. It paints a scale of short radial ticks from -210° to 30°, a full
 * background ring and a filled centre disc. Once setFlag(true) has been called and progress is
 * non-negative, it also draws a progress arc, a caption, the score text and recoloured ticks up to
 * the score. Sizes and colours come from the CircleBarView styleable attributes read in the
 * constructor. The paints are built once in initVariable, which must run after those attributes
 * are read, and setProgress stores a value and requests a redraw.
 */
package com.jaldania.pregnant.home.gwpg.summarize.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jaldania.pregnant.R;

public class CircleBarView extends View{

	private Paint mCirclePaint;
	private Paint mRingPaint;
	private Paint mRingInitPaint;
	private Paint mTextPaint;
	
	private Paint mNumInitPaint;
	private Paint mNumPaint;

	//半径，圆环的宽度，圆形颜色，圆环的颜色，起始背景圆环的颜色
	private float mRadius;
	private float mStrokeWidth;
	private int mCircleColor;
	private int mRingColor;
	private int mRingInitColor;

	/**
	 * Full-scale value: progress maps linearly onto the 240° span, and any value at or above it is
	 * shown as "Max".
	 */
	private int mTotalProgress = 100;

	private float mXCenter;
	private float mYCenter;
	private float mTxtHeight;
	private float mTxtWidth;


	/**
	 * Radius of the ring's stroke centre, so the ring's inner edge meets the disc edge; e.g.
	 * radius 50 and stroke 5 give 52.5.
	 */
	private float mRingRadius;
	private float mProgress;

	//圆环的起始角度和终止角度
	private final int mStartDegree = -210;
	/**
	 * The span is 30 - (-210) = 240°. Canvas angles run clockwise from 3 o'clock, so the scale
	 * runs from lower left, over the top, to lower right, leaving a gap at the bottom.
	 */
	private final int mEndDegree = 30;

	//刻度间隔
	private final int mPointDegree = 5;

	/**
	 * Pixel offsets past mRingRadius: each tick runs from mRingRadius+start out to
	 * mRingRadius+end.
	 */
	private int start, end;

	public CircleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		//设置刻度的起始和终止点
		start = getResources().getDimensionPixelOffset(R.dimen.circleStart);
		end = getResources().getDimensionPixelOffset(R.dimen.circleEnd);
		
		setWillNotDraw(false);
		initAttrs(context, attrs);
		initVariable();
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		// 获取自定义属性的值
		TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.CircleBarView, 0, 0);

		// Defaults of 50 and 5 are taken as pixels when the attribute is missing.
		mRadius = typeArray.getDimension(R.styleable.CircleBarView_radius,
				50);
		mStrokeWidth = typeArray.getDimension(
				R.styleable.CircleBarView_stroke_width, 5);
		mCircleColor = typeArray.getColor(
				R.styleable.CircleBarView_circle_color, Color.WHITE);
		mRingColor = typeArray.getColor(
				R.styleable.CircleBarView_ring_color, Color.TRANSPARENT);
		mRingInitColor = typeArray.getColor(
				R.styleable.CircleBarView_ring_init_color, Color.WHITE);
		typeArray.recycle();

		mRingRadius = mRadius + mStrokeWidth / 2;
	}

	private void initVariable() {
		mNumInitPaint = new Paint();
		mNumInitPaint.setAntiAlias(true);
		mNumInitPaint.setColor(mRingInitColor);
		mNumInitPaint.setStyle(Style.STROKE);
		// Tick paints use a fixed 5 px stroke, independent of stroke_width.
		mNumInitPaint.setStrokeWidth(5);
		
		
		mNumPaint = new Paint();
		mNumPaint.setAntiAlias(true);
		mNumPaint.setColor(mRingColor);
		mNumPaint.setStyle(Style.STROKE);
		mNumPaint.setStrokeWidth(5);
		
		mCirclePaint = new Paint();
		mCirclePaint.setAntiAlias(true);
		mCirclePaint.setColor(mCircleColor);
		mCirclePaint.setStyle(Style.FILL);

		mRingPaint = new Paint();
		mRingPaint.setAntiAlias(true);
		mRingPaint.setColor(mRingColor);
		mRingPaint.setStyle(Style.STROKE);
		mRingPaint.setStrokeWidth(mStrokeWidth);

		mRingInitPaint = new Paint();
		mRingInitPaint.setAntiAlias(true);
		mRingInitPaint.setColor(mRingInitColor);
		mRingInitPaint.setStyle(Style.STROKE);
		mRingInitPaint.setStrokeWidth(mStrokeWidth);

		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(mRingColor);
		mTextPaint.setStyle(Style.FILL);
		mTextPaint.setTextSize(mRadius / 4);

		FontMetrics fm = mTextPaint.getFontMetrics();
		// Full text line height from ascent to descent, rounded up; onDraw puts the caption half a
		// line above centre and the score half a line below.
		mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//计算圆心x,y坐标
		mXCenter = getWidth() / 2;
		// The centre is recomputed on every draw from the current size, using integer division, so
		// a width of 101 gives 50.
		mYCenter = getHeight() / 2;

		//绘制刻度
		for(int i = mStartDegree; i <= mEndDegree; i+=mPointDegree){
			// Steps of 5° from -210 to 30 inclusive draw 49 ticks in the initial colour.
			canvas.drawLine(mXCenter + cos(i) * (mRingRadius+start),
					mYCenter + sin(i) * (mRingRadius+start), 
					mXCenter + cos(i) * (mRingRadius+end),
					mYCenter + sin(i) * (mRingRadius+end),
					mNumInitPaint);
		}

		//绘制圆环
		canvas.drawCircle(mXCenter, mYCenter, mRingRadius, mRingInitPaint);
		
		// 绘制圆心
		canvas.drawCircle(mXCenter, mYCenter, mRadius, mCirclePaint);

		Log.v("D/=======>", "mProgress=" + String.valueOf(mProgress));

		//绘制进度
		if (mProgress >= 0 && flag) {
			
			RectF oval = new RectF();
			oval.left = (mXCenter - mRingRadius);  // 左上角x
			oval.top = (mYCenter - mRingRadius);   // 左上角y
			oval.right = mRingRadius * 2 + (mXCenter - mRingRadius);  // 右下角x
			oval.bottom = mRingRadius * 2 + (mYCenter - mRingRadius); // 右下角y
			
			int allDegree = mEndDegree - mStartDegree;
			// E.g. progress 50 gives 50 / 100 * 240 = 120°, an arc from -210° to -90°, which is
			// straight up.
			float sweepAngle = mProgress / mTotalProgress * allDegree;

			// 绘制圆弧
			canvas.drawArc(oval, mStartDegree, sweepAngle, false,
					mRingPaint);

			// 绘制提示语
			String txtFirst = "综合分数";
			mTxtWidth = mTextPaint.measureText(txtFirst, 0, txtFirst.length());
			canvas.drawText(txtFirst, mXCenter
					- mTxtWidth / 2, mYCenter - mTxtHeight / 2, mTextPaint);

			// Below the maximum the float is printed as is, so 75 shows "75.0".
			String txtSecond = (mProgress >= mTotalProgress ? "Max" : String
					.valueOf(mProgress));
			mTxtWidth = mTextPaint
					.measureText(txtSecond, 0, txtSecond.length());
			canvas.drawText(txtSecond, mXCenter
					- mTxtWidth / 2, mYCenter + mTxtHeight / 2, mTextPaint);

			// Ticks at or before this angle are redrawn in the progress colour; for progress 50
			// that is -90°, so the 25 ticks from -210° to -90°.
			float currentDegree = mStartDegree + sweepAngle;
			
			//绘制刻度
			for(int i = mStartDegree; i <= currentDegree; i+=mPointDegree){
				canvas.drawLine(mXCenter + cos(i) * (mRingRadius+start),
						mYCenter + sin(i) * (mRingRadius+start), 
						mXCenter + cos(i) * (mRingRadius+end),
						mYCenter + sin(i) * (mRingRadius+end),
						mNumPaint);
			}
		}
		
	}

	/**
	 * postInvalidate allows this to be called off the UI thread; the new value is painted in a
	 * later onDraw.
	 */
	public void setProgress(float progress) {
		mProgress = progress;
		postInvalidate();
	}
	private boolean flag;
	/**
	 * Does not request a redraw itself; the new flag shows at the next draw, such as the one
	 * setProgress triggers.
	 */
	public void setFlag(boolean flag){
		this.flag=flag;
	}
	//正弦值
	private float sin(float i){
		// Takes degrees and converts them to radians for Math.sin; cos below works the same way
		// with Math.cos.
		return (float) Math.sin(Math.toRadians(i));
	}
	
	//余弦值
	private float cos(float i){
		return (float) Math.cos(Math.toRadians(i));
	}
}
