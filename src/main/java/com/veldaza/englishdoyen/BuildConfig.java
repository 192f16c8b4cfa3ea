package com.veldaza.englishdoyen;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
