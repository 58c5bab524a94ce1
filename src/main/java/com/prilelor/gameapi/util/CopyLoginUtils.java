/*
 * Reads the clipboard's first item and, when its text holds an account and password in the
 * registration-copy format, prefills the account login screen, shows dialog 9 and returns false.
 * Otherwise it takes the registration fallback and returns true: dialog 9 when the registration
 * limit flag is set, or quick registration when it is not. Any exception takes that same fallback.
 */
package com.prilelor.gameapi.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.openapi.JyslSDK;
import com.prilelor.gameapi.DcPlatform;
import com.prilelor.gameapi.activity.DcAccountLoginActivity;
import com.prilelor.gameapi.activity.DcDialogManager;

public class CopyLoginUtils {
	/**
	 * 注册成功时复制账号和密码的格式
	 * 复制提醒：您的账号为admin，密码为123456
	 * @param activity 上下文
	 * @return 剪贴板中有账号和密码时填入登录框并返回false，否则走注册流程并返回true
	 */
	public static boolean IsCopyLogin(final Context activity){
		try {
			ClipboardManager cmb = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData cd = cmb.getPrimaryClip();
			
			String userName = "";
			String interNumber = "";
			boolean isName = false;
			boolean isNumber = false;
			if(cd!=null && cd.getItemCount()>0){
				String str = cd.getItemAt(0).coerceToText(activity).toString();
				// Both markers must appear before the text is split on the full-width comma, so
				// "您的账号为admin，密码为123456" yields the segments "您的账号为admin" and "密码为123456".
				if(str.contains("您的账号为") && str.contains("密码为")){
					String detail[] = str.split("，");
					for (int i = 0; i < detail.length; i++) {
						String string = detail[i];
						if(string.contains("您的账号为")){
							// Offset 5 is the account marker's length, so the segment is assumed
							// to start with it: "您的账号为admin" gives "admin".
							userName = string.substring(5, string.length());
							isName = true;
						}else if(string.contains("密码为")){
							// Offset 3 skips the three-character password marker: "密码为123456"
							// gives "123456".
							interNumber = string.substring(3, (string.length()));
							isNumber = true;
						}
					}
				}
			}
			if(isName&&isNumber){
				DcAccountLoginActivity.getInstance(JyslSDK.getInstance().getActivity()).setQuickLogin(userName,interNumber);
				DcDialogManager.show(activity, 9);
				return false;
			}else{
				if(PrileLorConfig.JYSL_SLIMTOR_LIMIT_REG_FLAG){
					//控制是否还能一键注册
					DcDialogManager.show(activity, 9);
				}else{
					DcPlatform.getInstance().quickAndJiyan();
				}
				return true;
			}
		} catch (Exception e) {
			if(PrileLorConfig.JYSL_SLIMTOR_LIMIT_REG_FLAG){
				//控制是否还能一键注册
				DcDialogManager.show(activity, 9);
			}else{
				DcPlatform.getInstance().quickAndJiyan();
			}
			return true;
		}
	}
}
