/* libNative: the app's settings and purchase state, kept in the application context's
 * SharedPreferences "native" (MODE_PRIVATE) through JNI. */
#include <jni.h>
#include <stdarg.h>

#define NM(cl, m) Java_com_weltezo_addshotonforgalleryphotos_nativemethod_##cl##_##m
#define J(s) (*e)->NewStringUTF(e, s)
#define KS "(Ljava/lang/String;"
#define STR "Ljava/lang/String;"
#define ED "Landroid/content/SharedPreferences$Editor;"
#define SPREFS "Landroid/content/SharedPreferences;"

static jmethodID mid(JNIEnv *e, jobject o, const char *n, const char *s)
{
    jclass k = (*e)->GetObjectClass(e, o);
    jmethodID m = (*e)->GetMethodID(e, k, n, s);
    (*e)->DeleteLocalRef(e, k);
    return m;
}

static jobject call(JNIEnv *e, jobject o, const char *n, const char *s, ...)
{
    jmethodID m;
    jobject r;
    va_list a;
    if (o == NULL || (*e)->ExceptionCheck(e) || (m = mid(e, o, n, s)) == NULL)
        return NULL;
    va_start(a, s);
    r = (*e)->CallObjectMethodV(e, o, m, a);
    va_end(a);
    return (*e)->ExceptionCheck(e) ? NULL : r;
}

static jobject store(JNIEnv *e, jobject c)
{
    jobject a = call(e, c, "getApplicationContext", "()Landroid/content/Context;");
    return call(e, a ? a : c, "getSharedPreferences", KS "I)" SPREFS, J("native"), 0);
}

static jint geti(JNIEnv *e, jobject c, const char *k, jint d)
{
    jobject p = store(e, c);
    return p ? (*e)->CallIntMethod(e, p, mid(e, p, "getInt", KS "I)I"), J(k), d) : d;
}

static jboolean getb(JNIEnv *e, jobject c, const char *k, jboolean d)
{
    jobject p = store(e, c);
    return p ? (*e)->CallBooleanMethod(e, p, mid(e, p, "getBoolean", KS "Z)Z"), J(k), d) : d;
}

static jstring gets(JNIEnv *e, jobject p, const char *k, jstring d)
{
    jstring s = call(e, p, "getString", KS STR ")" STR, J(k), d);
    return s ? s : d ? d : J("");
}

static void put(JNIEnv *e, jobject c, const char *k, const char *m, const char *s, jvalue v, int now)
{
    jobject ed = call(e, store(e, c), "edit", "()" ED);
    jvalue a[2];
    if (ed == NULL)
        return;
    a[0].l = J(k);
    a[1] = v;
    (*e)->CallObjectMethodA(e, ed, mid(e, ed, m, s), a);
    if ((*e)->ExceptionCheck(e))
        return;
    if (now)
        (*e)->CallBooleanMethod(e, ed, mid(e, ed, "commit", "()Z"));
    else
        (*e)->CallVoidMethod(e, ed, mid(e, ed, "apply", "()V"));
}

#define PUTI(k, x, now) put(e, c, k, "putInt", KS "I)" ED, (jvalue){.i = (x)}, now)
#define PUTB(k, x, now) put(e, c, k, "putBoolean", KS "Z)" ED, (jvalue){.z = (x)}, now)
#define PUTS(k, x, now) put(e, c, k, "putString", KS STR ")" ED, (jvalue){.l = (x)}, now)

#define GI(cl, m, k, d) JNIEXPORT jint JNICALL NM(cl, m)(JNIEnv *e, jclass x, jobject c) \
    { return geti(e, c, k, d); }
#define SI(cl, m, k) JNIEXPORT void JNICALL NM(cl, m)(JNIEnv *e, jclass x, jint v, jobject c) \
    { PUTI(k, v, 0); }
#define GB(cl, m, k, d) JNIEXPORT jboolean JNICALL NM(cl, m)(JNIEnv *e, jclass x, jobject c) \
    { return getb(e, c, k, d); }
#define SB(cl, m, k) JNIEXPORT void JNICALL NM(cl, m)(JNIEnv *e, jclass x, jboolean v, jobject c) \
    { PUTB(k, v, 0); }
#define GS(cl, m, k, d) JNIEXPORT jstring JNICALL NM(cl, m)(JNIEnv *e, jclass x, jobject c) \
    { return gets(e, store(e, c), k, J(d)); }
