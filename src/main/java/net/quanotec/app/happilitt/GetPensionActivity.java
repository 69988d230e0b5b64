/*
 * Offers three image buttons, stacked in a container and sized to the screen. They lead to adding
 * a bank card, scanning a QR code, or searching for a merchant to bind. Each button uses its
 * drawable resource id as its view id, so onClick can switch on the same constants that chose the
 * artwork.
 */
package net.quanotec.app.happilitt;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.baidu.navisdk.R;

import net.quanotec.app.base.utils.ClickFilter;
import net.quanotec.app.happilitt.common.Constants.REQUEST_CODE;
import net.quanotec.app.happilitt.common.Constants.TYPE;

/**
 * 领取养老金
 * 
 */
public class GetPensionActivity extends BaseActivity implements View.OnClickListener {
	public static final int TYPE_ADD_BANK_CARD = R.drawable.nsdk_drawable_rg_ic_routedetail_horizontal_night;
	public static final int TYPE_SCAN = R.drawable.nsdk_drawable_rg_ic_scale_indicator;
	public static final int TYPE_BIND_VIP = R.drawable.nsdk_drawable_rg_ic_satellite_gray;
	public static final int[] RES_IDS = new int[] { TYPE_ADD_BANK_CARD, TYPE_SCAN, TYPE_BIND_VIP };
	public static final int PADDING_COUNT = 2;
	public static final double RATE = 35d / 18d;

	/**
	 * Set in onCreate to the latest instance, so other code can reach this screen statically.
	 */
	public static GetPensionActivity instance;

	private LinearLayout mLLContainer;
	private int mPadding;
	private LinearLayout.LayoutParams mParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(com.velrivex.happilitt.android.R.layout.activity_get_pension);
	}

	@Override
	protected void initViews() {
		mLLContainer = (LinearLayout) findViewById(com.velrivex.happilitt.android.R.id.ll_container);
		mPadding = getResources().getDimensionPixelSize(com.velrivex.happilitt.android.R.dimen.padding_get_pension);
	}

	@Override
	protected void initDatas() {
		setTitle(com.velrivex.happilitt.android.R.string.title_get_pension);

		// Width is the screen width less padding on both sides, and height keeps a 35:18 ratio.
		// With a 1080 px screen and 30 px padding, width is 1020 and height is (int)(1020 /
		// 1.944...) = 524.
		final int width = mScreenWidth - mPadding * PADDING_COUNT;
		final int height = (int) (width / RATE);

		mParams = new LinearLayout.LayoutParams(width, height);
		// Only the top margin is set, so the padding also separates the buttons vertically.
		mParams.topMargin = mPadding;

		addContents(mLLContainer, RES_IDS);
	}

	@Override
	protected void initListeners() {
	}

	private void addContents(LinearLayout container, int[] resIds) {
		// Clearing first keeps repeated calls from duplicating buttons. All buttons share one
		// LayoutParams instance.
		container.removeAllViews();

		for (int resId : resIds) {
			ImageButton imageButton = new ImageButton(mContext);
			imageButton.setId(resId);
			imageButton.setBackgroundResource(resId);
			imageButton.setLayoutParams(mParams);
			imageButton.setOnClickListener(this);
			container.addView(imageButton);
			ClickFilter.getInstance().filterBackground(imageButton);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case TYPE_ADD_BANK_CARD:
			intentType(NewSearchBankActivity.class, 15);
			break;
		case TYPE_SCAN:
			// 跳转到二维码页面；
			intentForResult(MipcaActivity.class, REQUEST_CODE.REQUEST_CODE_SCAN_QRCODE);
			break;
		case TYPE_BIND_VIP:
			intentType(SearchMechantActivity.class, TYPE.TYPE_SEARCH_BIND_MERCHANT);
			break;
		}
	}
}
