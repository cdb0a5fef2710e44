/*
 * Update-check completion; EGameSdk forwards it to InitGameListener.Success.
 */
package com.dalvevo.game.listener;

public interface onUpdateListener {
    void Success();
}
