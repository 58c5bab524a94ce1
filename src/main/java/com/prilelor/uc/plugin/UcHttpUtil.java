/*
 * Builds the JSON object of request parameters: game settings from the platform config, device and
 * app details, the given server id and role level, and an install flag from shared preferences.
 * The network type, the install flag and the package name are all read through the SDK's current
 * activity.
 */
package com.prilelor.uc.plugin;

import android.content.Context;
import android.os.Build;

import com.dcproxy.framework.util.DcDeviceUtil;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.framework.util.SharePreferencesHelper;
import com.dcproxy.openapi.JyslSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class UcHttpUtil {

	public static JSONObject jsonParam(String action,String serverId,String roleLevel){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("game_id", PlatformConfig.getInstance().getData("JYSL_GAMEID", ""));
			jsonObject.put("partner_id", PlatformConfig.getInstance().getData("JYSL_PARTNERID", ""));
			jsonObject.put("ad_code", PlatformConfig.getInstance().getData("AK_CHANNEL_ID", "0"));
			jsonObject.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
			jsonObject.put("uuid", DcDeviceUtil.getImei());
			jsonObject.put("idfv", "");
			jsonObject.put("dname", DcDeviceUtil.getDeviceName());
			jsonObject.put("oneuuid", DcDeviceUtil.getOneDeviceId());
			jsonObject.put("inter_mode", PlatformConfig.getInstance().getData("AK_INTER_MODE", "0"));
			jsonObject.put("device", "1");//1android,2,IOS
			jsonObject.put("server_id", serverId);
			jsonObject.put("role_level", roleLevel);
			jsonObject.put("net_type", DcDeviceUtil.getNetWork(JyslSDK.getInstance().getActivity()));
			jsonObject.put("os_ver", Build.VERSION.RELEASE);
			// The SDK version is a fixed string sent with every request, not a value read from the
			// config.
			jsonObject.put("sdk_ver", "5.4.5.8");
			jsonObject.put("vCode", DcDeviceUtil.getVersionCode());
			jsonObject.put("vName", DcDeviceUtil.getVersionName());
			// The install flag comes from the "PrileLorData" preferences under the
			// "PrileLorInstall" key, with "1" passed as the fallback value.
			String iFirstInstall = SharePreferencesHelper.getInstance().getCommonPreferences(JyslSDK.getInstance().getActivity(),
					Context.MODE_PRIVATE,"PrileLorData",
                    "PrileLorInstall","1");
			jsonObject.put("install", iFirstInstall);
			jsonObject.put("package", JyslSDK.getInstance().getActivity().getPackageName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
