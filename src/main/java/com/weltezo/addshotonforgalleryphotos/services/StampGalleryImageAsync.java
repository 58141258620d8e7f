/*
 * Runs in the background to decode one image file and turn it upright using its EXIF orientation,
 * then draw a logo-and-text stamp and an optional date-time stamp onto it and save the result as a
 * new JPEG. onPreExecute runs on the UI thread and loads the settings and the temporary folder
 * path. doInBackground then calls createNewBitmap, which runs rotateImage, handleLoadedBitmap,
 * getImageWaterMarkFromView, addWaterMark and saveImage in that order. The isAddedStamp field
 * carries the outcome to onPostExecute, which shows a toast. rotateImage writes captured_date and
 * setDateTimeFormat later reads it, so the image must be decoded before the stamp text is built.
 */
package com.weltezo.addshotonforgalleryphotos.services;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.nativemethod.DT;
import com.weltezo.addshotonforgalleryphotos.nativemethod.LoadClassData;
import com.weltezo.addshotonforgalleryphotos.nativemethod.V;
import com.weltezo.addshotonforgalleryphotos.utilities.AK;
import com.weltezo.addshotonforgalleryphotos.utilities.CommonFunction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Stamps the shot-on watermark onto a gallery image in the background and saves the result.
 */
public class StampGalleryImageAsync extends AsyncTask<MyObject, Void, Void> {
    private static final String TAG = "StampImageAsync";
    /**
     * Set in onPreExecute. createNewBitmap makes this directory with mkdir, which creates only the
     * last level of the path.
     */
    private String tempFilesPath = "";
    private boolean isStampNotification = false;
    private boolean isAddedStamp = false;
    /**
     * Holds the angle that undoes the last EXIF rotation, for example 270 after a 90 degree turn.
     * rotateImage uses and clears it only when cross_button_press is true.
     */
    private int flagRotateangle = 0;
    private String imgPath;
    /**
     * Starts at 5, but getImageWaterMarkFromView rescales it to the image width before
     * addWaterMark uses it as a left offset. That order has to be kept.
     */
    private int padding_5 = 5;
    private WeakReference<MyObject> myObjectWeakReference;
    // Until rotateImage reads the capture date, the current time stands in, as it does for an
    // EXIF date that cannot be parsed.
    private Date captured_date = new Date();

    private AK akHelper;
    private Context mContext;
    private CommonFunction mCommonFunction;
    /**
     * Chooses the date source in setDateTimeFormat: 0 uses the capture date, 1 uses the date from
     * CommonFunction.getCustomDateFormat, and any other value uses the current time. It also
     * decides whether rotateImage reads the EXIF date at all.
     */
    private int dateType = 0;
    /**
     * count and total appear only in the batch toast text. The value of isMultiple chooses that
     * toast form.
     */
    private int total;
    private int count;
    private boolean isMultiple;

    /**
     * Single-image form. isMultiple stays false, so the toast has no counter.
     */
    public StampGalleryImageAsync(Context context) {
        mContext = context;
    }

    public StampGalleryImageAsync(Context context, int count, int total, boolean iscount) {
        this.total = total;
        this.count = count;
        this.isMultiple = iscount;
        mContext = context;
    }

