/*
 * Holds app-wide mutable static strings, including the web address of the player protocol page.
 */
package com.syralin.world.commenvideo.constant;

/**
 * App使用到的静态字符串常量，除网络链接部分
 */
public class AppConstantStr {
    public static String placeholder = "";

    public static String placeholderAlt = "";

    /**
     * 播放器协议网址
     */
    public static String playerProtocolUrl = "https://cdn.example/resources/player-protocol.html";

}
