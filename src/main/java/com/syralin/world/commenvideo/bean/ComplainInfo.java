package com.syralin.world.commenvideo.bean;

/**
 * A report reason row and whether it is the chosen one.
 */
public class ComplainInfo {
    public String title;
    public boolean ischeck;
}
