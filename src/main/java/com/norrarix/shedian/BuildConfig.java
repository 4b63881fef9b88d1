package com.norrarix.shedian;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
