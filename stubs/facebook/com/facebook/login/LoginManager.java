/*
 * Stand-in for the Facebook SDK's LoginManager: there is no sign-in service here, so every login attempt
 * is answered with onCancel, on the main looper, through the callback registered just after it.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCancel();
            }
        });
    }

    /**
     * The CallbackManager is ignored here; the SDK registers the callback with it and answers
     * through its onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
