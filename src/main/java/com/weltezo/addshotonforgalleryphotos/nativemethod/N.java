/*
 * Declares one static native void method taking a String and a Context.
 */
package com.weltezo.addshotonforgalleryphotos.nativemethod;

import android.content.Context;

public class N {
    public static native void M(String value, Context context);
}
