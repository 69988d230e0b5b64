/*
 * Shows jajin log entries as rows of the item_my_account layout, with merchant name, a signed
 * amount, the log time, the company and a logo loaded through the activity's image loader.
 * setDatas replaces or extends the backing list and notifies, and getView binds each entry by
 * position. Rows are reused through a ViewHolder in the view's tag.
 */
package net.quanotec.app.happilitt.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrivex.happilitt.android.R;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.happilitt.BaseActivity;
import net.quanotec.app.happilitt.entitys.JajinLog;
import net.quanotec.app.happilitt.utils.Utils;

public class JajinRecordAdapter extends BaseAdapter {

    /**
     * Prefix added only to positive amounts; negative values already carry their own minus sign.
     */
    public static final String PLUS = "+";
    private BaseActivity mActivity;
    private List<JajinLog.Log> mLogs = new ArrayList<JajinLog.Log>();
    private int mRadius;

    public JajinRecordAdapter(BaseActivity activity) {
        mActivity = activity;
        // Pixel offset of height_avatar, passed to getOptions with each logo request.
        mRadius = activity.getResources().getDimensionPixelOffset(R.dimen.height_avatar);
    }

    @Override
    public int getCount() {
        return mLogs.size();
    }

    @Override
    public JajinLog.Log getItem(int position) {
        return mLogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * When isMore is false the list is replaced; when it is true, the logs are appended as the
     * next page. A null list adds nothing, and the adapter still notifies either way.
     */
    public void setDatas(List<JajinLog.Log> logs, boolean isMore) {
        if (!isMore) {
            mLogs.clear();
        }
        if (logs != null) {
            mLogs.addAll(logs);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_my_account, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
            // The time goes into the layout's tv_intro view and the company into tv_amount_type,
            // so the holder names differ from the layout ids.
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_intro);
            holder.tvSource = (TextView) convertView.findViewById(R.id.tv_amount_type);
            holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset on every bind, whether the row is new or recycled.
        convertView.setBackgroundColor(Color.WHITE);
        JajinLog.Log log = getItem(position);
        holder.tvTime.setText(Utils.getTimestampString(log.getLog_time()));
        holder.tvTitle.setText(log.getMerchant_name());
        int amount = (int) log.getAmount();
        // The amount is cast to int first; 5 shows as +5, 0 as 0 and -3 as -3.
        holder.tvAmount.setText(amount > 0 ? (PLUS + amount) : String.valueOf(amount));
        holder.tvSource.setText(log.getCompany());
        // Each bind starts a new load of the current entry's logo into the possibly recycled
        // ImageView.
        mActivity.mImageLoader.displayImage(log.getLogo(), holder.ivAvatar,
                mActivity.getOptions(mRadius, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_north2d));
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvAmount;
        TextView tvTime;
        TextView tvSource;
        ImageView ivAvatar;
    }
}
