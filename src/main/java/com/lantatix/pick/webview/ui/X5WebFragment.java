/*
 * Hosts a game web page in an X5WebView and links it to native features: load progress,
 * pull-to-refresh, a banner ad, real-name verification and a JavaScript bridge. PageWebViewClient
 * reports navigation and load completion, and startProgressToMax turns these into a timed progress
 * animation run by mProgressRunnable. Page events arrive through setJsContent, which picks an ad
 * path; when an ad helper emits, the page is told to resume with continue_game(). Back presses
 * call the page's back_home() script, and a "1" result opens a two-second window in which a second
 * press exits. initWebView needs mWebView, which is only assigned in initViews.
 */
package com.lantatix.pick.webview.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;

import com.lantatix.base.R;
import com.lantatix.base.base.BaseFragment;
import com.lantatix.base.common.dialog.GameTipsDialog;
import com.lantatix.base.common.dialog.RealNameDialog;
import com.lantatix.base.utils.CommonUtils;
import com.lantatix.base.utils.LogUtils;
import com.lantatix.base.utils.PreferenceUtils;
import com.lantatix.base.utils.SnackBarUtils;
import com.lantatix.base.app.SdkInitializer;
import com.lantatix.pick.start.bean.VerifyResultBean;
import com.lantatix.pick.start.model.IdentityVerifier;
import com.lantatix.pick.start.ui.MainActivity;
import com.lantatix.pick.webview.PageEventCallback;
import com.lantatix.pick.webview.client.JsBridge;
import com.lantatix.pick.webview.client.FileChooserChromeClient;
import com.lantatix.pick.webview.client.PageWebViewClient;
import com.lantatix.pick.webview.view.X5WebView;
import com.lantatix.scratch.ad.helper.FeedAdHelper;
import com.lantatix.scratch.ad.helper.NativeAdHelper;
import com.lantatix.scratch.ad.helper.PlayAdHelper;
import com.lantatix.scratch.ad.helper.RewardAdHelper;
import com.lantatix.scratch.ad.view.PollStreamAdView;
import com.lantatix.scratch.common.callback.VerifyCallback;
import com.umeng.analytics.MobclickAgent;

import rx.functions.Action1;

/**
 * X5 WebView
 */
public class X5WebFragment extends BaseFragment implements JsBridge.JsContentCallback, PageEventCallback {

    /**
     * Log tag used by loadJs, setJsContent and their callbacks.
     */
    private final static String TAG = X5WebFragment.class.getName();

    /**
     * Comes from the "url" argument or setUrl; when empty, onBackPressed finishes the activity at
     * once.
     */
    private String mUrl;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mRefreshLayout;
    private FileChooserChromeClient mChromeClient;
    private X5WebView mWebView;
    private MainActivity mActivity;

    /**
     * Current bar value, advanced by mProgressRunnable and reset to 0 on each non-final
     * startProgressToMax call.
     */
    private int mProgress = 0;
    /**
     * Target value at which mProgressRunnable stops rescheduling itself.
     */
    private int mMaxProgress = 0;
    /**
     * Completion value; reaching it hides the bar.
     */
    private int mProgressLimit = 100;

