/*
 * Callback interface that passes a single URL string to its implementer.
 */
package com.dalvevo.game.listener;

public interface GameUrlListener {
    void getUrl(String url);
}
