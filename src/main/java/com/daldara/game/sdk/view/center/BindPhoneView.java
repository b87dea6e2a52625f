/*
 * Shows a form for binding a phone number to the user identified by a token, in two server steps.
 * Tapping the send-code button posts the phone and token to get a verification code, and on
 * success starts a 60-second lockout countdown. Tapping confirm posts the phone, code and token to
 * the bind endpoint. Only a successful bind or a tap on the cancel icon reaches the listener, with
 * BIND_CONFIRM or BIND_CANCEL. The token, the input views and the countdown timer are the state
 * the handlers share.
 */
package com.daldara.game.sdk.view.center;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpProgressBarResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneView extends FrameLayout implements View.OnClickListener {
	private Activity mActivity;
	//取消或者确认都回调同一个接口
	private OnBindPhoneListener mBindPhoneListener;
	private ImageView brCancel;
	private Button btnConfirm;
	private EditText editPhone;
	private EditText editVerifyCode;
	private Button btnSendVerifyCode;
	/**
	 * Sent as userToken with both the get-code request and the bind request.
	 */
	private String mUserToken;
	/**
	 * One decoder is shared by both response handlers, and its result is cast to a string-keyed
	 * map.
	 */
	private JsonObjectCoder mJsonObjectCoder;

	/**
	 * Codes passed to bindPhoneClick: cancel comes straight from the close icon, while confirm is
	 * sent only after the bind call reports status 1.
	 */
	public final static int BIND_CANCEL = 1;
	public final static int BIND_CONFIRM = 2;

	public BindPhoneView(Activity context, String userToken,
			OnBindPhoneListener listener) {
		super(context);
		this.mActivity = context;
		this.mBindPhoneListener = listener;
		this.mUserToken = userToken;
		mJsonObjectCoder = new JsonObjectCoder();
		initViews();
	}

	private void initViews() {
		// Inflates the layout into this frame, so this must run before the findViewById lookups
		// below can find the children.
		inflate(mActivity, UtilResources.getLayoutId("br_bind_phone"), this);
		editPhone = findViewById(UtilResources.getId("edit_account"));
		editVerifyCode = findViewById(UtilResources.getId("edit_verifyCode"));
		btnSendVerifyCode = findViewById(UtilResources.getId("btn_sendVerifyCode"));
		// The send-code button stays disabled until the phone field holds exactly 11 characters
		// (see phoneWatcher).
		btnSendVerifyCode.setEnabled(false);
		editPhone.addTextChangedListener(phoneWatcher);
		brCancel = findViewById(UtilResources.getId("br_cancel"));
		btnConfirm = findViewById(UtilResources.getId("btn_confirm"));
		brCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnSendVerifyCode.setOnClickListener(this);
	}

	/**
	 * Field initializers run before the constructor body, so this watcher and the timer already
	 * exist when initViews registers and uses them.
	 */
	private TextWatcher phoneWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only the length is tested here; formatPhone does the check that gates the network
			// calls.
			String phone = editPhone.getText().toString();
			if (phone.length() == 11) {
				btnSendVerifyCode.setEnabled(true);
			} else {
				btnSendVerifyCode.setEnabled(false);
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Views are matched by reference against the fields that initViews stored.
		if (v == brCancel) { // 取消
			// 取消绑定；返回
			mBindPhoneListener.bindPhoneClick(BIND_CANCEL);
		} else if (v == btnConfirm) { // 确定
			doBindPhone();
		} else if (v == btnSendVerifyCode) { // 获取验证码
			getPhoneSms();
		}
	}

	private void getPhoneSms() {
		Log.d(SdkManager.DaldaRaSdkTag, "调用方法 -> 绑定手机获取验证码 getPhoneSms()");
		String phone = editPhone.getText().toString();
		// The checks short-circuit, so no request is sent when the network check or the phone
		// format check fails.
		if (Utils.getInstance().checkNet(mActivity)
				&& Utils.getInstance().formatPhone(mActivity, phone)) {
			Map<String, String> postMap = new HashMap<String, String>();
			// The request body is this map after NewFetchSdkUrlParams.fetchParams transforms it.
			postMap.put("phone", phone);
			postMap.put("userToken", mUserToken);
			Utils.getInstance().showProgress(mActivity, "正在获取验证码");
			TwitterRestClient
					.post(SdkUrl.getNewUserUrl("/user/bind_phone/get_code"),
							new NewFetchSdkUrlParams(mActivity)
									.fetchParams(postMap),
							new SdkAsyncHttpProgressBarResponseHandler(mActivity) {
								@SuppressWarnings("unchecked")
								@Override
								public void onSuccess(int statusCode,
										Map<String, String> headers, byte[] body) {
									String responseString = new String(body);
									Log.d(SdkManager.DaldaRaSdkTag,
											"绑定手机获取验证码JSON结果 -> " + responseString);
									Map<String, Object> map = (Map<String, Object>) mJsonObjectCoder
											.decode(responseString, null);
									if (statusCode == 200) {
										// The response must hold a status field that parses as an
										// integer, and 1 means the code was sent; any other value
										// shows the server's msg text.
										if (Integer.parseInt(map.get("status")
												.toString()) == 1) {
											// The countdown keeps the button disabled and
											// relabelled for the next 60 seconds.
											timer.start();
											btnSendVerifyCode.setEnabled(false);
										} else {
											Utils.getInstance().toast(mActivity,
													map.get("msg").toString());
										}
									}
								}

								@Override
								public void onFailure(int statusCode,
										Map<String, String> headers, byte[] body,
										Throwable error) {
									super.onFailure(statusCode, headers, body,
											error);

									Log.d(SdkManager.DaldaRaSdkTag,
											"绑定手机获取验证码失败 -> "
													+ error.getMessage());
								}
							});
		}
	}

	private void doBindPhone() {
		Log.d(SdkManager.DaldaRaSdkTag, "调用方法 -> 绑定手机 doBindPhone()");
		String phone = editPhone.getText().toString();
		String verifyCode = editVerifyCode.getText().toString();
		// All three checks must pass, in order, before the bind request is built.
		if (Utils.getInstance().checkNet(mActivity)
				&& Utils.getInstance().formatPhone(mActivity, phone)
				&& Utils.getInstance().formatPhoneCode(mActivity, verifyCode)) {
			Map<String, String> postMap = new HashMap<String, String>();
			postMap.put("userToken", mUserToken);
			postMap.put("phone", phone);
			postMap.put("phoneCode", verifyCode);
			Utils.getInstance().showProgress(mActivity, "绑定中");
			TwitterRestClient
					.post(SdkUrl.getNewUserUrl("/user/bind_phone/auth"),
							new NewFetchSdkUrlParams(mActivity)
									.fetchParams(postMap),
							new SdkAsyncHttpProgressBarResponseHandler(mActivity) {
								@SuppressWarnings("unchecked")
								@Override
								public void onSuccess(int statusCode,
										Map<String, String> headers, byte[] body) {
									String responseString = new String(body);
									Log.d(SdkManager.DaldaRaSdkTag,
											"绑定手机JSON结果 -> " + responseString);
									Map<String, Object> map = (Map<String, Object>) mJsonObjectCoder
											.decode(responseString, null);
									// A 200 response with status 1 completes the bind; any other
									// status code gets a generic retry toast instead of the server
									// message.
									if (statusCode == 200) {
										if (Integer.parseInt(map.get("status")
												.toString()) == 1) {
											mBindPhoneListener
													.bindPhoneClick(BIND_CONFIRM);
										} else {
											Utils.getInstance().toast(mActivity,
													map.get("msg").toString());
										}
									} else {
										Utils.getInstance().toast(mActivity,
												"绑定失败，请重试");
									}
								}

								@Override
								public void onFailure(int statusCode,
										Map<String, String> headers, byte[] body,
										Throwable error) {
									super.onFailure(statusCode, headers, body,
											error);

									Log.d(SdkManager.DaldaRaSdkTag,
											"绑定手机失败 -> " + error.getMessage());
								}
							});
		}
	}

	/**
	 * Runs for 60000 ms and ticks every 1000 ms.
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			// The label shows whole seconds left by integer division, so 42500 ms left shows 42.
			btnSendVerifyCode
					.setText(millisUntilFinished / 1000 + "秒后重试");
			// Disabling again on every tick matters because phoneWatcher re-enables the button
			// whenever the phone text changes to 11 characters during the countdown.
			btnSendVerifyCode.setEnabled(false);
		}

		@Override
		public void onFinish() {
			// Restores the original label from resources and re-enables the button, whatever the
			// current phone length.
			btnSendVerifyCode.setText(UtilResources
					.getStringId("br_send_phone_verify"));
			btnSendVerifyCode.setEnabled(true);
		}
	};

	/**
	 * The host implements this to learn whether the user cancelled or finished binding.
	 */
	public interface OnBindPhoneListener {//注意这个是接口
		public void bindPhoneClick(int type);
	}

}
