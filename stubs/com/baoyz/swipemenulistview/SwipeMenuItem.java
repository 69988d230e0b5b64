// Stand-in for SwipeMenuListView's SwipeMenuItem (library not served by any registry): a menu button's
// title, colours, size and width (px).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

	private final Context mContext;
	String title;
	Drawable background;
	int width, titleColor = Color.BLACK, titleSize = 14;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setTitle(int resId) {
		title = mContext.getString(resId);
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}
}
