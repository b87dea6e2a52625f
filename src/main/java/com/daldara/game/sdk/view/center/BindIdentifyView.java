/*
 * Provides an embeddable identity-binding form: a FrameLayout built from the same layout as the
 * dialog, with the back icon hidden and the token and listener supplied by the caller. While the
 * user types, the name field strips every non-Chinese character and warns through a debounced
 * toast. Confirm trims both fields, checks them locally, then posts to the bind-identify endpoint.
 * Results go out on two channels: the constructor's listener hears BIND_CONFIRM on success, and
 * the SDK-wide authentication listener, when set, gets 250 on success or 251 on a refusal, a bad
 * status or a network failure. A successful bind then starts an age check.
 */
package com.daldara.game.sdk.view.center;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.task.DataCallBack;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpProgressBarResponseHandler;
import com.daldara.game.sdk.task.liulian.UserAgeRequest;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BindIdentifyView extends FrameLayout implements View.OnClickListener {
    /**
     * 取消认证
     */
    public static final int BIND_CANCEL = 1;
    /**
     * 绑定成功
     */
    public static final int BIND_CONFIRM = 2;
    /**
     * 上下文
     */
    private Activity mActivity;

    /**
     * 真实姓名编辑框
     */
    private EditText editRealName;
    /**
     * 身份证号编辑框
     */
    private EditText editCertificationNumber;

    /**
     * 返回
     */
    private ImageView brCancel;
    /**
     * 确认按钮
     */
    private Button btnConfirm;

    /**
     * 解析JSON工具类
     */
    private JsonObjectCoder mJsonObjectCoder;

    /**
     * 绑定监听
     */
    private BindIdentifyView.OnBindIdentifyListener mBindIdentifyListener;
    /**
     * 用户Token
     */
    private String mUserToken;

    /**
     * The token is stored as given and sent unchecked. The listener is called without a null
     * check, so it must not be null.
     */
    public BindIdentifyView(Activity activity, String userToken, OnBindIdentifyListener bindIdentifyListener) {
        super(activity);
        this.mActivity = activity;
        this.mBindIdentifyListener = bindIdentifyListener;
        this.mUserToken = userToken;
        mJsonObjectCoder = new JsonObjectCoder();
        // 初始化
        initViews();
    }

    private void initViews() {
        // 填充对话框的布局
        inflate(mActivity, UtilResources.getLayoutId("br_bind_identify"), this);
        editRealName = findViewById(UtilResources.getId("edit_realName"));
        editCertificationNumber = findViewById(UtilResources.getId("edit_certificationNumber"));
        brCancel = findViewById(UtilResources.getId("br_cancel"));
        btnConfirm = findViewById(UtilResources.getId("btn_confirm"));
        // The back icon is hidden and gets no listener here, which leaves confirm as the only
        // action on this form.
        brCancel.setVisibility(GONE);
        btnConfirm.setOnClickListener(this);

        editRealName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each character is tested alone against the CJK ideograph range, and every copy
                // of a failing character is removed. Example: after typing 'A' behind '张', index 0
                // passes, index 1 fails, the text becomes '张' and isOtherChar is set.
                String editRealNameString = s.toString();
                if (!TextUtils.isEmpty(editRealNameString)) {
                    boolean isOtherChar = false;
                    String regex = "[\\u4e00-\\u9fa5]+";
                    for (int i = 0; i < editRealNameString.length(); i++) {
                        char ch = editRealNameString.charAt(i);
                        boolean isMatch = String.valueOf(ch).matches(regex);
                        if (!isMatch){
                            isOtherChar = true;
                            editRealNameString = editRealNameString.replace(String.valueOf(ch),"");
                        }
                    }
                    if (isOtherChar){
                        showToast(mActivity,"只能输入中文姓名");
                    }
                    // setText fires this watcher again with the filtered text. That pass finds no
                    // bad character and equal text, so it neither toasts nor sets text, and the
                    // recursion ends after one level.
                    if (!editRealName.getText().toString().equals(editRealNameString)){
                        editRealName.setText(editRealNameString);
                        editRealName.setFocusable(true);
                        //获取焦点
                        editRealName.setFocusableInTouchMode(true);
                        editRealName.requestFocus();
                        //光标定位到最后
                        editRealName.setSelection(editRealName.getText().toString().length());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The owner hears BIND_CANCEL and the SDK listener, if set, hears 251.
        if (view == brCancel) { // 返回
            mBindIdentifyListener.bindIdentifyClick(BIND_CANCEL);
            Log.d(SdkManager.DaldaRaSdkTag, "onClick:" + SdkManager.defaultSDK().getOnAuthenticationListener());
            if (SdkManager.defaultSDK().getOnAuthenticationListener() != null) {
                SdkManager.defaultSDK().getOnAuthenticationListener().callBack(251, "玩家跳过身份认证");
            }

        } else if (view == btnConfirm) { // 确认
            doBindIdentify();
        }
    }

    /**
     * The pending toast task and its timer. They are shared by every showToast call, which all
     * come from UI callbacks in this class.
     */
    private TimerTask timerTask;
    private Timer timer;

    /**
     * Debounced toast: each call cancels the pending task and its timer and schedules a new one
     * 1000 ms later. Calls within a second show only the last message. Timer runs on its own
     * thread, which ends once its task has run, so the Toast is posted to the main looper.
     */
    private void showToast(final Context context, final String msg) {
        // timer is set whenever timerTask is, because both are assigned before the method returns.
        if (timerTask != null) {
            timerTask.cancel();
            timer.cancel();
        }

        final Timer ownTimer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The task cancels the local ownTimer, not the field, because a later call may
                // already have pointed the field at a newer timer.
                ownTimer.cancel();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                        // Only horizontal centring is forced with zero offsets; the vertical
                        // position stays the toast default.
                        toast.setGravity((Gravity.CENTER_HORIZONTAL),0,0);
                        toast.show();
                    }
                });

            }
        };
        timer = ownTimer;
        timer.schedule(timerTask, 1000);
    }

    /**
     * 绑定实名认证
     */
    private void doBindIdentify() {
        Log.d(SdkManager.DaldaRaSdkTag, "调用方法 -> 实名认证 doBindIdentify()");
        // Unlike the dialog, both values are trimmed and checked here, not through the Utils
        // validators.
        String realName = editRealName.getText().toString().trim();
        String certificationNumber = editCertificationNumber.getText().toString().trim();

        // The first branch accepts 18 characters: a non-zero digit, five digits, a year starting
        // 18, 19 or 20, a month 01–12, a day 01–31, three digits, and a final digit or X/x. The
        // second branch accepts 15 digits with a two-digit year and no check character.
        String idCardRegex = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";

        // The checks stop at the first failure, each with its own toast, which appears one second
        // later through the debounce.
        if (TextUtils.isEmpty(realName)) {
            showToast(mActivity, "请输入姓名");
            return;
        } else if (TextUtils.isEmpty(certificationNumber)) {
            showToast(mActivity, "请输入身份证号");
            return;
        } else if (!certificationNumber.matches(idCardRegex)) {
            showToast(mActivity, "请输入正确的身份证号");
            return;
        }

        Map<String, String> postMap = new HashMap<>();
        // mUserToken is sent exactly as the constructor received it.
        postMap.put("userToken", mUserToken);
        postMap.put("realName", realName);
        postMap.put("identify", certificationNumber);
        // 显示等待框
        Utils.getInstance().showProgress(mActivity, "认证中");
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/user/bind_identify"), new NewFetchSdkUrlParams(mActivity).fetchParams(postMap),
                new SdkAsyncHttpProgressBarResponseHandler(mActivity) {
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                        String responseString = new String(response);
                        Log.d(SdkManager.DaldaRaSdkTag, "实名认证JSON结果 -> " + responseString);
                        Log.d(SdkManager.DaldaRaSdkTag, "onSuccess: " + statusCode);
                        Map<String, Object> dataMap = (Map<String, Object>) mJsonObjectCoder.decode(responseString, null);
                        if (statusCode == 200) { // 请求成功
                            // On status 1 the owner hears BIND_CONFIRM, then the SDK listener
                            // hears 250, then the age check starts.
                            int status = Integer.parseInt(dataMap.get("status").toString());
                            Log.d(SdkManager.DaldaRaSdkTag, "onSuccess: " + status);
                            if (status == 1) { // 实名认证成功
                                // 记：对应上面static int definition
                                mBindIdentifyListener.bindIdentifyClick(BIND_CONFIRM);

                                Log.d(SdkManager.DaldaRaSdkTag, "onSuccess: " + SdkManager.defaultSDK().getOnAuthenticationListener());
                                if (SdkManager.defaultSDK().getOnAuthenticationListener() != null) {
                                    Log.d(SdkManager.DaldaRaSdkTag, "onSuccess:认证成功 ");
                                    SdkManager.defaultSDK().getOnAuthenticationListener().callBack(250, "认证成功");
                                }

                                // The age check is started without waiting for its result; only
                                // the age type is logged, and errors are ignored.
                                UserAgeRequest.getInstance(mActivity).checkAge(new DataCallBack<Integer>() {
                                    @Override
                                    public void onError(String error) {

                                    }

                                    @Override
                                    public void onSuccess(Integer ageType) {
                                        Log.d(SdkManager.DaldaRaSdkTag, "获取年龄信息JSON结果 -> " + ageType);

                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                });
                            } else {
                                // The server's msg is both shown to the user and appended to the
                                // 251 text for the SDK listener.
                                Utils.getInstance().toast(mActivity, dataMap.get("msg").toString());

                                if (SdkManager.defaultSDK().getOnAuthenticationListener() != null) {
                                    Log.d(SdkManager.DaldaRaSdkTag, "onSuccess:认证失败 ");
                                    SdkManager.defaultSDK().getOnAuthenticationListener().callBack(251, "认证失败" + dataMap.get("msg").toString());
                                }
                            }

                        } else {
                            // A non-200 code that reaches onSuccess is reported like a refusal: a
                            // retry toast and 251.
                            Utils.getInstance().toast(mActivity, "认证失败，请重试");
                            if (SdkManager.defaultSDK().getOnAuthenticationListener() != null) {
                                Log.d(SdkManager.DaldaRaSdkTag, "onSuccess:认证失败 ");
                                SdkManager.defaultSDK().getOnAuthenticationListener().callBack(251, "认证失败，请重试");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody,
                                          Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // A network failure answers 251, as a refused request does.
                        Log.d(SdkManager.DaldaRaSdkTag, "实名认证失败 -> " + error.getMessage());
                        // The SDK listener is optional here, as in every other branch, so a
                        // missing listener skips the report silently.
                        if (SdkManager.defaultSDK().getOnAuthenticationListener() != null) {
                            SdkManager.defaultSDK().getOnAuthenticationListener().callBack(251, "认证失败，请重试");
                        }
                    }
                });
    }

    /**
     * The callback gets BIND_CANCEL or BIND_CONFIRM; a failed bind does not call it.
     */
    public interface OnBindIdentifyListener {
        void bindIdentifyClick(int bindIdentifyType);
    }
}