    @Override
    protected Void doInBackground(MyObject... arrObject) {
        // Only the first argument is processed, and a null one does nothing, which leaves
        // isAddedStamp false. The 300 ms sleep comes after the work and delays onPostExecute.
        if (arrObject[0] != null) {
            if (LoadClassData.IS(mContext)) {
                // The get() on the next line happens while arrObject still holds a strong
                // reference, so it cannot return null there.
                myObjectWeakReference = new WeakReference<>(arrObject[0]);
                MyObject aMyObject = myObjectWeakReference.get();
                imgPath = aMyObject.img_path;
                createNewBitmap(aMyObject.img_path);
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            LoadClassData.C(mContext);
            mCommonFunction = new CommonFunction();
            dateType = DT.getDateTimeType(mContext);
            // The cast means a context that is not an Activity throws here. The catch then leaves
            // isStampNotification false and tempFilesPath empty, while dateType and
            // mCommonFunction are already set.
            isStampNotification = LoadClassData.TN((Activity) mContext);
            // The leading dot in the folder name makes it a hidden directory under the external
            // storage root.
            tempFilesPath = (Environment.getExternalStorageDirectory() + "/.ShotOnStampGAL");
        } catch (Exception e) {
            isAddedStamp = false;
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread. A toast appears only when the notification setting is on and
        // isAddedStamp is true. In batch mode the text is prefixed with the counter, so count 2
        // and total 5 gives "2/5 Stamp added successfully". Any exception is swallowed.
        super.onPostExecute(result);
        System.gc();
        try {
            if (LoadClassData.IS(mContext)) {
                if (isMultiple && isStampNotification) {
                    if (isAddedStamp) {
                        Toast.makeText(mContext, (count + "/" + total) + " Stamp added successfully", Toast.LENGTH_SHORT).show();

                    }

                } else {
                    if (isStampNotification) {
                        if (isAddedStamp) {
                            Toast.makeText(mContext, "Stamp added successfully", Toast.LENGTH_SHORT).show();

                        }

                    }
                }
            }
        } catch (Exception e) {

        }
    }

    private static boolean isSystemAlertPermissionGranted(Context context) {
        // Settings.canDrawOverlays exists only from API 23. On older versions the method returns
        // true without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /*create Bitmap */
    private void createNewBitmap(String path) {

        // A null path returns without touching isAddedStamp, so it keeps its previous value, false
        // by default.
        File f = null;
        if (path != null) {
            f = new File(tempFilesPath);
            if (!f.exists())
                f.mkdir();

            Bitmap b = null;
            // An OutOfMemoryError while decoding leaves b null, and that takes the branch that
            // marks the stamp as not added.
            try {
                b = rotateImage(path, false);
            } catch (OutOfMemoryError ignored) {

            }
            if (b != null) {
                System.gc();
                // This flag is set once a decoded bitmap exists, and it drives the success toast
                // in onPostExecute; saveImage clears it when the stamped file cannot be written.
                isAddedStamp = true;
                handleLoadedBitmap(b);
            } else {
                isAddedStamp = false;
            }
        }
    }

    /**
     * Copies the decoded image into a new ARGB_8888 bitmap, because a Canvas needs a mutable
     * bitmap and decoded or matrix-transformed bitmaps may not be mutable. The copy is then
     * stamped and saved.
     */
    private void handleLoadedBitmap(Bitmap croppedImg) {
        LoadClassData.C(mContext);

        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap b = Bitmap.createBitmap(croppedImg.getWidth(), croppedImg.getHeight(), config);
        Canvas canvas = new Canvas(b);
        canvas.drawBitmap(croppedImg, 0, 0, null);

        float density = mContext.getResources().getDisplayMetrics().density;
        String[] fformats = mContext.getResources().getStringArray(R.array.font_format);
        List<String> font_format_list = Arrays.asList(fformats);
        // The font is picked by index: LoadClassData.GFT supplies a position in the font_format
        // string array, and that entry is loaded from assets.
        Typeface shotonFont = mCommonFunction.getTypefacefromassets(mContext, font_format_list.get(LoadClassData.GFT(mContext)));

        // Create Title Text
        String shotOnText = (LoadClassData.GSOT(mContext).equals(mContext.getString(R.string.none))) ? LoadClassData.GSONP(mContext) : LoadClassData.GSOT(mContext) + " " + LoadClassData.GSONP(mContext);

        // Unlike the shot-on text, the "none" case here keeps a trailing space after the name.
        String shotByText = (LoadClassData.GSBTAG(mContext).equals(mContext.getString(R.string.none))) ? LoadClassData.GSB(mContext) + " " : LoadClassData.GSBTAG(mContext) + " " + LoadClassData.GSB(mContext);
        int photo_pos = LoadClassData.GP(mContext);

        // A fixed 7 is added to the stored font size before it is scaled to the image width in
        // getImageWaterMarkFromView.
        int fsize = LoadClassData.GFS(mContext) + 7;
        int tcolor = V.A(mContext);
        /*Create a Bitmap of the view with icon and stamp*/
        Bitmap watermarkedBitmap = getImageWaterMarkFromView(b, LoadClassData.GLP(mContext), shotOnText, shotByText, fsize, tcolor, shotonFont, photo_pos, LoadClassData.GSBT(mContext), LoadClassData.GSOTOGGLE(mContext), LoadClassData.GLPOS(mContext), V.L(mContext));

        // Save the watermarked image
        saveImage(watermarkedBitmap);
    }

    /*get  bitmap of the view and convert into image*/
    private Bitmap getImageWaterMarkFromView(Bitmap img, int icon_pos, String name, String tag, float fontsize, int fontcolor, Typeface fonttype, int photo_pos, boolean isShotBy, boolean isShotOn, int alignpos, int iconcolor) {
        // Inflated with no parent, so the layout params set below take effect only when
        // loadBitmapFromView measures and lays the view out itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.stamp_view, null);

        // The paddings scale with the image width divided by the value LoadClassData.GXW returns,
        // using integer division that truncates. With width 3000 and a divisor of 1000 this gives
        // padding_8 = 24 and padding_5 = 15.
        int padding_6 = (img.getWidth() * 6) / LoadClassData.GXW(mContext);
        int padding_8 = (img.getWidth() * 8) / LoadClassData.GXW(mContext);
        padding_5 = (img.getWidth() * 5) / LoadClassData.GXW(mContext);
        // The fontsize parameter is a float, so this division keeps fractions: 27 * 3000 / 1000 =
        // 81. TextView.setTextSize reads the value as sp.
        float size = (img.getWidth() * fontsize) / LoadClassData.GXW(mContext);

        float size_datetime = (img.getWidth() * DT.GFS(mContext)) / LoadClassData.GXW(mContext);

        TextView txtname = view.findViewById(R.id.text_shot_on);
        TextView txttag = view.findViewById(R.id.text_shot_by);
        ImageView img_loaded = view.findViewById(R.id.image_logo);
        LinearLayout viewLogoStampText = view.findViewById(R.id.li_stamp);


        String profilename = LoadClassData.GCLP(mContext);
        // The logo is requested at 6 times the scaled text size, for example 486 px when size is
        // 81. A logo position of -1 also gets vertical padding.
        Bitmap mIcon1 = mCommonFunction.getImageIcon(mContext, profilename, (int) (6 * size), LoadClassData.GLP(mContext));
        if (LoadClassData.GLP(mContext) == -1) {
            img_loaded.setPadding(0, padding_8, 0, padding_8);
        }
        img_loaded.setImageBitmap(mIcon1);
        // MULTIPLY tints the logo by multiplying its pixels with iconcolor, so white areas take
        // the chosen colour.
        img_loaded.setColorFilter(iconcolor, PorterDuff.Mode.MULTIPLY);


        // Alignment 0 puts the text block to the right of the logo with both centred vertically.
        // Any other value stacks the text below the logo, left aligned, with left and bottom
        // padding.
        if (alignpos == 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.image_logo);
            params.addRule(RelativeLayout.CENTER_VERTICAL, R.id.li_stamp);
            viewLogoStampText.setLayoutParams(params);


            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            img_loaded.setLayoutParams(params2);
        } else {

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.image_logo);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.image_logo);

            viewLogoStampText.setPadding(padding_5, 0, 0, padding_8);
            viewLogoStampText.setLayoutParams(params);

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            img_loaded.setLayoutParams(params2);
        }
        if (isShotOn) {
            txtname.setText(name);
            txtname.setTextSize(size);
            txtname.setTypeface(fonttype);
            txtname.setTextColor(fontcolor);

        } else {
            // GONE rather than INVISIBLE, so a hidden line takes no space in the measured stamp
            // bitmap.
            txtname.setVisibility(View.GONE);
        }
        if (isShotBy) {
            txttag.setText(tag);
            txttag.setTextSize(size);
            txttag.setTypeface(fonttype);
            txttag.setTextColor(fontcolor);
        } else {
            txttag.setVisibility(View.GONE);
        }


        // The logo-and-text view is rendered to a bitmap at its natural size. That bitmap is what
        // addWaterMark draws onto the image.
        Bitmap mIcon2 = loadBitmapFromView(view);
        Bitmap watermarked;
        if (DT.GDTT(mContext)) {
            //bitmap of the date time stamp
            View view_datetime = LayoutInflater.from(mContext).inflate(R.layout.date_time_stamp_view, null);
            AppCompatTextView txt_date_time = view_datetime.findViewById(R.id.tv_date_time);


            RelativeLayout.LayoutParams params;
            // Only for positions 1 and 3, which addWaterMark draws along the bottom edge, with
            // side-by-side alignment, at most one text line, a logo at least 85 px tall and a logo
            // position other than -1, is the date view given the logo's height with horizontal
            // padding only. Every other combination wraps its content with padding_8 on all sides.
            if (photo_pos == 1 || photo_pos == 3) {
                if (alignpos == 0) {
                    if (!(isShotBy && isShotOn)) {
                        if (mIcon1.getHeight() >= 85) {
                            if (LoadClassData.GLP(mContext) != -1) {
                                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mIcon1.getHeight());
                                txt_date_time.setPadding(padding_8, 0, padding_8, 0);
                            } else {
                                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                txt_date_time.setPadding(padding_8, padding_8, padding_8, padding_8);
                            }
                        } else {
                            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            txt_date_time.setPadding(padding_8, padding_8, padding_8, padding_8);
                        }
                    } else {
                        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        txt_date_time.setPadding(padding_8, padding_8, padding_8, padding_8);
                    }
                } else {

                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    txt_date_time.setPadding(padding_8, padding_8, padding_8, padding_8);
                }
            } else {

                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                txt_date_time.setPadding(padding_8, padding_8, padding_8, padding_8);
            }


            txt_date_time.setLayoutParams(params);
            // The date text uses its own format, colour, size and asset font, all read from DT.
            // Its size is scaled from the image width the same way as the stamp text.
            txt_date_time.setText(setDateTimeFormat(DT.GDF(mContext)));
            txt_date_time.setTextColor(DT.GFC(mContext));
            txt_date_time.setTextSize(size_datetime);
            txt_date_time.setTypeface(Typeface.createFromAsset(mContext.getAssets(), DT.GFT(mContext)));
            Bitmap mIcon3 = loadBitmapFromView(view_datetime);
            watermarked = addWaterMark(img, mIcon2, photo_pos, mIcon3);
        } else {
            watermarked = addWaterMark(img, mIcon2, photo_pos);
        }
        // mIcon1 is already drawn into the mIcon2 snapshot, so it is recycled here. It can be null
        // when the icon could not be loaded.
        if (mIcon1 != null)
            mIcon1.recycle();
        // A null return reaches saveImage, which then writes nothing and leaves isAddedStamp as it
        // was.
        if (mIcon2 == null)
            return null;
        if (watermarked == null)
            return null;
        return watermarked;
    }

    /*set date-time format*/

    public String setDateTimeFormat(String format) {
        String dateTimeformat = "";
        Calendar c = Calendar.getInstance();
        if (!format.contains("ddth")) {
            String currentTimeStamp;
            SimpleDateFormat sdf;
            sdf = new SimpleDateFormat(format, Locale.getDefault());
            if (dateType == 0) {
                // The captured_date field is filled in by rotateImage, when EXIF data can be
                // read and dateType is 0; otherwise it keeps the time the task was created.
                currentTimeStamp = sdf.format(captured_date);
            } else if (dateType == 1) {
                currentTimeStamp = sdf.format(CommonFunction.getCustomDateFormat(mContext));

            } else {
                currentTimeStamp = sdf.format(c.getTime());
            }
            dateTimeformat = currentTimeStamp;
        } else {
            dateTimeformat = CommonFunction.addExtention(format, dateType == 0 ? captured_date : dateType == 1 ? CommonFunction.getCustomDateFormat(mContext) : c.getTime());
        }


        return dateTimeformat;
    }

    /*Load bitmap from view*/

    private Bitmap loadBitmapFromView(View v) {
        // Measuring with UNSPECIFIED lets the view take its natural size, and layout must run
        // before draw for children to have positions. A zero measured size makes createBitmap
        // throw, and that exception becomes a null return.
        if (v == null) {
            return null;
        }
        try {
            System.gc();
            v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            Bitmap returnedBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(returnedBitmap);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(c);
            return returnedBitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /*merge 2 bitmap*/
    private Bitmap addWaterMark(Bitmap src, Bitmap watermark, int pos, Bitmap date_time) {
        // For the logo, positions 0 to 3 mean top-left, bottom-left, top-right and bottom-right.
        // The date always sits on the bottom edge, at the right for positions 0 to 2 and at the
        // left for position 3. A bitmap wider than the canvas falls back to x = padding_5, or x =
        // 0 for the date at position 3. For any other position only the copied image is returned.
        if (src == null || watermark == null) {
            return null;
        }
        Bitmap result = null;

        result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        // src is recycled right after it is copied, so the caller must not use that bitmap again.
        src.recycle();
        if (pos == 0) {
            canvas.drawBitmap(watermark, 0, 0, null);

            if (canvas.getWidth() > date_time.getWidth())
                canvas.drawBitmap(date_time, canvas.getWidth() - date_time.getWidth(), canvas.getHeight() - date_time.getHeight(), null);
            else
                canvas.drawBitmap(date_time, padding_5, canvas.getHeight() - date_time.getHeight(), null);
        } else if (pos == 1) {
            canvas.drawBitmap(watermark, 0, canvas.getHeight() - watermark.getHeight(), null);
            if (canvas.getWidth() > date_time.getWidth())
                canvas.drawBitmap(date_time, canvas.getWidth() - date_time.getWidth(), canvas.getHeight() - date_time.getHeight(), null);
            else
                canvas.drawBitmap(date_time, padding_5, canvas.getHeight() - date_time.getHeight(), null);
        } else if (pos == 2) {
            if (canvas.getWidth() > watermark.getWidth())
                canvas.drawBitmap(watermark, result.getWidth() - watermark.getWidth(), 0, null);
            else
                canvas.drawBitmap(watermark, padding_5, 0, null);

            if (canvas.getWidth() > date_time.getWidth())
                canvas.drawBitmap(date_time, canvas.getWidth() - date_time.getWidth(), canvas.getHeight() - date_time.getHeight(), null);
            else
                canvas.drawBitmap(date_time, padding_5, canvas.getHeight() - date_time.getHeight(), null);
        } else if (pos == 3) {

            if (canvas.getWidth() > watermark.getWidth())
                canvas.drawBitmap(watermark, canvas.getWidth() - watermark.getWidth(), canvas.getHeight() - watermark.getHeight(), null);
            else
                canvas.drawBitmap(watermark, padding_5, canvas.getHeight() - watermark.getHeight(), null);
            if (canvas.getWidth() < date_time.getWidth())
                canvas.drawBitmap(date_time, 0, canvas.getHeight() - date_time.getHeight(), null);
            else
                canvas.drawBitmap(date_time, padding_5, canvas.getHeight() - date_time.getHeight(), null);
            System.gc();
        }
        return result;
    }

    /*merge 2 bitmap*/
    private Bitmap addWaterMark(Bitmap src, Bitmap watermark, int pos) {
        if (src == null || watermark == null) {
            return null;
        }
        Bitmap result = null;
        // Same as the four-argument form but without a date stamp. Here too src is recycled after
        // copying, and positions outside 0 to 3 return the plain copy.
        result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        src.recycle();
        if (pos == 0) {
            canvas.drawBitmap(watermark, 0, 0, null);
        } else if (pos == 1) {
            canvas.drawBitmap(watermark, 0, canvas.getHeight() - watermark.getHeight(), null);
        } else if (pos == 2) {
            if (canvas.getWidth() > watermark.getWidth())
                canvas.drawBitmap(watermark, result.getWidth() - watermark.getWidth(), 0, null);
            else
                canvas.drawBitmap(watermark, padding_5, 0, null);
        } else if (pos == 3) {
            if (canvas.getWidth() > watermark.getWidth())
                canvas.drawBitmap(watermark, canvas.getWidth() - watermark.getWidth(), canvas.getHeight() - watermark.getHeight(), null);
            else
                canvas.drawBitmap(watermark, padding_5, canvas.getHeight() - watermark.getHeight(), null);
        }
        System.gc();
        return result;
    }

    /*rotate the bitmap.. help to avoid the out of memory */
    private Bitmap rotateImage(String path, Boolean cross_button_press) {
        Bitmap rotateBitmap = null;
        try {
            ExifInterface rotatedImage = null;
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth without allocating pixels. The sample size is
            // then picked from the width: 6000 px wide gives 2, 7000 gives 4 and 9000 gives 6.
            o.inJustDecodeBounds = true;
            o.inPreferredConfig = Bitmap.Config.RGB_565;
            BitmapFactory.decodeFile(path, o);
            int inSampleSize = 1;
            if (o.outWidth > 4500) {
                inSampleSize = 2;
            }
            if (o.outWidth > 6500) {
                inSampleSize = 4;
            }
            if (o.outWidth > 8500) {
                inSampleSize = 6;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            // A fresh Options object is used for the real decode, so only inSampleSize carries
            // over from the bounds pass.
            rotateBitmap = BitmapFactory.decodeFile(path, options);
            try {
                rotatedImage = new ExifInterface(path);
            } catch (IOException e) {
            }
            if (rotatedImage != null) {

                // A missing orientation tag reads as 0, which matches no case below, so the angle
                // stays 0.
                int orientation = rotatedImage.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                int rotationAngle = 0;
                if (dateType == 0) {
                    // EXIF DATETIME uses the "yyyy:MM:dd HH:mm:ss" pattern parsed below. A missing
                    // tag falls back to the file's last-modified time, and text that cannot be
                    // parsed falls back to the current time.
                    String datetime = rotatedImage.getAttribute(ExifInterface.TAG_DATETIME);
                    Log.e("::::DATTTTTT::::::", "Date: " + datetime);

                    if (datetime == null) {

                        File pictureFile = new File(path);
                        if (pictureFile.exists()) {
                            captured_date = new Date(pictureFile.lastModified());

                        } else {
                            Calendar c = Calendar.getInstance();
                            captured_date = c.getTime();
                        }

                    } else {
                        SimpleDateFormat sfd = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.getDefault());
                        Date dateObj;
                        try {
                            dateObj = sfd.parse(datetime);
                            captured_date = dateObj;
                        } catch (ParseException mce) {

                            Calendar c = Calendar.getInstance();
                            captured_date = c.getTime();
                        }
                    }

                }

                if (cross_button_press) {
                    rotationAngle = flagRotateangle;
                    flagRotateangle = 0;
                } else {

                    // Each rotation also stores its inverse in flagRotateangle, as 360 minus the
                    // angle. The two flip cases return at once and skip rotation. Other
                    // orientation values rotate by 0.
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        rotationAngle = 90;
                        flagRotateangle = 270;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        rotationAngle = 180;
                        flagRotateangle = 180;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        rotationAngle = 270;
                        flagRotateangle = 90;
                    } else if (orientation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL) {
                        return flip(rotateBitmap, true, false);
                    } else if (orientation == ExifInterface.ORIENTATION_FLIP_VERTICAL) {
                        return flip(rotateBitmap, false, true);
                    }
                }

                int rotationWidth = rotateBitmap.getWidth();
                int rotationHeight = rotateBitmap.getHeight();
                Matrix mat = new Matrix();
                mat.setRotate(rotationAngle, (rotationWidth / 2.0f), (rotationHeight / 2.0f));

                System.gc();

                // The crop covers the whole decoded bitmap, whose size the decoder sets: a sample
                // size that is not a power of two may be rounded down, so 6 can decode as 4.
                // Rotation about the centre with filtering then produces the upright bitmap.
                rotateBitmap = Bitmap.createBitmap(rotateBitmap, 0, 0, rotationWidth, rotationHeight, mat, true);
            }
        } catch (Exception e) {
            // On any exception the method returns whatever bitmap exists so far, which may be the
            // decoded bitmap without rotation, or null. When no EXIF data could be read, the
            // decoded bitmap is returned as it is.
            return rotateBitmap;
        }
        return rotateBitmap;
    }

    /*flip bitmap */
    private static Bitmap flip(Bitmap src, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        // A scale of -1 mirrors that axis. Bitmap.createBitmap shifts the transformed result back
        // to start at 0,0, so the output has the same width and height.
        matrix.preScale(horizontal ? -1.0f : 1.0f, vertical ? -1.0f : 1.0f);

        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /*save image to the storage folder*/
    void saveImage(Bitmap myBitmap) {
        if (myBitmap != null) {
            System.gc();
            // mkdir creates only the last level of STORAGE_PATH. The name uses a random int that
            // may be negative, as in "Images-12345.jpg", and an existing file with the same name
            // is overwritten because append is false.
            File folder = new File(CommonFunction.STORAGE_PATH);
            folder.mkdir();
            Random random = new Random();
            String imageName = "Images" + random.nextInt() + ".jpg";
            File file = new File(folder, imageName);

            try {
                FileOutputStream fout;
                fout = new FileOutputStream(file, false);
                // compress returns false when encoding fails. Quality 100 is the highest JPEG
                // setting.
                isAddedStamp = myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                fout.flush();
                fout.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                isAddedStamp = false;
            } catch (IOException e) {
                e.printStackTrace();
                isAddedStamp = false;
            }
            // Once the file is written, the media scanner is notified so it appears in the gallery.
            if (isAddedStamp) {
                MediaScannerConnection.scanFile(mContext, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
            }

            System.gc();
            // The bitmap is recycled here whether or not the write succeeded, so the caller must
            // not use it after this call.
            myBitmap.recycle();
        }
    }

    /**
     * A position of -1 means profilename holds Base64 image bytes that are decoded directly, and
     * decodeByteArray returns null for data that is not an image. Any other position indexes
     * logo_image_array, and that bitmap is scaled to a square of px by px after rounding, for
     * example 485.6 becomes 486. Only ArithmeticException is caught.
     */
    public Bitmap getImageIcon(Context mContext, String profilename, float in_px, int pos) {
        int px = Math.round(in_px);
        CommonFunction commonFunction = new CommonFunction();
        try {
            TypedArray profiles = mContext.getResources().obtainTypedArray(R.array.logo_image_array);
            Bitmap bitmap;
            if (pos == -1) {
                byte[] decodedString = Base64.decode(profilename, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            } else {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), profiles.getResourceId(pos, 0));
                if (bitmap != null) {
                    bitmap = commonFunction.createNewIcon(bitmap, px, px);
                }
            }
            profiles.recycle();
            return bitmap;
        } catch (ArithmeticException ae) {
            return null;
        }
    }

    static {
        // Runs once when the class is first initialised. If the "Native" library cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("Native");
    }

}
