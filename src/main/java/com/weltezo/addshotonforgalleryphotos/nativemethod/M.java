/*
 * Declares one static native method that takes a Context and returns a String.
 */
package com.weltezo.addshotonforgalleryphotos.nativemethod;

import android.content.Context;

public class M {
    public static native String N(Context context);
}
