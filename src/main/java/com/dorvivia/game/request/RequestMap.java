/*
 * Builds the body, header and secret maps for one request and signs the body. The constructor adds
 * an OAID when the reflected provider reports support. It then adds app and device fields, puts a
 * device id and an optional ad tag into the headers, and finally calls the update hook. Callers
 * add more fields with put, putHeader and putSecret, then call buildHeader. buildHeader sorts the
 * body keys, joins them as key=value pairs with "&", and stores the MD5 of that string plus a
 * fixed suffix as the "sign" header. Fields put after that call are not covered until buildHeader
 * runs again.
 */
package com.dorvivia.game.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.Stack;
import com.dorvivia.game.Constants;
import com.dorvivia.game.compat.ApkCompat;
import com.dorvivia.game.compat.MetaCompat;
import com.dorvivia.game.reflect.Reflect;
import com.dorvivia.game.util.Device;
import com.dorvivia.game.util.Md5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects body fields, headers and secret fields for one request. Body keys are also recorded in
 * mBodyKeys so buildHeader can sign them in sorted order.
 */
public class RequestMap {
    /**
     * Body fields; every key here is also in mBodyKeys, because put, remove and buildHeader change
     * both together.
     */
    private Map<String,String> mBodyMap = new HashMap<>();
    /**
     * Fields kept apart from the body; they take no part in the sign.
     */
    private Map<String,String> mSecretMap = new HashMap<>();
    private Map<String,String> mHeadersMap = new HashMap<>();
    /**
     * Body keys in insertion order until buildHeader sorts them in place; no key appears twice.
     */
    private List<String> mBodyKeys = new ArrayList<>();
    /**
     * Stored for getFunction only; nothing in this class reads it otherwise.
     */
    private String function;
    private String oaid;

    public RequestMap(String function) {
        this.function = function;
        // getOaid runs before device, so "_timestamp" and "oaid" are the first body entries.
        // update runs last and sees the device fields, but as it is called from the constructor, a
        // subclass override runs before that subclass's own field initializers.
        getOaid();
        device(Constants.getApplication());
        update(Constants.getApplication());
    }

    /**
     * Empty hook for subclasses to add their own fields.
     */
    protected void update(Context context){

    }

