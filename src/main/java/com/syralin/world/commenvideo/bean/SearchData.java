package com.syralin.world.commenvideo.bean;

import java.util.List;

/**
 * Answer of queryPage by videoTitle: one page of matching programs.
 */
public class SearchData extends Base {
    public SearchBean data;

    public static class SearchBean {
        public int totalPage;
        public List<ProgramInfo> list;
    }
}
