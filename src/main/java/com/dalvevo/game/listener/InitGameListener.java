/*
 * Init outcome: EGameSdk calls fail on missing LOGINURL, otherwise Success.
 */
package com.dalvevo.game.listener;

public interface InitGameListener {
    void Success();

    void fail();
}
