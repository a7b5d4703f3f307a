package com.syralin.world.commenvideo.bean;

/**
 * One video, wallpaper or banner entry as the server sends it. Field names are the JSON keys.
 */
public class ProgramInfo {
    public String identification;
    public String videotitle;
    public String videosourceuri;
    public String thumbnail;
    public String categoryId;
    public String categoryTypeName;
    public int clicks;
    public int playtimes;
    /** Wallpaper: image, title, and the page URL prefix that identification completes. */
    public String iconurl;
    public String wallpaperTitle;
    public String temporary;
    /** Banner: image, and the target (1 video, 2 category list, 3 album) with its fields. */
    public String homeSlideshowVideoUrl;
    public int jumpLogo;
    public String title;
    public String videodesc;
}
