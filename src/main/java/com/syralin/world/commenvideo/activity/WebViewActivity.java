/*
 * Shows a web page inside the app. initView reads the url, title and back-mode extras from the
 * launching Intent and sets up the title bar, then initWebView configures the WebView and starts
 * loading. The chrome client pushes progress into the horizontal bar and closes the loading dialog
 * at 100, while the page client keeps every link inside this view and switches the layer type
 * between loading and finished. Back presses from the title bar and from the hardware key follow
 * the same rule, driven by the canGoBack flag. Downloads are handed to another app through a view
 * Intent.
 */
package com.syralin.world.commenvideo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.syralin.world.commenvideo.R;
import com.syralin.world.commenvideo.base.BaseActivity;
import com.syralin.world.commenvideo.widget.dialog.LoadingDialog;
import com.syralin.world.commenvideo.widget.view.TitleBarView;

public class WebViewActivity extends BaseActivity implements DownloadListener {

    @Bind(R.id.webview)
    WebView webView;
    @Bind(R.id.title_bar)
    TitleBarView title_bar;
    @Bind(R.id.progress_horizontal)
    ProgressBar progress_horizontal;

    private String url;
    private String title;
    /**
     * When true, back first steps through the WebView history and closes the screen only when no
     * history is left; when false, back always closes the screen.
     */
    private boolean canGoBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        // Defaults to true when the launcher does not set the extra, so in-page back navigation is
        // on unless turned off explicitly.
        canGoBack = intent.getBooleanExtra("isCanGoBack", true);

        title_bar.setText(title);
        title_bar.setonbackclicklistener(new TitleBarView.onBackListener() {
            @Override
            public void onBack() {
                if (canGoBack) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
        initWebView();
    }

    private void initWebView() {
        // The dialog stays up until the chrome client reports progress 100.
        LoadingDialog.showDefault(this);
        progress_horizontal.setProgressDrawable(getResources().getDrawable(R.drawable.progress_style));

        CustomWebViewClient client = new CustomWebViewClient();
        webView.setWebViewClient(client);
        CustomChromeClient chromeClient = new CustomChromeClient();
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(this);

        // 让WebView能够执行javaScript
        webView.getSettings().setJavaScriptEnabled(true);

        WebSettings settings = webView.getSettings();
        settings. setUseWideViewPort(true);

        // 将图片调整到合适的大小
        settings.setLoadWithOverviewMode(true);
        // 设置可以支持缩放
        settings.setBuiltInZoomControls(true);

        // 设置WebView属性,能够执行JavaScript脚本
        //允许js代码
        settings.setJavaScriptEnabled(true);
        //允许SessionStorage/LocalStorage存储
        settings.setDomStorageEnabled(true);
        //允许JavaScript自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
       //是否阻塞加载网络图片  协议http or https
        settings.setBlockNetworkImage(false);
        //是否自动加载图片
        settings.setLoadsImagesAutomatically(true);
        //加载期间使用软件渲染
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // setMixedContentMode and MIXED_CONTENT_COMPATIBILITY_MODE exist only from API 21, hence
        // the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.loadUrl(url);
    }

    class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urls) {
            view.loadUrl(urls);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The try/catch only prints an exception, so a failure here never stops the page load.
            try {
                progress_horizontal.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //加载完成后开启硬件加速
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so a page with a certificate problem is not shown.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    class CustomChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {
                // newProgress runs from 0 to 100; at 100 the bar is hidden and the dialog
                // dismissed, and onPageStarted shows the bar again for the next page.
                progress_horizontal.setProgress(newProgress);
                progress_horizontal.postInvalidate();
                if (newProgress == 100) {
                    progress_horizontal.setVisibility(View.GONE);
                    LoadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The download URL goes as-is to whatever app handles a view intent for it; nothing is
        // saved by this screen.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same decision as the title bar back listener; returning true consumes the key so the
        // default back handling, which would close the activity, does not also run.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (canGoBack) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
}
