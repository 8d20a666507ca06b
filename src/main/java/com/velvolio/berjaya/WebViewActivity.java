/*
 * An activity that shows one web address in a full-screen WebView and keeps browsing inside it,
 * except for messaging links, which it sends to other apps. onCreate finds the view, configures
 * it, then loads the start address. After each page finishes, the client runs a script that passes
 * the page's current address to the "android" bridge object, which logs it.
 */
package com.velvolio.berjaya;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class WebViewActivity  extends AppCompatActivity {
    // 除去WhatsApp连接动作
    public static String WHATSAPP_SCHEME_LINK = "whatsapp://send?";
    /**
     * Links starting with either prefix are sent to an outside app instead of loading in the
     * WebView.
     */
    public static String WHATSAPP_API_LINK = "https://api.whatsapp.com/send?";

    public static String WEB_VIEW_LINK = "https://portal.example/";
    public static String LOG = "WebViewActivity";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // Order matters: setWebView needs the view found by initView, and setURL loads only after
        // the client, bridge and JavaScript settings are in place.
        initView();
        setWebView();
        setURL();
    }

    /**
     * Init view
	 *
	 */
	private void initView() {
        webView = findViewById(R.id.webview);
	}

    /**
     * Setup WebView
     */
    private void setWebView(){
        // Set WebViewClient, WebChromeClient
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient());
        // window.android receives the URL that onPageFinished reports
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onUrlChange(String url) {
                Log.d(LOG, "current_url: " + url);
            }
        }, "android");

        // WebView Cache erase
        webView.clearCache(true);
        webView.clearHistory();

        // WebView enable web contents or features
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许Javascript自动打开窗口。
        webView.getSettings().setDomStorageEnabled(true);
    }

    /**
     * Set URL
     */
    private void setURL(){
        webView.loadUrl(WEB_VIEW_LINK);
    }



    @Override
    public void onBackPressed() {
        // With no page history the press is consumed and the activity stays open, because super is
        // not called.
        if(webView.canGoBack()) {
            webView.goBack();
        }
    }


    WebViewClient webViewClient = new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String url) {
            // Passes the page's current location to the bridge registered as "android"; this works
            // only because setWebView enabled JavaScript.
            view.loadUrl("javascript:window.android.onUrlChange(window.location.href);");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // A request without a URL is cancelled, since returning true stops the WebView from
            // loading it.
            if(request.getUrl() == null){
                return true;
            }

            String url = request.getUrl().toString();
            if (url.startsWith(WHATSAPP_SCHEME_LINK)||url.startsWith(WHATSAPP_API_LINK)){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 优先使用Chrome打开
                intent.setPackage("com.android.chrome");
                // Tries the fixed browser package first; if it is absent, the package is cleared
                // and any app that handles the link is tried.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // 如果Chrome浏览器没有安装再用其他应用打开
                    intent.setPackage(null);
                    // Retry with any app that can handle the link; with none it stays cancelled.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException none) {
                    }
                }

                // Returning true keeps the WebView on its current page whether or not an app
                // opened the link.
                return true;
            }
            else {
                Log.d(LOG, "previous_url: " + url);
                // Returning false lets the WebView load every other URL itself.
                return false;
            }


        }
    };
}
