/*
 * Base activity shared by the app's screens: it wires the common title bar, keeps the logged-in
 * user in the global Constants.CACHES.USER and mirrors it as JSON in preferences, and wraps the
 * backend calls (login, profile, pension, Jajin, likes, follows, card checks). Each call builds an
 * anonymous API subclass whose successToString or failure updates the cached user, saves it again,
 * and reports to an optional Handler.Callback through a Message. Lifecycle hooks route
 * push-notification clicks, QR scan results and picked images, which are resolved to a file path
 * through a CursorLoader and uploaded. Most methods assume onUserCreateViews has already bound the
 * title views, and several assume a cached user exists.
 */
package net.quanotec.app.happilitt;

import android.app.ActivityManager;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;
import com.loopj.android.http.RequestParams;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quanotec.app.base.ApplicationBaseActivity;
import net.quanotec.app.base.api.API;
import net.quanotec.app.base.utils.ClickFilter;
import net.quanotec.app.base.views.IOSDialog;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.common.Constants.REQUEST_CODE;
import net.quanotec.app.happilitt.common.Constants.TYPE;
import net.quanotec.app.happilitt.entitys.Active;
import net.quanotec.app.happilitt.entitys.Jajin;
import net.quanotec.app.happilitt.entitys.Merchant;
import net.quanotec.app.happilitt.entitys.Pension;
import net.quanotec.app.happilitt.entitys.User;
import net.quanotec.app.happilitt.entitys.XGNotification;
import net.quanotec.app.happilitt.service.NotificationService;
import net.quanotec.app.happilitt.utils.Utils;

/**
 * 应用程序Activity公共类
 */
public abstract class BaseActivity extends ApplicationBaseActivity implements LoaderManager.LoaderCallbacks<Cursor>{
	/** 授权结果消息 */
	public final static int MSG_USERID_FOUND = 1;

	/** 卡号开头显示的位数 */
	public static final int FIRST_NUMBER = 1;
	/** 卡号末尾显示的位数 */
	public static final int LAST_NUMBER = 1;
	/** 名字开始显示位置 */
	public static final int NAME_FIRST = 1;

	/**
	 * Not read by any method in this class.
	 */
	public static final int VERIFY_CODE = 94127038;
	/** 提示header文本长度 */
	public static final int PROMPT_HEADER_LENGTH = 7;
	/** 默认消费金额 */
	public static final double DEF_AMOUNT = 0.0;
	/** 等号 */
	public static final String EQUALS = "=";

	/** 最大验证错误次数 */
	public static final int TOTAL_ERROR_COUNT = 3;
	/** 星号 */
	public static final String STAR = "*";
	/** 网络超时 */
	public static final int TIME_OUT = 300000;
	/** 图片类型 */
	public static final String CONTENT_TYPE = "image/png";
	/** 图片Uri参数键 */
	public static final String PARAMS_URI = "url";
	/** 啦金转换养老金比率 */
	public static final int PENSION_JAJIN_RATE = 100;

	/**
	 * Title-bar controls bound in onUserCreateViews; each may be null on layouts without it, so
	 * callers other than setTitle(int) null-check them.
	 */
	private ImageButton mIbLeft;
	private ImageButton mIbRight;
	private Button mBtnLeft;
	private Button mBtnRight;
	private TextView mTvTitle;
	private View mTitleBar;

	/**
	 * Binds the shared title views, makes the left button close the screen, and then checks the
	 * login state, which may log out and finish this activity if no usable cached user exists.
	 */
	@Override
	protected void onUserCreateViews() {
		mIbLeft = (ImageButton) findViewById(R.id.iv_left);
		mIbRight = (ImageButton) findViewById(R.id.iv_right);
		mBtnLeft = (Button) findViewById(R.id.btn_left);
		mBtnRight = (Button) findViewById(R.id.btn_right);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTitleBar = findViewById(com.baidu.navisdk.R.style.theme_comm_progressdlg);
		if (mIbLeft != null) {
			mIbLeft.setOnClickListener(mClickListener);
			// Only the image button is passed to ClickFilter; the text button gets the same
			// listener without it.
			ClickFilter.getInstance().filterForeground(mIbLeft);
		}
		if (mBtnLeft != null) {
			mBtnLeft.setOnClickListener(mClickListener);
		}
		isUserInfoException();
	}

