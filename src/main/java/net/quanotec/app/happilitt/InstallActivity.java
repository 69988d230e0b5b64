/*
 * Settings screen whose buttons open the message notification, privacy and about screens, clear
 * caches, or log out after confirmation. Cache clearing runs on a worker thread and reports the
 * total number of cleared items in a dialog on the UI thread.
 */
package net.quanotec.app.happilitt;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.velrivex.happilitt.android.R;

import net.quanotec.app.base.utils.DataCleanManager;
import net.quanotec.app.base.views.IOSDialog;

public class InstallActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_install);
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.title_install);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_message_notify:
			intent(MessageNotifyActivity.class);
			break;
		case R.id.btn_privacy:
			intent(PrivacyActivity.class);
			break;
		case R.id.btn_clear_caches:
			clearCaches();
			break;
		case R.id.btn_about:
			intent(AboutActivity.class);
			break;
		case R.id.btn_exit:
			IOSDialog iosDialog = new IOSDialog(mContext);
			iosDialog.setMessage(R.string.lable_are_you_sure_logout);
			iosDialog.setNegativeButton(R.string.btn_cancel, null);
			// Logout runs only from the positive button; cancel just closes the dialog.
			iosDialog.setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					logout();
				}
			});
			iosDialog.show();
			break;
		}
	}

	private void clearCaches() {
		showLoad(mContext);

		new Thread(new Runnable() {

			@Override
			public void run() {
				mImageLoader.clearDiscCache();
				mImageLoader.clearMemoryCache();
				// The three counts are summed. The image loader caches are cleared first and are
				// not counted.
				int count = DataCleanManager.cleanExternalCache(mContext);
				count += DataCleanManager.cleanFiles(mContext);
				count += DataCleanManager.cleanInternalCache(mContext);

				final String fileCount = getString(R.string.lable_count_clear_caches, count);
				// The dialog and loadDismiss must run on the UI thread, so they are posted back.
				// The loader started by showLoad stays up until then.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						IOSDialog iosDialog = new IOSDialog(mContext);
						iosDialog.setMessage(fileCount);
						iosDialog.setNegativeButton(R.string.btn_back, null);
						iosDialog.show();
						loadDismiss();
					}
				});

			}
		}).start();
	}
}
