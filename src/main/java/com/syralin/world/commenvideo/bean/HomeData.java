package com.syralin.world.commenvideo.bean;

import java.util.List;

/**
 * Answer of querySumCategoryPage: the home sections and the banner.
 */
public class HomeData extends Base {
    public HomeBean data;

    public static class HomeBean {
        public List<HomeCategoryInfo> content;
        public List<ProgramInfo> banner;
    }
}
