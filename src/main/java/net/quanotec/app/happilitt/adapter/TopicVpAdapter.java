/*
 * Supplies the pages of the horizontal pager inside a topic row. Page 0 always shows the topic's
 * own header card, and for the attention type each later page shows one of the topic's merchants.
 * setDatas only stores the topic; getCount reads its merchant list into mInfos, which
 * instantiateItem then indexes, so getCount must run after setDatas before any merchant page is
 * built. instantiateItem inflates, binds and adds each page to the container, destroyItem removes
 * it, and getItemPosition reports every page as changed. Tapping a merchant page opens a service
 * or a detail screen depending on whether the merchant is followed.
 */
package net.quanotec.app.happilitt.adapter;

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

import java.util.List;

import net.quanotec.app.base.utils.ClickFilter;
import net.quanotec.app.base.utils.ViewDrawable;
import net.quanotec.app.happilitt.AttentionMechantActivity;
import net.quanotec.app.happilitt.BaseActivity;
import net.quanotec.app.happilitt.MerchantDetailActivity;
import net.quanotec.app.happilitt.ServiceActivity;
import net.quanotec.app.happilitt.TopicMerchantActivity;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.Active;
import net.quanotec.app.happilitt.entitys.Merchant;
import net.quanotec.app.happilitt.entitys.Topic;

/**
 * 主题选项卡
 */
public class TopicVpAdapter extends PagerAdapter {
    /**
     * The single header page counted on top of the merchants.
     */
    public static final int DEF_COUNT = 1;
    private LayoutInflater mFactory;
    private BaseActivity mActivity;
    private LinearLayout.LayoutParams mContainerParams;
    private RelativeLayout.LayoutParams mParamsAmount;
    private List<Merchant.MerchantInfo> mInfos;
    /**
     * Starts as an empty Topic, so getCount and instantiateItem have an object to read even before
     * setDatas is called.
     */
    private Topic mTopic = new Topic();
    private int mPadding, mRadius;

    public TopicVpAdapter(BaseActivity activity) {
        mActivity = activity;
        mPadding = activity.getResources().getDimensionPixelSize(R.dimen.padding_mechant_img_container);
        mRadius = activity.getResources().getDimensionPixelOffset(R.dimen.height_avatar);
        // The image container spans the screen minus padding on both sides, e.g. a 1080 px screen
        // with 20 px padding gives 1040 px; its height is that width times
        // MechantInfoAdapter.W_H_RATE.
        int width = mActivity.mScreenWidth - mPadding * 2;
        int height = (int) (width * MechantInfoAdapter.W_H_RATE);
        mContainerParams = new LinearLayout.LayoutParams(width, height);
        int wrap = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        mParamsAmount = new RelativeLayout.LayoutParams(wrap, wrap);
        // The amount label's top margin is half the container height, so the label starts halfway
        // down the image.
        mParamsAmount.topMargin = height / 2;
        mFactory = LayoutInflater.from(activity);
    }

    /**
     * Stores the topic by reference; its merchant list is read later, in getCount.
     */
    public void setDatas(Topic topic) {
        mTopic = topic;
    }