#define SS(cl, m, k) JNIEXPORT void JNICALL NM(cl, m)(JNIEnv *e, jclass x, jstring v, jobject c) \
    { PUTS(k, v, 0); }

/* purchase: FO (ads and premium offers shown) stays true until IO records a purchase */
JNIEXPORT jboolean JNICALL NM(LoadClassData, FO)(JNIEnv *e, jclass x, jobject c)
{
    return !getb(e, c, "pro_purchased", JNI_FALSE);
}

JNIEXPORT void JNICALL NM(LoadClassData, IO)(JNIEnv *e, jclass x, jstring v, jobject c)
{
    PUTS("pro_order_id", v, 0);
    PUTB("pro_purchased", JNI_TRUE, 1);
}

JNIEXPORT jboolean JNICALL NM(LoadClassData, IS)(JNIEnv *e, jclass x, jobject c)
{
    return JNI_TRUE;
}

JNIEXPORT void JNICALL NM(LoadClassData, C)(JNIEnv *e, jclass x, jobject c)
{
}

JNIEXPORT jint JNICALL NM(LoadClassData, SC)(JNIEnv *e, jclass x, jboolean reset, jobject c)
{
    jint n = reset ? 0 : geti(e, c, "launch_count", 0) + 1;
    PUTI("launch_count", n, 0);
    return n;
}

JNIEXPORT jboolean JNICALL NM(LoadClassData, MS)(JNIEnv *e, jclass x, jobject c)
{
    return getb(e, c, "device_name_init_done", JNI_FALSE);
}

JNIEXPORT void JNICALL NM(LoadClassData, MD)(JNIEnv *e, jclass x, jobject c)
{
    PUTB("device_name_init_done", JNI_TRUE, 0);
}

JNIEXPORT jboolean JNICALL NM(LoadClassData, SN)(JNIEnv *e, jclass x, jint v, jobject c)
{
    PUTI("share_declined", v, 0);
    return JNI_TRUE;
}

/* screen width the stamp is scaled by; never 0 */
JNIEXPORT jint JNICALL NM(LoadClassData, GXW)(JNIEnv *e, jclass x, jobject c)
{
    jint w = geti(e, c, "screen_width", 0);
    jobject r = w > 0 ? NULL : call(e, c, "getResources", "()Landroid/content/res/Resources;");
    jobject dm = call(e, r, "getDisplayMetrics", "()Landroid/util/DisplayMetrics;");
    if (dm != NULL) {
        jclass k = (*e)->GetObjectClass(e, dm);
        w = (*e)->GetIntField(e, dm, (*e)->GetFieldID(e, k, "widthPixels", "I"));
    }
    return w > 0 ? w : 1;
}

/* the notification type the handlers keep in the default preferences (MyPreference) */
JNIEXPORT jstring JNICALL NM(LoadClassData, GNT)(JNIEnv *e, jclass x, jobject c)
{
    jstring d = J("");
    jclass k = (*e)->FindClass(e, "android/preference/PreferenceManager");
    jobject p = c == NULL || k == NULL ? NULL : (*e)->CallStaticObjectMethod(e, k,
        (*e)->GetStaticMethodID(e, k, "getDefaultSharedPreferences", "(Landroid/content/Context;)" SPREFS), c);
    return (*e)->ExceptionCheck(e) ? d : gets(e, p, "isfromnotificationtype", d);
}

JNIEXPORT jstring JNICALL NM(LoadClassData, GSON)(JNIEnv *e, jclass x, jobject c)
{
    jclass b = (*e)->FindClass(e, "android/os/Build");
    jobject m = b ? (*e)->GetStaticObjectField(e, b, (*e)->GetStaticFieldID(e, b, "MODEL", STR)) : NULL;
    return m ? m : J("");
}

JNIEXPORT jstring JNICALL NM(LoadClassData, GGCRU)(JNIEnv *e, jclass x, jobject c)
{
    jstring u = J("market://details?id=");
    jobject p = call(e, c, "getPackageName", "()" STR);
    jobject r = call(e, u, "concat", KS ")" STR, p ? p : J(""));
    return r ? r : u;
}

