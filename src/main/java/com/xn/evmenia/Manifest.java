package com.xn.evmenia;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Custom permission names, kept here as plain strings.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.xn.evmenia.permission.JPUSH_MESSAGE";
        public static final String permission="com.xn.evmenia.permission";
    }
}
