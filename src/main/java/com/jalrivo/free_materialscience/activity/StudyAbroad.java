/*
 * Shows one fixed web page inside a WebView with JavaScript enabled. A non-cancelable progress
 * dialog is shown while each page loads, and a toast reports load errors. The WebViewClient's
 * callbacks link page loading to the dialog, and any options item closes the screen.
 */
package com.jalrivo.free_materialscience.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.services.MyApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class StudyAbroad extends AppCompatActivity {
	ProgressDialog progressDialog;
	WebView webView;
	Tracker tracker;
	/**
	 * Loaded once from onCreate; later pages come from links followed inside the view.
	 */
	String url = "http://www.counselling-portal.example/free-counselling/";
	
	@Override
    @SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_abroad);
		webView = (WebView) findViewById(R.id.webview);
		
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		MyApplication application = (MyApplication) getApplication();
		tracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);
		tracker.set("&cd", getResources().getString(R.string.app_name) + ": Study Abroad");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		//declare progress dialog
		progressDialog = new ProgressDialog(StudyAbroad.this); 
        progressDialog.setMessage("Loading please wait..."); 
        progressDialog.setIndeterminate(false); 
        // The user cannot dismiss it; only onPageFinished hides it, so the screen stays blocked
        // until a load completes.
        progressDialog.setCancelable(false); 
        progressDialog.setProgress(4);
		
		webView.getSettings().setJavaScriptEnabled(true);
	    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	    webView.loadUrl(url);	
	    // Setting a WebViewClient keeps followed links inside this WebView instead of handing them
	    // to a browser, and each of those loads shows the dialog again.
	    webView.setWebViewClient(new WebViewClient() {
	        @Override
	        public void onPageStarted(WebView view, String url, Bitmap favicon) {
	            progressDialog.show();
	        }
	        @Override
	        public void onPageFinished(WebView view, String url) {
	            progressDialog.dismiss();
	        }
	        @Override
	        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	            // description is the WebView's own error text, shown as-is.
	            Toast.makeText(StudyAbroad.this, description, Toast.LENGTH_SHORT).show();
	        }
	    });
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including the up arrow, closes the screen.
		this.finish();
		return super.onOptionsItemSelected(item);
	}
}
