package com.syralin.world.commenvideo.bean;

import java.util.List;

/**
 * Answer of queryHomeCategoryNameMenu: the categories, under the key "entiy".
 */
public class ClassfyData extends Base {
    public List<ClassfyBean> entiy;

    public static class ClassfyBean {
        public String categoryId;
        public String categoryTypeName;
    }
}
