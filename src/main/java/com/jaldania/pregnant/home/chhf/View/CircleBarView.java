/*
 * Draws a circular gauge and fills it to match a progress value out of 100. The gauge has 49 tick
 * marks every 5° from -210° to 30° (a 240° sweep), a base ring and a filled inner circle. The
 * constructor reads the tick offsets and styled attributes, then builds the paints from those
 * values, so initAttrs must run before initVariable. setProgress stores the value and schedules a
 * redraw. When progress is above zero, onDraw also draws the progress arc, a label with the value
 * under it, and the ticks up to the current angle in the progress color.
 */
package com.jaldania.pregnant.home.chhf.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jaldania.litesdk.android.utils.ScreenSizeUtil;
import com.jaldania.pregnant.R;

//自定义进度条
public class CircleBarView extends View {

	private float mXCenter; // 圆心X y坐标
	private float mYCenter;

	private float mProgress; // 当前进度
	private int mTotalProgress = 100; // 总进度

	private Paint mCirclePaint;
	private Paint mRingPaint; // 画圆弧的画笔
	private Paint mRingInitPaint;// 初始化的圆弧
	private float mRadius; // 内圆半径
	private float mRingRadius; // 圆环半径
	private float mStrokeWidth; // 圆环宽度

	private int mCircleColor; // 内圆颜色
	private int mRingColor; // 圆环颜色
	private int mRingInitColor;

	private Paint mNumPaint;// 进度刻度画笔
	private Paint mNumInitPaint;// 初始刻度画笔
	private Paint mTextPaint; // 文本画笔
	private float mTxtWidth; // 字体宽度
	private float mTxtHeight; // 字体高度

	private final int mStartDegree = -210; // 进度条开始角度位置
	private final int mEndDegree = 30; // 进度条结束角度位置
	private final int mPointDegree = 5; // 刻度点的间隔
	
	/**
	 * Pixel distances beyond mRingRadius where each tick starts and ends, read from dimension
	 * resources.
	 */
	private int start;
	private int end;

