/*
 * Declares only static native methods with no Java bodies, so every call runs code from a native
 * library and throws UnsatisfiedLinkError if no loaded library provides it.
 */
package com.weltezo.addshotonforgalleryphotos.nativemethod;

import android.content.Context;

import com.weltezo.addshotonforgalleryphotos.activity.Date_Time_Activity;

public class DT {

    public static native void SDTT(boolean enabled, Context context);

    public static native boolean GDTT(Context context);

    public static native int getDateTimeType(Context context);

    public static native void setDateTimeType(int type, Context context);

    public static native String GDF(Context context);

    public static native void SDF(String format, Context context);

    /**
     * Takes the Context first plus an extra String, whereas the void methods here put their
     * Context last.
     */
    public static native String getCustomDateFormat(Context context, String activity);

    /**
     * This is the only method here without a Context parameter; it needs a Date_Time_Activity
     * reference instead.
     */
    public static native void setDateTimeCustomFormat(String format, Date_Time_Activity dateTimeActivity);

    public static native int GDFP(Context context);

    public static native void SDFP(int position, Context context);

    public static native int GFS(Context context);

    public static native void SFS(int size, Context context);

    public static native String GFT(Context context);

    public static native void SFT(String fontType, Context context);

    public static native int GFC(Context context);

    public static native void SFC(int color, Context context);

    public static native int GFCP(Context context);

    public static native void SFCP(int position, Context context);

    public static native int GFTP(Context context);

    public static native void SFTP(int position, Context context);
}
