/*
 * Wraps app-store and package-metadata lookups around a MainActivity, which serves as the Context
 * for every call. launchAppDetail opens a store details page for a package, optionally limited to
 * one store app. isNeedUpdate compares the installed versionName with a version supplied by the
 * caller and reports the result in a toast. getChannelName reads a channel label from the manifest
 * meta-data. Each method swallows its exceptions and falls back to doing nothing, returning false,
 * or returning an empty string.
 */
package calrolin.gpzd;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

public class Market  {
    public MainActivity mainActivity;
    public Market(MainActivity mainActivity) {
        this.mainActivity=mainActivity;
    }

    public void launchAppDetail(String pkg,String channel_id) {
        try {
            if (!TextUtils.isEmpty(pkg)) {
                Uri uri = Uri.parse("market://details?id=" + pkg);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // setPackage limits the intent to that store app; with an empty channel_id, the
                // system may pick any app that handles market: URIs.
                if (!TextUtils.isEmpty(channel_id)) {
                    intent.setPackage(channel_id);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainActivity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isNeedUpdate(String curVersion){
        boolean mark=false;
        try {
            PackageManager packageManager = mainActivity.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(mainActivity.getPackageName(), 0);
            String version = packInfo.versionName;
            // Only an exact string match counts as current, so "1.2" against "1.2.0" reports that
            // an update is needed.
            if(version.equals(curVersion)){
                Toast.makeText(mainActivity,"您安装的已经是最新版本",Toast.LENGTH_SHORT).show();
            }else{
                mark=true;
                Toast.makeText(mainActivity,"您当前不是最新版本",Toast.LENGTH_SHORT).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return mark;
    }

    public String getChannelName() {
        String channelName = "";
        if (mainActivity == null) {
            return channelName;
        }
        try {
            PackageManager packageManager = mainActivity.getPackageManager();
            //从应用清单的meta-data中获取友盟渠道名
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mainActivity.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // String.valueOf turns a missing key into the text "null" rather than
                        // leaving the empty default.
                        channelName = String.valueOf(applicationInfo.metaData.get("UMENG_CHANNEL"));
                    }
                }
            }
        } catch (Exception e) {
        }
        return channelName;
    }
}
