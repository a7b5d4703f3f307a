package com.syralin.world.commenvideo.bean;

/**
 * Answer of selectIsClicksByIdOrEmail: the new thumb state (result, 0 not thumbed) and count.
 */
public class ThumbsData extends Base {
    public int result;
    public int cishu;
}
