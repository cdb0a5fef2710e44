/*
 * Reports registration and login to Facebook App Events. Both event types are sent through track
 * with the same two parameters, userId and the method.
 */
package com.dalvevo.game.utiltools;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

/**
 * 注册、登录事件上报到 Facebook
 */
public class LanucherFacebookEventTools {
    private static final LanucherFacebookEventTools instance = new LanucherFacebookEventTools();

    public static LanucherFacebookEventTools getInstance() {
        return instance;
    }

    public void registrationTrack(Activity activity, String userId, String method) {
        track(activity, AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, userId, method);
    }

    public void loginTrack(Activity activity, String userId, String method) {
        // The login event name comes from EgameUtil rather than from AppEventsConstants.
        track(activity, EgameUtil.getInstance().EVENT_NAME_COMPLETED_LOGIN, userId, method);
    }

    private void track(Activity activity, String event, String userId, String method) {
        Bundle params = new Bundle();
        params.putString("userId", userId);
        // Login events also use the registration-method key, so both event types carry the method
        // under the same name.
        params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, method);
        // A new logger is made for every event and bound to the given activity.
        AppEventsLogger.newLogger(activity).logEvent(event, params);
    }
}
