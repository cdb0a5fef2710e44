/*
 * Hosts a web game in a WebView, which is only set up after a chain of start-up steps succeeds:
 * Facebook SDK init, then EGameSdk init, then login, whose callback stores the user id, game id
 * and client secret. getGameUrl signs those values with the current time in seconds and builds the
 * page address from them. Pages call back into Java through the EgameApi bridge to start a
 * purchase, save role info or open a URL. WebView progress drives the progress bar, and lifecycle
 * and activity results are passed on to EGameSdk.
 */
package com.branovex.shxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvevo.game.EGameSdk;
import com.dalvevo.game.listener.InitGameListener;
import com.dalvevo.game.listener.LoginCallback;
import com.dalvevo.game.utiltools.EgameUtil;
import com.dalvevo.game.utiltools.LogTools;
import com.dalvevo.game.utiltools.MD5Tools;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;

public class GameActivity extends Activity {
    /**
     * Registered under the name "EgameApi" in initView. Its annotated methods are callable from
     * page JavaScript and arrive on a WebView background thread, not the UI thread.
     */
    public final class JavaScriptInterface {
        public JavaScriptInterface() {
        }

        @JavascriptInterface
        public void goPay(final String serverId, String coOrderId, final String sku, String cText, final String roleId) {

            LogTools.d("serverId==" + serverId + "roleid==" + "coOrderId=" + coOrderId + "googleSku=" + sku + "cText=" + cText);

            // The purchase is posted to the UI thread because bridge calls come in off the main
            // thread and googlePay is handed the activity.
            runOnUiThread(new Runnable() {
                public void run() {
                    // The argument order differs from goPay's own parameters: roleId, serverId,
                    // sku, cText, then coOrderId.
                    EGameSdk.getInstance().googlePay(GameActivity.this, roleId, serverId, sku, cText, coOrderId);
                }
            });
        }

        @JavascriptInterface
        public void saveGameRoleInfo(String serverId, String roleId) {
            LogTools.d("serverId==" + serverId + "   roleId==" + roleId);
            // saveRoleInfo takes roleId first, the reverse of the order the page passes them in.
            EGameSdk.getInstance().saveRoleInfo(roleId, serverId);

        }

        @JavascriptInterface
        public void open(String params) {
            LogTools.d("params==" + params);
            EGameSdk.getInstance().openUrl(params);

        }
    }

