package com.mm.android.lcxw;

public final class BuildConfig {
    public final static boolean DEBUG =true;
}
