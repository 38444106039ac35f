package com.obbenex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

// pusta klip koji je izabran u MainActivity
public class PlayVideo extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();

		if (b.getBoolean("flash")) {
			// flash player u WebView-u preko celog ekrana
			WebView webView = new WebView(this);
			webView.getSettings().setPluginsEnabled(true);
			webView.loadUrl("http://www.youtube.com/v/" + b.getString("value"));
			setContentView(webView);
		} else {
			// bez flash-a klip otvara sistem, a lista se vraca
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(b
					.getString("link"))));
			finish();
		}
	}
}
