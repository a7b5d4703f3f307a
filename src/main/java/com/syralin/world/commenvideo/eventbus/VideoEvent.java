/*
 * Has no fields, so an instance conveys nothing beyond its type.
 */
package com.syralin.world.commenvideo.eventbus;

public class VideoEvent {
}
