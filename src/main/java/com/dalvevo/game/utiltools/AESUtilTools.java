/*
 * Encrypts and decrypts text with AES in CBC mode and PKCS5 padding, using a fixed 16-byte key and
 * IV (AES-128). It converts between UTF-8 text and Base64.
 */
package com.dalvevo.game.utiltools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与服务器约定的 AES 加解密（密码、服务器下发的地址），Base64 文本
 */
public class AESUtilTools {
    private static final byte[] KEY = "EgajoQlmBpgJad48".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "EgameSdkAesIv016".getBytes(StandardCharsets.UTF_8);

    /**
     * Builds a new Cipher for every call, because Cipher instances hold state and cannot be shared
     * between threads.
     */
    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    public String encrypt(String text) throws Exception {
        byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the output on one line; decrypt decodes with DEFAULT, which also accepts
        // input containing line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public String decrypt(String text) throws Exception {
        // A wrong key, damaged text or bad padding makes doFinal throw, and the exception goes to
        // the caller.
        byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.DEFAULT));
        return new String(data, StandardCharsets.UTF_8);
    }
}