	/**
	 * Both left controls, image or text, simply finish the current activity; every other id is
	 * ignored.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_left:
			case R.id.btn_left:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 判断用户是否已登录
	 * 
	 * @return
	 */
	public final boolean isUserLogined() {
		// Restores from preferences only when the in-memory user is missing, so a live user object
		// is never overwritten here.
		if (Constants.CACHES.USER == null) {
			// 内存中没有用户信息时从本地缓存中恢复
			Constants.CACHES.USER = getCachesUser();
			if (Constants.CACHES.USER == null) {
				// No cached user, or one whose password was cleared by logout, forces a full
				// logout to the choose screen.
				showText(R.string.toast_user_message_error);
				logout();
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断后台用户信息是否异常
	 * 
	 * @return
	 */
	public final boolean isUserInfoException() {
		// 启动页，选择页
		if (this instanceof LauncherActivity || this instanceof ChooseActivity) {
			return false;
		}
		// 用户登录，注册，找回密码，服务协议
		if ((this instanceof LoginActivity) || (this instanceof RegisterActivity) || (this instanceof ResetPwdActivity)
				|| (this instanceof AgreementActivity)) {
			return false;
		}
		// True means the user is missing; isUserLogined has already logged out and finished this
		// activity by then.
		return !isUserLogined();
	}

	/**
	 * 控制是否显示标题栏
	 * 
	 * @param has
	 */
	public final void hasTitleBar(boolean has) {
		if (has) {
			if (mTitleBar != null) {
				mTitleBar.setVisibility(View.VISIBLE);
			}
		} else {
			if (mTitleBar != null) {
				mTitleBar.setVisibility(View.GONE);
			}
		}
	}

	public final void setTitleBarColor(int color) {
		// A color of 0 also hides the black divider line under the bar; any other color leaves it
		// as it is.
		findViewById(R.id.rl_title_bar).setBackgroundColor(color);
		if (color == 0) {
			findViewById(R.id.line_title_bar_black).setVisibility(View.GONE);
		}
	}

	/**
	 * The getters change visibility as a side effect: asking for the image button shows it and
	 * hides the text button on the same side, so only one left control is visible at a time.
	 */
	public final ImageButton getIbLeft() {
		if (mIbLeft != null) {
			mIbLeft.setVisibility(View.VISIBLE);
		}
		if (mBtnLeft != null) {
			mBtnLeft.setVisibility(View.GONE);
		}
		return mIbLeft;
	}

	public final void setIbLeft(ImageButton ibLeft) {
		this.mIbLeft = ibLeft;
	}

	public final ImageButton getIbRight() {
		if (mIbRight != null) {
			mIbRight.setVisibility(View.VISIBLE);
		}
		if (mBtnRight != null) {
			mBtnRight.setVisibility(View.GONE);
		}
		return mIbRight;
	}

	/**
	 * Activity.onTouchEvent only sees touches no child view consumed, so tapping empty space hides
	 * the soft keyboard.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideKeyboard();
		return super.onTouchEvent(event);
	}

	public final void setIbRight(ImageButton ibRight) {
		this.mIbRight = ibRight;
	}

	/**
	 * Opposite of getIbLeft: shows the text button and hides the image button.
	 */
	public final Button getBtnLeft() {
		if (mIbLeft != null) {
			mIbLeft.setVisibility(View.GONE);
		}
		if (mBtnLeft != null) {
			mBtnLeft.setVisibility(View.VISIBLE);
		}
		return mBtnLeft;
	}

	public final void setBtnLeft(Button btnLeft) {
		this.mBtnLeft = btnLeft;
	}

	/**
	 * Shows the right text button and hides the right image button.
	 */
	public final Button getBtnRight() {
		if (mIbRight != null) {
			mIbRight.setVisibility(View.GONE);
		}
		if (mBtnRight != null) {
			mBtnRight.setVisibility(View.VISIBLE);
		}
		return mBtnRight;
	}

	public final void setBtnRight(Button btnRight) {
		this.mBtnRight = btnRight;
	}

	@Override
	public final void setTitle(CharSequence title) {
		super.setTitle(title);
		if (mTvTitle != null) {
			// Selecting the TextView lets a marquee ellipsize, if the layout sets one, scroll a
			// long title.
			mTvTitle.setSelected(true);
			mTvTitle.setText(title);
		}
	}

	@Override
	public final void setTitle(int res) {
		super.setTitle(res);
		// Unlike the CharSequence overload, this one dereferences mTvTitle without a null check,
		// so it must run after a title view was bound.
		mTvTitle.setText(getString(res));

	}

	public final TextView getTvTitle() {
		return mTvTitle;
	}

	public final void setTvTitle(TextView tvTitle) {
		this.mTvTitle = tvTitle;
	}

	public final View getTitleBar() {
		return mTitleBar;
	}

	public final void setTitleBar(View titleBar) {
		this.mTitleBar = titleBar;
	}

	/**
	 * 保存用户缓存信息
	 * 
	 * @param user
	 *            用户信息
	 */
	public final void saveCaches(User user) {
		// The whole user, password included, is stored as JSON under USER_CACHES; commit writes
		// synchronously so the next read sees it.
		SharedPreferences.Editor edit = mPreferences.edit();
		edit.putString("USER_CACHES", JsonDecoder.objectToJson(user));
		edit.commit();
	}

	/**
	 * 获取当前登录用户号码
	 * 
	 * @return 用户号码
	 */
	public final String getUserPhone() {
		// Reads the phone straight from preferences without checking the password, so it still
		// returns the phone after logout, which keeps the user saved with a null password.
		String userCaches = mPreferences.getString("USER_CACHES", null);
		if (userCaches != null && !userCaches.isEmpty()) {
			User caches = null;
			try {
				caches = (User) JsonDecoder.jsonToObject(userCaches, User.class);
				if (caches != null) {
					return caches.getPhone();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 获取缓存用户信息
	 * 
	 * @return 用户信息
	 */
	public final User getCachesUser() {
		String caches = mPreferences.getString("USER_CACHES", null);
		if (caches != null && !caches.isEmpty()) {
			try {
				// Assigns the global as a side effect even when the method then returns null for a
				// missing password.
				Constants.CACHES.USER = (User) JsonDecoder.jsonToObject(caches, User.class);
				String password = Constants.CACHES.USER.getPassword();
				// An empty or null password marks a logged-out user; this is how isUserLogined
				// detects logout across restarts.
				if (password == null || password.isEmpty()) {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return Constants.CACHES.USER;
		}
		return null;
	}

	/**
	 * 退出登录
	 */
	public final void logout() {
		// The user record is kept with its password cleared, so the phone survives but
		// getCachesUser no longer treats it as logged in.
		if (Constants.CACHES.USER != null) {
			Constants.CACHES.USER.setPassword(null);
		}
		saveCaches(Constants.CACHES.USER);
		// Navigation starts before the global is cleared, then the main screen and this screen are
		// closed so no logged-in screen stays on the back stack.
		intent(ChooseActivity.class);
		Constants.CACHES.USER = null;
		if(MainActivity.mInstance != null){
			MainActivity.mInstance.finish();
		}
		finish();
	}

	/**
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码
	 * @param isAutoLogin
	 *            是否自动登录
	 */
	public final void login(final String userName, final String password, final boolean isAutoLogin,
			final Handler.Callback callback) {
		// On success the server JSON replaces the cached user, the entered password is stored back
		// into it (the response is not relied on for it), and a profile refresh follows.
		API<String> api = new API<String>(mContext) {

			@Override
			public void successToString(String data) {
				Constants.CACHES.USER = (User) JsonDecoder.jsonToObject(data, User.class);
				Constants.CACHES.USER.setPassword(password);
				BaseActivity.this.saveCaches(Constants.CACHES.USER);
				// getUserInfo runs asynchronously, so the callback below receives the user before
				// the profile fields are merged.
				BaseActivity.this.getUserInfo(null);
				if (callback != null) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = Constants.CACHES.USER;
					callback.handleMessage(msg);
				}
				// 非自动登录 直接跳转到首页
				if (!isAutoLogin) {
					BaseActivity.this.intent(MainActivity.class);
					BaseActivity.this.finish();
				}
			}

			@Override
			public void failure(Throwable e, String message) {
				// 自动登录出错，需要重新调整到登录页面
				if (isAutoLogin) {
					BaseActivity.this.logout();
					BaseActivity.this.finish();
					BaseActivity.this.intent(LoginActivity.class);
				}
				if (callback != null) {
					Message msg = new Message();
					msg.what = 1003;
					callback.handleMessage(msg);
				}
			}
		};
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("user[phone]", userName);
		requestParams.put("user[password]", password);
		requestParams.put("os", "android");
		// The push token is sent with the credentials so the server can tie the device to the
		// account.
		requestParams.put("device_token", XGPushConfig.getToken(mContext));
		api.requestPost("users/sign_in", requestParams, String.class);
	}
	
	/**
	 * 获取用户个人信息
	 */
	public final void getUserInfo(final Handler.Callback callback) {
		// Copies only the profile fields onto the existing cached user, so the stored password and
		// pension data are kept; the response is dropped when no user is cached.
		API<String> api = new API<String>(mContext) {

			@Override
			public void successToString(String data) {
				User user = (User) JsonDecoder.jsonToObject(data, User.class);
				if(user != null){
					if(Constants.CACHES.USER != null){
						Constants.CACHES.USER.setName(user.getName());
						Constants.CACHES.USER.setCustomer_id(user.getCustomer_id());
						Constants.CACHES.USER.setVerify_state(user.getVerify_state());
						Constants.CACHES.USER.setId_card(user.getId_card());
						Constants.CACHES.USER.setImage(user.getImage());
						Constants.CACHES.USER.setNick_name(user.getNick_name());
						Constants.CACHES.USER.setGender(user.getGender());
						Constants.CACHES.USER.setAccount_state(user.getAccount_state());
						BaseActivity.this.saveCaches(Constants.CACHES.USER);
						// The callback fires only after a successful merge; failures are silent
						// and the callback is never called.
						if(callback != null){
							Message msg = new Message();
							msg.obj = Constants.CACHES.USER;
							callback.handleMessage(msg);
						}
					}
				}
			}

			@Override
			public void failure(Throwable e, String message) {
			}
		};
		Map<String, Object> requestParams = new HashMap<String, Object>();
		api.requestGet("customer_reg_info", requestParams, String.class);
	}
	
	/**
	 * 更改用户信息
	*
	 * @param nickname  昵称
	 * @param gender 性别
	 * @param imagePath 头像路径
	 * @param callback 回调函数
	 */
	public final void updateUserInfo(String nickname, String gender, File imagePath,final Handler.Callback callback){
		// The loading indicator is shown only when an image is uploaded, yet both outcomes call
		// loadDismiss.
		if(imagePath != null){
			showLoad(mContext);
		}
		API<String> api = new API<String>(mContext) {

			@Override
			public void successToString(String data) {
				User user = (User) JsonDecoder.jsonToObject(data, User.class);
				if(user != null){
					if(Constants.CACHES.USER != null){
						// Same merge as getUserInfo except account_state, which is left untouched
						// here; the callback receives a null Message.
						Constants.CACHES.USER.setName(user.getName());
						Constants.CACHES.USER.setCustomer_id(user.getCustomer_id());
						Constants.CACHES.USER.setVerify_state(user.getVerify_state());
						Constants.CACHES.USER.setId_card(user.getId_card());
						Constants.CACHES.USER.setImage(user.getImage());
						Constants.CACHES.USER.setNick_name(user.getNick_name());
						Constants.CACHES.USER.setGender(user.getGender());
						BaseActivity.this.saveCaches(Constants.CACHES.USER);
						BaseActivity.this.loadDismiss();
						if(callback != null){
							callback.handleMessage(null);
						}
					}
				}
			}

			@Override
			public void failure(Throwable e, String message) {
				BaseActivity.this.loadDismiss();
			}
		};
		RequestParams requestParams = new RequestParams();
		requestParams.put("customer_reg_info[nick_name]", nickname);
		requestParams.put("customer_reg_info[gender]", gender);
		// If the file is missing the photo part is left out and the nickname and gender update is
		// still sent.
		try {
			requestParams.put("customer_reg_info[image_attributes][photo]", imagePath, CONTENT_TYPE);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		api.requestPut("customer_reg_info", requestParams, String.class);
	}
	
	/**
	 * 发送手机短信验证码,返回手机短信验证码
	*
	 * @param phone 手机号码
	 * @param callback 回调函数
	 */
	public final void sendVerify(final String phone, final Handler.Callback callback){
		// The server response is ignored; callers get back the phone they passed in msg.obj.
		API<String> api = new API<String>(mContext) {

			@Override
			public void successToString(String data) {
				if(callback != null){
					Message msg = new Message();
					msg.obj = phone;
					callback.handleMessage(msg);
				}
			}

			@Override
			public void failure(Throwable e, String message) {
			}
		};
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("sms_token[phone]", phone);
		api.requestPost("sms_tokens", requestParams, String.class);
	}
	
	/**
	 * 扫码赠送啦金
	*
	 * @param verifyCode 验证码
	 */
	public final void scanSendJajin(String verifyCode){
		// Same as the two-argument version with no callback, which is how scanAndCamera starts it.
		scanSendJajin(verifyCode, null);
	}

	/**
	 * 扫码赠送啦金
	*
	 * @param verifyCode 验证码
	 * @param callback 回调函数
	 */
	public final void scanSendJajin(String verifyCode, final Handler.Callback callback){
		// Built with a null context rather than mContext; the result screens open whichever way
		// the server answers.
		API<String> api = new API<String>(null) {

			@Override
			public void successToString(String data) {
				BaseActivity.this.loadDismiss();
				// Success passes the raw response to ScanSuccessActivity; failure passes the error
				// message to ScanFailureActivity with what = 1003 for the callback.
				BaseActivity.this.intentData(ScanSuccessActivity.class, data);
				if(callback != null){
					Message msg = new Message();
					msg.obj = data;
					msg.what = 0;
					callback.handleMessage(msg);
				}
			}

			@Override
			public void failure(Throwable e, String message){
				BaseActivity.this.loadDismiss();
				BaseActivity.this.intentData(ScanFailureActivity.class, message);
				if(callback != null){
					Message msg = new Message();
					msg.what = 1003;
					callback.handleMessage(msg);
				}
			}
		};
		RequestParams requestParams = new RequestParams();
		requestParams.put("jajin_verify_log[verify_code]", verifyCode);
		api.requestPost("jajin_verify_logs/verify", requestParams, String.class);
	}
	
	/**
	 * 关注商户
	*
	 * @param merchant 商户
	 * @param callback 回调函数
	 */
	public final void attentionMerchant(final Merchant.MerchantInfo merchant, final Handler.Callback callback){
		API<String> api = new API<String>(mContext) {
			
			@Override
			public void successToString(String data) {
				// The merchant object is marked followed only after the server confirms; the
				// callback gets the raw response.
				merchant.setFollowed(true);
				if (callback != null) {
					Message msg = new Message();
					msg.obj = data;
					callback.handleMessage(msg);
				}
			}
			
			@Override
			public void failure(Throwable e, String message) {
			}
		};
		Map<String, Object> requestParams = new HashMap<String, Object>();
		int merchantId = merchant.getMerchant_id();
		// The int id fills the path through %s, for example id 42 gives merchants/42/follow.
		String action = String.format("merchants/%s/follow", merchantId);
		api.requestPost(action, requestParams, String.class);
	}
	
	/**
	 * 点赞活动
	*
	 * @param active 活动
	 * @param callback 回调函数
	 */
	public final void likeActive(final Active.ActiveInfo active, final Handler.Callback callback){
		API<String> api = new API<String>(mContext) {
			
			@Override
			public void successToString(String data) {
				// Updates the passed object in place so the list showing it can redraw; a like
				// count of 5 becomes 6.
				active.setLiked(true);
				int count = active.getLike_count();
				active.setLike_count(++count);
				if (callback != null) {
					Message msg = new Message();
					msg.obj = data;
					callback.handleMessage(msg);
				}
			}
			
			@Override
			public void failure(Throwable e, String message) {
			}
		};
		Map<String, Object> requestParams = new HashMap<String, Object>();
		int id = active.getId();
		String action = String.format("merchant_messages/%s/like", id);
		api.requestPost(action, requestParams, String.class);
	}
	
	/**
	 * 取消点赞活动
	*
	 * @param active 活动
	 * @param callback 回调函数
	 */
	public final void unlikeActive(final Active.ActiveInfo active, final Handler.Callback callback){
		API<String> api = new API<String>(mContext) {
			
			@Override
			public void successToString(String data) {
				// Mirror of likeActive: a count of 5 becomes 4 after the server confirms.
				active.setLiked(false);
				int count = active.getLike_count();
				active.setLike_count(--count);
				if (callback != null) {
					Message msg = new Message();
					msg.obj = data;
					callback.handleMessage(msg);
				}
			}
			
			@Override
			public void failure(Throwable e, String message) {
			}
		};
		Map<String, Object> requestParams = new HashMap<String, Object>();
		int id = active.getId();
		String action = String.format("merchant_messages/%s/unlike", id);
		api.requestPost(action, requestParams, String.class);
	}
	
	/**
	 * 获取自己养老金
	*
	 * @param callback 回调函数
	 */
	public final void getPension(final Handler.Callback callback) {
		API<String> api = new API<String>(null) {

			@Override
			public void successToString(String data) {
				// The parsed pension is stored on the cached user and saved, which is what
				// getUserPensionActual reads later.
				Pension pension = (Pension) JsonDecoder.jsonToObject(data, Pension.class);
				if (Constants.CACHES.USER != null) {
					Constants.CACHES.USER.setPensionSelf(pension);
					BaseActivity.this.saveCaches(Constants.CACHES.USER);// 更新用户信息总养老金数据到本地
				}
				if (callback != null) {
					Message msg = new Message();
					msg.obj = pension;
					callback.handleMessage(msg);
				}
			}

			@Override
			public void failure(Throwable e, String message) {
				// On failure callers still get a non-null, empty Pension in msg.obj rather than
				// nothing.
				if (callback != null) {
					Message msg = new Message();
					msg.obj = new Pension();
					callback.handleMessage(msg);
				}
			}
		};
		Map<String, Object> requestParams = new HashMap<String, Object>();
		api.requestGet("pension", requestParams, String.class);
	}
	
	/**
	 * 获取啦金信息
	*
	 * @param callback 回调函数
	 */
	public final void getJajin(final Handler.Callback callback){
		API<String> api = new API<String>(null) {
			
			@Override
			public void successToString(String data) {
				// Only success reaches the callback; on failure it is never called.
				Jajin jajin = (Jajin) JsonDecoder.jsonToObject(data, Jajin.class);
				if (callback != null) {
					Message msg = new Message();
					msg.obj = jajin;
					callback.handleMessage(msg);
				}
			}
			
			@Override
			public void failure(Throwable e, String message) {
			}
		};
		RequestParams requestParams = new RequestParams();
		api.requestGet("jajin", requestParams, String.class);
	}
	
	/**
	 * 发送短信银行卡验证码
	 * @param card 银行卡
	 * @param answer 短信验证码或消费金额
	 * @param authType 认证类型：1：短信验证码，其他：消费金额
	 * @param callback 回调函数
	 */
	public final void sendMessage(String card, String answer, final int authType, final Handler.Callback callback){
		// authType is not sent to the server; it only chooses which error toast
		// sendMessageCallback shows.
		API<String> api = new API<String>(mContext) {

			@Override
			public void successToString(String data) {
				BaseActivity.this.sendMessageCallback(data, authType);
				if (callback != null) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = data;
					callback.handleMessage(msg);
				}
			}

			@Override
			public void failure(Throwable e, String message) {
			}
		};
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("card", card);
		requestParams.put("answer", answer);
		api.requestPost("bank_cards/send_msg", requestParams, String.class);
	}
	
	/**
	 * Counts wrong answers for this activity instance; it starts at 0 and is never reset, so only
	 * a new instance gets fresh attempts.
	 */
	private int mVerifyErrorCount = 0;
	
	/**
	 * Chooses among three outcomes from the server's stat_code and res_code fields, or blocks
	 * further tries once TOTAL_ERROR_COUNT is reached.
	 */
	private void sendMessageCallback(String data, int authType){
		IOSDialog dialog = new IOSDialog(mContext);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setTitle(R.string.lable_prompt);
		// With TOTAL_ERROR_COUNT 3, the first three wrong answers only show toasts; the fourth
		// response opens the overrun dialog, whose dismissal closes the screen.
		if(mVerifyErrorCount >= TOTAL_ERROR_COUNT){
			DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					BaseActivity.this.finish();
				}
			};
			dialog.setOnDismissListener(listener);
			dialog.setMessage(R.string.lable_verify_count_overrun);
			dialog.setNegativeButton(R.string.btn_back, null);
			dialog.show();
		} else {
			String statCode = JsonDecoder.jsonGetValue(data, "stat_code");
			String resCode = JsonDecoder.jsonGetValue(data, "res_code");
			// stat_code 11 with res_code 0000 counts as a wrong answer and raises the counter
			// instead of closing anything.
			if(statCode.equals("11") && resCode.equals("0000")){
				if(authType == TYPE.TYPE_INT_SMS){
					showText(R.string.toast_input_verify_error);
				} else {
					showText(R.string.toast_input_amount_error);
				}
				mVerifyErrorCount ++;
			} else if((statCode.equals("00") || statCode.equals("02"))){
				DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						BaseActivity.this.intent(MyCardActivity.class);
						BaseActivity.this.finish();
					}
				};
				dialog.setOnDismissListener(listener);
				dialog.setMessage(R.string.lable_bank_card_verified);
				dialog.setPositiveButton(R.string.btn_sure, null);
				dialog.show();
			} else {
				DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						BaseActivity.this.finish();
					}
				};
				dialog.setOnDismissListener(listener);
				dialog.setMessage(R.string.lable_verify_count_overrun);
				dialog.setNegativeButton(R.string.btn_back, null);
				dialog.show();
			}
		}
	}
	
	/**
	 * 显示分享
	*
	 * @param title
	 * @param titleUrl
	 * @param text
	 * @param imgUrl
	 * @param url
	 * @param site
	 * @param siteUrl
	 * @param silent
	 */
	public final void showShare(String title, String titleUrl, final String text, String imgUrl,
			final String url, String site, String siteUrl, boolean silent) {
		 // Initialises ShareSDK before each share so it can be called from any screen.
		 ShareSDK.initSDK(this);
		 OnekeyShare oks = new OnekeyShare();
		 oks.disableSSOWhenAuthorize();
		 oks.setTitle(title);
		 oks.setTitleUrl(titleUrl);
		 oks.setText(text);
		 oks.setImageUrl(imgUrl);
		 oks.setImagePath("");
		 oks.setUrl(url);
		 oks.setSite(site);
		 oks.setSiteUrl(siteUrl);
		 oks.setSilent(silent);
		 oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				String name = platform.getName();
				// Both Wechat platforms are switched to the webpage share type; email has no link
				// field, so the url is appended to the body text.
				if (name.equals(WechatMoments.NAME) || name.equals(Wechat.NAME)) {
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
				}
				if(name.equals(Email.NAME)){
					paramsToShare.setText(text + url);
				}
			}
		});
		 oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable error) {
				error.printStackTrace();
			}
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			}
			@Override
			public void onCancel(Platform platform, int action) {
			}
		});
		 oks.show(this);
	}
	
	/**
	 * 显示默认分享
	*
	 */
	public final void showShare(){
		// Fills every field from string resources; share_url is reused as the title link, the page
		// url and the site url.
		showShare(
				getString(R.string.share_title),
				getString(R.string.share_url),
				getString(R.string.share_text),
				getString(R.string.share_image_url), 
				getString(R.string.share_url), 
				getString(R.string.app_name),
				getString(R.string.share_url),
				false);
	}
	
	/**
	 * An already authorised platform with a stored user id logs in directly, passing the platform
	 * name as the user name and that id as the password, with manual-login navigation.
	 */
	public final void authorize(final String name){
		 ShareSDK.initSDK(this);
		 Platform plat = ShareSDK.getPlatform(mContext, name);
			if (plat != null) {
				 if(plat.isValid()) {
					//校验用户是否存在
					 String userId = plat.getDb().getUserId();
					 if(userId != null) {
						 login(plat.getName(), userId, false, null);
						 return;
					 }
				 }
				// Otherwise authorisation is started and its outcome goes to mActionListener.
				plat.setPlatformActionListener(mActionListener); // 设置授权事件回调
				plat.SSOSetting(true);
				plat.showUser(null);
			}
	}
	
	/**
	 * Error or cancel removes the platform account so the next attempt starts over; completion
	 * opens the registration screen.
	 */
	private PlatformActionListener mActionListener = new PlatformActionListener() {
		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			platform.removeAccount();
		}

		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
			// The returned user id is read but not used; only the navigation happens.
			platform.getDb().getUserId();
			intent(RegisterActivity.class);
		}

		@Override
		public void onCancel(Platform platform, int i) {
			platform.removeAccount();
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		//推送
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		Log.d("TPush", "onResumeXGPushClickedResult:" + click);
		if (click == null) {
            // Ordinary resumes re-run the login check, which can log out and finish this screen.
            isUserInfoException();
		} else {
			String customContent = click.getCustomContent();
			net.quanotec.app.happilitt.entitys.Message receiverMessage = (net.quanotec.app.happilitt.entitys.Message) JsonDecoder
					.jsonToObject(customContent, net.quanotec.app.happilitt.entitys.Message.class);
			if(receiverMessage != null){
				// With a logged-in user and a task of this app found, the notifications for the
				// message's merchant are pushed into an open MessageDetailActivity, if there is
				// one.
				if(Constants.CACHES.USER != null && isAppRunning()){
					List<XGNotification> notifications = NotificationService.getInstance(mContext).getNotificationByMerchantId(receiverMessage.getMerchant_id());
					if (MessageDetailActivity.instance != null) {
						MessageDetailActivity.instance.setNotifications(notifications);
					}
				} else {
					// Otherwise this screen closes and the app restarts from LauncherActivity in a
					// new task, leaving the message and a detail intent type in MainActivity's
					// static fields.
					finish();
					MainActivity.receiverMessage = receiverMessage;
					MainActivity.intentType = TYPE.TYPE_MESSAGE_DETAIL;
					Intent intent =new Intent();
			        intent.setClass(getApplicationContext(), LauncherActivity.class);
			        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        getApplicationContext().startActivity(intent);
				}
			}
		}
	}
	
	/**
	 * Looks through up to 100 running tasks and returns true if any has this package as its top or
	 * base activity.
	 */
	private boolean isAppRunning() {  
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);  
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);  
        boolean isAppRunning = false;  
        String packageName = getPackageName();  
        for (ActivityManager.RunningTaskInfo info : list) {  
            String topPkgName = info.topActivity.getPackageName();
            String basePkgName = info.baseActivity.getPackageName();
            if (topPkgName.equals(packageName) || basePkgName.equals(packageName)) {  
                isAppRunning = true;  
                break;  
            }  
        }  
        return isAppRunning;  
    }  
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with XGPushManager.onActivityStarted in onResume.
		XGPushManager.onActivityStoped(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the latest delivery
        // instead of the one the activity was created with.
        setIntent(intent);
	}
	
	/** 
     * 判断是否开启了一些特殊权限，读取联系人权限
     *  
     * @return false为没有获取权限，true为已经获取了权限 
     */  
    public final boolean isPermission() {
    	return isPermission(android.Manifest.permission.READ_CONTACTS);
    }
    
    /** 
     * 判断是否开启了一些特殊权限
     *  
     * @return false为没有获取权限，true为已经获取了权限 
     */  
    public final boolean isPermission(String permName) { 
        // Checks the permission against this app's own package; any result other than
        // PERMISSION_GRANTED gives false.
        boolean result = false;  
        PackageManager pm = getPackageManager();  
        boolean granted = (pm.checkPermission(permName,getPackageName()) == PackageManager.PERMISSION_GRANTED);  
        if(granted){ 
            result = true;  
        }
        return result;  
    }  
    
    public final void intentPermission(){
    	   try {
			// Opens the general system settings screen, not this app's permission page; a failure
			// to start it is only printed.
			startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 扫描二维码
		scanAndCamera(requestCode, resultCode, data);
		// Results are handled here first, then passed on to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 二维码扫描和微信小票获取啦金
	*
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	private void scanAndCamera(int requestCode, int resultCode, Intent data) {
		// Cancelled results and results without data are ignored for every request code.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				switch (requestCode) {
				case REQUEST_CODE.REQUEST_CODE_SCAN_QRCODE:
					String scanResult = data.getStringExtra("result");
					if(scanResult != null){
						// The verify code is whatever follows the last "=": "key=XYZ" gives "XYZ",
						// text without "=" is used whole, and "key=" gives "key" because split
						// drops trailing empty strings.
						String array[] = scanResult.split(EQUALS);
						d("二维码扫描结果：" + scanResult);
						String verifyCode = array[array.length - 1];
						d(verifyCode);
						scanSendJajin(verifyCode);
					}
					break;
				// The other handled request code carries a picked image URI; external storage must
				// be mounted first.
				case 1282:
					/* 取得SDCard状态 */
					String status = Environment.getExternalStorageState();
					/* 若SDCard不存在或无法使用则无效果返回 */
					if (!status.equals(Environment.MEDIA_MOUNTED)) {
						showText(R.string.toast_no_sdcard);
						return;
					}
					Uri uri = data.getData();
					getAbsoluteImagePath(uri);
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * restartLoader with id 0 drops any earlier query, so only the latest picked image is
	 * uploaded; the URI reaches onCreateLoader through the bundle.
	 */
	private void getAbsoluteImagePath(Uri uri) {
		if (uri != null) {
			Bundle bundle = new Bundle();
			bundle.putParcelable(PARAMS_URI, uri);
			getLoaderManager().restartLoader(0, bundle, this);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		// Queries just the DATA column, which holds the image's file path.
		final String[] proj = new String[] { android.provider.MediaStore.MediaColumns.DATA };
		CursorLoader cursorLoader = new CursorLoader(mContext);
		cursorLoader.setUri((Uri) bundle.getParcelable(PARAMS_URI));
		cursorLoader.setProjection(proj);
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Only the first row is used; an empty cursor or a null path uploads nothing.
		if (data != null && data.moveToFirst()) {
			final int column_index = data.getColumnIndexOrThrow(android.provider.MediaStore.MediaColumns.DATA);
			String imagePath = data.getString(column_index);
			d(imagePath);
			if (imagePath != null) {
				tickets(new File(imagePath));
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}
	
	/**
	 * 通过小票获取金额
	*
	 * @param file 图片文件
	 */
	private void tickets(File file) {
		showLoad(mContext);
		// TIME_OUT is passed to this API instance only, since a receipt image upload can take
		// longer than the other calls.
		API<String> api = new API<String>(mContext, TIME_OUT) {

			@Override
			public void successToString(String data) {
				BaseActivity.this.loadDismiss();
				Jajin jajin = (Jajin) JsonDecoder.jsonToObject(data, Jajin.class);
				// The success toast shows the Jajin amount parsed from the response.
				showText(BaseActivity.this.getString(R.string.toast_camera_success, jajin.getJajin()));
			}

			@Override
			public void failure(Throwable e, String message) {
				BaseActivity.this.loadDismiss();
			}
		};
		RequestParams requestParams = new RequestParams();
		try {
			// If the file cannot be opened the part is left out and the request is still posted.
			requestParams.put("ticket[customer_id]", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		api.requestPost("tickets", requestParams, String.class);
	}

	/**
	 * 获取赠送养老金记录
	 * @param page 第几页
	 * @param search 搜索条件
	 * @param callback 回调函数
	 */
	public final void getPensionLogs(final int page, String search, final Handler.Callback callback) {
		// Success passes the raw JSON with what = 0; failure sends what = 1003 and no data.
		API<String> api = new API<String>(mContext) {

			@Override
			public void successToString(String data) {
				if (callback != null) {
					Message msg = new Message();
					msg.obj = data;
					msg.what = 0;
					callback.handleMessage(msg);
				}
			}

			@Override
			public void failure(Throwable e, String message) {
				if (callback != null) {
					Message msg = new Message();
					msg.what = 1003;
					callback.handleMessage(msg);
				}
			}
		};
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("page", page);
		requestParams.put("search", search);
		api.requestGet("pension_logs", requestParams, String.class);
	}
	
	/**
	 * 保存实名认证提醒缓存
	*
	 * @param prompt 是否提醒
	 */
	public final void cacheRealAuthPrompt(boolean prompt){
		SharedPreferences.Editor edit = mPreferences.edit();
		// The key ends with the user's phone, so each account on the device keeps its own flag; a
		// cached user must exist.
		String key = "REAL_AUTH_PROMPT" + Constants.CACHES.USER.getPhone();
		edit.putBoolean(key, prompt);
		edit.commit();
	}
	
	/**
	 * 获取实名认证提醒缓存
	*
	 * @return 是否提醒
	 */
	public final boolean isRealAuthPrompt(){
		String key = "REAL_AUTH_PROMPT" + Constants.CACHES.USER.getPhone();
		// Defaults to false when nothing was ever saved for this account.
		return mPreferences.getBoolean(key, false);
	}
	
	/**
	 * 显示服务协议
	 * @param txtString  文本
	 * @param agrString 服务协议文本
	 * @param intentClass 点击协议跳转的页面
	 * @param intentData 跳转时传递的数据
	 * @param textView
	 */
	public final SpannableString getServiceAgreement(int txtString, int agrString, final Class<?> intentClass, final String intentData, TextView textView){
		// txtString must be a format string with one %s placeholder, and that placeholder must be
		// followed by exactly one character.
		String agreement = getString(agrString);
		String promptHeader = getString(txtString);
		int agreementLength = agreement.length();
		String prompt = String.format(promptHeader, agreement);
		SpannableString ss = new SpannableString(prompt);
		ClickableSpan clickSpan = new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {// 重写此方法可以改变样式
				// The link color is a fixed ARGB value, and underlining is turned off.
				int color = 0xfffc5854;
				ds.setColor(color);
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
				// Tapping the agreement opens intentClass with intentData, which may be null.
				intentData(intentClass, intentData);
			}
		};
		// 协议文本位于提示末尾，其后还有一个字符
		int agreementStart = prompt.length() - agreementLength - 1;
		ss.setSpan(clickSpan, agreementStart, agreementStart + agreementLength, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ss);
		// 必须实现，否则不会走onClick
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		// 防止点击后有背景色
		textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
		return ss;
	}
	
	/**
	 * 显示服务协议
	*
	 * @param txtString  文本
	 * @param agrString 服务协议文本
	 * @param intentData 跳转时传递的数据
	 * @param textView
	 */
	public final SpannableString getServiceAgreement(int txtString, int agrString, String intentData, TextView textView){
		// The overloads narrow down step by step: this one fixes AgreementActivity as the target,
		// the next drops the data, then the label and prompt fall back to default resources.
		return getServiceAgreement(txtString, agrString, AgreementActivity.class, intentData, textView);
	}
	
	/**
	 * 显示服务协议
	*
	 * @param txtString
	 * @param agrString
	 * @param textView
	 */
	public final SpannableString getServiceAgreement(int txtString, int agrString, TextView textView){
		return getServiceAgreement(txtString, agrString, AgreementActivity.class, null, textView);
	}
	
	/**
	 * 显示服务协议
	*
	 * @param textView
	 */
	public final SpannableString getServiceAgreement(int txtString, TextView textView){
		return getServiceAgreement(txtString, R.string.lable_service_agreement, textView);
	}
	
	/**
	 * 显示服务协议
	*
	 * @param textView
	 */
	public final SpannableString getServiceAgreement(TextView textView){
		return getServiceAgreement(R.string.lable_bind_agree_service_agreement, textView);
	}
	
	/**
	 * 获取用户累计总养老金
	*
	 * @param jajinInfo 每日辛棒养老汇总
	 * @return 用户累计总养老金
	 */
	public final double getUserPensionTotal(Jajin jajinInfo){
		if(jajinInfo == null){
			return 0.00;
		}
		// The Jajin the user received is turned into pension at PENSION_JAJIN_RATE: got 250 with a
		// server total of 10 gives 250 / 100 + 10 = 12.5.
		double pensionJajin = jajinInfo.getGot();// 获取的啦金
		// 从服务器获取的养老金
		double pensionNumber = getUserPensionActual();
		// 实际养老金 = 从服务器获取的养老金 + 本地计算原来啦金转换成养老金
		double actualPension = pensionJajin / PENSION_JAJIN_RATE + pensionNumber;
		if(Constants.CACHES.USER != null){
			// The result is kept on the cached user only in memory; it is not written to
			// preferences here.
			Constants.CACHES.USER.setPensionTotal(actualPension);
		}
		return actualPension;
	}
	
	/**
	 * 获取服务器送养老数
	*
	 */
	public final double getUserPensionActual(){
		double pensionNumber = 0.00;
		// Reads the Pension saved by getPension; a cached user must exist, and a missing Pension
		// counts as 0.
		Pension pension = Constants.CACHES.USER.getPensionSelf();
		if(pension != null){
			pensionNumber = pension.getTotal();// 从服务器获取的养老金
		}
		return pensionNumber;
	}
	
	/**
	 * 积分转换啦金成功
	 * @param jsonData 数据
	 */
	public final void exchangeJajinByIntegralSuccess(String jsonData){
		if(jsonData == null || jsonData.isEmpty()){
			return;
		}
		// The Jajin value is parsed as a double and cut down to an int, so "12.7" shows as 12.
		String jajin = JsonDecoder.jsonGetValue(jsonData, "jajin");
		int jajinNumber = (int) Double.parseDouble(jajin);
		final IOSDialog dialog = new IOSDialog(mContext);
		dialog.setTitle(R.string.lable_exhcange_success);
		String verifyState = Constants.CACHES.USER.getVerify_state();
		// A VISIBLE result from Utils.getPromptViewVisible selects the dialog for users who have
		// not completed verification.
		int visibility = Utils.getPromptViewVisible(verifyState);
		if(visibility == View.VISIBLE){
			dialog.setMessage(getString(R.string.lable_exhcange_success_unauth, jajinNumber));
			// 查看账户
			dialog.setPositiveButton(R.string.btn_look_account_new, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					intent(MyAccountActivity.class);
					finish();
				}
			});
			// 立即认证
			dialog.setNegativeButton(R.string.btn_now_auth,  new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					intent(RealAuthActivity.class);
					finish();
				}
			});
			DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialogs) {
					// Button clicks have already navigated, so the dismiss listener acts only when
					// the dialog closes without either button, for example by the back key.
					int index = dialog.getClickButtonIndex();
					if(index != DialogInterface.BUTTON_NEGATIVE
							&& index != DialogInterface.BUTTON_POSITIVE) {
						intent(MyAccountActivity.class);
						finish();
						if(GetPensionActivity.instance != null){
							GetPensionActivity.instance.finish();
						}
						if(SearchMechantActivity.instance != null){
							SearchMechantActivity.instance.finish();
						}
					}
				}
			};
			dialog.setOnDismissListener(listener);
		} else {
			dialog.setMessage(getString(R.string.lable_exhcange_success_authed, jajinNumber));
			// 我知道了
			dialog.setPositiveButton(R.string.btn_i_know, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// intentType passes 1 to MyCardActivity alongside the navigation.
					intentType(MyCardActivity.class, 1);
					finish();
				}
			});
			// 查看账户
			dialog.setNegativeButton(R.string.btn_look_account_new,  new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					intent(MyAccountActivity.class);
					finish();
					if(GetPensionActivity.instance != null){
						GetPensionActivity.instance.finish();
					}
					if(SearchMechantActivity.instance != null){
						SearchMechantActivity.instance.finish();
					}
				}
			});
			DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialogs) {
					// In this branch a dismissal without a button press just closes the screen.
					int index = dialog.getClickButtonIndex();
					if(index != DialogInterface.BUTTON_NEGATIVE
							&& index != DialogInterface.BUTTON_POSITIVE) {
						finish();
					}
				}
			};
			dialog.setOnDismissListener(listener);
		}
		dialog.show();
	}
	
	/**
	 * 验证奖励记录
	*
	 * @param verifyCode 验证码
	 * @param callback 回调函数
	 */
	public final void rewordLogsVerify(int verifyCode, final Handler.Callback callback) {
		API<String> api = new API<String>(mContext) {

			@Override
			public void successToString(String data) {
				// A missing or empty amount gives 0, and the amount is cut down to an int, so
				// "3.9" reaches the callback as 3.
				String amountText = JsonDecoder.jsonGetValue(data, "amount");
				double amount = 0.0d;
				if(amountText != null && !amountText.isEmpty()){
					amount = Double.valueOf(amountText);
				}
				if (callback != null) {
					Message msg = new Message();
					msg.obj = (int) amount;
					msg.what = 0;
					callback.handleMessage(msg);
				}
			}

			@Override
			public void failure(Throwable e, String message) {
				if (callback != null) {
					Message msg = new Message();
					msg.what = 1003;
					callback.handleMessage(msg);
				}
			}
		};
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("reward_log[verify_code]", verifyCode);
		api.requestPost("reward_logs/verify", requestParams, String.class);
	}
	
	/** 
	 * 推送用户当前设备参数
	 * 
	 * @param callback 回调函数
	 */
	public final void postDeviceInfo(final Handler.Callback callback) {
		API<String> api = new API<String>(mContext) {

			@Override
			public void successToString(String data) {
				d(data);
				if (callback != null) {
					callback.handleMessage(null);
				}
			}

			@Override
			public void failure(Throwable t, String message) {}
		};
		Map<String, Object> requestParams = new HashMap<String, Object>();
		// Sends the same os and push-token pair as login, so the server can update the device for
		// a user who is already signed in.
		requestParams.put("os", "android");
		requestParams.put("device_token", XGPushConfig.getToken(mContext));
		api.requestPost("check_user/device", requestParams, String.class);
	}
	
	/**
	 * 银行卡格式
	*
	 * @param card
	 * @return 只显示首尾位的卡号
	 */
	public final String formatCard(String card){
		// Empty or null input gives null.
		if(TextUtils.isEmpty(card)) {
			return null;
		}
		int length = card.length();
		if(length < FIRST_NUMBER || length < LAST_NUMBER) {
			return card;
		}
		int last = length - LAST_NUMBER;
		StringBuffer buffer = new StringBuffer();
		// With FIRST_NUMBER and LAST_NUMBER both 1 only the ends are kept: "6222" becomes "6**2",
		// and a single character stays as it is.
		for(int i = 0; i < length; i++) {
			if(i < FIRST_NUMBER || i >= last){
				buffer.append(card.charAt(i));
			} else {
				buffer.append(STAR);
			}
		}
		return buffer.toString();
	}
	
	/**
	 * 名字格式
	*
	 * @param name
	 * @return 首字替换为星号的名字
	 */
	public final String formatName(String name){
		// The first NAME_FIRST characters become one star, so "Alice" becomes "*lice"; empty or
		// null input gives null.
		if(TextUtils.isEmpty(name) || name.length() < NAME_FIRST){
			return null;
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append(STAR);
		buffer.append(name.substring(NAME_FIRST, name.length()));
		return buffer.toString();
	}
}
