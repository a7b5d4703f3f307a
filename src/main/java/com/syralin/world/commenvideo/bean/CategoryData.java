package com.syralin.world.commenvideo.bean;

import java.util.List;

/**
 * Answer of queryPage (by categoryId) and queryDiscover: one page of programs.
 */
public class CategoryData extends Base {
    public CategoryBean data;

    public static class CategoryBean {
        public int totalPage;
        public List<ProgramInfo> list;
    }
}
