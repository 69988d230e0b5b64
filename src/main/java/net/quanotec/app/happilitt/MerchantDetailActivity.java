/*
 * Shows one merchant's page. The merchant arrives as JSON in the intent and is handed to the
 * member, location, activity and shop fragments; it is then refreshed from the server by id and
 * handed to them again. A header view supplied through setHeadDatas shows the image, the follower
 * count and a follow section. That section's look depends on whether the user follows the
 * merchant, and attentionMerchant(info) redraws it after each follow change. Chat opens only for
 * followed merchants; otherwise a dialog offers to follow first and then opens chat. Phone and SIM
 * contacts can also be read into two parallel lists.
 */
package net.quanotec.app.happilitt;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.baidu.mapapi.SDKInitializer;
import com.velrivex.happilitt.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quanotec.app.base.api.API;
import net.quanotec.app.base.views.IOSDialog;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.Merchant;
import net.quanotec.app.happilitt.fragment.ActiveFragment;
import net.quanotec.app.happilitt.fragment.ChatFragment;
import net.quanotec.app.happilitt.fragment.LocationFragment;
import net.quanotec.app.happilitt.fragment.MechantMemberFragment;
import net.quanotec.app.happilitt.fragment.ShopFragment;
import net.quanotec.app.happilitt.views.MerchantOperationPopup;

public class MerchantDetailActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener {

	/**
	 * Column positions within PHONES_PROJECTION: 0 is display_name and 1 is data1, the number.
	 */
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;
	public static final float RATE = 0.6F;
	private static final String URI_SIM = "content://icc/adn";
	/**
	 * Names and numbers are appended together, so index i of each list refers to the same contact.
	 * Both contact readers add to them and nothing here clears them, so reading twice doubles the
	 * entries.
	 */
	private ArrayList<String> mContactsNames = new ArrayList<String>();
	private ArrayList<String> mContactsNumbers = new ArrayList<String>();
	/**
	 * Both contact queries request these four columns, but only the first two are read.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
			"display_name", "data1", "photo_id", "contact_id"
	};

	/**
	 * Selected bottom-nav button, swapped by clickNavBar.
	 */
	private ImageButton mBtnTempNav;

	private ActiveFragment mListFragment;

	private LocationFragment mLocationFragment;

	private MechantMemberFragment mMemberFragment;

	private Fragment mTempFragment;

	private ShopFragment mShopFragment;

	/**
	 * Starts as the intent's copy and is replaced by the server response in searchMerchantDetail.
	 */
	private Merchant.MerchantInfo mMerchantInfo;

	/**
	 * Header supplied by setHeadDatas; null until that is called.
	 */
	private View mHeadView;

	private TextView mTvAttention;

	private TextView mTvSendPension;

	private Button mBtnAttention;

	private IOSDialog mIOSDialog;

	private ChatFragment mChatFragment;

