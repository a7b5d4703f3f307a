package com.syralin.world.commenvideo.bean;

import java.util.List;

/**
 * Answer of queryPlay: the video (its thumb count), whether the email thumbed it (result, 0 no)
 * and similar videos.
 */
public class VideoDetailData extends Base {
    public VideoDetailBean data;

    public static class VideoDetailBean {
        public VideoProgramInfo data;
        public int result;
        public List<VideoProgramInfo> rand;
    }
}
