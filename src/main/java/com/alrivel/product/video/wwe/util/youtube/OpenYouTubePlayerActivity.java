/*
 * Plays a YouTube video full screen by writing a small HTML page with an embedded player iframe
 * and loading it into a WebView that becomes the whole content view. onCreate reads the ids from
 * the intent extras, sets the window flags, builds the WebView, sizes the iframe to the screen and
 * then shows it. Every id is escaped by encodeVideoId before it enters the markup.
 */
package com.alrivel.product.video.wwe.util.youtube;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrivel.product.video.wwe.util.Utility;

import java.nio.charset.StandardCharsets;

public class OpenYouTubePlayerActivity extends Activity
{
	private String videoId;
	/**
	 * From the "ytu_id" extra; this is the id placed in the embed URL.
	 */
	private String youtubeId;
	
	@Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    
        // Must run before setContentView, which Android requires for window features.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        
    	// With no extras both ids stay null, and the page then embeds the literal text "null".
    	if( getIntent().getExtras() != null ){
    		this.videoId = getIntent().getExtras().getString("vid_id");
    		this.youtubeId = getIntent().getExtras().getString("ytu_id");
		}
    
    	WebView webView = this.getWebView();
    	
		int[] screenSize = Utility.getInstance().getScreenSize(this, false);
		this.attachFrameYoutubeVideo(webView, this.youtubeId, screenSize[0], screenSize[1]);
    	setContentView(webView);
	}
	
	private WebView getWebView(){
		WebView webView = new WebView(this);
		webView.getSettings().setPluginState( WebSettings.PluginState.ON );
		// The YouTube embed player needs JavaScript to run.
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps any navigation inside this WebView instead of opening
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		webView.setBackgroundColor(Color.BLACK);
		return webView;
	}
	
	private void attachYoutubeVideo(WebView webView, String youtubeVideoId, int with, int height){
		String dimen = "width='"+ with +"' height='"+ height +"'";
		String embed_link = "http://www.youtube.com/v/"+ this.videoId;
		String code = "<iframe "+ dimen +" src='http://www.youtube.com/embed/"+ encodeVideoId(youtubeVideoId) +"' frameborder='0' allowfullscreen></iframe>"; 
		// Base64 data avoids '#' or '%' in the markup being read as URL syntax by loadData.
		webView.loadData( Base64.encodeToString( code.getBytes( StandardCharsets.UTF_8 ), Base64.NO_WRAP ), "text/html; charset=utf-8", "base64" );
	}
	
	private void attachFrameYoutubeVideo(WebView webView, String youtubeVideoId, int with, int height){
		// Zero margin and screen-sized pixel dimensions let the iframe fill the page.
		String code = "<html><body background: '#000' style='padding=0px; margin:0px;'> <iframe class='youtube-player' type='text/html' " +
				      "width='"+ with +"px' height='"+ height +"px' " +
				      "src='http://www.youtube.com/embed/"+ encodeVideoId(youtubeVideoId) +"' frameborder='0'></iframe></body></html>";
		webView.loadData( Base64.encodeToString( code.getBytes( StandardCharsets.UTF_8 ), Base64.NO_WRAP ), "text/html; charset=utf-8", "base64" );
	}
	
	private static String encodeVideoId(String youtubeVideoId){
		// Uri.encode leaves an apostrophe as is, so htmlEncode turns it into &#39;, giving "ab'c"
		// -> "ab&#39;c", which cannot close the src attribute.
		return TextUtils.htmlEncode( Uri.encode( String.valueOf(youtubeVideoId) ) );
	}
}
