/*
 * Draws question progress as a horizontal bar with a triangle above the filled end. Each setter
 * stores its value and calls invalidate, so onDraw rebuilds the picture from mProgress and
 * mMaxProgress on every redraw. The lower half of the view holds a translucent white track and a
 * white fill, and the upper half holds the arrow.
 */
package com.jaldania.pregnant.home.gwpg.summarize.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 答题进度条：横向进度，当前位置上方画一个箭头。
 * Steps are questions: setMaxProgress(question count), setProgress(question number).
 */
public class ArrowProgressBar extends View {

	private int mMaxProgress = 100;
	private int mProgress = 0;
	private Paint mBgPaint;
	private Paint mProgressPaint;
	private Paint mArrowPaint;

	public ArrowProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBgPaint.setColor(Color.parseColor("#66FFFFFF"));
		mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mProgressPaint.setColor(Color.WHITE);
		mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mArrowPaint.setColor(Color.WHITE);
		mArrowPaint.setStyle(Paint.Style.FILL);
	}

	public void setMaxProgress(int maxProgress) {
		mMaxProgress = maxProgress;
		invalidate();
	}

	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight();
		float arrowSize = height / 2f;
		float barTop = arrowSize;
		float left = getPaddingLeft();
		canvas.drawRect(left, barTop, left + width, height, mBgPaint);
		// Progress beyond the maximum stops at the bar's end, and a maximum of zero or less shows
		// no fill. For example, question 3 of 12 on a bar 400 px wide puts x at left + 100.
		float ratio = mMaxProgress > 0 ? Math.min(1f, (float) mProgress / mMaxProgress) : 0f;
		float x = left + width * ratio;
		canvas.drawRect(left, barTop, x, height, mProgressPaint);
		// 箭头指向当前进度
		Path arrow = new Path();
		// The triangle runs from the view's top edge down to the bar with its tip at x. It is as
		// wide as it is tall, which is half the view's height.
		arrow.moveTo(x - arrowSize / 2f, 0);
		arrow.lineTo(x + arrowSize / 2f, 0);
		arrow.lineTo(x, barTop);
		arrow.close();
		canvas.drawPath(arrow, mArrowPaint);
	}
}
