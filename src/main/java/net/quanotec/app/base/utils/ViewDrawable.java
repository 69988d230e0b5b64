/*
 * Loads a drawable resource and sets its bounds to its own intrinsic width and height, so a
 * compound-drawable setter can place it without a further setBounds call.
 */
package net.quanotec.app.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Drawables ready for setCompoundDrawables: bounds set to the intrinsic size.
 */
public class ViewDrawable {

	public static Drawable getDrawable(Context context, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
