/*
 * Single entry point the game calls into. sdkInitialize must run first: it stores the activity,
 * creates the Facebook callback manager, loads EgameUtil and binds FloatService. login, googlePay
 * and the lifecycle hooks all use what it set up. The EGamePay object arrives later through the
 * OnInitListener given to util.init, and the floating-button objects arrive through the service
 * connection, so both stay null until those callbacks fire. onResume and onStop show and hide the
 * button through the service binder, and onDestroy unbinds.
 */
package com.dalvevo.game;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;

import com.dalvevo.game.listener.InitGameListener;
import com.dalvevo.game.listener.LoginCallback;
import com.dalvevo.game.listener.LoginListener;
import com.dalvevo.game.listener.OnFloatLintener;
import com.dalvevo.game.listener.OnInitListener;
import com.dalvevo.game.listener.onUpdateListener;
import com.dalvevo.game.service.FloatService;
import com.dalvevo.game.ui.LoginUiDialog;
import com.dalvevo.game.utiltools.EgameUtil;
import com.dalvevo.game.utiltools.LogTools;
import com.dalvevo.game.widgetView.FloatView;
import com.facebook.CallbackManager;

public class EGameSdk {
    /**
     * Static so onActivityResult can pass results to the Facebook callbacks; it is null until
     * sdkInitialize runs.
     */
    public static CallbackManager callbackManager;
    private static final EGameSdk instance = new EGameSdk();
    private Activity mActivity;
    private EGamePay mGamePay;
    private OnFloatLintener floatListener;
    private FloatService floatService;
    private FloatView floatView;

    /**
     * The same binder is cast to both OnFloatLintener and FloatService.FloatViewServiceBinder, so
     * FloatService's binder must implement both. The FloatView is created for mActivity at that
     * moment.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            floatListener = (OnFloatLintener) service;
            floatService = ((FloatService.FloatViewServiceBinder) service).getService();
            floatView = new FloatView(mActivity);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the listener is cleared; floatService and floatView keep their last values.
            floatListener = null;
        }
    };

    public static EGameSdk getInstance() {
        return instance;
    }

    public static void sdkInitialize(Activity activity, final InitGameListener listener) {
        callbackManager = CallbackManager.Factory.create();
        instance.mActivity = activity;
        EgameUtil util = EgameUtil.uInitialize(activity);
        // A null LOGINURL after uInitialize reports fail and skips pay setup, service binding and
        // the update check.
        if (util.LOGINURL == null) {
            listener.fail();
            return;
        }
        // util.init hands back the EGamePay through initGooglePay; until that happens, googlePay
        // passes a null mGamePay on to EgameUtil.
        util.init(activity, new OnInitListener() {
            @Override
            public void initGooglePay(EGamePay gamePay) {
                instance.mGamePay = gamePay;
            }
        });
        // BIND_AUTO_CREATE starts FloatService if it is not running; the float fields are filled
        // only when the connection callback fires.
        activity.bindService(new Intent(activity, FloatService.class), instance.connection, Context.BIND_AUTO_CREATE);
        // listener.Success is reached only through this update check; nothing on this path calls
        // fail.
        util.getInitUpdate(activity, new onUpdateListener() {
            @Override
            public void Success() {
                listener.Success();
            }
        });
    }

    public void login(Activity activity, final LoginCallback callback) {
        // Building the dialog is the only step here; LoginCallback.Fail is never called from this
        // method.
        new LoginUiDialog(activity, new LoginListener() {
            @Override
            public void Success(String userId) {
                callback.Success(userId);
            }
        });
    }

    public void googlePay(Activity activity, String roleId, String serverId, String sku, String cText, String cpOrderId) {
        EgameUtil util = EgameUtil.getInstance();
        // The stored EGamePay and the current user id are handed to EgameUtil, which runs the
        // order request and the purchase.
        util.googlePayOrder(mGamePay, activity, util.getClientUserId(), roleId, serverId, cpOrderId, cText, sku);
    }

    public void saveRoleInfo(String roleId, String serverId) {
        // EgameUtil takes serverId before roleId, the reverse of this method's own parameter
        // order.
        EgameUtil.getInstance().saveRoleInfo(serverId, roleId, floatService, floatView);
    }

    public void openUrl(String url) {
        LogTools.d("openUrl==" + url);
        // Uses the activity stored by sdkInitialize, not the caller's.
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The game's activity must forward its results here for Facebook login results to arrive.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onResume() {
        if (floatListener != null) {
            floatListener.showFt();
        }
    }

    public void onStop() {
        if (floatListener != null) {
            floatListener.hideFt();
        }
    }

    /**
     * A non-null floatListener is taken as the sign that the service is still bound, so unbind
     * runs at most once and is skipped after a disconnect.
     */
    public void onDestroy() {
        if (floatListener != null) {
            // Unbinds from the activity that bound in sdkInitialize.
            mActivity.unbindService(connection);
            floatListener = null;
        }
    }
}
