/*
 * Lists shops, each row showing an avatar, a name and an address. setDatas either replaces the
 * list or, when loading more, adds to its end. The phone button on each row sets up one shared
 * IOSDialog with the shop's number and shows it. Choosing the call button in the dialog dials that
 * number.
 */
package net.quanotec.app.happilitt.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrivex.happilitt.android.R;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.base.views.IOSDialog;
import net.quanotec.app.happilitt.BaseActivity;
import net.quanotec.app.happilitt.entitys.Shop;
import net.quanotec.app.happilitt.utils.SystemUtils;

public class ShopAdapter extends BaseAdapter {

	private BaseActivity mActivity;

	private List<Shop.ShopInfo> mShopInfos = new ArrayList<Shop.ShopInfo>();
	private int mRadius;

	/**
	 * One dialog is shared by every row. Each tap resets its message and buttons before showing
	 * it.
	 */
	private IOSDialog mIOSDialog;

	public ShopAdapter(BaseActivity activity) {
		this.mActivity = activity;
		this.mIOSDialog = new IOSDialog(activity);
		this.mRadius = activity.getResources().getDimensionPixelOffset(R.dimen.height_avatar);
	}

	@Override
	public int getCount() {
		return mShopInfos.size();
	}

	@Override
	public Shop.ShopInfo getItem(int position) {
		return mShopInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * When isLoadMore is false the list is cleared first, so a null page yields an empty list.
	 * When it is true, pages are appended: for example, 10 rows plus a page of 10 gives 20.
	 */
	public void setDatas(List<Shop.ShopInfo> shopInfos, boolean isLoadMore) {
		if (!isLoadMore) {
			mShopInfos.clear();
		}
		if (shopInfos != null) {
			mShopInfos.addAll(shopInfos);
		}
		// 刷新数据
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_cell_phone, null);
			holder = new ViewHolder();

			holder.ibCellPhone = (ImageButton) convertView.findViewById(R.id.ib_cell_phone);
			holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_addr);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Shop.ShopInfo info = getItem(position);
		// The avatar is hidden before its load is started.
		holder.ivAvatar.setVisibility(View.GONE);
		mActivity.mImageLoader.displayImage(info.getImage(), holder.ivAvatar, mActivity.getOptions(mRadius, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_north2d));

		holder.tvName.setText(info.getName());
		holder.tvAddress.setText(info.getAddr());

		// The listener captures this row's info, so the number is read at tap time from the shop
		// currently bound.
		holder.ibCellPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String tel = info.getContact_tel();
				mIOSDialog.setMessage(mActivity.getString(R.string.lable_cell_mechant_tel, tel));
				mIOSDialog.setNegativeButton(R.string.btn_cell, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The negative button is the call action: it dials the number with
						// SystemUtils.call.
						SystemUtils.call(mActivity, tel);
					}
				});
				// A null listener means the cancel button only closes the dialog.
				mIOSDialog.setPositiveButton(R.string.btn_cancel, null);
				mIOSDialog.show();
			}
		});

		return convertView;
	}

	/**
	 * 控件操作类,快速查找对象
	 */
	static class ViewHolder {
		ImageButton ibCellPhone;

		ImageView ivAvatar;
		TextView tvName;
		TextView tvAddress;
	}
}
