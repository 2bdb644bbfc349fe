/*
 * Loads and caches the remote Config row that matches this build's channel meta-data and version
 * code, and answers whether ads should show. The first successful loadConfig stores its result in
 * a process-wide singleton, so later calls answer at once from the cache. A failed load stores
 * nothing, so the next call queries again.
 */
package com.mh.signature.config;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mh.signature.App;
import com.mh.signature.model.parse.Config;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;

public class ConfigMgr {
    static ConfigMgr instance;
    Config config = null;

    private ConfigMgr() {}

    public static ConfigMgr getInstance() {
        if (null == instance) {
            instance = new ConfigMgr();
        }
        return instance;
    }

    public void loadConfig(final IConfigLoadCallback callback) {
        if (config != null) {
            callback.done(config, null);
        } else {
            ParseQuery<Config> query = new ParseQuery<>("Config");

            // Defaults for when the package lookup fails: a fixed channel and version code 0. A
            // missing "channel" meta-data entry gives "unknown".
            String channel = "vivo";
            int versionCode = 0;
            try {
                PackageManager packageManager = App.getInstance().getPackageManager();
                String packageName = App.getInstance().getPackageName();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                channel = applicationInfo.metaData.getString("channel", "unknown");
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            query.whereEqualTo("channel", channel);
            query.whereEqualTo("versionCode",  versionCode);

            query.getFirstInBackground(new GetCallback<Config>() {
                @Override
                public void done(Config object, ParseException e) {
                    if (e != null) {
                        e.printStackTrace();
                        callback.done(null, e);
                    } else {
                        config = object;

                        callback.done(config, null);
                    }
                }
            });
        }
    }

    /**
     * True until a config has loaded, so ads show by default; after that it follows the config's
     * showAd flag.
     */
    public boolean showAd() {
        return config == null || config.showAd();
    }
}
