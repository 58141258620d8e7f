/*
 * Declares only static native methods. The int-returning C0 to C4 take a Context, their LC0 to LC4
 * counterparts take a FragmentActivity, and the void S0 to S4 and L0 to L4 each take an int
 * followed by a Context.
 */
package com.weltezo.addshotonforgalleryphotos.nativemethod;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public class S {
    public static native int C0(Context context);
    public static native int C1(Context context);
    public static native int C2(Context context);
    public static native int C3(Context context);
    public static native int C4(Context context);

    public static native int CP(Context context);

    /**
     * LC0 to LC4 need a FragmentActivity, so a plain Context such as an Application instance can't
     * be passed; any FragmentActivity works, since it is itself a Context.
     */
    public static native int LC0(FragmentActivity activity);
    public static native int LC1(FragmentActivity activity);
    public static native int LC2(FragmentActivity activity);
    public static native int LC3(FragmentActivity activity);
    public static native int LC4(FragmentActivity activity);

    /**
     * LCP takes a Context, unlike the LC-numbered methods above that need a FragmentActivity.
     */
    public static native int LCP(Context context);

    public static native void LP(int value, Context context);


    public static native void P(int value, Context context);

    public static native int Q(Context context);


    public static native void S0(int value, Context context);

    public static native void S1(int value, Context context);

    public static native void S2(int value, Context context);

    public static native void S3(int value, Context context);

    public static native void S4(int value, Context context);


    public static native void SP(int value, Context context);

    public static native void L0(int value, Context context);

    public static native void L1(int value, Context context);

    public static native void L2(int value, Context context);

    public static native void L3(int value, Context context);

    public static native void L4(int value, Context context);
}