    /**
     * When isSupport returns false, oaid stays null; when either reflected call throws, it becomes
     * "". In both cases no "oaid" field is put.
     */
    private void getOaid(){
        if (TextUtils.isEmpty(oaid)){
            try {
                if ((Boolean)Reflect.on("com.dorvivia.game.channel.OaidProvider").call("isSupport").get()){
                    oaid = Reflect.on("com.dorvivia.game.channel.OaidProvider").call("getOaid").get();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                oaid = "";
            }
        }
        if (!TextUtils.isEmpty(oaid)) {
            put("oaid", oaid);
        }
    }

    public final RequestMap setFunction(String function){
        this.function = function;
        return this;
    }

    /**
     * These getters return the live maps. Body entries added through getBody skip mBodyKeys and so
     * are left out of the sign.
     */
    public final Map<String,String> getHeader(){
        return mHeadersMap;
    }

    public final Map<String,String> getBody(){
        return mBodyMap;
    }

    public final Map<String,String> getSecret(){
        return mSecretMap;
    }

    public final String getFunction(){
        return function;
    }

    protected void sign(String str) {
        Md5.md5(str + "YOUR_SIGN_SECRET");
    }


    /**
     * The first put of any key also adds "_timestamp" with the current millis, so a body holding
     * any field carries it. Empty keys or values are dropped. A repeated key overwrites its value
     * without a second mBodyKeys entry.
     */
    public RequestMap put(String key,String value){
        if (!mBodyMap.containsKey("_timestamp")) {
            long time = System.currentTimeMillis();
            mBodyMap.put("_timestamp", time + "");
            mBodyKeys.add("_timestamp");
        }
        // add returns false for an empty key or value, so nothing is recorded. The contains check
        // keeps mBodyKeys free of duplicates, which the separator logic in buildHeader relies on.
        if (add(mBodyMap,key,value)) {
            if (!mBodyKeys.contains(key)){
                mBodyKeys.add(key);
            }
        }
        return this;
    }

    /**
     * Each entry goes through put, so empty values are dropped and "_timestamp" is added as for
     * single puts. Unlike putHeader(Map), a null map is not checked and throws.
     */
    public RequestMap put(Map<String, String> map) {
        for (String key:map.keySet()) {
            put(key, map.get(key));
        }
        return this;
    }

    /**
     * Removing from both structures drops the key from the sign too. Removing "_timestamp" lets
     * the next put add a fresh one.
     */
    public RequestMap remove(String key){
        mBodyMap.remove(key);
        mBodyKeys.remove(key);
        return this;
    }

    public RequestMap putSecret(String key,String value) {
        add(mSecretMap, key, value);
        return this;
    }

    public RequestMap putHeader(String key,String value){
        add(mHeadersMap,key,value);
        return this;
    }

    public RequestMap putHeader(Map<String, String> map){
        if (null != map) {
            for (String key:map.keySet()) {
                String value = map.get(key);
                add(mHeadersMap, key, value);
            }
        }
        return this;
    }

    /**
     * Returns the live body map without computing a sign; call buildHeader for that.
     */
    public Map<String,String> buildBody(){
        return mBodyMap;
    }

    public Map<String,String> buildHeader(){
        // An empty body still gets a "_timestamp", so the sign always covers at least one field.
        if (mBodyKeys.size() == 0) {
            long time = System.currentTimeMillis();
            mBodyMap.put("_timestamp",time + "");
            mBodyKeys.add("_timestamp");
        }
        if (mBodyKeys.size() > 0) {
            // The sort is in place and uses natural string order. For example, keys b=2,
            // _timestamp=100, a=1 sort to "_timestamp", "a", "b", because '_' (95) sorts before
            // 'a' (97). That gives "_timestamp=100&a=1&b=2".
            Collections.sort(mBodyKeys);
            String last = mBodyKeys.get(mBodyKeys.size() - 1);
            String signStr = "";
            for (String key : mBodyKeys) {
                signStr += key ;
                signStr += "=" ;
                signStr += mBodyMap.get(key);
                // mBodyKeys never holds a key twice, so only the last key goes without a trailing "&".
                if (!last.equals(key)){
                    signStr += "&";
                }
            }
            // putHeader replaces any earlier "sign", so calling buildHeader again after more puts
            // refreshes it.
            putHeader("sign",signHeader(signStr));
        }
        return mHeadersMap;
    }

    public Map<String,String> buildH5header(){
        // An empty body gets a "_timestamp" here, the same as in buildHeader.
        if (mBodyKeys.size() == 0) {
            long time = System.currentTimeMillis();
            mBodyMap.put("_timestamp",time + "");
            mBodyKeys.add("_timestamp");
        }
        if (mBodyKeys.size() > 0) {
            Collections.sort(mBodyKeys);
            String last = mBodyKeys.get(mBodyKeys.size() - 1);
            String signStr = "";
            for (String key : mBodyKeys) {
                signStr += key ;
                signStr += "=" ;
                signStr += mBodyMap.get(key);
                if (!last.equals(key)){
                    signStr += "&";
                }
            }
        }
        return mHeadersMap;
    }

    /**
     * Returns the MD5 of the string with a fixed suffix appended.
     */
    public static String signHeader(String str) {
        return Md5.md5(str + "YOUR_SIGN_SECRET");
    }

    /**
     * Each body value passes through replaceString, so spaces are stripped and a null value
     * becomes "unknown" instead of being dropped by add.
     */
    @SuppressLint({"MissingPermission"})
    protected void device(Context context) {
        String product = Build.PRODUCT;
        String manufacturer = Build.MANUFACTURER;
        String board = Build.BOARD;
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String version = Build.VERSION.RELEASE;
        String sdkVersion = Build.VERSION.SDK_INT + "";
        // Stays "serial" when getSerial or SERIAL throws, such as the SecurityException getSerial
        // raises on API 26+ without the required permission.
        String serial = "serial";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
        } catch (Exception e) {
        }

        String imei = imei(context);

        // On failure this stays "", which replaceString keeps as "" and add then drops, so no
        // "androidId" field is sent.
        String androidId = "" ;
        try {
            androidId = Stack.secureGetString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            androidId = "";
            e.printStackTrace();
        }

        put("gameVersion", ApkCompat.getVersionCode(context) + "");
        put("gameVersionName", ApkCompat.getVersionName(context));
        put("packageName", context.getPackageName());
        put("deviceSupplier", replaceString(board));//设备商
        put("deviceBrand", replaceString(brand));//手机厂商
        put("deviceModel", replaceString(model));//型号
        put("deviceSn", replaceString(serial));//序列号
        put("androidId", replaceString(androidId));
        put("imei", replaceString(imei));//imei
        put("os", replaceString(version));
        put("osVersion", replaceString(sdkVersion));
        put("product", replaceString(product));
        put("manufacture", replaceString(manufacturer));
        // The device id and ad tag go into the headers, so they are not part of the sign.
        putHeader("did", replaceString(Device.deviceId(context)));
        String adTag = MetaCompat.adTag();
        if (! TextUtils.isEmpty(adTag)){
            putHeader("adTag",adTag);
        }
    }

    @SuppressLint({"MissingPermission", "NewApi"})
    private static String imei(Context context) {
        TelephonyManager telephonyManager = null;
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String finalImei = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                finalImei = telephonyManager.getImei();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                finalImei = telephonyManager.getDeviceId(0);
            } else {
                finalImei = Stack.getDeviceId(telephonyManager);
            }
            // Fall back to the android id when no IMEI is available
            if (TextUtils.isEmpty(finalImei)) {
                finalImei = Stack.systemGetString(context.getContentResolver(), "android_id");
            }
            return finalImei;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "__none__";
    }

    /**
     * Removes every space. A null content throws inside the try and returns "unknown".
     */
    public static String replaceString(String content) {
        try {
            return content.replaceAll(" ", "");
        } catch (Exception e) {

        }
        return "unknown";
    }

    /**
     * Shared guard for all three maps. It returns false and leaves the map unchanged when the key
     * or value is null or empty, so put knows whether to record the key.
     */
    private boolean add(Map<String,String> map, String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        } else {
            map.put(key, value);
            return true;
        }
    }



}
