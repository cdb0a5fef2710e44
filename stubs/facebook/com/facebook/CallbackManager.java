/* Stand-in for the Facebook SDK (sign-in and app events are not rebuilt here): only what the app calls. */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        /** No sign-in activity is ever started here, so no result belongs to Facebook. */
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
