// Stand-in for OkGo (com.lzy.okgo): builds POST requests sent with okhttp.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

public class OkGo {
    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
