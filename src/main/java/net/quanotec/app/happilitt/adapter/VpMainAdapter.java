/*
 * Feeds a ViewPager with one page per Topic. setDatas copies the list, and because getItemPosition
 * always returns POSITION_NONE, every data change makes the pager rebuild all pages through
 * instantiateItem. Each page inflates one layout that holds two alternative sections:
 * instantiateItem shows either a merchant card or a topic card with an action button, and hides
 * the other. Sizes computed once in the constructor from the hosting BaseActivity's screen width
 * are shared by every merchant card. Clicks go back through the activity's navigation helpers.
 */
package net.quanotec.app.happilitt.adapter;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.base.utils.ClickFilter;
import net.quanotec.app.base.utils.ViewDrawable;
import net.quanotec.app.happilitt.AddBankActivity;
import net.quanotec.app.happilitt.AttentionMechantActivity;
import net.quanotec.app.happilitt.BaseActivity;
import net.quanotec.app.happilitt.BindVipSelectActivity;
import net.quanotec.app.happilitt.MerchantDetailActivity;
import net.quanotec.app.happilitt.MipcaActivity;
import net.quanotec.app.happilitt.RankActivity;
import net.quanotec.app.happilitt.TopicMerchantActivity;
import net.quanotec.app.happilitt.common.Constants.REQUEST_CODE;
import net.quanotec.app.happilitt.common.Constants.TYPE;
import net.quanotec.app.happilitt.entitys.Active;
import net.quanotec.app.happilitt.entitys.Merchant;
import net.quanotec.app.happilitt.entitys.Topic;

public class VpMainAdapter extends PagerAdapter {

	/**
	 * One LayoutParams instance, sized in the constructor, is set on the image container of every
	 * merchant page, so changing it would resize all of them at once.
	 */
	private LinearLayout.LayoutParams mContainerParams;
	/**
	 * Shared by every amount label; its top margin places the label at half the container height.
	 */
	private RelativeLayout.LayoutParams mParamsAmount;
	private LayoutInflater mFactory;
	private BaseActivity mActivity;
	/**
	 * The adapter's own list; setDatas copies into it, so later edits to the caller's list are not
	 * seen until setDatas runs again.
	 */
	private List<Topic> mGuides = new ArrayList<Topic>();
	/**
	 * Pixel size read from resources; the constructor subtracts it from both screen edges to get
	 * the card width.
	 */
	private int mPadding;
	/**
	 * Passed as the first argument to getOptions for the merchant avatar only; the background
	 * image passes 0 instead.
	 */
	private int mRadius;

	@SuppressWarnings("deprecation")
	public VpMainAdapter(BaseActivity activity) {
		mActivity = activity;
		mPadding = activity.getResources().getDimensionPixelSize(
				R.dimen.padding_mechant_img_container);
		mRadius = activity.getResources().getDimensionPixelOffset(
				R.dimen.height_avatar);
		// Worked example: a 1080 px screen with 30 px padding gives a width of 1020 and a height
		// of 1020 * 5 / 9 = 566 after integer division, so the amount label's top margin becomes
		// 283.
		int width = mActivity.mScreenWidth - mPadding * 2;
		int height = width * 5 / 9;
		mContainerParams = new LinearLayout.LayoutParams(width, height);
		mParamsAmount = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mParamsAmount.topMargin = height / 2;
		mFactory = LayoutInflater.from(activity);
	}

	/**
	 * The list is cleared before copying, so a null argument leaves the list empty and then throws
	 * from addAll before the pager is notified; an empty list makes getCount return 0.
	 */
	public void setDatas(List<Topic> guides) {
		mGuides.clear();
		mGuides.addAll(guides);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mGuides.size();
	}

