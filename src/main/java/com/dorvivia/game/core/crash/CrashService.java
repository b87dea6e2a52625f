/*
 * Android service that receives the crash text from CrashHandler and shows it in an alert.
 * Confirming calls sendCrash, which lazily builds an OkHttp client and posts a form to the publish
 * host's error-report path. The form holds a JSON error object and a device "context" JSON from
 * getContext. The upload is enqueued, and stopSelf runs from the response callback, so the service
 * lives until the server answers. Device identifiers are read inside separate try blocks, so one
 * failed lookup swaps in a fallback instead of aborting the report.
 */
package com.dorvivia.game.core.crash;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.Stack;
import com.dorvivia.game.Constants;
import com.dorvivia.game.app.Alert;
import com.dorvivia.game.app.AlertApple;
import com.dorvivia.game.compat.ApkCompat;
import com.dorvivia.game.compat.LogCompat;
import com.dorvivia.game.compat.MetaCompat;
import com.dorvivia.game.compat.UiThreadCompat;
import com.dorvivia.game.okhttp3.Call;
import com.dorvivia.game.okhttp3.Callback;
import com.dorvivia.game.okhttp3.FormBody;
import com.dorvivia.game.okhttp3.OkHttpClient;
import com.dorvivia.game.okhttp3.Request;
import com.dorvivia.game.okhttp3.Response;
import com.dorvivia.game.okhttp3.logging.HttpLoggingInterceptor;
import com.dorvivia.game.request.RequestMap;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Started by CrashHandler after a crash; asks the user whether to upload the error report, then
 * stops once the report is answered, or exits on cancel.
 */
public class CrashService extends Service {

    /**
     * Null until the first sendCrash; initOkHttpClient then builds it once and later calls reuse
     * it.
     */
    private OkHttpClient mOkHttpClient;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A null intent, such as a restart by the system, or an intent without the bundle shows no
        // alert.
        if (intent != null && intent.getBundleExtra(CrashHandler.INTENT_BUNDLE) != null) {
            //获取错误信息，由用户选择是否上传
            final String error = intent.getBundleExtra(CrashHandler.INTENT_BUNDLE).getString(CrashHandler.INTENT_ERROR);
            // An empty or missing error shows no alert, and nothing in this method stops the
            // service.
            if (!TextUtils.isEmpty(error)) {
                LogCompat.e(error);
                new AlertApple()
                        .setTitle("错误")
                        .setAlpha(0.5f)
                        .setContent("发生未知错误")
                        .setPositiveButton("发送错误报告", new Alert.OnAlertClickListener() {
                            @Override
                            public void onClick(View view, Alert that) {
                                // sendCrash only enqueues the upload, and the service stops itself
                                // once it is answered; exiting here would drop it.
                                sendCrash(error);
                                that.dismiss();
                            }
                        }).setNegativeButton("取消", new Alert.OnAlertClickListener() {
                            @Override
                            public void onClick(View view, Alert that) {
                                // Cancel ends the whole process at once with status 0, so no
                                // upload is made.
                                System.exit(0);
                            }
                        }).show(this, "crash_service_alert");
            }
        }
        // Returns the start mode chosen by the Service base class.
        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void sendCrash(String error) {
        initOkHttpClient();
        try {
            // The RequestMap is used only to read its "did" header, which becomes the uuid field
            // of the report.
            RequestMap requestMap = new RequestMap("");
            String did = requestMap.getHeader().get("did");

            String board = Build.BOARD;
            String brand = Build.BRAND;
            String model = Build.MODEL;
            String serial;
            try {
                // Reads the SERIAL field by reflection; any exception leaves the placeholder
                // "serial".
                serial = Build.class.getField("SERIAL").get(null).toString();
            } catch (Exception e) {
                e.printStackTrace();
                serial = "serial";
            }
            String imei;
            try {
                // Each identifier has its own try, so one failure replaces only that value with a
                // placeholder word ("imei" here, "android" below).
                imei = Stack.getDeviceId((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
            } catch (Exception e) {
                e.printStackTrace();
                imei = "imei";
            }
            String andid;
            try {
                andid = Stack.secureGetString(getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
                andid = "android";
            }

            // error is already single-line because CrashHandler replaced newlines with <br />;
            // quote escapes its quotes and backslashes.
            String json = String.format("{\"error\":%s,\"uuid\":\"%s\",\"board\":\"%s\",\"brand\":\"%s\",\"model\":\"%s\",\"serial\":\"%s\",\"imei\":\"%s\",\"andid\":\"%s\"}",
                    JSONObject.quote(error), did, board, brand, model, serial, imei, andid);
            String pkgid = MetaCompat.get("com.dorvivia.game.package.id");

            // Game and package ids come from manifest meta-data through MetaCompat, and "context"
            // is the device JSON from getContext.
            FormBody body = new FormBody.Builder()
                    .add("platform", "android")
                    .add("gameid", MetaCompat.get("com.dorvivia.game.id"))
                    .add("pkgid", pkgid)
                    .add("context", getContext())
                    .add("error", json)
                    .build();

            Request request = new Request.Builder()
                    .url(Constants.Publish.getHost() + "/v2/common/error-report")
                    .post(body)
                    .build();

            Call call = mOkHttpClient.newCall(request);
            // enqueue returns at once and runs the request on OkHttp's own threads, so sendCrash
            // finishes before any callback fires.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed request only prints its error; stopSelf is called only from
                    // onResponse.
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogCompat.d(response.protocol() + " " +
                            response.code() + " " + response.message());
                    // string() reads the whole body and may throw IOException, which ends this
                    // callback before stopSelf runs.
                    LogCompat.d("onResponse: " + response.body().string());
                    // The callback runs on an OkHttp thread, so stopSelf is handed to
                    // UiThreadCompat.runNow.
                    UiThreadCompat.runNow(new Runnable() {
                        @Override
                        public void run() {
                            stopSelf();
                        }
                    });
                }
            });
        } catch (Throwable e) {
            // Any failure while building the request is only printed; no upload is enqueued.
            e.printStackTrace();
        }
    }

