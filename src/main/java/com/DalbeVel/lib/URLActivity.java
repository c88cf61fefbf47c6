/*
 * Shows a full-screen WebView that loads the address held in the static pendingUrl at creation
 * time, with currentUrl and webView keeping the latest instance's state.
 */
package com.DalbeVel.lib;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class URLActivity extends Activity {
    
	static WebView webView = null;
	
	static String currentUrl = "";
	static String pendingUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);
		currentUrl = pendingUrl;
		webView.loadUrl(currentUrl);
	}
	
}
