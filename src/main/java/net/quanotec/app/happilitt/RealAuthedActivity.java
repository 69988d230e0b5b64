/*
 * Shows the cached user's real-name verification details: name, card number, verification status,
 * and either the pension account or the account-opening status. initViews binds the widgets and
 * loads a drawable whose proportions size the header image. initDatas fills the labels from
 * Constants.CACHES.USER at once and then starts identityVerifies. That request's reply overwrites
 * the cached name and card, saves the cache and refreshes the same three labels. The success
 * prompt appears only on the first visit where a pension account exists and no opening status
 * applies.
 */
package net.quanotec.app.happilitt;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import java.util.HashMap;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.utils.ViewDrawable;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.Pension;
import net.quanotec.app.happilitt.entitys.User;
import net.quanotec.app.happilitt.utils.Utils;

/**
 * 类功能说明 : 实名认证.
 */
public class RealAuthedActivity extends BaseActivity implements View.OnClickListener {

	public static final float RATE = 3.f / 4.f;
	
	private ImageView mIvBackground;
	
	private Drawable mDrawBackground;
	
	private TextView mTvName;
	
	private TextView mTvCardNumber;
	
	private TextView mTvStatus;
	
	private TextView mTvAuthSuccess;
	
	private TextView mTvPensionAccount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_autned);
	}

	@Override
	protected void initViews() {
		mIvBackground = (ImageView) findViewById(R.id.iv_background);
		mDrawBackground = ViewDrawable.getDrawable(mContext, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_speed_0);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvCardNumber = (TextView) findViewById(R.id.tv_card_number);
		mTvStatus = (TextView) findViewById(R.id.tv_status);
		mTvAuthSuccess = (TextView) findViewById(R.id.tv_auth_success_prompt);
		mTvPensionAccount = (TextView) findViewById(R.id.tv_pension_account);
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.lable_real_name_auth);
		// The height keeps the drawable's aspect ratio at full screen width, and multiplying
		// before dividing keeps integer precision; e.g. width 1080 with a 400x300 drawable gives
		// 1080*300/400 = 810.
		int h = mScreenWidth * mDrawBackground.getIntrinsicHeight() / mDrawBackground.getIntrinsicWidth();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h);
		mIvBackground.setLayoutParams(lp);
		// The request runs asynchronously, so the lines below first fill the labels from cached
		// values; the reply later replaces the name, card and status text.
		identityVerifies();
		String name = Constants.CACHES.USER.getName();
		String card = Constants.CACHES.USER.getId_card();
		String status = Constants.CACHES.USER.getVerify_state();
		mTvName.setText(formatName(name));
		mTvCardNumber.setText(formatCard(card));
		mTvStatus.setText(Utils.getExamineStatus(mContext, status));
		status = Constants.CACHES.USER.getAccount_state();
		// From here status holds the display text for the account state; a null result is what
		// lets the pension account number be shown instead.
		status = Utils.getOpenAccountStatus(mContext, status);
		Pension pension = Constants.CACHES.USER.getPensionSelf();
		if(pension != null){
			String account = pension.getAccount();
			if(account != null && !account.isEmpty()){
				if(status == null){
					mTvPensionAccount.setText(account);
					// isRealAuthPrompt and cacheRealAuthPrompt(true) form a show-once flag: the
					// first qualifying visit sets it and shows the prompt, and later visits hide
					// it.
					if(isRealAuthPrompt()){
						mTvAuthSuccess.setVisibility(View.GONE);
					} else {
						cacheRealAuthPrompt(true);
						mTvAuthSuccess.setVisibility(View.VISIBLE);
					}
				} else {
					mTvPensionAccount.setText(status);
					mTvAuthSuccess.setVisibility(View.GONE);
				}
				return;
			} 
		} 
		// Reached when there is no pension or its account is empty; the status text, possibly
		// null, fills the account label.
		mTvAuthSuccess.setVisibility(View.GONE);
		mTvPensionAccount.setText(status);
	}

	@Override
	protected void initListeners() {
		getIbLeft().setOnClickListener(this);
	}

	private void identityVerifies() {
		API<String> api = new API<String>(mContext){

			@Override
			public void successToString(String result) {
				// Only the name and card number are copied from the reply; the verify state shown
				// below still comes from the cache.
				User user = (User) JsonDecoder.jsonToObject(result, User.class);
				Constants.CACHES.USER.setName(user.getName());
				Constants.CACHES.USER.setId_card(user.getId_card());
				saveCaches(Constants.CACHES.USER);
				String name = Constants.CACHES.USER.getName();
				String card = Constants.CACHES.USER.getId_card();
				String status = Constants.CACHES.USER.getVerify_state();
				mTvName.setText(formatName(name));
				mTvCardNumber.setText(formatCard(card));
				mTvStatus.setText(Utils.getExamineStatus(mContext, status));
			}

			@Override
			public void failure(Throwable t, String strMsg) {
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		api.requestGet("identity_verifies", params, String.class);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
