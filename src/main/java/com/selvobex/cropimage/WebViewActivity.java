/*
 * The activity is its own title-bar listener. Only the back item acts, finishing the screen, while
 * title and menu taps do nothing and the menu icon is hidden. JavaScript is switched on before the
 * first load, so scripts on the page run from the start.
 */
package com.selvobex.cropimage;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvobex.cropimage.Utils.BaseActivity;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * Shows the page of the "url" extra under a title bar reading the "title" extra.
 */
public class WebViewActivity extends BaseActivity implements TitleBarView.onItemClickListener {
    private TitleBarView mWebTitlebar;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        mWebTitlebar = findViewById(R.id.web_titlebar);
        mWebView = findViewById(R.id.web_view);
        // A missing "title" extra gives null here, and the title bar receives it as it is.
        mWebTitlebar.setTitle(getIntent().getStringExtra("title"));
        mWebTitlebar.showIvMenu(false);
        mWebTitlebar.setOnItemClickListener(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView instead of an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * Back on the title bar simply finishes, so the page's own navigation history is not walked.
     */
    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onTitleClick(View view) {

    }

    @Override
    public void onMenuClick(View view) {

    }
}
