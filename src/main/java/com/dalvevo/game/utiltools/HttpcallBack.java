/*
 * Result callback for HttpRequestUtilTool; both methods run on the main thread.
 */
package com.dalvevo.game.utiltools;

import okhttp3.Call;

public interface HttpcallBack {
    void onResponse(String response, int id);

    void onError(Call call, Exception e, int id);
}
