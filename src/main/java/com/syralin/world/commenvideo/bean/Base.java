package com.syralin.world.commenvideo.bean;

/**
 * Common server answer: code "0" is success, msg is shown to the user. Field names are the JSON
 * keys.
 */
public class Base {
    public String code;
    public String msg;
}
