package com.dalsalio.ddd;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
