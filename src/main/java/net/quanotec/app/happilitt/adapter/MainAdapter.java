/*
 * Lays out a vertical list where each row holds a ViewPager paging through one group of topics.
 * setDatas swaps in the list of groups and notifies. getView hands each row's group to a
 * VpMainAdapter owned by that row's ViewHolder, so recycled rows keep their pager and adapter and
 * only change data.
 */
package net.quanotec.app.happilitt.adapter;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.velrivex.happilitt.android.R;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.happilitt.BaseActivity;
import net.quanotec.app.happilitt.entitys.Topic;

public class MainAdapter extends BaseAdapter {

    /**
     * Row height as a fraction of screen width: a 1080 px wide screen gives rows 810 px tall.
     */
    public static final float IMG_W_H_RATE = 0.75F;

    private BaseActivity mActivity;
    private List<List<Topic>> mLists = new ArrayList<>();
    private AbsListView.LayoutParams mParams;
    private LayoutInflater mFactory;

    public MainAdapter(BaseActivity activity) {
        mActivity = activity;
        int imgHeight = (int) (mActivity.mScreenWidth * IMG_W_H_RATE);
        // One LayoutParams instance is built here and shared by every row.
        mParams = new AbsListView.LayoutParams(activity.mScreenWidth, imgHeight);
        mFactory = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public List<Topic> getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setDatas(List<List<Topic>> guiders) {
        mLists.clear();
        // A null argument throws NullPointerException from addAll after the list has already been
        // cleared.
        mLists.addAll(guiders);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // convertView is null in this branch, so no parent is passed and the row is not
            // attached.
            convertView = mFactory.inflate(R.layout.item_main, (ViewGroup) convertView, false);
            convertView.setLayoutParams(mParams);
            holder = new ViewHolder();
            holder.mainPager = (ViewPager) convertView.findViewById(R.id.vp_main);
            holder.mainAdapter = new VpMainAdapter(mActivity);
            holder.mainPager.setAdapter(holder.mainAdapter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        List<Topic> guides = getItem(position);
        holder.mainAdapter.setDatas(guides);
        return convertView;
    }

    static class ViewHolder {
        VpMainAdapter mainAdapter;
        ViewPager mainPager;
    }
}
