/*
 * reportActive stores the uid in a static field, then reuses the shared instance or creates one.
 * The constructor gathers device, game and channel fields into param once. report serializes and
 * signs param, then sends it through RequestManager, and the listener chosen by action decides the
 * follow-up. Because param is built only at construction, a reportActive call made while an
 * instance is still held sends the account and time captured earlier.
 */
package com.talvalio.sdk.event;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvalio.sdk.ChannelSdk;
import com.talvalio.sdk.config.Configurationer;
import com.talvalio.sdk.constant.UrlHome;
import com.talvalio.sdk.mdidbridge.MdidHandler;
import com.talvalio.sdk.net.BaseRequestListener;
import com.talvalio.sdk.net.HttpClient;
import com.talvalio.sdk.net.RequestBase;
import com.talvalio.sdk.net.RequestManager;
import com.talvalio.sdk.net.Response;
import com.talvalio.sdk.net.Utils;
import com.talvalio.sdk.net.module.ClientInfoWrapper;
import com.talvalio.sdk.utils.CharUtils;
import com.talvalio.sdk.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one login report per instance as a signed GET built from param. It retries once after 5 s
 * on failure, and clears the shared instance on success or when the retry fails too.
 */
public class LoginEventHandler{
	protected static final int ACTION_REPORT=0;
	protected static final int ACTION_RETRY=1;
	/**
	 * Set by newInstance and cleared by release. It lives from the first report until a success or
	 * a failed retry.
	 */
	protected static LoginEventHandler activeEventHandler;
	private String gameAppid=null;
	private String sdkVersion=null;
	private String channelId=null;
	private String sdkChannel=null;
	private String packageId=null;
	private Context context;
	/**
	 * initParam copies this into param, so it must be set before the constructor runs.
	 * reportActive sets it first.
	 */
	private static String userId;//游戏账号id
	private Map<String, Object> param;
	/**
	 * Created with no Looper argument, the Handler binds to the constructing thread's looper. The
	 * instance must therefore be built on a thread that has one, and the retry runs on that
	 * thread.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only retry messages are handled, and they resend through report with the retry
			// listener.
			if(msg.what==ACTION_RETRY){
				report(ACTION_RETRY);
			}
		}
	};
	
	public Map<String, Object> getParam() {
		return param;
	}

	protected static LoginEventHandler newInstance(Context context){
		// While an instance is held, the new context is ignored and the existing instance is
		// returned.
		if(activeEventHandler==null){
			activeEventHandler=new LoginEventHandler(context);
		}
		return activeEventHandler;
	}
	
	public LoginEventHandler(Context context) {
		this.context=context;
		initParam();
	}
	
	/**
	 * The time is captured once here, so a retry sends the same time value as the first attempt.
	 */
	private void initParam(){
		param=new HashMap<String, Object>();
        gameAppid=Configurationer.getInstance().getGame_appid();
        sdkVersion= ChannelSdk.getInstance().getSdkVersion();
        channelId=Configurationer.getInstance().getChannel_id();
        sdkChannel=Configurationer.getInstance().getSdkchannel();
        packageId= Configurationer.getInstance().getPackage_id();
		DeviceInfo deviceInfo=DeviceInfo.instance(context);
		param.put("device_id",deviceInfo.optDeviceID());
		param.put("imei1",deviceInfo.getImei());
		param.put("imei2", deviceInfo.getImei2());
		param.put("meid", deviceInfo.getMeid());
		param.put("device","Android");
        param.put("game_appid",gameAppid);
        param.put("sdk_channel",sdkChannel);
        param.put("account",userId);
        param.put("oaid",MdidHandler.getOaid());
		param.put("time", String.valueOf(System.currentTimeMillis()));
		param.put("APIVersion","0.6.0");
		String hwAdId = Configurationer.getChannelConf().getHw_ad_id();
		// hw_ad_id is added only when the channel config gives a non-empty value.
		if (!CharUtils.isEmpty(hwAdId)) {
			param.put("hw_ad_id", hwAdId);
		}
	}
	
	/**
	 * Being synchronized on the class keeps two concurrent callers from each creating an instance.
	 * When reporting is disabled, it returns before userId is touched.
	 */
	public synchronized static void reportActive(Context context,String uid){
		// 配置为不上报时直接返回
		if(!Configurationer.getInstance().isReport()){
			return;
		}
		userId = uid;
		ClientInfoWrapper.init(context);
		newInstance(context).report(ACTION_REPORT);
	}
	
	protected void report(final int action){
		RequestBase<String> requestBase = new RequestBase<>();
		// The same param map is serialized and signed again on each attempt.
		requestBase.setParams(Utils.sign(CharUtils.getSortString(getParam())));
		requestBase.setMethod("GET");
		requestBase.setDataType("application/x-www-form-urlencoded;charset=UTF-8");
		requestBase.setUrlString(getUrl());
		requestBase.setTimeOut(10000);
		requestBase.setReportFailed(false);
		RequestManager.getInstance().execute(new HttpClient(), requestBase, getListener(action));
	}
	
	protected String getUrl() {
		return UrlHome.LOGIN_REPORT;
	}
	
	
	/**
	 * The first attempt's listener schedules one retry after 5000 ms. The retry's listener
	 * releases the instance on failure, so each instance makes at most two attempts.
	 */
	private BaseRequestListener getListener(final int action){
		if(action==ACTION_REPORT){
			return new activeResponse(){
				@Override
				void retry() {
					handler.sendEmptyMessageDelayed(ACTION_RETRY, 5000);
				}
			};
		}else{
			return new activeResponse(){
				@Override
				void retry() {
					release();
				}
			};
		}
	}
	
	/**
	 * Clearing the static lets the next reportActive build a fresh instance with current params. A
	 * retry message already queued on handler is not removed.
	 */
	public void release(){
		if(context!=null){
			context=null;
		}
		if(activeEventHandler!=null){
			activeEventHandler=null;
		}
	}
	
	/**
	 * Success always releases the instance. Failure defers to retry(), which each listener from
	 * getListener defines.
	 */
	abstract class activeResponse extends Response{
		@Override
		public void onSuccess(int resp_code,String resp_msg,String result) {
			release();
		}
		
		@Override
		public void onFailure(int resp_code,String resp_msg) {
			retry();
		}
		
		abstract void retry();
	}
}
