/*
 * Holds no data; an instance signals only by its type.
 */
package com.syralin.world.commenvideo.eventbus;

public class LoginEvent {
}
