/*
 * Central singleton helper for a game SDK. The constructor reads the server base URL, game id,
 * Facebook app id and client secret from the app manifest meta-data and builds every server
 * endpoint from them. Request methods fill a HashMap, add a paramSign computed by MD5Tools over
 * the map with CLIENT_SECRET, post it through HttpRequestUtilTool and act on the JSON reply
 * through listener callbacks. The static mycontext, set by uInitialize, is reused later for
 * preferences, toasts and activity launches, so uInitialize must run with an Activity before
 * getInstance or any request method. Standalone validators, device queries and screenshot and
 * gallery helpers sit alongside.
 */
package com.dalvevo.game.utiltools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.dalvevo.game.EGamePay;
import com.dalvevo.game.listener.GameUrlListener;
import com.dalvevo.game.listener.OnInitListener;
import com.dalvevo.game.listener.RequestPoint;
import com.dalvevo.game.listener.onUpdateListener;
import com.dalvevo.game.service.FloatService;
import com.dalvevo.game.ui.LoadingProcessTips;
import com.dalvevo.game.widgetView.FloatView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class EgameUtil {
    /**
     * Package name passed to Intent.setPackage in goGooglePlay, so the market: link can only be
     * opened by the Play Store app.
     */
    public final String GOOGLE_PLAY_PACKAGE = "com.android.vending";
    /**
     * Replaced on every uInitialize call, even after the instance exists, so it always holds the
     * latest context passed in; getClientUserId, saveClientUserId, getStringResource and the
     * refund redirect all depend on it.
     */
    public static Context mycontext;
    private static EgameUtil instance = null;
    public static String LOSS_BILL_URL;
    public final static int CLOSE_RESULTCODE = 402;
    /**
     * Encrypted fallback base URL, replaced in the constructor by the UGAME_URL meta-data value or
     * by dec() of this string. Endpoints are formed by plain concatenation, so any path separator
     * before "EgameApi.php" must already be part of this value.
     */
    public String UGAMURL = "6KeApiwblNGPDQIbvHM1jPq/QsNL7mTdCYEPBiY/8Xuv0I0vwGoSQXSkMWwSbiRW";
    public String GoogleLogin, GOOGLE_ORDER_CHECK, PLAYGAMEURL;
    /**
     * These endpoint fields stay null unless the constructor found GAME_ID, FBAPP_ID and
     * CLIENT_SECRET all present.
     */
    public String LOGINURL, GUESTLOG, FACEBOOK_BINDING_VERIFY, GOOGLE_PAY, GOOGLE_ORDER, SAVE_ROLE_INFO, GET_UPGRADE_WINDOW, GET_REDPOINT, UPDATE_INFO, PRIVACY;
    public static final String PROPER_NAME = "app.properties";
    public String GAME_ID, FBAPP_ID, CLIENT_SECRET;
    public OnInitListener onInitListener;
    /**
     * Static handle to the "login" preferences file, assigned only in the constructor and written
     * by the getShowRedPoint and saveRoleInfo callbacks; getClientUserId opens the same file again
     * through mycontext.
     */
    private static SharedPreferences preferences;
    public String google_client_id;
    public int PAY_STATE = 0;
    public String EVENT_NAME_COMPLETED_LOGIN = "fb_mobile_complete_login";


    public void changeLang(Context context) {
    }


    private EgameUtil(Context context) {
        // With a null context every configuration field keeps its initializer value or null, and
        // preferences is not assigned.
        if (context == null) return;
        preferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        String url = getDatainfo(context, "UGAME_URL");
        // A manifest value takes priority. If decryption fails, dec returns "", and every endpoint
        // becomes just the relative "EgameApi.php?a=..." string.
        UGAMURL = url != null ? url : dec(UGAMURL);
        LogTools.d("UgameUtil init＝＝＝＝＝＝＝＝＝＝＝");
        GAME_ID = getDatainfo(context, "UGAME_ID");
        FBAPP_ID = getDatainfo(context, "FACEBOOK_APP_ID");
        CLIENT_SECRET = getDatainfo(context, "UGAME_CLIENT_SECRET");
        LogTools.k("UgameUtil,UGAMURL=" + UGAMURL);
        LogTools.k("UgameUtil,GAME_ID=" + GAME_ID);
        LogTools.k("UgameUtil,FBAPP_ID=" + FBAPP_ID);
        ToastTools tools = new ToastTools();

        // The checks run in order and stop at the first missing value, so only one toast is shown.
        // These branches cast context to Activity, so a non-Activity context with a missing value
        // throws ClassCastException.
        if (GAME_ID == null) {
            tools.toast((Activity) context, "游戏ID不能为空");
        } else if (FBAPP_ID == null) {
            tools.toast((Activity) context, "Facebook ID 不能为空");
        } else if (CLIENT_SECRET == null) {
            tools.toast((Activity) context, "客户端的key不能为空");
        } else {
            LOGINURL = UGAMURL + "EgameApi.php?a=userLogin";
            GUESTLOG = UGAMURL + "EgameApi.php?a=vistorLogin";
            FACEBOOK_BINDING_VERIFY = UGAMURL + "EgameApi.php?a=facebookLogin";
            GOOGLE_PAY = UGAMURL + "EgameApi.php?a=new_google_pay";
            GOOGLE_ORDER = UGAMURL + "EgameApi.php?a=google_pay_order";
            SAVE_ROLE_INFO = UGAMURL + "EgameApi.php?a=saveRoleInfo"; //上传角色信息
            GET_UPGRADE_WINDOW = UGAMURL + "EgameApi.php?a=checkVersion";   //升级接口
            GET_REDPOINT = UGAMURL + "EgameApi.php?a=showRedPoint";  //显示红点的接口
            UPDATE_INFO = UGAMURL + "EgameApi.php?a=updateUser";  //用户绑定接口
            PRIVACY = UGAMURL + "EgameApi.php?a=getPrivacy";  //隐私政策地址
            PLAYGAMEURL = UGAMURL + "EgameApi.php?a=getGameUrl";  //进入游戏之前的地址
        }
    }

    private EgameUtil() {
    }

    /**
     * The double-checked lock means the configuration is read from the first context only; later
     * calls just refresh mycontext until clean() clears the instance.
     */
    public static EgameUtil uInitialize(Context context) {
        mycontext = context;
        if (instance == null) {
            synchronized (EgameUtil.class) {
                if (instance == null) {
                    instance = new EgameUtil(context);
                }
            }
        }

        return instance;
    }

    /**
     * If nothing was initialized yet, this builds the instance from the stored mycontext. When
     * that is null, the result has null configuration. The nested synchronized in uInitialize
     * re-enters the same monitor, which Java allows without blocking.
     */
    public static EgameUtil getInstance() {
        if (instance == null) {
            synchronized (EgameUtil.class) {
                if (instance == null) {
                    uInitialize(mycontext);
                }
            }
        }

        return instance;
    }

    /**
     * 清除单例
     */
    public void clean() {
        // Only the singleton reference is dropped. mycontext and preferences survive, so the next
        // getInstance rebuilds from the last stored context.
        instance = null;
    }


    /***
     *  初始化接口,把 google 支付对象交给监听器
     */
    public void init(Context context, OnInitListener onInitListener) {
        // The listener must be non-null and context must be an Activity. The EGamePay object is
        // created and handed over at once, inside this call.
        this.onInitListener = onInitListener;
        //调用google 支付的初始化
        EGamePay mgamePay = new EGamePay((Activity) context);
        this.onInitListener.initGooglePay(mgamePay);
    }


    public String getStringResource(int name) {
        // Resolves through mycontext, so it fails with a NullPointerException before any
        // uInitialize call.
        return mycontext.getResources().getString(name);
    }

    public static String getVersionName(Context context) {
        // Stays "" when the package lookup throws NameNotFoundException.
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * Logs, for each signing certificate, the Base64 form of its digest under the "SHA" algorithm
     * name (SHA-1 in standard providers). Base64.DEFAULT adds a trailing newline. Lookup or
     * algorithm errors are swallowed, and nothing is returned.
     */
    public void getKeyhash(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(
                    context.getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String key = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                LogTools.d("KeyHash:" + key);//证书
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
        }
    }

    private static void switchCode(String code, Context context) {
        // TextUtils.isEmpty already covers null, so a null or "" code shows no toast.
        if (null == code || TextUtils.isEmpty(code)) {
            return;
        }
        Toast.makeText(context, code + "", Toast.LENGTH_SHORT).show();


    }

    /**
     * 判断屏幕的方向
     */
    public boolean isVer(Context context) {

        int mOrientation = context.getResources().getConfiguration().orientation;
        // Returns true for every orientation except portrait, including landscape and undefined.
        return mOrientation != Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 验证是否是手机号
     */
    public static boolean isMobile(String mobiles) {
        // Requires exactly eleven digits and nothing else: "12345678901" matches, while a leading
        // "+" or spaces fail. A null argument throws.
        Pattern p = Pattern.compile("^\\d{11}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 验证非空
     */
    public static boolean isNullOrEmpty(String info) {
        // Whitespace-only input counts as empty, for example "  " returns true.
        if (info == null || "".equals(info.trim())) {
            return true;
        }
        return false;
    }

    /**
     * 验证是否是数字
     */
    public static boolean isNumeric(String str) {
        // The "*" quantifier accepts the empty string, so "" returns true, "12a" returns false and
        // null throws NullPointerException.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 验证是否是邮箱
     */
    public static boolean isEmail(String email) {
        // At least one "." must follow the "@": "a.b@c-d.com" matches, but "a@b" does not.
        Pattern pattern = Pattern
                .compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }


    /**
     * Keys come in the map's own iteration order, which a HashMap does not fix. Only values pass
     * through Uri.encode; keys are appended as given. For example {"a":"x y"} gives "?a=x%20y",
     * and an empty map gives "".
     */
    public static String encodeUrl(Map<String, String> param) {
        if (param == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String key : param.keySet()) {
            if (first) {
                sb.append("?" + key + "=" + Uri.encode(param.get(key)) + "&");
                first = false;
            } else {
                sb.append(key + "=" + Uri.encode(param.get(key)) + "&");
            }
        }
        String paraString = sb.toString();
        if (paraString.length() == 0) {
            return "";
        } else {
            // Drops the "&" appended after the last pair.
            return paraString.substring(0, paraString.length() - 1);
        }
    }

    /**
     * Returns null when the package lookup fails, when the app has no meta-data bundle (the
     * NullPointerException is caught), or when the key is absent. Bundle.getString also yields
     * null for a value the manifest stores as a number.
     */
    public static String getDatainfo(Context context, String txt) {
        String dataurl = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            dataurl = appInfo.metaData.getString(txt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataurl;
    }



    /**
     * Lowercase manufacturer names compared by exact equality in isMIUIRom.
     */
    private static String[] BuildType = {"zte", "xiaomi"};


    /**
     * Writes to the separate "MyCount" file, not "login". commit() writes synchronously before
     * returning.
     */
    public void setAutoLoginStatus(Context context, boolean status) {
        SharedPreferences prefs = context.getSharedPreferences("MyCount", Context.MODE_PRIVATE);
        Editor edit = prefs.edit();
        edit.putBoolean("flag2", status);
        edit.commit();
    }

    public boolean goGooglePlay(Context context) {
        return goGooglePlay(context, context.getPackageName());
    }

    /**
     * First targets the Play Store app only. If that launch throws, for example because no such
     * activity exists, it falls back to the web details page and returns false. The fallback
     * launch is outside the try, so its exception reaches the caller.
     */
    public boolean goGooglePlay(Context context, String packagesName) {
        Uri uri = Uri.parse("market://details?id=" + packagesName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(GOOGLE_PLAY_PACKAGE);
        try {

            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogTools.w(e.getMessage());
            Intent i = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packagesName));
            context.startActivity(i);
            return false;
        }
    }

    /**
     * 得到 需要截屏的View位图
     *
     * @param view 传入 这个View对象
     */
    public static Bitmap getViewBitmap(View view) {
        // Temporarily forces the drawing cache on with a transparent background and restores the
        // view's original cache flag and color on both return paths. Returns null when the cache
        // cannot be built, for example for a view with zero size.
        Bitmap bitmap = null;
        view.clearFocus();
        view.setPressed(false);
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);
        // An existing cache was drawn over the old non-zero background color, so it is discarded
        // to force a rebuild with the new transparent one.
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            view.setWillNotCacheDrawing(willNotCache);
            view.setDrawingCacheBackgroundColor(color);
            return null;
        }
        // The cached bitmap belongs to the view and is released by destroyDrawingCache below, so a
        // copy is what gets returned.
        bitmap = Bitmap.createBitmap(cacheBitmap);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    /**
     * 方法描述：保存图片到本地指定相册中
     */

    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // mkdir creates only the final "uPic" folder. The file is named from the millisecond clock
        // plus ".jpg".
        File appDir = new File(Environment.getExternalStorageDirectory(), "uPic");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            //通过io流的方式来压缩保存图片
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //把文件插入到系统图库
        try {
            // Runs even if writing failed; insertImage then throws FileNotFoundException, which is
            // only logged.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
    }


    /**
     * Sends an update check with game id, version name, package name and ANDROID_ID. Success() is
     * called exactly once, on either callback, before the reply is parsed, so the caller continues
     * while an update dialog may still appear.
     */
    public void getInitUpdate(final Activity activity, final onUpdateListener onUpdateListener) {

        Map<String, String> param = new HashMap<String, String>();
        param.put("gameId", GAME_ID);
        param.put("version", getVersionName(activity));  //升级接口版本号字段
        param.put("packname", activity.getPackageName());
        param.put("deviceId", getDeviceId(activity));
        // paramSign must be added last, since it is computed over the entries present at this
        // moment.
        param.put("paramSign", MD5Tools.getMd5Sign(param, CLIENT_SECRET));
        HttpRequestUtilTool.post(GET_UPGRADE_WINDOW, param, new HttpcallBack() {
            @Override
            public void onResponse(String response, int i) {

                LogTools.d("update res" + response);
                onUpdateListener.Success();  //只是执行一次
                try {
                    JSONObject object = new JSONObject(response);
                    // Code "100" shows the forced-update tip and "101" the cancellable one; any
                    // other Code, or a Status other than "1", shows nothing. A missing key throws
                    // JSONException and shows a toast instead.
                    if (object.getString("Status").equals("1")) {
                        String code = object.getString("Code");
                        String msg = object.getString("message");
                        String btnOKtxt = object.getString("btnOk");
                        String btnCancel = object.getString("cancelBtn");
                        String upgUrl = object.getString("packname");
                        LoadingProcessTips loading = new LoadingProcessTips(activity);
                        //100为强制更新，
                        if (code.equals("100")) {
                            loading.updateForceTips(msg, btnOKtxt, btnCancel, upgUrl);
                        } else if (code.equals("101")) {
                            loading.updateCancelTips(msg, btnOKtxt, btnCancel, upgUrl);
                        }
                    }
                } catch (JSONException e) {
                    new ToastTools().toast(activity, "json error" + e.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                onUpdateListener.Success();
            }
        });

    }

    public String getDeviceId(Activity activity) {
        // Settings.Secure.ANDROID_ID is read through the activity's ContentResolver; the same
        // value is logged and sent as deviceId.
        String id = android.provider.Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        LogTools.d("android_id=======" + id);
        return id;
    }

    /**
     * Returns "" when AESUtilTools throws, so callers cannot tell a failure from an empty result.
     */
    public String aes(String str) {
        String strKey = "";
        try {
            strKey = new AESUtilTools().encrypt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strKey;
    }

    /**
     * Same "" on failure as aes. The results are used as URLs by the constructor, saveRoleInfo and
     * googlePayOrder.
     */
    public String dec(String str) {
        String strKey = "";
        try {
            strKey = new AESUtilTools().decrypt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strKey;
    }

    /**
     * 显示红点的接口
     */
    public void getShowRedPoint(final RequestPoint point) {
        // Unlike the other requests, this map carries no paramSign.
        Map<String, String> param = new HashMap<String, String>();
        param.put("gameId", GAME_ID);
        param.put("userId", getClientUserId());
        HttpRequestUtilTool.post(GET_REDPOINT, param, new HttpcallBack() {
            @Override
            public void onResponse(String response, int i) {
                LogTools.k("显示红点接口===" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if ("1".equals(object.getString("Status"))) {
                        String showLogo = object.getString("logoflag");
                        String showpackage = object.getString("cusflag");
                        Editor edit = preferences.edit();
                        edit.putString("logoflag", showLogo);
                        edit.putString("cusflag", showpackage);
                        edit.commit();
                    }
                    // "1" is reported whenever the reply parses and has a Status key, even when
                    // Status is not "1" and nothing was stored. "0" comes from a parse error or a
                    // network error.
                    point.Success("1");
                } catch (JSONException e) {
                    e.printStackTrace();
                    point.Success("0");
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                point.Success("0");
            }
        });
    }


    /**
     * 上传角色信息接口
     */
    public void saveRoleInfo(String serverid, String roleId, final FloatService floatViewService, final FloatView view) {
        // Posts the signed role and server ids with the stored user id; the reply's flags and
        // cusBase are saved to "login" preferences.
        Map<String, String> param = new HashMap<String, String>();
        param.put("gameId", GAME_ID);
        param.put("userId", getClientUserId());
        param.put("roleId", roleId);
        param.put("serverId", serverid);
        param.put("paramSign", MD5Tools.getMd5Sign(param, CLIENT_SECRET));
        HttpRequestUtilTool.post(getInstance().SAVE_ROLE_INFO, param, new HttpcallBack() {
            @Override
            public void onResponse(String response, int i) {
                LogTools.k("saveRoleInfo result=====" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if ("1".equals(object.getString("Status"))) {
                        String showLogo = object.getString("logoflag");
                        String showpackage = object.getString("cusflag");
                        String refund = object.getString("isRefund");
                        String cusBase = object.getString("cusBase");
                        Editor edit = preferences.edit();
                        // Each successful save resets floatStatus to "0".
                        edit.putString("floatStatus", "0");  //能否点击浮点的状态
                        edit.putString("logoflag", showLogo);
                        edit.putString("cusflag", showpackage);
                        edit.putString("cusBase", cusBase);
                        edit.commit();
                        // floatViewService must be non-null whenever a view is passed.
                        if (view != null) {
                            floatViewService.showFloat(view);
                        }
                        // When isRefund is "1", the encrypted cusBase is decrypted into a URL and
                        // opened in LoadingActivty with title "2". The toast casts mycontext, so
                        // it must be an Activity.
                        if ("1".equals(refund)) {
                            String url = EgameUtil.getInstance().dec(cusBase);
                            new ToastTools().toast((Activity) mycontext, "系統檢測到您有退款行為,請聯繫客服");
                            Intent intent = new Intent(mycontext, LoadingActivty.class);
                            intent.putExtra("loadUrl", url);
                            intent.putExtra("title", "2");
                            mycontext.startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors are ignored: nothing is stored and no float is shown.
            @Override
            public void onError(Call call, Exception e, int i) {

            }
        });
    }

    /**
     * Returns the first output line of the getprop shell command, or null on IOException or when
     * it prints nothing. The reader is closed again in finally, where a second close is harmless.
     */
    public static String getSystemProperty(String property) {
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec("getprop " + property);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String readLine = reader.readLine();
            reader.close();
            return readLine;
        } catch (IOException e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    /**
     * True only on an exact, lowercased match against BuildType; a manufacturer string with extra
     * words does not match.
     */
    public static boolean isMIUIRom() {
        String deviceBuild = getMachineType();
        if (Arrays.asList(BuildType).contains(deviceBuild)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取手机厂商
     */

    public static String getMachineType() {
        String deviceBuild = Build.MANUFACTURER;
        LogTools.k("deviceBuild===" + deviceBuild);
        return deviceBuild.toLowerCase();
    }


    /**
     * Creates a server order before billing, signed over all nine fields. On Status "1" it reads
     * the server-side sdkSku, which may differ from the sku argument, and Code. Code "400" opens a
     * decrypted URL in any viewer, and every other Code, "100" included, starts the Google
     * purchase. Otherwise the server's "msg" is toasted. Network errors are only logged, and the
     * caller gets no callback.
     */
    public void googlePayOrder(final EGamePay mGamePay, final Activity activity, final String userId,
                               final String roleId, final String serverId, final String cp_orderId, final String cText, final String sku) {

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", userId);
        param.put("roleId", roleId);
        param.put("serverId", serverId);
        param.put("cpOrderId", cp_orderId);
        param.put("cText", cText);
        param.put("sku", sku);
        param.put("version", getVersionName(activity));
        // getInstance() returns this same object once initialized, so this is GAME_ID.
        param.put("gameId", getInstance().GAME_ID);
        param.put("paramSign", MD5Tools.getMd5Sign(param, CLIENT_SECRET));

        HttpRequestUtilTool.post(getInstance().GOOGLE_ORDER, param, new HttpcallBack() {
            @Override
            public void onResponse(String response, int i) {

                LogTools.d("下单支付结果======" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if ("1".equals(object.getString("Status"))) {
                        //拿到配置好的SKU 。
                        String sdkSku = object.getString("sdkSku");
                        String code = object.getString("Code");
                        //代表已经完成回调，拉支付。
                        if (code.equals("100")) {
                            LogTools.d("發起google支付1" + cp_orderId);
                            mGamePay.googlePlay(activity, cp_orderId, sdkSku);
                        } else if (code.equals("400")) {    //提示用户不能连续支付
                            String url = object.getString("url");
                            String decurl = dec(url);
                            Intent openbrows = new Intent();
                            openbrows.setAction(Intent.ACTION_VIEW);
                            Uri url2 = Uri.parse(decurl);
                            openbrows.setData(url2);
                            activity.startActivity(openbrows);
                        } else {

                            LogTools.d("發起google支付2" + cp_orderId);
                            mGamePay.googlePlay(activity, cp_orderId, sdkSku);
                        }
                    } else {
                        String msg = object.getString("msg");
                        new ToastTools().toast(activity, msg);
                    }
                } catch (JSONException e) {
                    new ToastTools().toast(activity, e.getMessage());
                }
            }
            @Override
            public void onError(Call call, Exception e, int i) {
                LogTools.d("网络错误");
            }
        });
    }


    public String getLang(Context context) {
        // Always "cn"; the context is not consulted.
        return "cn";
    }

    public String getClientUserId() {
        // Returns "" when no user id has been saved.
        return mycontext.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");
    }

    /***
     *  保存用户ID
     */
    public void saveClientUserId(String userId) {
        SharedPreferences sp = mycontext.getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("userId", userId);
        // commit() writes synchronously, so a following getClientUserId already sees the new id.
        edit.commit();
    }

    public void getAdvertisingId(Context context, String userId, String serverName, String serverid) {

    }

    /**
     * The listener is called exactly once: with the reply's "url", or with "" on a parse error, a
     * missing "url" key or a network error. Status is not checked.
     */
    public void getPlayGameUrl(final GameUrlListener gameUrlListener) {

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", getClientUserId());
        param.put("gameId", getInstance().GAME_ID);
        param.put("paramSign", MD5Tools.getMd5Sign(param, CLIENT_SECRET));
        HttpRequestUtilTool.post(PLAYGAMEURL, param, new HttpcallBack() {
            @Override
            public void onResponse(String response, int i) {

                LogTools.d("下单支付结果======" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String url = object.getString("url");
                    gameUrlListener.getUrl(url);
                } catch (JSONException e) {
                    gameUrlListener.getUrl("");
                }
            }
            @Override
            public void onError(Call call, Exception e, int i) {
                gameUrlListener.getUrl("");
            }
        });
    }
}
