/*
 * Shows the service agreement, either as the local text built into the layout or as a web page
 * whose address comes from the intent data.
 */
package net.quanotec.app.happilitt;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrivex.happilitt.android.R;

/**
 * Service agreement. Intent data, when given, is the address of the agreement page; without it the
 * local agreement text is shown.
 */
public class AgreementActivity extends BaseActivity {

	private View mSvAgreement;
	private WebView mWvAgreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
	}

	@Override
	protected void initViews() {
		mSvAgreement = findViewById(R.id.content_view);
		mWvAgreement = (WebView) findViewById(R.id.help_contents);
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.title_agreement_service);
		String url = getIntentData();
		// With no intent data, the layout's local text view stays as it is and the web view is not
		// touched.
		if (url != null) {
			mSvAgreement.setVisibility(View.GONE);
			mWvAgreement.setVisibility(View.VISIBLE);
			// A plain WebViewClient keeps link navigation inside this view instead of handing it
			// to an external browser.
			mWvAgreement.setWebViewClient(new WebViewClient());
			mWvAgreement.loadUrl(url);
		}
	}

	@Override
	protected void initListeners() {
	}
}
