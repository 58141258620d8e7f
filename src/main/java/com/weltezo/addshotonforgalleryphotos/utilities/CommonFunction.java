/*
 * Shared helpers for a photo-stamping app: dialogs, date formatting, bitmap scaling, storage
 * permission checks, sharing, and a bug-report mail. showSayThanksDialog collects a star rating in
 * static fields. Five stars lead to showRateDialog; fewer stars lead to a thank-you box and then
 * reportBug. setDateTimeFormat chooses between the current time and getCustomDateFormat, and sends
 * patterns containing "ddth" to addExtention for an ordinal day suffix. The static fields that
 * hold the rating views and values are shared by every instance, so only one rating dialog's state
 * exists at a time.
 */
package com.weltezo.addshotonforgalleryphotos.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.weltezo.addshotonforgalleryphotos.BuildConfig;
import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.database.MyPreference;
import com.weltezo.addshotonforgalleryphotos.nativemethod.DT;
import com.weltezo.addshotonforgalleryphotos.nativemethod.LoadClassData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommonFunction {
    public static final String FONT_COLOR = "FONT_COLOR", LOGO_SELECTED_SCREEN = "LOGO_SELECTED_SCREEN", LOGO = "LOGO", DATE_TIME = "DATE_TIME", LOGO_COLOR = "LOGO_COLOR";
    /**
     * Built once at class initialization from the public Pictures directory, and ends with a
     * separator so a file name can be appended directly.
     */
    public static String STORAGE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + "ShotOn Stamp Gallery" + File.separator;
    public static String DATE_TIME_FONT_STYLE = "date_time_font_style", DATE_TIME_FONT_COLOR = "date_time_font_color", DATE_TIME_FORMATE = "date_time_formate", SHOTON_TAG_ARRAY = "shoton_tag_array", SHOTBY_TAG_ARRAY = "shotby_tag_array", SHOT_ON_TAG = "shot_on_tag", SHOT_BY_TAG = "shot_by_tag", PREVIEW = "PREVIEW", PREVIEW_DT_FONT_SIZE = "PREVIEW_DT_FONT_SIZE";
    private static String TAG = "CommonFunction";
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();
    private static int rate;
    /**
     * Static so that the static chngeVal can reach them; they hold the views of whichever rating
     * dialog was shown most recently.
     */
    private static TextView txt_rate_title, txt_rate_message, txt_rate;
    private static ImageView rate_main;
    /**
     * 0 means no star chosen yet, 1 means one to four stars, 2 means five stars; the "Rate now"
     * handler branches on it.
     */
    private static int val;
    private AK ak;

    /**
     * Decodes a drawable resource, encodes it as PNG (lossless, so the 100 quality has no effect),
     * and returns it as Base64 with DEFAULT flags. This is the same encoding that getImageIcon
     * decodes when itemPosition is -1.
     */
    public static String getDefaultLogo(Context mContext, int imageID) {
        String imageBs64 = null;
        Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), imageID);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos); //bm is the bitmap object
        byte[] b = baos.toByteArray();
        imageBs64 = Base64.encodeToString(b, Base64.DEFAULT);
        return imageBs64;
    }

    /**
     * Formats the current time with the pattern, passes the text to DT.getCustomDateFormat, and
     * parses the result back with the same pattern. Returns null when the returned text does not
     * match "dd/MM/yyyy hh:mm:ss aa".
     */
    public static Date getCustomDateFormat(Context activity) {

        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa", Locale.getDefault());
        String defaultDate = sdf.format(currentTime);

        String dateTimes = DT.getCustomDateFormat(activity, defaultDate);

        Date parsed = null;
        try {
            parsed = sdf.parse(dateTimes);

        } catch (ParseException e) {
            parsed = null;

        }

        return parsed;
    }

    /**
     * Get font Type from assest folder
     */
    public Typeface getTypefacefromassets(Context mContext, String name) {
        Typeface fonts = Typeface.createFromAsset(mContext.getAssets(), name);
        return fonts;
    }

    public void showSnackBar(View view, String msg) {
        if (view != null) {
            try {

                // Concatenating with "" turns a null msg into the text "null" instead of passing
                // null to make.
                Snackbar snackbar = Snackbar.make(view, "" + msg, Snackbar.LENGTH_SHORT);
                snackbar.show();

            } catch (IllegalStateException | IllegalArgumentException | NullPointerException e) {
            }
        }
    }

    /**
     * Returns true only for a non-null, non-empty string that is not the literal text "null"; for
     * example "null" gives false and "0" gives true.
     */
    public boolean validateString(String key) {
        boolean isValid = false;

        if (key != null && !key.isEmpty() && key.length() > 0 && !key.equals("null")) {
            isValid = true;
        }

        return isValid;
    }


    /**
     * Method used to build share application intent.
     */
    public void shareApp(Context mContext) {

        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.share_txt) + " " + mContext.getResources().getString(R.string.bitly_link));
            // Any failure to launch the chooser, for example a missing string resource or no
            // activity to handle it, is swallowed and nothing is shown.
            mContext.startActivity(Intent.createChooser(shareIntent, mContext.getResources().getString(R.string.share_intentName)));
        } catch (Exception e) {
        }
    }


    /**
     * itemPosition -1 selects the caller's Base64 logo; any other value indexes
     * R.array.logo_image_array. In both cases the bitmap is fitted into a square of side
     * round(scale). Only ArithmeticException is caught; other exceptions reach the caller.
     */
    public Bitmap getImageIcon(Context mContext, String customeLogo, float scale, int itemPosition) {
        Bitmap bitmap = null;
        try {

            TypedArray typedarray = mContext.getResources().obtainTypedArray(R.array.logo_image_array);
            int wramWidth = Math.round(scale);
            int warmheight = Math.round(scale);
            if (itemPosition == -1) {
                byte[] decodedString = Base64.decode(customeLogo, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                if (bitmap != null) {
                    bitmap = createNewIcon(bitmap, wramWidth, warmheight);
                }

            } else {
                // A missing entry yields resource id 0, and decodeResource then fails or returns
                // null.
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), typedarray.getResourceId(itemPosition, 0));
                if (bitmap != null) {
                    bitmap = createNewIcon(bitmap, wramWidth, warmheight);
                }
            }
            // The TypedArray must be recycled after use; this runs only when no exception escapes
            // the branches above.
            typedarray.recycle();

        } catch (ArithmeticException e) {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Scales src uniformly to fit inside w by h, keeping its aspect ratio. For example, 200x100
     * into 50x50 gives a factor of 0.25 and a 50x25 result. The translation that CENTER adds has
     * no effect on createBitmap's output size.
     */
    public Bitmap createNewIcon(Bitmap src, int w, int h) {
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, src.getWidth(), src.getHeight()), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap result = Bitmap.createBitmap(src, 0, 0, width, height, m, true);
        return result;
    }

    /**
     * show dailog box for say thanks
     */
    public void showSayThanksDialog(Context mContext) {
        // Reset on every show so that a choice from an earlier dialog cannot enable "Rate now".
        // rate is not reset.
        val = 0;
        try {

            View sayThanksView = View.inflate(mContext, R.layout.dialog_say_thanks, null);
            final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext)
                    .setView(sayThanksView)
                    .setCancelable(true)
                    .create();
            final Button rateNow = sayThanksView.findViewById(R.id.btn_rate_now);
            final Button later = sayThanksView.findViewById(R.id.btn_later);

            ImageView star1 = sayThanksView.findViewById(R.id.star1);
            ImageView star2 = sayThanksView.findViewById(R.id.star2);
            ImageView star3 = sayThanksView.findViewById(R.id.star3);
            ImageView star4 = sayThanksView.findViewById(R.id.star4);
            ImageView star5 = sayThanksView.findViewById(R.id.star5);
            rate_main = sayThanksView.findViewById(R.id.img_gif);
            txt_rate = sayThanksView.findViewById(R.id.txt_rate);
            txt_rate_title = sayThanksView.findViewById(R.id.txt_rate_title);
            txt_rate_message = sayThanksView.findViewById(R.id.txt_rate_message);
            Glide.with(mContext)
                    .asGif()
                    .load(R.drawable.hand)
                    .into(rate_main);



            star1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    star1.setImageResource(R.drawable.ic_star_fill);
                    star2.setImageResource(R.drawable.non_fillstar);
                    star3.setImageResource(R.drawable.non_fillstar);
                    star4.setImageResource(R.drawable.non_fillstar);
                    star5.setImageResource(R.drawable.non_fillstar);
                    val = 1;
                    rate = 1;
                    // Hides the animation and prompt and shows the rating label; it relies on the
                    // static view fields assigned just above.
                    chngeVal();
                    txt_rate.setText(mContext.getResources().getString(R.string.hated_it));
                }
            });
            star2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    star1.setImageResource(R.drawable.ic_star_fill);
                    star2.setImageResource(R.drawable.ic_star_fill);
                    star3.setImageResource(R.drawable.non_fillstar);
                    star4.setImageResource(R.drawable.non_fillstar);
                    star5.setImageResource(R.drawable.non_fillstar);
                    val = 1;
                    rate = 2;
                    chngeVal();
                    txt_rate.setText(mContext.getResources().getString(R.string.dislike_it));
                }
            });
            star3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    star1.setImageResource(R.drawable.ic_star_fill);
                    star2.setImageResource(R.drawable.ic_star_fill);
                    star3.setImageResource(R.drawable.ic_star_fill);
                    star4.setImageResource(R.drawable.non_fillstar);
                    star5.setImageResource(R.drawable.non_fillstar);
                    val = 1;
                    rate = 3;
                    chngeVal();
                    txt_rate.setText(mContext.getResources().getString(R.string.its_ok));
                }
            });
            star4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    star1.setImageResource(R.drawable.ic_star_fill);
                    star2.setImageResource(R.drawable.ic_star_fill);
                    star3.setImageResource(R.drawable.ic_star_fill);
                    star4.setImageResource(R.drawable.ic_star_fill);
                    star5.setImageResource(R.drawable.non_fillstar);
                    val = 1;
                    rate = 4;
                    chngeVal();
                    txt_rate.setText(mContext.getResources().getString(R.string.liked_it));
                }
            });
            star5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    star1.setImageResource(R.drawable.ic_star_fill);
                    star2.setImageResource(R.drawable.ic_star_fill);
                    star3.setImageResource(R.drawable.ic_star_fill);
                    star4.setImageResource(R.drawable.ic_star_fill);
                    star5.setImageResource(R.drawable.ic_star_fill);
                    // Five stars set val to 2, which sends "Rate now" to the store dialog; one to
                    // four stars set val to 1, which thanks the user and opens the bug-report
                    // mail. rate is not changed here, so it keeps the previous tap's value.
                    val = 2;
                    chngeVal();
                    txt_rate.setText(mContext.getResources().getString(R.string.loved_it));
                }
            });

            //rate now button onClick event
            rateNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Five stars open the store dialog, and one to four stars thank the user and
                    // then open the feedback mail with the star count. Zero stars keep the dialog
                    // open and show an error snackbar on it.
                    if (val == 2) {
                        showRateDialog(mContext);
                        mAlertDialog.dismiss();
                    } else if (val == 1) {
                        mAlertDialog.dismiss();
                        // Marked as rated before the mail opens, so the rating flow counts as done
                        // even if the user cancels the mail.
                        new MyPreference(mContext).setBoolean(mContext, MyPreference.IS_RATED, true);
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(mContext.getString(R.string.thanks_for_rate));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                reportBug(mContext, mContext.getString(R.string.app_recipient), mContext.getString(R.string.say_thanks_title), "", rate);
                            }
                        });

                        final AlertDialog alert = builder.create();
                        // The positive button exists only after the dialog is shown, so its color
                        // is set in the show listener rather than right after create.
                        alert.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                alert
                                        .getButton(
                                                AlertDialog.BUTTON_POSITIVE)
                                        .setTextColor(
                                                mContext.getResources().getColor(
                                                        R.color._f85200));
                            }
                        });

                        alert.show();
                    } else {

                        Snackbar.make(sayThanksView, mContext.getString(R.string.rate_app_zero_star_error), Snackbar.LENGTH_SHORT).show();

                    }
                }
            });

            //later button onClick event
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Choosing "Later" clears the rated flag and resets RATE_COUNT to 0.
                    MyPreference pref = new MyPreference(mContext);
                    pref.setBoolean(mContext, MyPreference.IS_RATED, false);
                    pref.setInteger(mContext, MyPreference.RATE_COUNT, 0);
                    mAlertDialog.dismiss();
                }
            });
            mAlertDialog.show();

        } catch (Exception e) {
        }

    }

    /**
     * Must run after showSayThanksDialog has assigned the static views; otherwise they are null
     * and this throws.
     */
    private static void chngeVal() {
        rate_main.setVisibility(View.GONE);
        txt_rate_title.setVisibility(View.GONE);
        txt_rate.setVisibility(View.VISIBLE);
        txt_rate_message.setVisibility(View.INVISIBLE);
    }

    /**
     * show dialog for store link
     */
    public void showRateDialog(final Context mContext) {
        final String appPackageName = mContext.getPackageName();
        final MyPreference pref = new MyPreference(mContext);
        pref.setBoolean(mContext, MyPreference.IS_RATED, true);
        View playStoreView = View.inflate(mContext, R.layout.play_store_dialog, null);

        final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext)
                .setView(playStoreView)
                .setCancelable(true)
                .create();
        final Button rateNow = playStoreView.findViewById(R.id.btn_rate_now);
        final Button later = playStoreView.findViewById(R.id.btn_later);
        rateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
                // Tries the web store address first and falls back to the market: scheme only when
                // no activity handles the first intent. A failure of the fallback is not caught.
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
                }
            }
        });

        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });

        mAlertDialog.show();
    }

    /**
     * show dailog box for any value.
     */
    public void showSimpleDialog(Context mContext, String strTitle, String Msg) {
        AlertDialog.Builder AlertDialogBuilder = new AlertDialog.Builder(mContext);
        AlertDialogBuilder.setTitle(strTitle);
        AlertDialogBuilder.setMessage(Msg);
        AlertDialogBuilder.create();

        AlertDialogBuilder.setPositiveButton((mContext.getResources().getString(R.string.ok)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });

        AlertDialogBuilder.setCancelable(true);

        AlertDialogBuilder.show();
    }

    /**
     * report bug
     */
    public void reportBug(Context mContext, String emailId, String subject, String message, float youRate) {
        Intent intent;
        String countryIso = "";

        String rating;

        // Ratings below 6 add a line to the body; for example, 3 gives "Rating : 3.0" because
        // youRate is a float. Values of 6 or more omit the line.
        if (youRate < 6) {
            rating = "\nRating : " + youRate;

        } else {
            rating = "";
        }

        String deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + Build.PRODUCT;
        String androidOSVersion = Build.VERSION.RELEASE;
        int apiversion = Build.VERSION.SDK_INT;

        // If the telephony lookup fails, the exception is printed and the Country line stays
        // empty.
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String networkCountryIso = tm.getNetworkCountryIso();
            // An empty language with the network country code lets getDisplayCountry return the
            // country's name in the default locale.
            Locale loc = new Locale("", networkCountryIso);
            countryIso = loc.getDisplayCountry();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Activity activity = (Activity) mContext;
        String DEFAULT_SHOT_ON = LoadClassData.GSONP(activity);

        String verCode = BuildConfig.VERSION_NAME;

        String SUBJECT1 = subject + " : " + mContext.getResources().getString(R.string.app_name_Error);
        String recepient = emailId;
        String newline = "\n";
        String device = newline + newline + "****** App Information *********" + newline + mContext.getResources().getString(R.string.app_name_Error) + rating + newline + "Version : " + verCode + newline
                + "Shot On : " + DEFAULT_SHOT_ON + newline + "Shot By : " + LoadClassData.GSB(activity)
                + newline + newline + "****** Device Information ******" + newline + newline + "Device Name : " + deviceInfo
                + newline + "Android API : " + apiversion + newline + "Android Version : " + androidOSVersion + newline + "Country : " + countryIso;

        String Message = message + device;

        intent = new Intent(Intent.ACTION_SEND);
        // message/rfc822 limits the chooser to apps that handle mail.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recepient});
        intent.putExtra(Intent.EXTRA_SUBJECT, SUBJECT1);
        intent.putExtra(Intent.EXTRA_TEXT, Message);

        try {
            mContext.startActivity(Intent.createChooser(intent, mContext.getResources().getString(R.string.email_choose_from_client)));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.email_no_client), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Set Dat Time for ShotOn Stamp.
     */
    public static String setDateTimeFormat(String dateFormate, Context mContext) {

        Calendar cal = Calendar.getInstance();
        String dateStr = "";
        int getCustomeDate = DT.getDateTimeType(mContext);

        // Patterns with "ddth" take the suffix path, with the same date as the other patterns.
        if (dateFormate.contains("ddth")) {
            dateStr = addExtention(dateFormate, getCustomeDate == 1 ? getCustomDateFormat(mContext) : cal.getTime());
        } else {

            SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormate, Locale.getDefault());
            if (getCustomeDate == 1) {
                dateStr = dateFormat.format(getCustomDateFormat(mContext));
            } else {
                dateStr = dateFormat.format(cal.getTime());
            }
        }
        return dateStr;
    }


    /**
     * Formats the given date with an English ordinal suffix put in place of "th". Both halves
     * are formatted from the same Calendar instant, so the day and the rest stay consistent.
     */
    public static String addExtention(String dateFormate, Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // The pattern is split at "th". For example, "ddth MMM yyyy" gives "dd" and " MMM yyyy",
        // and a second part after "th" must exist because temp[1] is read below.
        String temp[] = dateFormate.split("th");
        SimpleDateFormat dateFormat1 = new SimpleDateFormat(temp[0], Locale.getDefault());
        String dateBeforeFormate = dateFormat1.format(cal.getTime());

        char last = dateBeforeFormate.charAt(dateBeforeFormate.length() - 1);
        String conVersionDate = "";
        String extention = "";

        // The last two characters are checked for 11, 12 and 13 before the last digit, so 11 gives
        // "th" rather than "st". For example, 22 gives "nd", 23 gives "rd", 13 gives "th", and 01
        // gives "st". substring needs at least two formatted characters.
        if (dateBeforeFormate.substring(dateBeforeFormate.length() - 2).equalsIgnoreCase("13") || dateBeforeFormate.equalsIgnoreCase("13")) {
            extention = "th";
        } else if (dateBeforeFormate.substring(dateBeforeFormate.length() - 2).equalsIgnoreCase("12") || dateBeforeFormate.equalsIgnoreCase("12")) {
            extention = "th";
        } else if (dateBeforeFormate.substring(dateBeforeFormate.length() - 2).equalsIgnoreCase("11") || dateBeforeFormate.equalsIgnoreCase("11")) {
            extention = "th";
        } else if (last == '1') {
            extention = "st";
        } else if (last == '2') {
            extention = "nd";
        } else if (last == '3') {
            extention = "rd";
        } else {
            extention = "th";
        }

        conVersionDate = dateBeforeFormate + extention;
        dateFormat1 = new SimpleDateFormat(temp[1], Locale.getDefault());
        // The second half of the pattern is formatted from the same Calendar, so "22" plus "nd"
        // plus " Mar 2021"-style text all describe one instant.
        conVersionDate = conVersionDate + dateFormat1.format(cal.getTime());
        return conVersionDate;
    }

    /**
     * Returns true when both storage permissions are already held, or on API levels below
     * JELLY_BEAN. Otherwise it requests only the missing ones and returns false, and the outcome
     * arrives in the activity's onRequestPermissionsResult with requestCode.
     */
    public static boolean isPermissionGranted(Activity mActivity, int requestCode) {
        String storage_permission = "android.permission.READ_EXTERNAL_STORAGE";
        String storage_permission2 = "android.permission.WRITE_EXTERNAL_STORAGE";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            List<String> permission = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(mActivity, storage_permission) != PackageManager.PERMISSION_GRANTED) {
                permission.add(storage_permission);

            }

            if (ContextCompat.checkSelfPermission(mActivity, storage_permission2) != PackageManager.PERMISSION_GRANTED) {
                permission.add(storage_permission2);
            }

            if (!permission.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityCompat.requestPermissions(mActivity, permission.toArray(new String[permission.size()]), requestCode);
                return false;
            }
        }
        return true;
    }


    /**
     * Caches the settings dialog so repeated calls reuse one instance instead of stacking new
     * ones; the button handler sets it back to null.
     */
    AlertDialog alertSimpleDialog = null;

    public void showSimpleDialog(final Activity mActivity) {

        try {
            // A cached dialog that is already showing is left alone; a hidden one is shown again.
            if (alertSimpleDialog != null) {
                if (!alertSimpleDialog.isShowing()) {
                    alertSimpleDialog.show();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle(mActivity.getResources().getString(R.string.permission_titile));
                builder.setMessage(mActivity.getResources().getString(R.string.allow_for_smooth));
                builder.setPositiveButton(mActivity.getResources().getString(R.string.action_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (alertSimpleDialog != null) {

                            alertSimpleDialog.dismiss();
                        }
                        // Clearing the field makes the next call build a fresh dialog bound to
                        // whatever Activity is passed then.
                        alertSimpleDialog = null;

                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Opens this application's details screen in system settings, where the
                        // user can grant the permissions that were denied.
                        Uri uri = Uri.fromParts("package", BuildConfig.APPLICATION_ID, null);
                        intent.setData(uri);
                        mActivity.startActivity(intent);
                    }
                });
                alertSimpleDialog = builder.create();
                alertSimpleDialog.show();
            }

        } catch (Exception e) {
        }

    }


    /**
     * The token of the given view identifies the window whose soft keyboard is hidden; flags 0
     * hides it regardless of how it was opened.
     */
    public static void hideKeyboard(Activity activity, View view) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    static {
        // Runs once, when the class is first initialized, before any of its static methods or
        // constructors execute.
        System.loadLibrary("Native");

    }

}
