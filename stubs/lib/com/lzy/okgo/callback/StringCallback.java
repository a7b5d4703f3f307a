// Stand-in for OkGo's StringCallback (com.lzy.okgo): receives an answer's body as text on the main thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {
    /** A 2xx answer with its body. */
    public abstract void onSuccess(String body, Call call, Response response);

    /** No answer (response null), or one that is not 2xx; on the main thread. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** A cached answer; the stand-in keeps no cache, so it is never called. */
    public void onCacheSuccess(String body, Call call) {
    }
}
