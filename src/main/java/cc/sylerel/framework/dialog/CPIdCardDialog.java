/*
 * Shows a shared, lazily created dialog that collects a real name and an ID number, loads its
 * explanation text from the server, and submits the pair for verification. onCreate inflates the
 * layout by resource name, binds the views, turns off cancelling, then calls initDate to fill the
 * content text. The positive button runs authentication, which checks that both trimmed fields are
 * non-empty before calling dkmHttp.SdkIdCheck. Either server outcome sends status and bind_time to
 * the host under result code 104, then clears the shared instance and dismisses. The negative
 * button reports a zeroed result with a close key and tears down the same way, so the next
 * getInstance builds a fresh dialog.
 */
package cc.sylerel.framework.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.util.HostMethodConfig;
import cc.sylerel.framework.util.ResourcesUtil;
import cc.sylerel.framework.util.ToastUtil;
import cc.sylerel.framework.util.dkmHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CP实名认证弹窗
 */
public class CPIdCardDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Default heading, written into mDialogTitle in onCreate.
     */
    private   String      mTitle   = "亲爱的玩家:";
    private   String      mContent;
    private   TextView    mDialogTitle;
    private   TextView    mDialogContent;
    EditText ed_name;
    private   TextView    mDialogPositiveButton;
    private   TextView    mDialogNegativeButton;
    View newAuthView;
    /**
     * Shared dialog; destory and destoryDismiss set it back to null so a closed dialog is never
     * handed out again.
     */
    private static CPIdCardDialog instance;
    /**
     * Zero-length array used only as the monitor for getInstance.
     */
    private static byte[] lock = new byte[0];
    EditText ed_idcard;

    public CPIdCardDialog(Context context) {
        super(context);
    }

    /**
     * Double-checked creation: the Context of the first caller is kept until the instance is
     * cleared, and later contexts are ignored.
     */
    public static CPIdCardDialog getInstance(Context context){
        if (instance == null){
            synchronized (lock){
                if (instance == null){
                    instance = new CPIdCardDialog(context);
                }
            }
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by name at runtime through ResourcesUtil rather
        // than through generated R constants.
        int newAuth = ResourcesUtil.getLayoutId(mContext, "dkm_cp_id_card_dialog");
        newAuthView = View.inflate(mContext, newAuth, null);
        setContentView(newAuthView);
        findViews();
        // With cancelling off, back presses and outside touches do nothing, so the dialog closes
        // only through the two buttons, each of which reports code 104.
        setCancelable(false);
        mDialogTitle.setText(mTitle);
        mDialogPositiveButton.setOnClickListener(this);
        mDialogNegativeButton.setOnClickListener(this);
        // Must run after findViews, because the success callback writes into mDialogContent.
        initDate();
    }

    private void findViews() {
        mDialogTitle = findViewById(ResourcesUtil.getViewID(mContext, "dialog_title"));
        mDialogContent = findViewById(ResourcesUtil.getViewID(mContext, "dialog_content"));
        ed_name = findViewById(ResourcesUtil.getViewID(mContext, "et_user_real_name"));
        ed_idcard = findViewById(ResourcesUtil.getViewID(mContext, "et_user_real_code"));
        mDialogPositiveButton = findViewById(ResourcesUtil.getViewID(mContext, "btn_dialog_positive"));
        mDialogNegativeButton = findViewById(ResourcesUtil.getViewID(mContext, "btn_dialog_negative"));

        mDialogPositiveButton.setOnClickListener(this);
        mDialogNegativeButton.setOnClickListener(this);

    }

    /**
     * 请求弹窗展示文案
     */
    private void initDate() {

        dkmHttp.SdkIdCardShow(AkSDKConfig.sNewUid, AkSDKConfig.sSdkToken, new dkmHttp.HttpCallback() {
            @Override
            public void onMessage(String str) {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // optString gives an empty string when "explain" is absent, so the content is
                // blanked rather than failing.
                mContent = jsonObject.optString("explain");
                mDialogContent.setText(mContent);
            }

            @Override
            public void onFail(JSONObject jsonObject) {
                // The content view keeps whatever text the layout gave it.
                ToastUtil.showToast(mContext, "获取数据失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Matches by view identity against the two bound buttons.
        if (view == mDialogPositiveButton) {
            authentication();
        } else if (view == mDialogNegativeButton) {
            destoryDismiss();
        }
    }

    /**
     * 发起实名认证
     */
    private void authentication() {
        // Trimming makes whitespace-only input count as empty.
        String name = ed_name.getText().toString().trim();
        String idCard = ed_idcard.getText().toString().trim();
        // Either field empty shows the same toast and sends no request, leaving the dialog open.
        if (name.equals("")) {
            ToastUtil.showToast(mContext, "请输入完整的实名认证信息");
        } else if (idCard.equals("")) {
            ToastUtil.showToast(mContext, "请输入完整的实名认证信息");
        } else {
            dkmHttp.SdkIdCheck(AkSDKConfig.sNewUid, AkSDKConfig.sSdkToken, name, idCard, new dkmHttp.HttpCallback() {
                @Override
                public void onMessage(String str) {

                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    try {
                        JSONObject obj = new JSONObject();
                        // optInt falls back to 0 and optString to an empty string, so the host
                        // always receives both keys.
                        obj.put("status", jsonObject.optInt("status"));
                        obj.put("bind_time", jsonObject.optString("bind_time"));
                        HostMethodConfig.getInstance().getAKsdk_getResultCallback(104, obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after the host callback, so the host is told before the shared instance
                    // is released.
                    destory();
                }

                @Override
                public void onFail(JSONObject jsonObject) {
                    // Failure still forwards the server's status and bind_time in the same shape
                    // as success, then closes the dialog.
                    ToastUtil.showToast(mContext, "实名认证失败");
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("status", jsonObject.optInt("status"));
                        obj.put("bind_time", jsonObject.optString("bind_time"));
                        HostMethodConfig.getInstance().getAKsdk_getResultCallback(104, obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    destory();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Clearing the static reference is what lets getInstance build a new dialog next time instead
     * of returning this dismissed one.
     */
    private void destory() {
        if (instance!=null){
            instance  = null;
        }
        dismiss();
    }
    /**
     * User-cancel path: reports status 0, bind_time 0 and close 0 under code 104, then releases
     * and dismisses like destory.
     */
    private void destoryDismiss() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("status", 0);
            obj.put("bind_time", 0);
            obj.put("close", 0);
            HostMethodConfig.getInstance().getAKsdk_getResultCallback(104, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (instance!=null){
            instance  = null;
        }
        dismiss();
    }
    @Override
    public void show() {
        // Repeated show calls on the shared instance are ignored while it is already visible.
        if (!isShowing()){
            super.show();
        }
    }


}
