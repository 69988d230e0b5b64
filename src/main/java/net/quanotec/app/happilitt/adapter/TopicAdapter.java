/*
 * Backs a list of Topic rows for a BaseActivity, showing each topic either as a horizontally paged
 * row or as a single card with an image, title, optional subtitle and an action button. setDatas
 * replaces the whole list, getItemViewType picks the row kind by comparing the topic's type with
 * one drawable resource id, and getView inflates the matching layout and binds it. Paged rows hand
 * the whole Topic to a new TopicVpAdapter. Card rows attach one click listener to both the image
 * and the button area, and it opens a screen chosen by the topic's type.
 */
package net.quanotec.app.happilitt.adapter;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.baidu.navisdk.R;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.base.utils.ClickFilter;
import net.quanotec.app.base.utils.ViewDrawable;
import net.quanotec.app.happilitt.AddBankActivity;
import net.quanotec.app.happilitt.BaseActivity;
import net.quanotec.app.happilitt.BindVipSelectActivity;
import net.quanotec.app.happilitt.MipcaActivity;
import net.quanotec.app.happilitt.RankActivity;
import net.quanotec.app.happilitt.TopicMerchantActivity;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.entitys.Topic;

/**
 * 爱提醒主题
 */
public class TopicAdapter extends BaseAdapter {

    /**
     * 高比宽
     */
    public static final float IMG_W_H_RATE = 0.75F;
	/**
	 * The adapter's own copy of the topics; setDatas refills it in place, so it holds the caller's
	 * elements but not the caller's list object.
	 */
	private List<Topic> mLists = new ArrayList<Topic>();
    /**
     * View-type codes returned by getItemViewType; they must stay in the range 0 to VIEW_TYPE - 1,
     * because the list view uses them to index its per-type view pools.
     */
    private final int TYPE_ATTENTION = 1, TYPE_COMMON = 0;
    private final int VIEW_TYPE = 2;
    private LayoutInflater mFactory;
    /**
     * One row size built in the constructor and applied to every inflated row of both types.
     */
    private AbsListView.LayoutParams mParams;
    private BaseActivity mActivity;

