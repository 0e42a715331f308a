/*
 * Hosts a WebView that loads the home page with JavaScript on and gives page scripts a
 * ScriptToJava object under that name, while ShowShare passes a parameter string to
 * WxShare.ShareMini.
 */
package calrolin.gpzd;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps page navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new ScriptToJava(this, this), "ScriptToJava");
        setContentView(webView);
        webView.loadUrl(Constants.HOMEURL);
    }

    //页面的分享：微信小程序分享
    public void ShowShare(String strParas) {
        new WxShare(this).ShareMini(strParas);
    }
}