    @SuppressLint({"MissingPermission"})
    private String getContext() {
        try {
            String product = Build.PRODUCT;
            String manufacturer = Build.MANUFACTURER;

            String board = Build.BOARD;
            String brand = Build.BRAND;
            String model = Build.MODEL;

            String osVersion = Build.VERSION.RELEASE;
            String sdkVersion = Build.VERSION.SDK_INT + "";

            String serialno = "serial";
            try {
                // From Android O on, getSerial is used, and it throws SecurityException without
                // the phone-state permission; the empty catch then keeps "serial".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serialno = Build.getSerial();
                } else {
                    serialno = Build.SERIAL;
                }
            } catch (Exception e) {
            }
            String imei;
            try {
                imei = Stack.getDeviceId((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
            } catch (Exception e) {
                e.printStackTrace();
                // Here the fallbacks are empty strings, unlike the placeholder words used in
                // sendCrash.
                imei = "";
            }
            String andid;
            try {
                andid = Stack.secureGetString(getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
                andid = "";
            }


            return String.format("{\"gameVersion\":\"%s\",\"deviceSupplier\":\"%s\",\"deviceBrand\":\"%s\",\"deviceModel\":\"%s\",\"deviceSn\":\"%s\",\"androidId\":\"%s\",\"imei\":\"%s\",\"os\":\"%s\",\"osVersion\":\"%s\",\"product\":\"%s\",\"manufacture\":\"%s\"}",
                    ApkCompat.getVersionCode(this) + "", replaceString(board), replaceString(brand), replaceString(model), replaceString(serialno), replaceString(andid), replaceString(imei), replaceString(osVersion), replaceString(sdkVersion), replaceString(product), replaceString(manufacturer));
        } catch (Throwable e) {
            e.printStackTrace();
            return "unknown";
        }
    }

    /**
     * Removes only space characters, so "SM G991B" becomes "SMG991B". A null param throws inside
     * the try and yields "unknown".
     */
    private String replaceString(String param) {
        try {
            return param.replaceAll(" ", "");
        } catch (Exception e) {
            return "unknown";
        }
    }

    private void initOkHttpClient() {
        // The client is built only once, on the first call.
        if (mOkHttpClient == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BASIC level logs the request line and the answer's status, never the device
            // identifiers in the headers and body.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            mOkHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .build();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is used only as a started service.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