    public TopicAdapter(BaseActivity activity) {
        mActivity = activity;
        // Row height is screen width times IMG_W_H_RATE, e.g. a 1080 px wide screen gives 1080 ×
        // 0.75 = 810 px rows.
        int height = (int) (mActivity.mScreenWidth * IMG_W_H_RATE);
        mParams = new AbsListView.LayoutParams(mActivity.mScreenWidth, height);
        mFactory = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Topic getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the current topics with the given ones and refreshes the list; the argument must be
     * non-null, because ArrayList.addAll throws on null.
     */
    public void setDatas(List<Topic> list) {
        mLists.clear();
        mLists.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Only a topic whose type equals this one drawable id is shown as a paged row; every other
        // value, including 0, falls to the common card.
        Topic topic = getItem(position);
        return topic.getType() == R.drawable.nsdk_drawable_rg_ic_get_return_horizontal ? TYPE_ATTENTION : TYPE_COMMON;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    /**
     * Each call inflates a fresh layout for the row's type and stores its holder as a tag keyed by
     * that layout id, so below only the holder matching itemType is non-null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderAttention holderAttention = null;
        ViewHolderCommon holderCommon = null;
        int itemType = getItemViewType(position);
        if (itemType == TYPE_ATTENTION) {
            convertView = mFactory.inflate(com.velrivex.happilitt.android.R.layout.item_attention_topic, parent, false);
            convertView.setLayoutParams(mParams);
            holderAttention = new ViewHolderAttention();
            holderAttention.topicPager = (ViewPager) convertView.findViewById(com.velrivex.happilitt.android.R.id.vp_topic);
            convertView.setTag(com.velrivex.happilitt.android.R.layout.item_attention_topic, holderAttention);
        } else {
            convertView = mFactory.inflate(com.velrivex.happilitt.android.R.layout.item_common_topic, parent, false);
            convertView.setLayoutParams(mParams);
            holderCommon = new ViewHolderCommon();
            holderCommon.ivPost = (ImageView) convertView.findViewById(com.velrivex.happilitt.android.R.id.iv_post);
            holderCommon.tvTitle = (TextView) convertView.findViewById(com.velrivex.happilitt.android.R.id.tv_title);
            holderCommon.tvSubTitle = (TextView) convertView.findViewById(com.velrivex.happilitt.android.R.id.tv_subtitle);
            holderCommon.tvOperation = (TextView) convertView.findViewById(com.velrivex.happilitt.android.R.id.btn_operation);
            holderCommon.rlOperation = (RelativeLayout) convertView.findViewById(com.velrivex.happilitt.android.R.id.rl_operation);
            convertView.setTag(com.velrivex.happilitt.android.R.layout.item_common_topic, holderCommon);
        }
        final Topic topic = getItem(position);
        if (itemType == TYPE_ATTENTION) {
            // A new pager adapter is built on each bind and given the whole topic; it works out
            // its page count from the topic's merchants.
            TopicVpAdapter topicAdapter = new TopicVpAdapter(mActivity);
            topicAdapter.setDatas(topic);
            holderAttention.topicPager.setAdapter(topicAdapter);
        } else {
            final int type = topic.getType();
            final int backgroundId = topic.getBackgroundId();// 背景
            final int buttonId = topic.getButtonId();// 按钮图标
            final String title = topic.getTitle();
            final String subTitle = topic.getSubtitle();
            final String buttonText = topic.getButtonText();// 按钮文字
            final String pic = topic.getPic();

            holderCommon.tvTitle.setText(title);
            // Image source priority: a non-zero background resource first, else a non-empty
            // picture URL through the activity's image loader, else a default drawable.
            if (backgroundId != 0)
                holderCommon.ivPost.setBackgroundResource(backgroundId);
            else if (pic != null && !pic.isEmpty())
                mActivity.mImageLoader.displayImage(pic, holderCommon.ivPost, mActivity.getOptions(0, 0));
            else
                holderCommon.ivPost.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_get_return);

            // A null or empty subtitle removes the view from layout (GONE) rather than leaving an
            // empty line.
            if (subTitle == null || subTitle.isEmpty()) {
                holderCommon.tvSubTitle.setVisibility(View.GONE);
            } else {
                holderCommon.tvSubTitle.setVisibility(View.VISIBLE);
                holderCommon.tvSubTitle.setText(subTitle);
            }
            holderCommon.rlOperation.setBackgroundResource(topic.getButtonColor());
            String text = buttonText;
            // When no button text is given, the fallback string is formatted with the topic's
            // merchant count.
            if (text == null || text.isEmpty())
                text = mActivity.getString(com.velrivex.happilitt.android.R.string.btn_number_merchant, topic.getMerchantCount());
            holderCommon.tvOperation.setText(text);
            // A non-zero button id puts its drawable to the left of the button text; zero clears
            // all four compound drawables.
            if (buttonId != 0) {
                holderCommon.tvOperation.setCompoundDrawables(ViewDrawable.getDrawable(mActivity, buttonId), null, null, null);
            } else {
                holderCommon.tvOperation.setCompoundDrawables(null, null, null, null);
            }

            // Captures the topic and its type; the switch maps each known type to a destination,
            // and any other type makes the click do nothing.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (type) {
                        case R.drawable.nsdk_drawable_rg_ic_turn_branch_center_s:
                            // The topic is serialized to JSON and passed to the merchant screen as
                            // its data.
                            mActivity.intentData(TopicMerchantActivity.class, JsonDecoder.objectToJson(topic));
                            break;
                        case R.drawable.nsdk_drawable_rg_ic_get_return:
                            mActivity.intent(AddBankActivity.class);
                            break;
                        case R.drawable.nsdk_drawable_rg_ic_get_return_night:
                            mActivity.intent(RankActivity.class);
                            break;
                        case R.drawable.nsdk_drawable_rg_ic_its_horizontal://绑会员卡
                            // Started for a result, so the scan outcome comes back to the activity
                            // under the scan request code.
                            mActivity.intentForResult(MipcaActivity.class, Constants.REQUEST_CODE.REQUEST_CODE_SCAN_QRCODE);
                            break;
                        case R.drawable.nsdk_drawable_rg_ic_get_return_horizontal_night://拍账单
                            // Opens the system camera; the result is delivered to the activity's
                            // onActivityResult with request code 1282.
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            mActivity.startActivityForResult(intent, 1282);
                            break;
                        case R.drawable.nsdk_drawable_rg_ic_its_horizontal_night://绑定商家
                            mActivity.intent(BindVipSelectActivity.class);
                            break;
                        default:
                            break;
                    }
                }
            };
            // The same listener serves both the image and the button area, so tapping either one
            // has the same effect.
            holderCommon.rlOperation.setOnClickListener(onClickListener);
            holderCommon.ivPost.setOnClickListener(onClickListener);
            ClickFilter.getInstance().filterBackground(holderCommon.rlOperation);
            ClickFilter.getInstance().filterBackground(holderCommon.ivPost);
        }
        return convertView;
    }

    static class ViewHolderCommon {
        ImageView ivPost;
        TextView tvTitle;
        TextView tvSubTitle;
        TextView tvOperation;
        RelativeLayout rlOperation;
    }

    static class ViewHolderAttention {
        ViewPager topicPager;
    }
}
