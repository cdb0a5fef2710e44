/*
 * Show and hide calls for the floating button, implemented by FloatService's binder.
 */
package com.dalvevo.game.listener;

public interface OnFloatLintener {
    void showFt();

    void hideFt();
}
