/*
 * Exposes methods to JavaScript running in a WebView through @JavascriptInterface. Each call shows
 * a toast, starts PayActivity, or delegates to MainActivity, WxShare or Market. The two stored
 * references come from the constructor, and WxShare and Market helpers are built anew on every
 * call, so no state carries over between calls.
 */
package calrolin.gpzd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class ScriptToJava {

    public Context ApplicationContext;

    public MainActivity mainActivity;
    public ScriptToJava(Context con, MainActivity activity) {
        ApplicationContext = con;
        mainActivity = activity;
    }
    @JavascriptInterface
    public void Toast(String str) {

        if (ApplicationContext != null) {
            Toast.makeText(ApplicationContext, str, Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void GotoPay(String strParas) {
        Intent intent = new Intent();
        // The parameter string is passed through unparsed, as the "strParas" extra for PayActivity
        // to read.
        intent.setClass(ApplicationContext, PayActivity.class);
        Bundle b = new Bundle();
        b.putString("strParas", strParas);
        intent.putExtras(b);
        ApplicationContext.startActivity(intent);
    }

    @JavascriptInterface
    public void ShowShareDialog(String strParas) {
        // Without an activity, the share request is dropped silently.
        if(mainActivity != null) {
            mainActivity.ShowShare(strParas);
        }
    }

    @JavascriptInterface
    public void WeixinCustomService(String path) {
        // Each new WxShare registers the app ID and a broadcast receiver; CustomService
        // unregisters that receiver again.
        WxShare wxs = new WxShare(mainActivity);
        wxs.CustomService(path);
    }

    @JavascriptInterface
    public boolean CheckVersion(String currentVersion){
        Market market=new Market(mainActivity);
        // Returns true when the installed version differs from currentVersion; the toast is shown
        // as a side effect.
        return market.isNeedUpdate(currentVersion);
    }


    @JavascriptInterface
    public void GotoMarket(String pkg,String channelId){
        Market market=new Market(mainActivity);
        market.launchAppDetail(pkg,channelId);
    }


    @JavascriptInterface
    public String getChannelName(){
        Market market=new Market(mainActivity);
        return market.getChannelName();
    }
}
