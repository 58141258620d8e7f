/*
 * Declares only static native methods, and every one takes a Context as its last parameter. Most
 * methods that take a value before the Context return void; SR, SC and SN are the exceptions. The
 * Context-only methods return a boolean, String or int, except FTPPS, C and MD, which return
 * nothing. When linked by the standard JNI naming, each native symbol embeds the package, class
 * and method name, so renaming or moving any of them changes the symbol that is looked up.
 */
package com.weltezo.addshotonforgalleryphotos.nativemethod;

import android.content.Context;

public class LoadClassData {
    public static native boolean FO(Context context);

    public static native void FTPPS(Context context);

    public static native boolean GAH(Context context);

    public static native boolean GRH(Context context);

    public static native String GVC(Context context);

    public static native String GUT(Context context);

    public static native String GUM(Context context);

    public static native boolean MS(Context context);

    public static native boolean TN(Context context);

    public static native boolean IS(Context context);

    public static native String GNT(Context context);

    public static native void C(Context context);

    public static native int RC(Context context);

    /**
     * Returns an int even though it takes a boolean, unlike SRH, SAH and the other boolean-taking
     * methods that return void; SC has the same shape.
     */
    public static native int SR(boolean enabled, Context context);

    public static native void IO(String origin, Context context);

    public static native int SC(boolean enabled, Context context);

    public static native void MD(Context context);


    public static native void SUT(String title, Context context);

    public static native void SVC(String versionCode, Context context);

    public static native void SRH(boolean hidden, Context context);

    public static native void SUM(String msg, Context context);

    public static native void SAH(boolean hidden, Context context);

    public static native void XH(int height, Context context);

    public static native void XW(int width, Context context);

    public static native void UV(boolean isVisible, Context context);

    /**
     * Takes an int and returns a boolean, the only value-taking method here with a boolean result.
     */
    public static native boolean SN(int nativeInt, Context context);

    public static native boolean GNIS(Context context);

    public static native void SNIS(boolean isShown, Context context);

    /**
     * DT declares SFS and GFS with the same parameter and return types. Because they sit in a
     * different class, standard JNI naming binds them to different native symbols, so callers must
     * name the intended class.
     */
    public static native void SFS(int getFontPos, Context context);
    public static native int GFS(Context context);

    public static native int GXW(Context context);


    /**
     * DT's SFT takes a String, while this one takes an int; likewise GFT here returns an int where
     * DT's returns a String. The two classes' methods share names only.
     */
    public static native void SFT(int typePos, Context context);
    public static native int GFT(Context context);


    public static native void SSB(String base64Str, Context context);
    public static native String GSB(Context context);


    public static native void SSBT(boolean isTransparent, Context context);
    public static native boolean GSBT(Context context);

    public static native String GFUD(Context context);

    public static native void SFUD(String uri, Context context);


    public static native void SSBTP(int textPosition, Context context);
    public static native int GSBTP(Context context);

    public static native void SSBTAG(String base64Str, Context context);
    public static native String GSBTAG(Context context);

    public static native void SSOTOGGLE(boolean enabled, Context context);
    public static native boolean GSOTOGGLE(Context context);

    public static native void SSOTP(int textPosition, Context context);
    public static native int GSOTP(Context context);


    public static native void NT(boolean enabled, Context context);

    public static native void SSON(String text, Context context);
    public static native String GSON(Context context);

    public static native void SSONP(String text, Context context);
    public static native String GSONP(Context context);

    public static native void SSOT(String text, Context context);
    public static native String GSOT(Context context);

    public static native void SP(int position, Context context);

    public static native int GP(Context context);
    public static native int GLP(Context context);
    public static native void SLP(int position, Context context);


    public static native void SLPOS(int offset, Context context);
    public static native int GLPOS(Context context);

    public static native void SCLP(String path, Context context);
    public static native String GCLP(Context context);

    public static native String GTURI(Context context);
    public static native void STURI(String uri, Context context);

    public static native void SGCV(String version, Context context);
    public static native String GGCV(Context context);

    public static native void SGCM(String mode, Context context);
    public static native String GGCM(Context context);

    public static native void SGCPAN(String mode, Context context);


    public static native void SGCPAPN(String mode, Context context);

    public static native void SGCRU(String url, Context context);
    public static native String GGCRU(Context context);
}
