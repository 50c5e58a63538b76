package com.selvalia.android_dress_fashionstyle;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.selvalia.android_dress_fashionstyle.permission.C2D_MESSAGE";
    }
}
