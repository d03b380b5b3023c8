/*
 * Shows a web page in a WebView with JavaScript and DOM storage enabled. The title and address are
 * read from intent extras with fallbacks. The spinner is shown before loading and hidden when
 * progress reaches 100, and the title-bar back button steps back through the page history before
 * it leaves the screen.
 */
package com.ixnomex.baseifire.view;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnomex.baseifire.R;

/**
 * 网页界面: 地址取 INTENT_KEY_NOTICE_URL(没有时取 Intent 的 data), 标题取 KEY_BAR_TITLE 或 INTENT_KEY_TITLE
 */
public class ArticleAty extends BaseActivity {

    public static final String INTENT_KEY_NOTICE_URL = "INTENT_KEY_NOTICE_URL";
    public static final String INTENT_KEY_TITLE = "INTENT_KEY_TITLE";
    public static final String KEY_BAR_TITLE = "KEY_BAR_TITLE";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_article);
        mWebView = (WebView) findViewById(R.id.article_web);

        // An empty bar title falls back to INTENT_KEY_TITLE; if both are missing, the activity
        // keeps its existing title.
        String title = getIntent().getStringExtra(KEY_BAR_TITLE);
        if (TextUtils.isEmpty(title)) {
            title = getIntent().getStringExtra(INTENT_KEY_TITLE);
        }
        if (title != null) {
            setTitle(title);
        }

        String url = getIntent().getStringExtra(INTENT_KEY_NOTICE_URL);
        if (TextUtils.isEmpty(url)) {
            Uri data = getIntent().getData();
            url = data != null ? data.toString() : null;
        }

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // This can fire more than once; hideLoading never lets the load count drop below
                // zero, so extra calls leave it at zero.
                if (newProgress >= 100) {
                    hideLoading();
                }
            }
        });
        if (!TextUtils.isEmpty(url)) {
            showLoading();
            mWebView.loadUrl(url);
        }
    }

    //网页内可后退时先后退
    @Override
    protected void onLeftBtnClick(View v) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onLeftBtnClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
