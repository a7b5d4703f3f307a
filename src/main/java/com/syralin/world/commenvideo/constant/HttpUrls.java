package com.syralin.world.commenvideo.constant;

/**
 * 网络请求链接
 */
public class HttpUrls {

    //请求的主要链接
    public static String baseUrl = "http://api.example/cms/";

}