GB(LoadClassData, TN, "stamp_notification", JNI_TRUE)
SB(LoadClassData, NT, "stamp_notification")
GB(LoadClassData, GRH, "rate_header_hidden", JNI_FALSE)
SB(LoadClassData, SRH, "rate_header_hidden")
SB(LoadClassData, SAH, "advance_header_hidden")
SB(LoadClassData, UV, "sd_tree_granted")
SI(LoadClassData, XH, "screen_height")
SI(LoadClassData, XW, "screen_width")
GB(LoadClassData, GNIS, "notification_pending", JNI_FALSE)
SB(LoadClassData, SNIS, "notification_pending")

GB(LoadClassData, GSOTOGGLE, "shot_on_enabled", JNI_TRUE)
SB(LoadClassData, SSOTOGGLE, "shot_on_enabled")
GS(LoadClassData, GSONP, "shot_on_name", "DEVICE NAME")
SS(LoadClassData, SSONP, "shot_on_name")
GS(LoadClassData, GSOT, "shot_on_tag", "Shot on")
SS(LoadClassData, SSOT, "shot_on_tag")
GI(LoadClassData, GSOTP, "shot_on_tag_pos", 0)
SI(LoadClassData, SSOTP, "shot_on_tag_pos")
GB(LoadClassData, GSBT, "shot_by_enabled", JNI_FALSE)
SB(LoadClassData, SSBT, "shot_by_enabled")
GS(LoadClassData, GSB, "shot_by_name", "YOUR NAME")
SS(LoadClassData, SSB, "shot_by_name")
GS(LoadClassData, GSBTAG, "shot_by_tag", "Shot by")
SS(LoadClassData, SSBTAG, "shot_by_tag")
GI(LoadClassData, GSBTP, "shot_by_tag_pos", 0)
SI(LoadClassData, SSBTP, "shot_by_tag_pos")

GI(LoadClassData, GP, "stamp_position", 1)
SI(LoadClassData, SP, "stamp_position")
GI(LoadClassData, GLPOS, "logo_alignment", 0)
SI(LoadClassData, SLPOS, "logo_alignment")
GI(LoadClassData, GFS, "stamp_font_size_idx", 5)
SI(LoadClassData, SFS, "stamp_font_size_idx")
GI(LoadClassData, GFT, "stamp_font_idx", 0)
SI(LoadClassData, SFT, "stamp_font_idx")
GI(LoadClassData, GLP, "logo_index", 0)
SI(LoadClassData, SLP, "logo_index")
GS(LoadClassData, GCLP, "custom_logo", "")
SS(LoadClassData, SCLP, "custom_logo")

GI(S, CP, "text_color_pos", 0)
SI(S, P, "text_color_pos")
GI(S, LCP, "logo_color_pos", 0)
SI(S, LP, "logo_color_pos")
GI(V, A, "text_color", (jint)0xFFFFFFFF)
SI(V, Z, "text_color")
GI(V, L, "logo_color", (jint)0xFFFFFFFF)
SI(V, LZ, "logo_color")

GS(M, N, "notification_message", "")
SS(N, M, "notification_message")

GB(DT, GDTT, "dt_enabled", JNI_FALSE)
SB(DT, SDTT, "dt_enabled")
GI(DT, getDateTimeType, "dt_type", 0)
SI(DT, setDateTimeType, "dt_type")
GS(DT, GDF, "dt_format", "dd/MM/yyyy hh:mm aa")
SS(DT, SDF, "dt_format")
GI(DT, GDFP, "dt_format_pos", 0)
SI(DT, SDFP, "dt_format_pos")
GI(DT, GFS, "dt_font_size", 12)
SI(DT, SFS, "dt_font_size")
GS(DT, GFT, "dt_font", "Roboto Regular.TTF")
SS(DT, SFT, "dt_font")
GI(DT, GFTP, "dt_font_pos", 0)
SI(DT, SFTP, "dt_font_pos")
GI(DT, GFC, "dt_color", (jint)0xFFFFFFFF)
SI(DT, SFC, "dt_color")
GI(DT, GFCP, "dt_color_pos", 0)
SI(DT, SFCP, "dt_color_pos")
SS(DT, setDateTimeCustomFormat, "dt_custom")

JNIEXPORT jstring JNICALL NM(DT, getCustomDateFormat)(JNIEnv *e, jclass x, jobject c, jstring d)
{
    return gets(e, store(e, c), "dt_custom", d);
}
