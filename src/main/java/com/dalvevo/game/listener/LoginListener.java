/*
 * Login dialog's result, delivering the user id after a successful login.
 */
package com.dalvevo.game.listener;

public interface LoginListener {
    void Success(String userId);
}
