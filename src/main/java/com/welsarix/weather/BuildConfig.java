package com.welsarix.weather;

/** 自动生成辅助类，用来调试版本处理 */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
