/*
 * Robolectric tests that build MainActivity, take its WebView and the object registered as
 * "ScriptToJava", and call bridge methods directly as page script would. Whether a request reached
 * the WeChat SDK is read from the SDK's log: a send under test ends in a logged signature-check
 * failure, which sentToWechat treats as proof that sendReq was reached.
 */
package calrolin.gpzd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String SHARE = "{\"weburl\":\"https://example.com\",\"path\":\"pages/index\",\"title\":\"t\",\"imgurl\":\"http://localhost:1/q.png\"}";
    private static final String PAY = "{\"prepayid\":\"p\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}";

    private MainActivity activity;
    private WebView webView;
    private ScriptToJava bridge;

    /**
     * Runs before each test, so every test starts with a freshly set up activity and bridge.
     */
    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setContentView was given the WebView itself, so it is the first child of the content
        // frame.
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The shadow returns the very object passed to addJavascriptInterface, so the tests act on
        // the live bridge.
        bridge = (ScriptToJava) shadowOf(webView).getJavascriptInterface("ScriptToJava");
    }

    private static boolean sentToWechat() {
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.contains("sendReq failed for wechat app signature check failed"));
    }

    @Test
    public void startLoadsHomePageWithScriptOn() {
        assertEquals(Constants.HOMEURL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertNotNull(bridge);
    }

    @Test
    public void toastShowsText() {
        bridge.Toast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsToWechat() {
        bridge.ShowShareDialog(SHARE);
        // The test expects both the failure toast and a send, since the SDK call is made but does
        // not succeed here.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(sentToWechat());
    }

    @Test
    public void shareWithoutKeyFails() {
        // With only weburl present, the payload is expected to fail before anything is sent.
        bridge.ShowShareDialog("{\"weburl\":\"https://example.com\"}");
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertFalse(sentToWechat());
    }

    @Test
    public void customServiceSendsToWechat() {
        bridge.WeixinCustomService("pages/service?id=1");
        assertTrue(sentToWechat());
    }

    @Test
    public void checkVersionAgainstInstalled() {
        // CheckVersion is expected to return false for 1.0 with the up-to-date toast and true for
        // 2.0 with the outdated toast.
        assertFalse(bridge.CheckVersion("1.0"));
        assertEquals("您安装的已经是最新版本", ShadowToast.getTextOfLatestToast());
        assertTrue(bridge.CheckVersion("2.0"));
        assertEquals("您当前不是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gotoMarketOpensStorePage() {
        ShadowActivity shadow = shadowOf(activity);
        // An empty package name must start nothing, and getNextStartedActivity removes what it
        // returns, so the later call sees only the intent for the named package.
        bridge.GotoMarket("", "com.store");
        assertNull(shadow.getNextStartedActivity());
        bridge.GotoMarket("calrolin.gpzd", "com.store");
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=calrolin.gpzd"), intent.getData());
        assertEquals("com.store", intent.getPackage());
    }

    @Test
    public void channelNameFromManifest() {
        assertEquals("official", bridge.getChannelName());
    }

    @Test
    public void gotoPayOpensPayActivity() {
        bridge.GotoPay(PAY);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PAY, intent.getStringExtra("strParas"));
        // The captured intent is fed into PayActivity, which sends and finishes inside onCreate,
        // so isFinishing is already true after setup.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertTrue(pay.isFinishing());
        assertTrue(sentToWechat());
    }

    @Test
    public void payWithoutKeyFails() {
        // Only prepayid is present, so reading noncestr throws and PayActivity shows the failure
        // toast, sends nothing and still finishes.
        Intent intent = new Intent(activity, PayActivity.class).putExtra("strParas", "{\"prepayid\":\"p\"}");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        assertFalse(sentToWechat());
    }
}
