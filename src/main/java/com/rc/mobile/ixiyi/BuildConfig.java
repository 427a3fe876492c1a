package com.rc.mobile.ixiyi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