    @Override
    public int getCount() {
    	// mInfos is refreshed on every count query. A null list yields only the header page;
    	// otherwise the count is merchants + 1, e.g. 3 merchants give 4 pages.
    	mInfos = mTopic.getMerchants();
        return mInfos == null ? DEF_COUNT : mInfos.size() + DEF_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the inflated root views themselves, exactly as returned by instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mFactory.inflate(R.layout.item_explain, container, false);
        View viewMerchant = view.findViewById(R.id.view_merchant_info);
        View viewNewTopic = view.findViewById(R.id.rl_lochost_topic);

        final int type = mTopic.getType();
        // Merchant pages appear only for the attention type and only after position 0; for any
        // other type every position shows the header.
        if (type == com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_get_return_horizontal && position != 0) {
            viewMerchant.setVisibility(View.VISIBLE);
            viewNewTopic.setVisibility(View.GONE);

            RelativeLayout rlImgContainer = (RelativeLayout) view.findViewById(R.id.rl_img_container);
            ImageView ivBackground = (ImageView) view.findViewById(R.id.iv_background);
            TextView tvAmount = (TextView) view.findViewById(R.id.tv_amount);
            ImageView ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvIntroMerchant = (TextView) view.findViewById(R.id.tv_intro);
            TextView tvAttentionJajin = (TextView) view.findViewById(R.id.tv_attention_jajin);

            rlImgContainer.setLayoutParams(mContainerParams);
            tvAmount.setLayoutParams(mParamsAmount);

            // Positions are shifted by the header page: position 1 shows merchant index 0, and
            // position 3 shows index 2.
            final Merchant.MerchantInfo info = mInfos.get(position - 1);
            String logo = info.getLogo();
            String img = info.getImage();
            double amount = info.getGiving_jajin();
            String name = info.getSys_name();
            String intro = info.getWelcome_string();
            Active.ActiveInfo active = info.getMessage();
            tvAmount.setText(Constants.format(amount));
            tvName.setText(name);
            // An attached message replaces the merchant's welcome string with the message's title.
            if (active != null)
                intro = active.getTitle();
            tvIntroMerchant.setText(intro);

            // Logo and background load through the activity's image loader with separate options;
            // the logo's options include the avatar dimension mRadius.
            mActivity.mImageLoader.displayImage(logo, ivAvatar, mActivity.getOptions(mRadius, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_north2d));
            mActivity.mImageLoader.displayImage(img, ivBackground, mActivity.getOptions(0, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail));
            viewMerchant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Followed merchants open the service screen and others open the detail
                    // screen; both screens receive the merchant serialized to JSON.
                    if (info.isFollowed())
                        mActivity.intentData(ServiceActivity.class, JsonDecoder.objectToJson(info));
                    else
                        mActivity.intentData(MerchantDetailActivity.class, JsonDecoder.objectToJson(info));
                }
            });
            tvAttentionJajin.setVisibility(View.GONE);
        } else {
            viewMerchant.setVisibility(View.GONE);
            viewNewTopic.setVisibility(View.VISIBLE);

			ImageView ivPost = (ImageView) view.findViewById(R.id.iv_post);
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
			TextView tvSubTitle = (TextView) view.findViewById(R.id.tv_subtitle);
			TextView tvOperation = (TextView) view.findViewById(R.id.btn_operation);
			RelativeLayout rlOperation = (RelativeLayout) view.findViewById(R.id.rl_operation);

            final int backgroundId = mTopic.getBackgroundId();// 背景
            final int buttonId = mTopic.getButtonId();// 按钮图标
            final String title = mTopic.getTitle();
            final String subTitle = mTopic.getSubtitle();
            final String buttonText = mTopic.getButtonText();// 按钮文字
            final String pic = mTopic.getPic();// 图片
            final int merchantCount = mTopic.getMerchantCount();
            final double merchantPension = mTopic.getMerchantPension();

            tvTitle.setText(title);
            if (backgroundId != 0)
                ivPost.setBackgroundResource(backgroundId);
            else if (pic != null && !pic.isEmpty())
                mActivity.mImageLoader.displayImage(pic, ivPost, mActivity.getOptions(0, 0));
            else
                ivPost.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_get_return);

            if (subTitle == null || subTitle.isEmpty()) {
                tvSubTitle.setVisibility(View.GONE);
            } else {
                tvSubTitle.setVisibility(View.VISIBLE);
                // For the attention type the subtitle is a format string filled with the merchant
                // count and the formatted merchant pension, e.g. a pattern "%d / %s" with 5
                // merchants gives "5 / " followed by the formatted amount.
                if (type == com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_get_return_horizontal) {
                    tvSubTitle.setText(String.format(subTitle, merchantCount, Constants.format(merchantPension)));
                } else {
                    tvSubTitle.setText(subTitle);
                }
            }
			rlOperation.setBackgroundResource(mTopic.getButtonColor());
            String text = buttonText;
            // A missing button text falls back to a string resource formatted with the merchant
            // count.
            if (text == null || text.isEmpty())
                text = mActivity.getString(R.string.btn_number_merchant, merchantCount);
            tvOperation.setText(text);
            if (buttonId != 0)
                tvOperation.setCompoundDrawables(ViewDrawable.getDrawable(mActivity, buttonId), null, null, null);
            else
                tvOperation.setCompoundDrawables(null, null, null, null);

            // Only two types have an action here: the attention type opens the merchant list in
            // attention mode, and the other opens the topic's merchant screen with the topic as
            // JSON. Any other type ignores the click.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (type) {
                        case com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_get_return_horizontal:
                            mActivity.intentType(AttentionMechantActivity.class, Constants.TYPE.TYPE_MERCHANT_ATTENTION);
                            break;
                        case com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_center_s:
                            mActivity.intentData(TopicMerchantActivity.class, JsonDecoder.objectToJson(mTopic));
                            break;
                        default:
                            break;
                    }
                }
            };
			rlOperation.setOnClickListener(onClickListener);
            ivPost.setOnClickListener(onClickListener);
			ClickFilter.getInstance().filterBackground(rlOperation);
            ClickFilter.getInstance().filterBackground(ivPost);
        }
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // 刷新数据时让 ViewPager 重新创建所有页面
        return POSITION_NONE;
    }
}