	/**
	 * instantiateItem returns the inflated page itself as the key, so an identity comparison is
	 * enough.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view that instantiateItem attached; the cast relies on every key being that
		// View.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = mFactory.inflate(R.layout.item_explain, container,
				false);
		View merchantInfoView = convertView
				.findViewById(R.id.view_merchant_info);
		View nowTopicView = convertView.findViewById(R.id.rl_lochost_topic);
		final Topic topic = mGuides.get(position);
		final int type = topic.getType();
		// Only a TYPE_LIKE topic at a position other than 0 becomes a merchant card. A TYPE_LIKE
		// topic at position 0 falls through to the topic branch, where its subtitle is formatted
		// with the count and pension.
		if (type == TYPE.TYPE_LIKE && position != 0) {
			merchantInfoView.setVisibility(View.VISIBLE);
			nowTopicView.setVisibility(View.GONE);
			RelativeLayout rlImgContainer = (RelativeLayout) convertView
					.findViewById(R.id.rl_img_container);
			ImageView ivBackground = (ImageView) convertView
					.findViewById(R.id.iv_background);
			TextView tvAmount = (TextView) convertView
					.findViewById(R.id.tv_amount);
			ImageView ivAvatar = (ImageView) convertView
					.findViewById(R.id.iv_avatar);
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
			TextView tvIntroMerchant = (TextView) convertView
					.findViewById(R.id.tv_intro);
			rlImgContainer.setLayoutParams(mContainerParams);
			tvAmount.setLayoutParams(mParamsAmount);
			// The merchant info is dereferenced without a null check, so every TYPE_LIKE topic
			// past position 0 has to carry one.
			final Merchant.MerchantInfo info = topic.getMerchantInfo();
			String logo = info.getLogo();
			String image = info.getImage();
			double amount = info.getGiving_jajin();
			String name = info.getSys_name();
			String intro = info.getWelcome_string();
			Active.ActiveInfo activeInfo = info.getMessage();
			// String.valueOf prints the raw double, so 12.5 shows as "12.5" and 3 shows as "3.0".
			tvAmount.setText(String.valueOf(amount));
			tvName.setText(name);
			// When the merchant has a current message, that message's title replaces the welcome
			// string as the intro text.
			if (activeInfo != null) {
				intro = activeInfo.getTitle();
			}
			tvIntroMerchant.setText(intro);
			mActivity.mImageLoader.displayImage(logo, ivAvatar,
					mActivity.getOptions(mRadius, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_north2d));
			mActivity.mImageLoader.displayImage(image, ivBackground,
					mActivity.getOptions(0, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail));
			// Tapping anywhere on the merchant section opens MerchantDetailActivity with the
			// merchant info serialized to JSON.
			merchantInfoView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mActivity.intentData(MerchantDetailActivity.class,
							JsonDecoder.objectToJson(info));
				}
			});
		} else {
			merchantInfoView.setVisibility(View.GONE);
			nowTopicView.setVisibility(View.VISIBLE);
			ImageView ivPost = (ImageView) convertView
					.findViewById(R.id.iv_post);
			TextView tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			TextView tvSubTitle = (TextView) convertView
					.findViewById(R.id.tv_subtitle);
			TextView tvOperation = (TextView) convertView
					.findViewById(R.id.btn_operation);
			RelativeLayout rlOperation = (RelativeLayout) convertView
					.findViewById(R.id.rl_operation);

			int background = topic.getBackgroundId();
			int buttonId = topic.getButtonId();
			String title = topic.getTitle();
			String subtitle = topic.getSubtitle();
			String button = topic.getButtonText();
			String url = topic.getPic();

			int number = topic.getMerchantCount();
			double amount = topic.getMerchantPension();

			tvTitle.setText(title);

			// The image source is chosen in order: a non-zero local resource id comes first, then
			// a non-empty picture URL loaded through the image loader, and otherwise a fixed
			// fallback drawable.
			if (background != 0) {
				ivPost.setBackgroundResource(background);
			} else if (url != null && !url.isEmpty()) {
				mActivity.mImageLoader.displayImage(url, ivPost,
						mActivity.getOptions(0, 0));
			} else {
				ivPost.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_get_return);
			}

			if (subtitle != null && !subtitle.isEmpty()) {
				tvSubTitle.setVisibility(View.VISIBLE);
				if (type == TYPE.TYPE_LIKE) {
					// For TYPE_LIKE the subtitle is a format string that receives the merchant
					// count and then the pension. For example, "%d shops, %.2f" with 5 and 12.5
					// yields "5 shops, 12.50". Specifiers that do not fit an int followed by a
					// double make String.format throw.
					tvSubTitle.setText(String.format(subtitle, number, amount));
				} else {
					tvSubTitle.setText(subtitle);
				}
			} else {
				tvSubTitle.setVisibility(View.GONE);
			}

			// getButtonColor is used directly as a background resource id.
			rlOperation.setBackgroundResource(topic.getButtonColor());

			if (button == null || button.isEmpty()) {
				// Fallback label built from the same string resource with the merchant count.
				button = mActivity.getString(R.string.btn_number_merchant, number);
			}
			tvOperation.setText(button);

			// A zero id clears any start drawable, so the label shows text only.
			if (buttonId != 0) {
				tvOperation.setCompoundDrawables(
						ViewDrawable.getDrawable(mActivity, buttonId), null,
						null, null);
			} else {
				tvOperation.setCompoundDrawables(null, null, null, null);
			}
			// One listener serves both the button row and the poster image. It captures the final
			// type, so a click acts on the type the page was built with.
			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Types not listed here fall to default, and the click does nothing.
					switch (type) {
					case TYPE.TYPE_TOPIC:
						mActivity.intentData(TopicMerchantActivity.class,
								JsonDecoder.objectToJson(topic));
						break;
					case TYPE.TYPE_SCAN:
						mActivity.intentForResult(MipcaActivity.class,
								REQUEST_CODE.REQUEST_CODE_SCAN_QRCODE);
						break;
					case TYPE.TYPE_BANK:
						mActivity.intent(AddBankActivity.class);
						break;
					case TYPE.TYPE_RANK:
						mActivity.intent(RankActivity.class);
						break;
					case TYPE.TYPE_LIKE:
						mActivity.intentType(AttentionMechantActivity.class,
								TYPE.TYPE_MERCHANT_ATTENTION);
						break;
					case TYPE.TYPE_VIP:
						mActivity.intent(BindVipSelectActivity.class);
						break;
					case TYPE.TYPE_PHOTO:
						Intent imageCaptureIntent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera result is delivered to the hosting activity's
						// onActivityResult with request code 1282.
						mActivity
								.startActivityForResult(imageCaptureIntent,
										1282);
						break;

					default:
						break;
					}
				}
			};
			rlOperation.setOnClickListener(listener);
			ivPost.setOnClickListener(listener);
			ClickFilter.getInstance().filterBackground(rlOperation);
			ClickFilter.getInstance().filterBackground(ivPost);
		}
		// The page must be attached here; the pager relies on instantiateItem adding it and on
		// destroyItem removing it.
		container.addView(convertView);

		return convertView;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every existing page as stale, so each notifyDataSetChanged call from
		// setDatas destroys and re-creates all pages instead of reusing them.
		return POSITION_NONE;
	}

}