	public CircleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The tick offsets are read before initAttrs, but onDraw uses them only together with
		// mRingRadius.
		start=getResources().getDimensionPixelOffset(R.dimen.circleStart);
		end=getResources().getDimensionPixelOffset(R.dimen.circleEnd);
		setWillNotDraw(false);
		initAttrs(context, attrs);
		initVariable();
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.CircleBarView, 0, 0); // 获取自定义属性和默认值
		int width = ScreenSizeUtil.GetScreenWidth(context);
		// Two fifths of the screen width, using integer division (1080 → 432), passed through
		// ScreenSizeUtil.px2dip.
		mRadius = ScreenSizeUtil.px2dip(context, width * 2 / 5);
		// Attributes are read by raw styleable index. The defaults are a stroke of 5, a white
		// inner circle (-1 is opaque white), a transparent ring and a white base ring.
		mStrokeWidth = typeArray.getDimension(1,
				5);
		mCircleColor = typeArray.getColor(
				2, -1);
		mRingColor = typeArray.getColor(
				3, 0);
		mRingInitColor = typeArray.getColor(
				4, -1);
		// A stroke is drawn centred on its path, so adding half the width puts the ring's inner
		// edge exactly at mRadius, touching the inner circle.
		mRingRadius = mRadius + mStrokeWidth / 2;
		// The TypedArray is recycled only after every attribute has been read from it.
		typeArray.recycle();
	}

	private void initVariable() {
		mNumInitPaint = new Paint();
		mNumInitPaint.setAntiAlias(true);
		mNumInitPaint.setColor(mRingInitColor);
		mNumInitPaint.setStyle(Style.STROKE);
		mNumInitPaint.setStrokeWidth(5);

		mNumPaint = new Paint();
		mNumPaint.setAntiAlias(true);
		mNumPaint.setColor(mRingColor);
		mNumPaint.setStyle(Style.STROKE);
		mNumPaint.setStrokeWidth(5);

		mCirclePaint = new Paint();
		mCirclePaint.setAntiAlias(true); // 设置抗锯齿
		mCirclePaint.setColor(mCircleColor);
		mCirclePaint.setStyle(Style.FILL); // 填充

		mRingPaint = new Paint();
		mRingPaint.setAntiAlias(true); // 设置抗锯齿
		mRingPaint.setColor(mRingColor);
		mRingPaint.setStyle(Style.STROKE); // 设置镂空
		mRingPaint.setStrokeWidth(mStrokeWidth);

		mRingInitPaint = new Paint();
		mRingInitPaint.setAntiAlias(true); // 设置抗锯齿
		mRingInitPaint.setColor(mRingInitColor);
		mRingInitPaint.setStyle(Style.STROKE); // 设置镂空
		mRingInitPaint.setStrokeWidth(mStrokeWidth);

		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true); // 设置抗锯齿
		mTextPaint.setColor(mRingColor);
		mTextPaint.setStyle(Style.FILL); // 填充
		// Text size scales with the inner radius. The height is rounded up to whole pixels and
		// used to stack the two text lines.
		mTextPaint.setTextSize(mRadius / 4);
		FontMetrics fm = mTextPaint.getFontMetrics(); // 获取字体高度(px)
		mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The centre is recomputed on every draw, so size changes after layout are picked up.
		mXCenter = getWidth() / 2;
		mYCenter = getHeight() / 2;
		// 画仪表外框刻度
		for (int i = mStartDegree; i <= mEndDegree; i += mPointDegree) {// 刻度线

			// Each tick is a radial segment at angle i, running from radius mRingRadius+start to
			// mRingRadius+end. The loop steps from -210 to 30 by 5, which gives 49 ticks.
			canvas.drawLine(mXCenter + cos(i) * (mRingRadius+start), mYCenter
					+ sin(i) * (mRingRadius+start), mXCenter + cos(i)
					* (mRingRadius+end), mYCenter + sin(i) * (mRingRadius+end),
					mNumInitPaint);
		}

		canvas.drawCircle(mXCenter, mYCenter, mRingRadius, mRingInitPaint);
		// The inner circle is drawn after the base ring and the arc is drawn later, so the arc
		// sits on top of the ring.
		canvas.drawCircle(mXCenter, mYCenter, mRadius, mCirclePaint); // 画中心圆

		Log.v("D/=======>", "mProgress="+String.valueOf(mProgress));
		if (mProgress > 0) { // 画圆弧 以及写字
			RectF oval = new RectF();
			oval.left = (mXCenter - mRingRadius);
			oval.top = (mYCenter - mRingRadius);
			oval.right = mRingRadius * 2 + (mXCenter - mRingRadius);
			oval.bottom = mRingRadius * 2 + (mYCenter - mRingRadius);

			int allDegree = mEndDegree - mStartDegree; // 总度数
			// The sweep uses float division: progress 50 gives 50/100×240 = 120°, ending at -90°,
			// straight up.
			canvas.drawArc(oval, mStartDegree, mProgress
					/ mTotalProgress * allDegree, false, mRingPaint); // 画圆弧 第二个参数为起始位置
															// 第三个为旋转的度数

			String txt="合格率";
			mTxtWidth = mTextPaint.measureText(txt, 0, txt.length());
			// Baselines at the centre minus and plus half the text height put the label above the
			// centre line and the value below it.
			canvas.drawText(txt, mXCenter - mTxtWidth /2, mYCenter
					- mTxtHeight/2 , mTextPaint);
			
			// The value is printed as a float, so 85 shows as "85.0".
			txt =String.valueOf(mProgress);
			mTxtWidth = mTextPaint.measureText(txt, 0, txt.length());
			canvas.drawText(txt, mXCenter - mTxtWidth /2, mYCenter
					+ mTxtHeight / 2, mTextPaint); // 第二个参数 为字符串起始的x坐标 第三个为y坐标

			
			float currentDegree = mStartDegree + mProgress
					/ mTotalProgress * allDegree; // 当前进度的度数
			// The ticks up to currentDegree are redrawn in the progress color. Progress 50 gives
			// currentDegree -90, so 25 ticks (-210 to -90) are recolored.
			for (int i = mStartDegree; i <= currentDegree; i += mPointDegree) {// 刻度线

				canvas.drawLine(mXCenter + cos(i) * (mRingRadius+start),
						mYCenter + sin(i) * (mRingRadius+start), mXCenter
								+ cos(i) * (mRingRadius+end),  mYCenter
								+ sin(i) * (mRingRadius+end), mNumPaint);
			}


		}
	}

	public void setProgress(float progress) {
		this.mProgress = progress;
		// postInvalidate only queues a redraw, so setProgress can be called from a non-UI thread.
		postInvalidate();
	}

	/**
	 * sin and cos take degrees because the gauge angles are in degrees.
	 */
	private float sin(float i) {
		return (float) Math.sin(Math.toRadians(i));
	}

	private float cos(float i) {
		return (float) Math.cos(Math.toRadians(i));
	}
}
