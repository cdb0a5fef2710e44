/*
 * Game-facing login result; EGameSdk.login forwards Success with the user id.
 */
package com.dalvevo.game.listener;

public interface LoginCallback {
    void Success(String userId);

    void Fail();
}