	private MerchantOperationPopup mOperationPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_mechant_detail);
	}

	@Override
	protected void initViews() {
		mMemberFragment = new MechantMemberFragment();
		mLocationFragment = new LocationFragment();
		mListFragment = new ActiveFragment();
		mShopFragment = new ShopFragment();
		mChatFragment = new ChatFragment();
		mIOSDialog = new IOSDialog(mContext);
		mOperationPopup = new MerchantOperationPopup(mContext);
	}

	@Override
	protected void initDatas() {
		// If the intent data does not decode, mMerchantInfo stays null: no request is sent, the
		// fragments get no merchant and the title is left unchanged, yet the member tab is still
		// shown.
		mMerchantInfo = (Merchant.MerchantInfo) JsonDecoder.jsonToObject(getIntentData(), Merchant.MerchantInfo.class);
		if (mMerchantInfo != null) {
			// Fires the refresh first: the fragments get the intent's copy now and the server's
			// copy when the response arrives.
			searchMerchantDetail(mMerchantInfo.getMerchant_id());
			mMemberFragment.setMerchantInfo(mMerchantInfo);
			mLocationFragment.setMerchantInfo(mMerchantInfo);
			mListFragment.setMerchantInfo(mMerchantInfo);
			mShopFragment.setMerchantInfo(mMerchantInfo);
			setTitle(mMerchantInfo.getSys_name());
		}

		// The dialog's message is set once; its buttons are set each time an unfollowed user asks
		// for chat.
		mIOSDialog.setMessage(R.string.lable_attention_mechant_prompt);
		showFragment(mMemberFragment);
	}

	/**
	 * Needs the header views bound by setHeadDatas. A followed merchant shows the total it has
	 * given this user and hides the follower count and follow button. An unfollowed one shows what
	 * following it would give and shows both. The right title icon changes too, matching the two
	 * actions onClick gives that button.
	 */
	private void attentionMerchant(Merchant.MerchantInfo info) {
		if (info != null) {
			if (info.isFollowed()) {
				getIbRight().setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_blindslope_down);
				mTvAttention.setVisibility(View.GONE);
				String sendMePension = getString(R.string.lable_merchant_send_user_pension, Constants.format(mMerchantInfo.getCustomer_jajin_total()));
				mTvSendPension.setText(Html.fromHtml(sendMePension));
				mBtnAttention.setVisibility(View.GONE);
			} else {
				getIbRight().setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_turn_inferry);
				mTvAttention.setVisibility(View.VISIBLE);
				String sendPension = getString(R.string.lable_merchant_send_pension, Constants.format(info.getGiving_jajin()));
				mTvSendPension.setText(Html.fromHtml(sendPension));
				mBtnAttention.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setHeadDatas(View headView) {
		// The view is stored before the null checks, so a header offered before the merchant data
		// is loaded is still filled when searchMerchantDetail calls back with it.
		mHeadView = headView;
		if (headView != null && mMerchantInfo != null) {
			mTvAttention = (TextView) headView.findViewById(R.id.tv_attention);
			mTvSendPension = (TextView) headView.findViewById(R.id.tv_send_pension);
			ImageView ivBackground = (ImageView) headView.findViewById(R.id.iv_background);
			mImageLoader.displayImage(mMerchantInfo.getImage(), ivBackground, getOptions(0, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail));
			// The follower count is formatted into an HTML string resource and rendered with
			// Html.fromHtml.
			String attention = getString(R.string.lable_merchant_attentioned, mMerchantInfo.getFollow_count());
			mTvAttention.setText(Html.fromHtml(attention));
			mBtnAttention = (Button) headView.findViewById(R.id.btn_attention);
			mBtnAttention.setOnClickListener(this);
			attentionMerchant(mMerchantInfo);
		}
	}

	public List<String> getContactsNumbers() {
		// Returns the list itself, not a copy, so callers see numbers added by later reads.
		return mContactsNumbers;
	}

	@Override
	protected void initListeners() {
		getIbRight().setOnClickListener(this);
	}

	/**
	 * Uses the same add-once, hide-previous, show-next scheme as the main screen, but changes no
	 * title; null or already visible fragments are ignored.
	 */
	public void showFragment(Fragment fragment) {
		if (fragment != null && !fragment.isVisible()) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (!fragment.isAdded()) {
				transaction.add(R.id.fl_mechant_container, fragment);
			}
			if (mTempFragment != null) {
				transaction.hide(mTempFragment);
			}
			transaction.show(fragment).commit();
			mTempFragment = fragment;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_member:
				clickNavBar(v);
				showFragment(mMemberFragment);
				break;
			case R.id.ib_location:
				clickNavBar(v);
				showFragment(mLocationFragment);
				break;
			case R.id.ib_list:
				clickNavBar(v);
				showFragment(mListFragment);
				break;
			case R.id.iv_right:
				// An unfollowed merchant can only be shared; a followed one opens the popup that
				// offers unfollow and share.
				if (!mMerchantInfo.isFollowed()) {
					showShare();
				} else {
					mOperationPopup.showAsDropDown(v);
				}

				break;

			case R.id.btn_attention:
				// The callback runs after the follow action and redraws the header from
				// mMerchantInfo.
				attentionMerchant(mMerchantInfo, new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						attentionMerchant(mMerchantInfo);
						return false;
					}
				});
				break;
			case R.id.ib_chat:
				// Chat requires following. Followed users go straight to ServiceActivity with the
				// merchant as JSON; others get the follow prompt, whose positive button calls
				// onClick(DialogInterface, int).
				if (mMerchantInfo.isFollowed()) {
					intentData(ServiceActivity.class, JsonDecoder.objectToJson(mMerchantInfo));
				} else {
					mIOSDialog.setNegativeButton(R.string.btn_cancel, null);
					mIOSDialog.setPositiveButton(R.string.btn_just_attention, this);
					mIOSDialog.show();
				}
				break;
			case R.id.ib_cell_phone:
				clickNavBar(v);
				showFragment(mShopFragment);
				break;
			case R.id.btn_read_contacts:
				intentPermission();
				break;
			case R.id.btn_cancel_attention:
				// Both popup actions close the popup before acting, so it is not left over the
				// page while the request runs.
				mOperationPopup.dismiss();
				cancelAttention(mMerchantInfo.getMerchant_id());
				break;
			case R.id.btn_share_merchant:
				mOperationPopup.dismiss();
				showShare();
				break;
		}
	}

	private void clickNavBar(View v) {
		if (mBtnTempNav != null) {
			mBtnTempNav.setSelected(false);
		}
		v.setSelected(true);
		mBtnTempNav = (ImageButton) v;
	}

	private void cancelAttention(int merchantId) {
		// Only success changes state: the local copy is marked unfollowed and the header redrawn.
		// A failure is ignored, so the header keeps showing the merchant as followed.
		API<String> api = new API<String>(mContext) {

			@Override
			public void successToString(String json) {
				mMerchantInfo.setFollowed(false);
				attentionMerchant(mMerchantInfo);
			}

			@Override
			public void failure(Throwable t, String message) {

			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		// The id goes into the path, e.g. id 42 gives "merchants/42/unfollow"; the body map is
		// empty.
		api.requestPost(String.format("merchants/%s/unfollow", merchantId), params, String.class);

	}

	private void searchMerchantDetail(int merchantId) {
		// On success the response replaces mMerchantInfo, the header is redrawn from it and every
		// fragment gets the new object. The title set from the intent copy is not updated, and a
		// failure keeps the intent's data in place.
		API<String> api = new API<String>(mContext) {

			@Override
			public void successToString(String json) {
				mMerchantInfo = (Merchant.MerchantInfo) JsonDecoder.jsonToObject(json, Merchant.MerchantInfo.class);
				setHeadDatas(mHeadView);
				mMemberFragment.setMerchantInfo(mMerchantInfo);
				mLocationFragment.setMerchantInfo(mMerchantInfo);
				mListFragment.setMerchantInfo(mMerchantInfo);
				mShopFragment.setMerchantInfo(mMerchantInfo);

			}

			@Override
			public void failure(Throwable t, String message) {

			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", merchantId);
		// Sends the id as the "id" parameter of the "merchant" request.
		api.requestGet("merchant", params, String.class);
	}

	/**
	 * Reads every phone entry from the contacts provider; rows with an empty number are skipped,
	 * so names without a number never enter the lists.
	 */
	public void getPhoneContacts() {
		ContentResolver resolver = mContext.getContentResolver();

		// 获取手机联系人
		Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null, null);

		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {

				// 得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;

				// 得到联系人名称
				String contactName = phoneCursor
						.getString(PHONES_DISPLAY_NAME_INDEX);

				mContactsNames.add(contactName);
				mContactsNumbers.add(phoneNumber);
			}

			// Closed only after the loop; a null cursor leaves the lists untouched.
			phoneCursor.close();
		}
	}

	/**
	 * Same loop as getPhoneContacts but over the SIM contacts URI, appending after any phone
	 * entries already read.
	 */
	public void getSIMContacts() {
		ContentResolver resolver = mContext.getContentResolver();
		// 获取Sims卡联系人
		Uri uri = Uri.parse(URI_SIM);
		// Reuses PHONES_PROJECTION, so SIM rows are read at the same two column positions.
		Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);

		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				// 得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;

				// 得到联系人名称
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

				mContactsNames.add(contactName);
				mContactsNumbers.add(phoneNumber);
			}

			phoneCursor.close();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		attentionMerchant(mMerchantInfo, new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				attentionMerchant(mMerchantInfo);
				intentData(ServiceActivity.class, JsonDecoder.objectToJson(mMerchantInfo));
				return false;
			}
		});

	}

}