    /**
     * Before initViews has run, loadUrl does nothing, so the stored URL is only loaded later by
     * onViewCreated.
     */
    public void setUrl(String url) {
        this.mUrl = url;
        this.loadUrl(this.mUrl);
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.mUrl = bundle.getString("url");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the host is not MainActivity; mActivity is needed by
        // setJsContent and onBackPressed.
        mActivity = (MainActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initWebView();

        //加载资源
        if (!TextUtils.isEmpty(mUrl)) {
            // Animates toward 90 while loading; only onPageLoaded takes the bar to 100 and hides
            // it.
            startProgressToMax(90);
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_x5_web_view;
    }

    @Override
    protected void initViews() {

        mProgressBar = (ProgressBar) findViewById(R.id.pb_progress);

        //下拉刷新
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.app_style));
        // Reloading leads to onPageLoaded, which stops the spinner; without a web view the spinner
        // is stopped here instead.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mWebView != null) {
                    mWebView.reload();
                } else {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
        // Disabled right after wiring, so the listener only fires if something enables the layout
        // again.
        mRefreshLayout.setEnabled(false);

        //webview
        mWebView = (X5WebView) findViewById(R.id.webview_detail);

        //广告模块
        PollStreamAdView bannerView = (PollStreamAdView) findViewById(R.id.banner_view);
        bannerView.setAdType("3");// set AdType for your bannerView
        bannerView.setAdCodeID("");// set AdCodeID for your bannerView
        bannerView.setAdWidth(CommonUtils.getScreenWidth());
        // Height is 10/64 of the screen height, e.g. a 1280 px screen gives a 200 px banner.
        bannerView.setAdHeight(CommonUtils.getScreenHeight() * 10 / 64);
        bannerView.setPollTime(30); // 轮播间隔时间
        bannerView.setCanClose(true); // set bannerView close button visibility
        bannerView.setAd_position("2"); // set AD position for your bannerView
        bannerView.load();// load AD data for your bannerView

        //未成年防沉迷
        findViewById(R.id.tips18).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the dialog when the fragment is detached or its activity is finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    new GameTipsDialog(getActivity()).show();
                }
            }
        });
    }

    //加载web
    private void initWebView() {

        if (null != mProgressBar)
            mProgressBar.setVisibility(View.VISIBLE);
        // Kept in a field so onActivityResult can pass file chooser results back to it.
        mChromeClient = new FileChooserChromeClient(getActivity());
        mWebView.setWebChromeClient(mChromeClient);
        //设置Web视图的客户端
        mWebView.setWebViewClient(new PageWebViewClient(this));
        //设置js映射对象
        JsBridge jsBridge = new JsBridge();
        jsBridge.setListener(this);
        // The page reaches the bridge as injectedObject, and its events come back to setJsContent
        // through the listener.
        mWebView.addJavascriptInterface(jsBridge, "injectedObject");
        //设置下载监听
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimeType,
                                        long contentLength) {
                // Downloads go to any external activity that can browse the URL; a
                // RuntimeException such as ActivityNotFoundException is caught when none exists.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onUrlNavigating() {
        // Each navigation restarts the bar from 0 toward 90.
        startProgressToMax(90);
    }

    @Override
    public void onPageLoaded() {
        // Passing the limit takes the completion branch, which cancels pending ticks, sets 100 and
        // hides the bar.
        startProgressToMax(mProgressLimit);
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * 加载URL
     *
     * @param url
     */
    public void loadUrl(String url) {
        if (null != mWebView) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * 开始加载进度
     *
     * @param maxProgress
     */
    public void startProgressToMax(int maxProgress) {
        // Does nothing before initViews or after onDestroy has nulled the bar.
        if (null != mProgressBar) {
            if (maxProgress >= mProgressLimit) {
                //加载完成
                //移除异步任务进程
                mProgressBar.removeCallbacks(mProgressRunnable);
                mProgressBar.setProgress(maxProgress);
                mProgressBar.setVisibility(View.INVISIBLE);
                mMaxProgress = maxProgress;
            } else {
                // For a target of 90, ticks of 5 every 90 ms take 18 steps, about 1.6 s, and the
                // bar then stays at 90 until the page loads.
                mProgressBar.setVisibility(View.VISIBLE);
                mProgress = 0;
                mMaxProgress = maxProgress;
                //异步任务线程
                mProgressBar.removeCallbacks(mProgressRunnable);
                mProgressBar.postDelayed(mProgressRunnable, 90L);
            }
        }
    }

    //进度条计时器
    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != mProgressBar) {
                mProgress = mProgress + 5;
                mProgressBar.setProgress(mProgress);
                if (mProgress >= mProgressLimit) {//当进度等于100之后，让进度条消失，并移除计时器
                    mProgressBar.setProgress(mProgressLimit);
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mProgressBar.removeCallbacks(mProgressRunnable);
                    return;
                }
                // Once mProgress reaches mMaxProgress no tick is posted, so the bar waits there.
                if (mProgress < mMaxProgress) {
                    mProgressBar.postDelayed(mProgressRunnable, 90L);
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (null != mChromeClient) {
            // Lets FileChooserChromeClient hand the picked file to the page.
            mChromeClient.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with MobclickAgent.onResume so the analytics session follows the fragment.
        MobclickAgent.onPause(getContext());

        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(getContext());

        mWebView.onResume();
        // Restarts JavaScript timers along with the page.
        mWebView.resumeTimers();
    }

    //执行页面js
    private void loadJs(final String js) {
        LogUtils.info(TAG, "loadjs : " + js);
        // The script runs with a "javascript:" prefix, and its result arrives as a string in
        // onReceiveValue.
        mWebView.evaluateJavascript("javascript:" + js,
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        LogUtils.info(TAG, "loadJs " + js + " callback: " + value);
                        // Only a "1" from back_home() arms the exit: if no mark exists or the last
                        // one is over 2000 ms old, a hint is shown and the time is stored. A
                        // result within 2000 ms of the mark changes nothing.
                        if ("back_home()".equals(js) && !TextUtils.isEmpty(value) && "1".equals(value)) {
                            LogUtils.debug(TAG, "loadJs-->返回APP");
                            long now = System.currentTimeMillis();
                            if (0 == mLastBackTime || now - mLastBackTime > 2000) {
                                SnackBarUtils.show("再按一次离开");
                                mLastBackTime = now;
                            }
                        }

                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        //关闭刷新
        mRefreshLayout.setRefreshing(false);

        if (mWebView != null) {
            // The web view is detached and its clients cleared before destroy, so later page
            // callbacks cannot reach this fragment.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }

            mWebView.removeAllViews();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
        }
        // Nulling these makes loadUrl, startProgressToMax and the progress runnable stop at their
        // null checks.
        mChromeClient = null;
        mProgressBar = null;
        mWebView = null;
    }

    /**
     * 0 means no exit hint yet; the loadJs callback sets it and onBackPressed reads it.
     */
    private long mLastBackTime = 0L;

    /**
     * Called by MainActivity when the game screen replaces the splash.
     */
    public void onShown() {
        checkIdVerification();
    }

    public void checkIdVerification() {
        // Once a verification succeeds this flag is stored as true, and the dialog is not offered
        // again.
        boolean idVerified = PreferenceUtils.getPreferences().getBoolean("id_verify", false);
        if (!idVerified) {
            // Runs after 200 ms and checks the activity again, since it may be finishing by then.
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getActivity().isFinishing())
                        return;
                    final RealNameDialog realNameDialog = new RealNameDialog(getActivity());
                    realNameDialog.setListener(new RealNameDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(final String idCard, final String realName) {
                            showProgressDialog("身份验证中...");
                            // Codes "0" and "2" show the server message and leave the dialog open;
                            // any other code stores the flag and closes it. A null result or a
                            // failure only closes the progress dialog, so the user can try again.
                            IdentityVerifier.verify(idCard, realName, new VerifyCallback() {
                                @Override
                                public void onSuccess(Object object) {
                                    closeProgressDialog();
                                    if (object != null) {
                                        VerifyResultBean result = (VerifyResultBean) object;
                                        if ("0".equals(result.getResp_code())) {
                                            SnackBarUtils.showMessage(result.getResp_message());
                                        } else {
                                            if ("2".equals(result.getResp_code())) {
                                                SnackBarUtils.showMessage(result.getResp_message());
                                            } else {
                                                PreferenceUtils.getPreferences().putBoolean("id_verify", true);
                                                SnackBarUtils.showMessage("认证成功！");
                                                realNameDialog.dismiss();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int code, String error) {
                                    closeProgressDialog();
                                    SnackBarUtils.showMessage(error);
                                }
                            });
                        }
                    });
                    realNameDialog.show();
                }
            }, 200);
        }
    }

    @Override
    public void setJsContent(String eventName, String data) {
        LogUtils.debug(TAG, "setJsContent " + "eventname : " + eventName + " | data : " + data);

        if("show_reward_video".equals(eventName)) {
            // Ad display is posted to the UI thread, where view and ad work runs.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int rewardType = RewardAdHelper.getInstance().getRewardType();

                    // 1 uses the feed helper, 2 the native helper, and 4 and 5 the play helper
                    // with that style; any other value shows nothing, and continue_game() is never
                    // sent.
                    switch (rewardType) {
                        case 1:
                            showVideoAd();
                            break;
                        case 2:
                            showNativeVideoAd();
                            break;
                        case 4:
                            showTypedVideoAd("4");
                            break;
                        case 5:
                            showTypedVideoAd("5");
                            break;
                    }
                }
            });
        } else if("show_insert_ad".equals(eventName)) {

        } else if("openAgreement".equals(eventName)) {
            // "1" opens the user agreement; any other value, including null, opens the privacy
            // policy.
            if("1".equals(data)) {
                WebViewActivity.loadUrl(getContext(), "http://agreement.example/jszcyhxy.html", "用户协议");
            } else {
                WebViewActivity.loadUrl(getContext(), "http://agreement.example/jszcysxy.html", "隐私政策");
            }
        }
    }

    private void showVideoAd() {
        // Each value the helper emits makes the page resume; the value itself is ignored.
        FeedAdHelper.getInstance().loadAd("YOUR_REWARD_VIDEO_CODE_ID").subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                loadJs("continue_game()");
            }
        });
    }

    private void showNativeVideoAd() {
        NativeAdHelper.getInstance().loadAd("YOUR_NATIVE_VIDEO_CODE_ID", "2", "1").subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                loadJs("continue_game()");
            }
        });
    }

    private void showTypedVideoAd(String style) {
        PlayAdHelper.getInstance().loadAd("1", style, "游戏", "1", "1", "0").subscribe(new Action1<String>() {
            @Override
            public void call(String event) {
                loadJs("continue_game()");
            }
        });
    }

    public void onBackPressed() {
        // With no page loaded there is no back_home() script to ask, so the activity closes at
        // once.
        if (TextUtils.isEmpty(mUrl)) {
            mActivity.finish();
            return;
        }
        long current = System.currentTimeMillis();
        // A second press within 2000 ms of the mark set by the back_home() callback exits;
        // otherwise the page is asked again. For example, a mark at 10000 and a press at 11500
        // give 1500 ms, so the app exits.
        if (mLastBackTime > 0 && current - mLastBackTime <= 2000) {
            mLastBackTime = current;
            SdkInitializer.getInstance().exit();

            // Clears the page cache, including disk files, before the activity finishes.
            mWebView.clearCache(true);
            mActivity.finish();
        } else {
            loadJs("back_home()");
        }
    }
}
