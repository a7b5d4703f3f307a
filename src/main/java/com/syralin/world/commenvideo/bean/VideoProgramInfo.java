package com.syralin.world.commenvideo.bean;

/**
 * A video on the detail screen: the one played, or a similar one.
 */
public class VideoProgramInfo {
    public String identification;
    public String videotitle;
    public String videosourceuri;
    public String thumbnail;
    public String categoryId;
    public int clicks;
    public int playtimes;
}
