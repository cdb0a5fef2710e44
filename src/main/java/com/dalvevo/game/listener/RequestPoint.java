/*
 * Single-method callback that delivers a result string on success.
 */
package com.dalvevo.game.listener;

public interface RequestPoint {
    void Success(String result);
}
