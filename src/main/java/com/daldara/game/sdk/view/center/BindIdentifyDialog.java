/*
 * Shows a modal dialog that takes a real name and an ID number, checks them with the Utils
 * validators, and posts them with the stored login token to the bind-identify endpoint. The
 * constructor inflates the layout and wires the two clickable views. onClick sends the back icon
 * to cancel and the confirm button to doBindIdentify. The result comes back to an anonymous
 * progress-bar handler, which closes the dialog only when the server reports status 1. Otherwise
 * it shows the server's message or a retry toast and keeps the form open.
 */
package com.daldara.game.sdk.view.center;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.common.util.UtilDPI;
import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpProgressBarResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class BindIdentifyDialog extends Dialog implements View.OnClickListener {

    /** 上下文*/
    private Activity mActivity;

    /** 真实姓名编辑框*/
    private EditText editRealName;

    /** 身份证号编辑框*/
    private EditText editCertificationNumber;

    /** 返回 */
    private ImageView brCancel;

    /** 确认按钮*/
    private Button btnConfirm;

    /** 解析JSON工具类*/
    private JsonObjectCoder mJsonObjectCoder;

    public BindIdentifyDialog(Activity activity) {
        // The theme is looked up by resource name at runtime, so a style with this name must be
        // packaged with the app.
        super(activity, UtilResources.getStyleId("br_dialog_tips_black"));

        this.mActivity = activity;
        // One coder per dialog, reused by every response this dialog receives.
        mJsonObjectCoder = new JsonObjectCoder();

        // 初始化
        initViews();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Called once from the constructor; it must run before any click arrives, because onClick
     * compares the clicked view against the fields it assigns here.
     */
    private void initViews() {
        // 填充对话框的布局
        setContentView(View.inflate(mActivity, UtilResources.getLayoutId("br_bind_identify"), null));
        //调整dialog背景大小
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Only the width is overridden, to 400 dp converted to pixels; the other window attributes
        // keep their theme values.
        layoutParams.width = UtilDPI.dpToPx(mActivity,400);
        getWindow().setAttributes(layoutParams);
        // Outside touches do not dismiss, so the form closes only through the back icon or a
        // successful bind.
        setCanceledOnTouchOutside(false);

        editRealName = findViewById(UtilResources.getId("edit_realName"));
        editCertificationNumber = findViewById(UtilResources.getId("edit_certificationNumber"));
        brCancel = findViewById(UtilResources.getId("br_cancel"));
        btnConfirm = findViewById(UtilResources.getId("btn_confirm"));

        brCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The views are matched by identity against the fields set in initViews, so no id lookup
        // is needed.
        if (v == brCancel) { // 返回
            this.cancel();
        } else if (v == btnConfirm) { // 确认
            doBindIdentify();
        }

    }

    /** 绑定实名认证*/
    private void doBindIdentify() {
        Log.d(SdkManager.DaldaRaSdkTag, "调用方法 -> 实名认证 doBindIdentify()");
        String realName = editRealName.getText().toString();
        String certificationNumber = editCertificationNumber.getText().toString();

        // Either failed validator ends the method before the token check, the progress indicator
        // and the network call; the dialog stays open.
        if (!Utils.getInstance().formatRealName(mActivity,realName)) {
            return;
        } else if (!Utils.getInstance().formatIdentify(mActivity,certificationNumber)) {
            return;
        }

        String userToken = LoginDataContainer.getInstance().getUserToken();
        // An empty or null token stops the request and leaves the dialog open, so the user is
        // asked to restart instead.
        if (TextUtils.isEmpty(userToken)) {
            Utils.getInstance().toast(mActivity,"账号异常，请退出游戏后重试");
            return;
        }

        // The map is passed through NewFetchSdkUrlParams before posting, so it carries only the
        // three form values.
        Map<String, String> postMap = new HashMap<>();
        postMap.put("userToken", userToken);
        postMap.put("realName", realName);
        postMap.put("identify", certificationNumber);
        // 显示等待框
        Utils.getInstance().showProgress(mActivity, "认证中");
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/user/bind_identify"), new NewFetchSdkUrlParams(mActivity).fetchParams(postMap),
                new SdkAsyncHttpProgressBarResponseHandler(mActivity) {
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                        // The bytes are decoded with the platform default charset.
                        String responseString = new String(response);
                        Log.d(SdkManager.DaldaRaSdkTag, "实名认证JSON结果 -> " + responseString);

                        // The decoded result is cast to a map, and the status and msg keys are
                        // read from it below.
                        Map<String, Object> dataMap = (Map<String, Object>) mJsonObjectCoder.decode(responseString,null);
                        if (statusCode == 200) { // 请求成功
                            // Status 1 shows a toast and closes the dialog. Any other status shows
                            // the server's msg and leaves the form open for correction.
                            if (Integer.parseInt(dataMap.get("status").toString()) == 1) { // 实名认证成功
                                Utils.getInstance().toast(mActivity, "实名认证完成");
                                BindIdentifyDialog.this.cancel();

                            } else {
                                Utils.getInstance().toast(mActivity, dataMap.get("msg").toString());
                            }

                        } else {
                            // A non-200 code that still reaches onSuccess gets a generic retry
                            // toast.
                            Utils.getInstance().toast(mActivity, "认证失败，请重试");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody,
                                          Throwable error) {
                        // The base handler's failure behaviour runs first; this override only adds
                        // a log line, and the dialog stays open.
                        super.onFailure(statusCode, headers, responseBody, error);
                        Log.d(SdkManager.DaldaRaSdkTag, "实名认证失败 -> " + error.getMessage());
                    }
                });
    }
}
