/*
 * Shows the about screen: the support number, the installed version, and whether a newer version
 * was already recorded in Constants.CACHES. initDatas relies on initViews having run first, since
 * it writes into the views and the dialog that initViews creates. The call dialog's message is set
 * once in initDatas, while its buttons are set again on each tap of the call row. A manual check
 * in updateVersion asks the Umeng update agent for a fresh result and clears the loading indicator
 * in each status it handles.
 */
package net.quanotec.app.happilitt;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velrivex.happilitt.android.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import net.quanotec.app.base.utils.QuanotecUtils;
import net.quanotec.app.base.views.IOSDialog;
import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.utils.SystemUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * One constant feeds the text in mTvTel, the confirmation message and the number dialed, so
	 * all three stay in step.
	 */
	public static final String TEL = "4000000000";

	private TextView mTvTel;
	private TextView mTvVersion;
	private TextView mTvUpdateVersion;
	private IOSDialog mIOSDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.baidu.navisdk.R.layout.nsdk_layout_common_dialog);
	}

	@Override
	protected void initViews() {
		mTvTel = (TextView) findViewById(R.id.tv_tel);
		mIOSDialog = new IOSDialog(mContext);
		mTvUpdateVersion = (TextView) findViewById(R.id.tv_update_version);
		mTvVersion = (TextView) findViewById(R.id.tv_version);
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.title_about);
		mTvTel.setText(TEL);
		String message = getString(R.string.lable_are_you_sure_cell_phone, TEL);
		mIOSDialog.setMessage(message);
		mTvVersion.setText(getString(R.string.lable_now_version, QuanotecUtils.getVersion(mContext)));
		// Relies on the flag and version cached earlier rather than querying now; with no cached
		// update the label shows the up-to-date text.
		if (Constants.CACHES.hasNewVersion)
			mTvUpdateVersion.setText(getString(R.string.lable_has_new_version, Constants.CACHES.VERSION));
		else
			mTvUpdateVersion.setText(R.string.lable_new_version);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onClick(View v) {
		// initListeners registers nothing, so this handler runs only for views whose click
		// listener is set to this activity by other means; ids not listed reach default and do
		// nothing.
		switch (v.getId()) {
		case R.id.btn_introduce:
			intent(IntroduceActivity.class);
			break;
		case R.id.btn_update_version:
			updateVersion();
			break;
		case R.id.ib_right:
			showShare();
			break;
		case R.id.btn_feedback:
			intent(FeedbackActivity.class);
			break;
		case R.id.lv_call:
			// Buttons are assigned before every show; the negative button carries no action of its
			// own.
			mIOSDialog.setNegativeButton(R.string.btn_cancel, null);
			mIOSDialog.setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Dialing happens only from the positive button, after the user confirms the
					// message built in initDatas.
					SystemUtils.call(mContext, TEL);

				}
			});
			mIOSDialog.show();
			break;
		default:
			break;
		}
	}

	private void updateVersion() {
		// Without a network the method returns before showLoad, so no loading indicator is shown.
		if (!QuanotecUtils.isNetworkAvailable(mContext)) {
			showText(getString(R.string.toast_net_exception));
			return;
		}
		showLoad(mContext);
		// Auto popup is off so the listener below decides what to show, and the Wi-Fi-only limit
		// is off so mobile data also runs the check.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.forceUpdate(mContext);
		// In each handled status loadDismiss runs, inside finally where the UI work could throw,
		// so the indicator from showLoad is cleared.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				case UpdateStatus.Yes: // has update
					try {
						UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						loadDismiss();
					}
					break;
				case UpdateStatus.No: // has no update
					try {
						// With no update found, the label is reset to the up-to-date text in case
						// a cached new-version message was showing.
						mTvUpdateVersion.setText(R.string.lable_new_version);
						showText(getString(R.string.toast_update_promp));
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						loadDismiss();
					}
					break;
				case UpdateStatus.NoneWifi: // none wifi
					// Only clears the loading indicator, with no message to the user.
					loadDismiss();
					break;
				case UpdateStatus.Timeout: // time out
					try {
						showText(getString(R.string.toast_net_exception));
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						loadDismiss();
					}
					break;
				}
			}
		});

	}

}
