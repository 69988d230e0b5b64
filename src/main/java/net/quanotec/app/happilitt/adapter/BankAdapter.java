/*
 * Lists banks as rows with a logo, a name, a count of authorised cards and a bind button. setType
 * picks which count is shown, and changing it redraws every row. Rows are recycled through a
 * tag-held ViewHolder. The bind button passes the row's bank, serialized to JSON, to intentData
 * together with AuthBankActivity.
 */
package net.quanotec.app.happilitt.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.google.JsonDecoder;
import com.velrivex.happilitt.android.R;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.happilitt.AuthBankActivity;
import net.quanotec.app.happilitt.BaseActivity;
import net.quanotec.app.happilitt.entitys.BankCard;

public class BankAdapter extends BaseAdapter {


    private List<BankCard.CardInfo> mCardInfos = new ArrayList<BankCard.CardInfo>();
    private BaseActivity mActivity;
    /**
     * 0 selects the debit card count; any other value selects the credit card count.
     */
    private int mType = 0;
    /**
     * Corner radius passed to getOptions for the bank logo, read once from the avatar height
     * dimension.
     */
    private int mRadius;

    public BankAdapter(BaseActivity activity) {
        this.mActivity = activity;
        mRadius = activity.getResources().getDimensionPixelOffset(R.dimen.height_avatar);
    }

    @Override
    public int getCount() {
        return mCardInfos.size();
    }

    @Override
    public BankCard.CardInfo getItem(int position) {
        return mCardInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setType(int type) {
        this.mType = type;
        // The count in every visible row depends on the type, so the list is refreshed at once.
        notifyDataSetChanged();
    }

    /**
     * If isMore is false the list is replaced, otherwise it is appended to. A null list adds
     * nothing, and the list is refreshed either way.
     */
    public void setDatas(List<BankCard.CardInfo> infos, boolean isMore) {
        if (!isMore) {
            mCardInfos.clear();
        }
        if (infos != null) {
            mCardInfos.addAll(infos);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_search_mechant, null);
            holder = new ViewHolder();
            holder.btnBind = (Button) convertView.findViewById(R.id.btn_bind);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvIntro = (TextView) convertView.findViewById(R.id.tv_intro);
            holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BankCard.CardInfo info = getItem(position);
        holder.tvName.setText(info.getName());
        mActivity.mImageLoader.displayImage(info.getLogo(), holder.ivAvatar,
                mActivity.getOptions(mRadius, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_north2d));
        // Text and enabled state are set on every bind, so a recycled row always starts the same
        // way.
        holder.btnBind.setText(R.string.btn_bind);
        holder.btnBind.setEnabled(true);

        // Example: with mType 1 and a credit amount of 3, the number 3 is formatted into
        // lable_total_auth.
        int cardCount = mType == 0 ? info.getDebit_card_amount() : info.getCredit_card_amount();
        holder.tvIntro.setText(mActivity.getString(R.string.lable_total_auth, cardCount));
        holder.btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.intentData(AuthBankActivity.class, JsonDecoder.objectToJson(info));
            }
        });
        // Set on every bind, so it overrides any background from the inflated layout.
        convertView.setBackgroundColor(Color.WHITE);
        return convertView;
    }

    static class ViewHolder {
        ImageView ivAvatar;
        TextView tvName, tvIntro;
        Button btnBind;
    }
}
