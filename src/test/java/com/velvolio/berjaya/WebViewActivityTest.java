/*
 * Robolectric tests that launch WebViewActivity from the package's launch intent and check how it
 * sets up its WebView, routes URLs, handles back presses and reports page URLs to Java. The
 * @Before method builds a fresh activity for each test. The route helper drives the activity's own
 * webViewClient with a proxied request. Robolectric shadows record the started intents, loaded
 * URLs and history calls that the assertions read.
 */
package com.velvolio.berjaya;

import static com.velvolio.berjaya.WebViewActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String ACCOUNT = "https://portal.example/account";
    private WebViewActivity activity;
    private WebView webView;

    @Before
    public void launchFromManifest() {
        // The intent comes from the manifest, so the next assertion also proves WebViewActivity is
        // the declared launcher; setup() then runs create, start and resume before the view is
        // looked up.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.velvolio.berjaya");
        assertEquals(WebViewActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(WebViewActivity.class, launch).setup().get();
        webView = activity.findViewById(R.id.webview);
    }

    private boolean route(String url) {
        // The proxy answers the request's method calls with the parsed URL, so getUrl() yields it;
        // a null url makes calls return null.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(
                WebResourceRequest.class.getClassLoader(), new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> url == null ? null : Uri.parse(url));
        return activity.webViewClient.shouldOverrideUrlLoading(webView, request);
    }

    @Test
    public void launchLoadsThePortalWithJavaScript() {
        // The last loaded URL being WEB_VIEW_LINK shows startup loads the portal itself.
        assertEquals(WEB_VIEW_LINK, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getJavaScriptCanOpenWindowsAutomatically());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertSame(activity.webViewClient, webView.getWebViewClient());
        // Comparing classes with assertSame requires a plain WebChromeClient, not a subclass.
        assertSame(WebChromeClient.class, webView.getWebChromeClient().getClass());
    }

    @Test
    public void whatsAppLinksLeaveForChromeElseAnyAppAndOthersStay() {
        String link = WHATSAPP_SCHEME_LINK + "text=hi";
        // Both WhatsApp link forms must be consumed (true) and sent as ACTION_VIEW aimed at the
        // Chrome package.
        for (String url : new String[] {link, WHATSAPP_API_LINK + "text=hi"}) {
            assertTrue(route(url));
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, sent.getAction());
            assertEquals(url, sent.getDataString());
            assertEquals("com.android.chrome", sent.getPackage());
        }
        // With activity checking on and nothing installed to resolve the intent, route still
        // returns true for the WhatsApp link, yet no start is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // An ordinary URL returns false so the WebView loads it, while a request with no URL is
        // consumed.
        assertFalse(route(ACCOUNT));
        assertTrue(route(null));
        assertTrue(route(link));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Without Chrome the link goes to the one app that views it.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.View");
        // ACTION_VIEW with the DEFAULT category and the whatsapp scheme is what an implicit view
        // intent for the link needs to resolve.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("whatsapp");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        assertTrue(route(link));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(link, sent.getDataString());
        // A null package shows the fallback intent is implicit rather than aimed at Chrome.
        assertNull(sent.getPackage());
    }

    @Test
    public void backGoesBackInHistoryElseStays() {
        ShadowWebView shadow = shadowOf(webView);
        // With empty history, back neither finishes the activity nor calls goBack.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(0, shadow.getGoBackInvocations());

        // Two history entries let the WebView go back, so one back press gives exactly one goBack
        // call.
        shadow.pushEntryToHistory(WEB_VIEW_LINK);
        shadow.pushEntryToHistory(ACCOUNT);
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
    }

    @Test
    public void finishedPageReportsItsUrlToTheAndroidInterface() throws Exception {
        // Finishing a page injects a javascript: URL that passes window.location.href to the
        // "android" interface.
        activity.webViewClient.onPageFinished(webView, WEB_VIEW_LINK);
        assertEquals("javascript:window.android.onUrlChange(window.location.href);",
                shadowOf(webView).getLastLoadedUrl());

        Object android = shadowOf(webView).getJavascriptInterface("android");
        Method onUrlChange = android.getClass().getMethod("onUrlChange", String.class);
        // The method must carry @JavascriptInterface, because WebView exposes only annotated
        // methods to page scripts.
        assertNotNull(onUrlChange.getAnnotation(JavascriptInterface.class));
        onUrlChange.invoke(android, ACCOUNT);
        // onUrlChange is expected to log the received URL under the activity's LOG tag.
        assertTrue(ShadowLog.getLogsForTag(LOG).stream()
                .anyMatch(log -> log.msg.contains(ACCOUNT)));
    }
}
