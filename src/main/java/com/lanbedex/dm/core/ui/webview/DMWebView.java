/*
 * WebView subclass whose three constructors each run init after the matching super constructor, so
 * every instance, whether built in code or inflated from XML, routes its requests through
 * DMWebViewClient.
 */
package com.lanbedex.dm.core.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DMWebView extends WebView {

    public DMWebView(Context context) {
        super(context);
        init();
    }

    public DMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DMWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Set the custom WebViewClient
        setWebViewClient(new DMWebViewClient());
    }
}
