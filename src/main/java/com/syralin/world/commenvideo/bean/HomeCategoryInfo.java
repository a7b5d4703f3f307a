package com.syralin.world.commenvideo.bean;

import java.util.List;

/**
 * A home section: type "1" grid, "2" wallpapers, "3" list; "more" opens categoryId or moreLink.
 */
public class HomeCategoryInfo {
    public String title;
    public String type;
    public String categoryId;
    public String moreLink;
    public List<ProgramInfo> category;
}
