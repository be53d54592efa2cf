/*
 * Shows one web page with its own top bar. onCreate reads the "URL" and "TITLE" extras first, then
 * builds the top bar and the web view, because the bar's title and the page load both use those
 * fields. The bar has three buttons: one closes the activity, one steps back in web history, and
 * one reloads the page; the last two also report a "page_click" event. Back navigation walks web
 * history first and only falls through to the base activity when there is nothing left to go back
 * to. On destroy the web view's clients are detached and the view is destroyed.
 */
package com.drarinex.musciextract.web;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.github.zalvetra.R;
import com.drarinex.common.util.EventReportUtil;
import com.drarinex.musciextract.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.webview.QMUIWebView;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient;

import java.util.HashMap;

import app.log.Logger;
import util.LayoutUtil;

public class WebviewActivity extends BaseActivity {
  private String url;
  private String title;
  private Context context;
  QMUITopBarLayout topBarLayout;
  private QMUIWebView webView;

  /**
   * Leaves url and title null when there is no intent or when an extra is absent.
   */
  private void readIntentExtras() {
    if (getIntent() != null) {
      url = getIntent().getStringExtra("URL");
      title = getIntent().getStringExtra("TITLE");
    }
  }

  private void initTopBar() {
    topBarLayout
        .addLeftImageButton(R.drawable.left_back1, LayoutUtil.generateViewId())
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                finish();
              }
            });

    // This button goes through handleBackPressed, so it steps back in web history when it can and
    // otherwise leaves the page like the system back action.
    topBarLayout
        .addLeftImageButton(R.drawable.right_back2, LayoutUtil.generateViewId())
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                WebviewActivity.this.handleBackPressed();
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("webview", "click_backpress_btn");
                EventReportUtil.reportEvent("page_click", hashMap);
              }
            });

    topBarLayout
        .addRightImageButton(R.drawable.right_reload_selector, LayoutUtil.generateViewId())
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // When the web view was not found, the click does nothing and no event is
                // reported.
                if (WebviewActivity.this.webView != null) {
                  WebviewActivity.this.webView.reload();
                  HashMap<String, String> hashMap = new HashMap<>();
                  hashMap.put("webview", "click_reload_btn");
                  EventReportUtil.reportEvent("page_click", hashMap);
                }
              }
            });

    topBarLayout.setTitle(title);
    // The bar's own layout params are changed and set back, so the top_bar_height dimension
    // replaces whatever height the layout declared.
    ViewGroup.LayoutParams localLayoutParams = topBarLayout.getTopBar().getLayoutParams();
    // Relies on context, which onCreate assigns before calling initTopBar.
    localLayoutParams.height =
        this.context.getResources().getDimensionPixelSize(R.dimen.top_bar_height);
    topBarLayout.getTopBar().setLayoutParams(localLayoutParams);
  }

  private void initWebView() {
    WebSettings settings = this.webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setSupportZoom(true);
    settings.setBuiltInZoomControls(true);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setDomStorageEnabled(true);
    // Mixed content on secure pages is handled in the WebView's compatibility mode rather than
    // blocked outright.
    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

    webView.setWebViewClient(
        new QMUIWebViewClient(true, true) {
          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only adds logging; the decision to override the load stays with the QMUI client.
            Logger.info("url:" + url);
            return super.shouldOverrideUrlLoading(view, url);
          }
        });

    // Loaded only after the settings and client are in place, so the first load already uses them.
    this.webView.loadUrl(url);
    registerForContextMenu(this.webView);
  }

  // Navigates back inside the web history before leaving the page.
  @Override
  protected void handleBackPressed() {
    QMUIWebView webView = this.webView;
    // The web view is checked for null first, so a missing view falls straight through to the base
    // back handling.
    if ((webView != null) && (webView.canGoBack())) {
      this.webView.goBack();
      return;
    }
    super.handleBackPressed();
  }

  @Override
  public void finish() {
    ((ViewGroup) getWindow().getDecorView()).removeAllViews();
    super.finish();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.context = this;
    setContentView(R.layout.webview_layout);
    topBarLayout = findViewById(R.id.topbar);
    webView = findViewById(R.id.webview);
    readIntentExtras();
    initTopBar();
    initWebView();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (this.webView != null) {
      // Clients are cleared before destroy so the web view no longer holds callbacks into this
      // activity.
      this.webView.setWebChromeClient(null);
      this.webView.setWebViewClient(null);
      this.webView.destroy();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }
}
