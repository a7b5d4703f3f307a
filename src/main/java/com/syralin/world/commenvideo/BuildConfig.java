package com.syralin.world.commenvideo;

public final class BuildConfig {
}
