/*
 * Shows a board's content in a WebView. The intent data is loaded as a page when it is a network
 * address; anything else is rendered as HTML, with the server address as the base URL.
 */
package net.quanotec.app.happilitt;

import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrivex.happilitt.android.R;

import net.quanotec.app.base.common.QuanotecConstants;

/**
 * Shows a board's content. Intent data is the response text of boards/{id}: an address is loaded
 * as a page, anything else is shown as HTML relative to the server.
 */
public class WebActivity extends BaseActivity {

	private WebView mWvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
	}

	@Override
	protected void initViews() {
		mWvContent = (WebView) findViewById(R.id.help_contents);
	}

	@Override
	protected void initDatas() {
		mWvContent.setWebViewClient(new WebViewClient());
		String data = getIntentData();
		// The text is trimmed both for the check and for the load, so surrounding whitespace or
		// newlines still count as an address.
		if (data != null && URLUtil.isNetworkUrl(data.trim())) {
			mWvContent.loadUrl(data.trim());
		} else {
			// The server base URL lets relative links and images in the HTML resolve against the
			// server. Data that is null or not an address also takes this branch.
			mWvContent.loadDataWithBaseURL(QuanotecConstants.QUANOTEC_URL.SERVER_URL, data,
					QuanotecConstants.MIME_TYPE, "utf-8", null);
		}
	}

	@Override
	protected void initListeners() {
	}
}
