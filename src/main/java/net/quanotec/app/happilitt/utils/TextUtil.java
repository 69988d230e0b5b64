/*
 * Draws a text inside a fixed rectangle on a Canvas: an optional filled background first, then as
 * many lines as fit. Paint.breakText cuts each line to the box width. The constructor fixes the
 * text, the box and the Paint once, so drawText can run repeatedly on any canvas.
 */
package net.quanotec.app.happilitt.utils;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Writes a text, wrapped, into a box on a canvas (the watermark of the ID photos).
 */
public class TextUtil {

	private final String mText;
	private final int mX;
	private final int mY;
	private final int mWidth;
	private final int mHeight;
	private final int mBgColor;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * The box has its top left corner at (x, y); a background colour of 0 draws no background.
	 * alpha applies to the text colour, textSize is in pixels.
	 */
	public TextUtil(String text, int x, int y, int width, int height, int bgColor, int textColor, int alpha, int textSize) {
		mText = text;
		mX = x;
		mY = y;
		mWidth = width;
		mHeight = height;
		mBgColor = bgColor;
		mPaint.setColor(textColor);
		// The alpha must be set after the colour, because setColor also sets the alpha and would
		// overwrite it.
		mPaint.setAlpha(alpha);
		mPaint.setTextSize(textSize);
	}

	/**
	 * Draws the lines that fit in the box; the rest of the text is left out.
	 */
	public void drawText(Canvas canvas) {
		if (mBgColor != 0) {
			Paint bg = new Paint();
			bg.setColor(mBgColor);
			canvas.drawRect(mX, mY, mX + mWidth, mY + mHeight, bg);
		}
		if (mText == null) {
			return;
		}
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// ascent is negative, so subtracting it places the first baseline one ascent below the top
		// of the box.
		float baseline = mY - fm.ascent;
		int start = 0;
		// A line is drawn only while its descent still ends inside the bottom of the box.
		while (start < mText.length() && baseline + fm.descent <= mY + mHeight) {
			int count = mPaint.breakText(mText, start, mText.length(), true, mWidth, null);
			// breakText returns 0 when not even one character fits the width; stopping here avoids
			// an endless loop.
			if (count <= 0) {
				break;
			}
			canvas.drawText(mText, start, start + count, mX, baseline, mPaint);
			start += count;
			// The next baseline is one line height lower, where the line height is descent minus
			// ascent.
			baseline += fm.descent - fm.ascent;
		}
	}
}
