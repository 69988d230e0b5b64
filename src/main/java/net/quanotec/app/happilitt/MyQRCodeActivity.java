/*
 * Shows the signed-in user's name and a QR code generated from their phone number, in a square as
 * wide as the screen. The avatar image is requested through mImageLoader first. The QR code is
 * built once that request ends, whether it failed, completed or was cancelled.
 */
package net.quanotec.app.happilitt;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrivex.happilitt.android.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.quanotec.app.happilitt.common.Constants;
import net.quanotec.app.happilitt.utils.QRCodeUtil;

public class MyQRCodeActivity extends BaseActivity {

	public static final String TEST_QRCODE = "http://b.hiphotos.baidu.com/baike/g%3D0%3Bw%3D268/sign=b0ca8fa8c0cec3fd9b3ea27ea1b5e609/6159252dd42a28343d43446f58b5c9ea14cebfe8.jpg";

	private ImageView mIvQrcode;

	private TextView mTvNickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_code);
	}

	@Override
	protected void initViews() {
		mIvQrcode = (ImageView) findViewById(R.id.iv_qrcode);
		mTvNickname = (TextView) findViewById(R.id.tv_nickname);
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.title_my_qr_code);
		String nickname = Constants.CACHES.USER.getNick_name();
		// A user without a nickname is shown by phone number, the same value the QR code encodes.
		if (nickname == null || nickname.isEmpty()) {
			nickname = Constants.CACHES.USER.getPhone();
		}
		mTvNickname.setText(nickname);
		// Square of screen width on both sides, centred in the parent.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScreenWidth, mScreenWidth);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mIvQrcode.setLayoutParams(params);
		
		mImageLoader.loadImage(Constants.CACHES.USER.getImage(), new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// A null result from createQRCode means generation failed; this is reported with a
				// toast and leaves the image view unchanged.
				Bitmap QRCode = QRCodeUtil.createQRCode(Constants.CACHES.USER.getPhone());
				if(QRCode == null) {
					showText(R.string.toast_create_qrcode_failure);
				}else {
					mIvQrcode.setImageBitmap(QRCode);
				}
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// Same as the failure path: the loaded avatar bitmap is not used, and the code is
				// built from the phone number.
				Bitmap QRCode = QRCodeUtil.createQRCode(Constants.CACHES.USER.getPhone());
				if(QRCode == null) {
					showText(R.string.toast_create_qrcode_failure);
				}else {
					mIvQrcode.setImageBitmap(QRCode);
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				// Cancellation also builds the code, so every way the avatar request can end leads
				// to a QR code or a failure toast.
				Bitmap QRCode = QRCodeUtil.createQRCode(Constants.CACHES.USER.getPhone());
				if(QRCode == null) {
					showText(R.string.toast_create_qrcode_failure);
				}else {
					mIvQrcode.setImageBitmap(QRCode);
				}
			}
		});
	}

	@Override
	protected void initListeners() {
	}

}
