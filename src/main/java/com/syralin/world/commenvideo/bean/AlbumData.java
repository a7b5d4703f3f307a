/*
 * Each entry pairs a title with an AlbumInfo. The JSON parser fills the public fields by name, so
 * renaming one breaks parsing of that key.
 */
package com.syralin.world.commenvideo.bean;

import java.util.List;

/**
 * Answer of queryChannel: the albums.
 */
public class AlbumData extends Base {
    public List<AlbumBean> data;

    public static class AlbumBean {
        public String title;
        public AlbumInfo special;
    }

    public static class AlbumInfo {
        public String categoryId;
        public String albumName;
        public String albumPicture;
        public String categoryTypeName;
        public String videodesc;
        public int episode;
    }
}
