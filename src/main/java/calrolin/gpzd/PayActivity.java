/*
 * Builds a WeChat pay request from the JSON string in the "strParas" extra, sends it through the
 * WeChat SDK, then finishes straight away, so the activity shows nothing of its own.
 */
package calrolin.gpzd;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.WXAPPID, true);
        api.registerApp(Constants.WXAPPID);
        try {
            // Each getString throws when its key is missing, so a payload without prepayid,
            // noncestr, timestamp or sign ends in the catch, shows the failure toast and never
            // reaches sendReq.
            JSONObject ja = new JSONObject(getIntent().getStringExtra("strParas"));
            PayReq req = new PayReq();
            req.appId = Constants.WXAPPID;
            req.partnerId = Constants.WX_PARTNERId;
            req.prepayId = ja.getString("prepayid");
            req.nonceStr = ja.getString("noncestr");
            req.timeStamp = ja.getString("timestamp");
            req.packageValue = "Sign=WXPay";
            req.sign = ja.getString("sign");
            api.sendReq(req);
        } catch (Exception e) {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        }
        // finish runs on both the success and the failure path, so the activity always closes
        // after onCreate.
        finish();
    }
}
