/*
 * Hands the EGamePay created during util.init back to EGameSdk.
 */
package com.dalvevo.game.listener;

import com.dalvevo.game.EGamePay;

public interface OnInitListener {
    void initGooglePay(EGamePay gamePay);
}
