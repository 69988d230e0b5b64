// Stand-in for ShareSDK's OnekeyShare (not served by any registry): the customize callback runs for the
// system share, then title, text and url go to Android's own share chooser.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

	/** Name of the platform the customize callback sees: Android's share chooser. */
	private static final String SYSTEM = "System";

	private String mTitle, mText, mUrl;
	private ShareContentCustomizeCallback mCustomizeCallback;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		mText = text;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setImagePath(String imagePath) {
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setSilent(boolean silent) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		mCustomizeCallback = callback;
	}

	public void setCallback(PlatformActionListener callback) {
	}

	public void show(Context context) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setText(mText);
		if (mCustomizeCallback != null)
			mCustomizeCallback.onShare(new Platform(SYSTEM), params);
		String text = params.getText();
		if (mUrl != null && mUrl.length() > 0)
			text = text == null ? mUrl : text + " " + mUrl;
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
		send.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(send, mTitle);
		if (!(context instanceof Activity))
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
