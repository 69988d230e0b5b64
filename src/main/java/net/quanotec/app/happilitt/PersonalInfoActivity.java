/*
 * Shows the cached signed-in user's profile (avatar, phone, nickname, name, sex and
 * account-opening state) and sends row taps on to the edit, real-name and QR-code screens. Every
 * value is read from Constants.CACHES.USER. onResume reads it again, so changes made on the
 * screens this one opens appear on return. A new avatar travels from the IconPopup through
 * onActivityResult and onSave into updateUserInfo, and that call's callback reloads the avatar
 * image.
 */
package net.quanotec.app.happilitt;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrivex.happilitt.android.R;

import java.io.File;

import net.quanotec.app.base.utils.ViewDrawable;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.Pension;
import net.quanotec.app.happilitt.entitys.User;
import net.quanotec.app.happilitt.utils.Utils;
import net.quanotec.app.happilitt.views.IconPopup;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener, IconPopup.OnSaveListener {

	/**
	 * Photo picker for the avatar row; this activity's results must be forwarded to it through
	 * onActivityResult before it can hand a path to onSave.
	 */
	private IconPopup mIconPopup;

	private ImageView mIvAvatar;

	private TextView mTvPhone;
	private TextView mTvNickname;
	private TextView mTvName;
	private TextView mTvSex;
	private View mRlName;
	private View mRlSex;
	private TextView mTvVerifyStatus;

	private Drawable mDrawArrowRight;

	/**
	 * Avatar height in pixels, passed to getOptions so the loaded image is shaped to that size
	 * both at start and after an upload.
	 */
	private int mRadius;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_personal_info);
	}

	@Override
	protected void initViews() {
		mTvPhone = (TextView) findViewById(R.id.tv_phone);
		mTvNickname = (TextView) findViewById(R.id.tv_nickname);
		mTvVerifyStatus = (TextView) findViewById(R.id.tv_verify_status);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvSex = (TextView) findViewById(R.id.tv_sex);
		mRlName = findViewById(R.id.rl_name);
		mRlSex = findViewById(R.id.rl_sex);

		mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);

		mDrawArrowRight = ViewDrawable.getDrawable(mContext,
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_road_name);

		mRadius = getResources().getDimensionPixelOffset(R.dimen.height_avatar);

		mIconPopup = new IconPopup(this);
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.title_personal_info);

		// The avatar is loaded once here, not in onResume; later changes reach the view only
		// through the onSave callback.
		mImageLoader.displayImage(Constants.CACHES.USER.getImage(), mIvAvatar, getOptions(mRadius, 0));
	}

	@Override
	public void onResume() {
		super.onResume();

		User user = Constants.CACHES.USER;

		// 手机号码
		String phone = user.getPhone();
		mTvPhone.setText(phone);

		// 昵称
		String nickName = user.getNick_name();
		mTvNickname.setText(nickName);

		// The branch below picks the arrows, the enabled state and, only for a null or empty
		// status, a background. The four lines after it then clear both arrows and disable both
		// rows for every status, so only the background choice stays visible.
		String status = user.getVerify_state();
		// Clears any background left by an earlier onResume, since only the missing-status case
		// below sets one.
		mTvName.setBackgroundResource(0);
		mTvSex.setBackgroundResource(0);

		// 实名认证状态
		if (status != null && !status.isEmpty()) {
			if (status.equals("wait_verify")) {
				mTvName.setCompoundDrawables(null, null, mDrawArrowRight, null);
				mTvSex.setCompoundDrawables(null, null, mDrawArrowRight, null);
				mRlName.setEnabled(true);
				mRlSex.setEnabled(true);
			} else if (status.equals("verified")) {
				mTvName.setCompoundDrawables(null, null, null, null);
				mTvSex.setCompoundDrawables(null, null, null, null);
				mRlName.setEnabled(false);
				mRlSex.setEnabled(false);
			} else {
				mTvName.setCompoundDrawables(null, null, mDrawArrowRight, null);
				mTvSex.setCompoundDrawables(null, null, mDrawArrowRight, null);
				mRlName.setEnabled(true);
				mRlSex.setEnabled(true);
			}

		} else {
			mTvName.setCompoundDrawables(null, null, mDrawArrowRight, null);
			mTvSex.setCompoundDrawables(null, null, mDrawArrowRight, null);
			mTvName.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_voice_mode_horizontal);
			mTvSex.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_voice_mode_horizontal);
			mRlName.setEnabled(true);
			mRlSex.setEnabled(true);
		}

		// 姓名、性别不可编辑
		mTvName.setCompoundDrawables(null, null, null, null);
		mTvSex.setCompoundDrawables(null, null, null, null);
		mRlName.setEnabled(false);
		mRlSex.setEnabled(false);

		// 开户状态
		String accountState = Constants.CACHES.USER.getAccount_state();
		// Utils.getOpenAccountStatus turns the raw state into display text and may yield null,
		// which the null check further down handles.
		accountState = Utils.getOpenAccountStatus(mContext, accountState);
		Pension pension = Constants.CACHES.USER.getPensionSelf();
		// With no own pension, or one with a null or empty account number, the mapped state is
		// shown as is. With an account number but no mapped text, the opened-account label is
		// shown instead.
		if (pension != null) {
			String account = pension.getAccount();
			if (account == null || account.isEmpty()) {
				mTvVerifyStatus.setText(accountState);
			} else {
				if (accountState == null) {
					mTvVerifyStatus.setText(R.string.lable_opened_account);
				} else {
					mTvVerifyStatus.setText(accountState);
				}
			}
		} else {
			mTvVerifyStatus.setText(accountState);
		}

		// 姓名
		String name = user.getName();
		mTvName.setText(formatName(name));

		// 性别
		String sex = Utils.getUserSex(mContext, user.getGender());
		mTvSex.setText(sex);

	}

	@Override
	protected void initListeners() {
		mIconPopup.setOnSaveListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled picks are dropped; only RESULT_OK results reach the popup, together with the
		// request code that tells it which step finished.
		if (resultCode == RESULT_OK) {
			mIconPopup.getStartPhotoZoom(requestCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_avatar:
			// 头像
			mIconPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;

		case R.id.rl_nickname:
			// 昵称
			intent(EditActivity.class, Constants.CACHES.USER.getNick_name(), Constants.TYPE.TYPE_NICKNAME);
			break;

		case R.id.rl_real_name:
			// "wait_verify" and "verified" both open RealAuthedActivity; any other value,
			// including null or empty, opens RealAuthActivity to start verification.
			String status = Constants.CACHES.USER.getVerify_state();

			if (status != null && !status.isEmpty()) {
				if (status.equals("wait_verify")) {
					// 认证中的页面
					intent(RealAuthedActivity.class);
				} else if (status.equals("verified")) {
					// 已验证的页面
					intent(RealAuthedActivity.class);
				} else {
					// 实名认证页面
					intent(RealAuthActivity.class);
				}
			} else {
				// 实名认证页面
				intent(RealAuthActivity.class);
			}
			break;

		case R.id.rl_qr_code:
			intent(MyQRCodeActivity.class);
			break;

		default:
			break;
		}
	}

	@Override
	public void onSave(String path) {
		// A null path means the popup could not save the picture, and it is reported as a missing
		// storage card.
		if (path == null) {
			showText(R.string.toast_no_sdcard);
		} else {
			File file = new File(path);
			updateUserInfo(null, null, file, new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					// Reloads from the cached user's image address, so the new picture appears
					// only if that cache holds the new address by the time this callback runs.
					mImageLoader.displayImage(Constants.CACHES.USER.getImage(), mIvAvatar, getOptions(mRadius, 0));
					return false;
				}
			});
		}
	}
}