    /**
     * gameId, clientKey and userId stay null until login succeeds; getGameUrl reads all three, so
     * initView must not run before that callback.
     */
    private String gameId;
    public String gameUrl = "6KeApiwblNGPDQIbvHM1jPq/QsNL7mTdCYEPBiY/8Xuv0I0vwGoSQXSkMWwSbiRW";
    private ProgressBar mProgressWheel;
    public TextView pro_txt;
    private WebSettings webSettings;
    private WebView webView;
    private String clientKey;
    private String packageName;
    private String userId;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to EGameSdk after the framework handling, whatever the request code.
        EGameSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Views are looked up before initGameSDK starts, because the login callback later calls
     * initView, which uses webView.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.loadView);
        mProgressWheel = findViewById(R.id.progress_bar);
        pro_txt = findViewById(R.id.pro_txt);
        initGameSDK();
    }

    public void initGameSDK() {
        // The callbacks are nested so each step starts only after the one before it succeeds. If
        // EGameSdk init or login fails, the empty handlers leave the WebView unconfigured and no
        // page is ever loaded.
        FacebookSdk.sdkInitialize(this, new FacebookSdk.InitializeCallback() {
            public void onInitialized() {
                LogTools.d("初始化fbSDK");
                FacebookSdk.setAutoLogAppEventsEnabled(true);
                AppEventsLogger.activateApp(GameActivity.this.getApplication());
                EGameSdk.sdkInitialize(GameActivity.this, new InitGameListener() {
                    //初始化成功
                    public void Success() {
                        LogTools.k("sdk 初始化成功");
                        EGameSdk.getInstance().login(GameActivity.this, new LoginCallback() {
                            public void Success(String user_id) {
                                userId = user_id;
                                gameId = EgameUtil.getInstance().GAME_ID;
                                clientKey = EgameUtil.getInstance().CLIENT_SECRET;
                                initSDKView();
                            }

                            public void Fail() {

                            }
                        });
                    }

                    //初始化失败
                    public void fail() {
                    }
                });
            }
        });
    }

    /**
     * Back first walks the WebView history; only on the first page does it ask whether to quit.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("提示").setMessage("是否退出遊戲？");
            builder.setPositiveButton("繼續退出", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    System.exit(0);
                }
            }).setNegativeButton("再玩一會", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
            // Consume the key so the activity stays open while the dialog asks
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initSDKView() {
        initView();
    }

    public void initView() {
        // Before KitKat, images are held back during the first load and switched on in
        // onPageFinished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        webView.requestFocusFromTouch();
        webSettings = webView.getSettings();
        // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        // setMixedContentMode exists only from API 21; older versions keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The bridge is added before loadUrl so the first page can already see EgameApi.
        this.webView.addJavascriptInterface(new JavaScriptInterface(), "EgameApi");
        this.webView.setWebViewClient(new WebViewClient() {
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError e) {
                super.onReceivedSslError(view, handler, e);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the start image once a page finishes; it runs on every page finish, and
                // setting GONE again changes nothing.
                GameActivity.this.findViewById(R.id.image).setVisibility(View.GONE);
                GameActivity.this.webView.getSettings().setLoadsImagesAutomatically(true);
                Log.e("mjsdk_log", "加载地址:" + url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                GameActivity.this.webView.setVisibility(View.VISIBLE);
            }

            // http and https links return false and stay inside the WebView. Any other scheme, for
            // example "tel:123", goes to an ACTION_VIEW intent. If starting it throws, the error
            // is swallowed, but true is still returned so the WebView never tries to load that URL
            // itself.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    GameActivity.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return true;
                }
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogTools.d("newPorcess==" + newProgress);
                GameActivity.this.showProgress(newProgress);
            }
        });
        // This fixed user agent replaces the default for every request; it is set before loadUrl
        // so the first request carries it too.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Mobile Safari/537.36");
        this.webView.loadUrl(getGameUrl());
    }

    /**
     * Each progress value shows the bar at that value; for example, 40 shows the bar at 40, and
     * 100 or more hides the bar and its text.
     */
    public void showProgress(int progress) {
        mProgressWheel.setVisibility(View.VISIBLE);
        mProgressWheel.setProgress(progress);
        pro_txt.setVisibility(View.VISIBLE);
        if (progress >= 100) {
            stopProgress();
        }
    }

    public void stopProgress() {
        pro_txt.setVisibility(View.GONE);
        mProgressWheel.setVisibility(View.GONE);
    }

    /**
     * The signed map uses the key "Time", while the URL sends the same value as "signtime". With a
     * clock of 1700000000123 ms, signtime is "1700000000". HashMap keeps no order, so any ordering
     * used in the signature comes from getMd5Sign. If called before login, gameId and userId are
     * null and appear as "null" in the URL.
     */
    public String getGameUrl() {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("gameId", this.gameId);
        dataMap.put("userId", this.userId);
        String signtime = String.valueOf(System.currentTimeMillis() / 1000);
        dataMap.put("Time", signtime);
        String md5 = MD5Tools.getMd5Sign(dataMap, this.clientKey);
        LogTools.d("paramSign===" + md5);
        String url = EgameUtil.getInstance().UGAMURL + "EgameApi.php?a=getUrl&userId=" + this.userId + "&gameId=" + this.gameId + "&paramSign=" + md5 + "&signtime=" + signtime;
        LogTools.d("url===" + url);
        return url;
    }

    /**
     * Each lifecycle hook calls super first, then forwards to EGameSdk.
     */
    protected void onStop() {
        super.onStop();
        EGameSdk.getInstance().onStop();
    }

    protected void onResume() {
        super.onResume();
        EGameSdk.getInstance().onResume();
    }

    protected void onDestroy() {
        super.onDestroy();
        EGameSdk.getInstance().onDestroy();
    }
}
