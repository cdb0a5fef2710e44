/* Stand-in for the Facebook SDK (sign-in and app events are not rebuilt here): only what the app calls. */
package com.facebook.login;

/**
 * Empty here; the SDK's LoginResult carries the access token and granted permissions.
 */
public class LoginResult {
}
