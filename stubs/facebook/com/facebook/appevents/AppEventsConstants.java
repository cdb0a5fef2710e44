/* Stand-in for the Facebook SDK (sign-in and app events are not rebuilt here): only what the app calls. */
package com.facebook.appevents;

public class AppEventsConstants {
    public static final String EVENT_NAME_COMPLETED_REGISTRATION = "fb_mobile_complete_registration";
    public static final String EVENT_PARAM_REGISTRATION_METHOD = "fb_registration_method";
}
