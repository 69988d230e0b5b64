/*
 * Wraps ApplicationBasePopup with the STYLE_NONE_ARROWS style and the merchant operation layout,
 * and makes the single-argument showAsDropDown use offsets 0 and 1 from the anchor.
 */
package net.quanotec.app.happilitt.views;

import android.content.Context;
import android.view.View;

import com.velrivex.happilitt.android.R;

import net.quanotec.app.base.ApplicationBasePopup;

public class MerchantOperationPopup extends ApplicationBasePopup {

    public MerchantOperationPopup(final Context context) {
        super(context);
        setStyle(STYLE_NONE_ARROWS);
        setContentView(R.layout.view_merchant_operation_popup);
    }

    @Override
    public void showAsDropDown(View parent) {
        super.showAsDropDown(parent, 0, 1);
    }
}
