/*
 * Shows one web page: the intent's "title" extra fills the header and its "url" extra is loaded
 * into the WebView.
 */
package com.veldaza.englishdoyen.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldaza.englishdoyen.R;

/**
 * 显示网页：intent的"url"为地址，"title"为标题
 */
public class WebViewShow extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, or both findViewById lookups below return null.
		setContentView(R.layout.webshow);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		((WebView) findViewById(R.id.wv)).loadUrl(getIntent().getStringExtra("url"));
	}
}
