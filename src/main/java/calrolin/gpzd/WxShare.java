/*
 * Sends requests to WeChat through its open SDK: it shares a mini-program card to a chat, and it
 * launches the mini-program at a page path. The constructor creates the IWXAPI client, registers
 * the app ID, and registers a receiver for the SDK refresh broadcast. ShareMini and CustomService
 * each unregister that receiver when they finish, so each instance pairs one registration with one
 * of these calls. ShareMini parses a JSON string, downloads the thumbnail synchronously through
 * getData, and keeps the built request in req, which onReq sends again. onResp ignores every
 * response.
 */
package calrolin.gpzd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class WxShare implements IWXAPIEventHandler {
    private IWXAPI api;
    private final Context context;
    /**
     * The last share request built by ShareMini; it stays null until ShareMini runs, and onReq
     * sends it again.
     */
    private SendMessageToWX.Req req;
    private final BroadcastReceiver br;

    public WxShare(Context context) {
        this.context = context;

        //TODO appId替换为你的应用从官方网站申请到的合法appId
        api = WXAPIFactory.createWXAPI(context, Constants.WXAPPID, true);
        api.registerApp(Constants.WXAPPID);

        //接收微信消息的广播
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        // onReceive is empty, so this registration does nothing except pair with the
        // unregisterReceiver calls later.
        context.registerReceiver(br, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    private String buildTransaction(final String type) {
        // Appends the current millisecond time to the type, so "miniProgram" at time 12345 gives
        // "miniProgram12345"; a null type gives just the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //分享小程序
    public boolean ShareMini(String paras) {
        boolean b = false;
        try {
            // The JSON must have weburl, path, title and imgurl; a missing key throws, which lands
            // in the catch below with a failure toast and a false result.
            JSONObject ja = new JSONObject(paras);

            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = ja.getString("weburl"); // 必须兼容更低版本微信
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = Constants.MINIID;     // 小程序原始id
            miniProgramObj.path = ja.getString("path");            //小程序页面路径
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = ja.getString("title");                    // 小程序消息title
            msg.description = "";               // 小程序消息desc
            // getData blocks on the network here and returns null if the download or decoding
            // fails.
            Bitmap thumbBmp = getData(ja.getString("imgurl"));
            msg.setThumbImage(thumbBmp);                              // 小程序消息封面图片

            req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("miniProgram");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;

            b = api.sendReq(req);
            // The toast reflects the return value of sendReq, not any reply from the user.
            Toast.makeText(context, b ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }
        // Runs whether or not the share succeeded, undoing the registration made in the
        // constructor.
        context.unregisterReceiver(br);

        return b;
    }

    //网络取图片数据
    public Bitmap getData(String imgUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imgUrl);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null when the bytes are not an image, so callers can get null
            // without an exception.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every error code falls to default and returns, so responses have no effect.
        switch (resp.errCode) {
            default:
                return;
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Sends the last share request again if ShareMini has built one; otherwise does nothing.
        if (this.req != null) {
            api.sendReq(this.req);
        }
    }

    public void CustomService(String path) {//显示专属客服及传递参数给客服小程序
        WXLaunchMiniProgram.Req reqMini = new WXLaunchMiniProgram.Req();
        reqMini.userName = Constants.MINIID;
        reqMini.path = path;
        // Targets the release build of the mini-program at Constants.MINIID, opening the given
        // page path.
        reqMini.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//正式版:0，测试版:1，体验版:2
        api.sendReq(reqMini);
        context.unregisterReceiver(br);
    }

}
