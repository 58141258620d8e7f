/*
 * Declares four static native methods: two take only a Context and return an int, and two take an
 * int and a Context.
 */
package com.weltezo.addshotonforgalleryphotos.nativemethod;

import android.content.Context;

public class V {
    public static native int A(Context context);
    public static native int L(Context context);

    public static native void LZ(int value, Context context);
    public static native void Z(int value, Context context);
}
