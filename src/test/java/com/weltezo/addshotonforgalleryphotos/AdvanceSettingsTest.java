/*
 * Drives the real Home screen under Robolectric through the Host helpers, tapping rows and ticks
 * as a user would. It then checks what LoadClassData and V return and the pixels drawn in
 * previews, on Home and in a stamped photo. Each test starts from home(), which grants storage
 * before launching. Colours are compared with near, which allows a gap below 24 in each channel,
 * and stamp placement is found by counting pixels in quarters of a 640 by 480 grey photo.
 */
package com.weltezo.addshotonforgalleryphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.weltezo.addshotonforgalleryphotos.Fragment.SelectedLogoFragment;
import com.weltezo.addshotonforgalleryphotos.activity.Date_Time_Font_Color;
import com.weltezo.addshotonforgalleryphotos.nativemethod.LoadClassData;
import com.weltezo.addshotonforgalleryphotos.nativemethod.V;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs 6, 7 and 8: the logo, the Advance pickers and colours, and the stamp preview. */
@RunWith(RobolectricTestRunner.class)
public class AdvanceSettingsTest {

    /**
     * Opaque grey, 128 in each channel; changed counts the pixels of a quarter that no longer
     * match it.
     */
    private static final int PHOTO = 0xFF808080;

    @Test
    public void logoIsPickedSavedShownOnHomeAndStamped() throws Exception {
        FragmentActivity home = home();
        Host.click(home, R.id.linear_logo);
        Fragment logo = home.getSupportFragmentManager().findFragmentByTag(home.getString(R.string.home_logo));
        assertTrue(logo instanceof SelectedLogoFragment);
        Host.clickRow(logo.getView(), R.id.recycler_logo, 4);
        // The expected colour is the centre pixel of logo resource index 4, the same row tapped
        // above, decoded straight from logo_image_array.
        int colour = centre(BitmapFactory.decodeResource(home.getResources(),
                home.getResources().obtainTypedArray(R.array.logo_image_array).getResourceId(4, 0)));
        assertNear(colour, centre(logoIn(preview(home))));
        home.onBackPressed();
        Host.idle(300);
        assertNull(preview(home));
        Host.click(top(home), R.id.toolbar_select);
        assertEquals(4, LoadClassData.GLP(home));
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("HomeFragment"));
        assertNear(colour, centre(homeLogo(home)));
        // More than 500 logo-coloured pixels must land in the bottom-left quarter (qx 0, qy 1),
        // where the settings this test starts from put the logo.
        assertTrue(count(stamp(home), colour, 0, 1) > 500);

        // The user's own picture: picked from the gallery (request 203, handed on by HomeActivity).
        int own = 0xFF00C8C8;
        File png = new File(Environment.getExternalStorageDirectory(), "own.png");
        // A solid 200 by 200 PNG on external storage stands for the user's picture; its centre
        // survives decoding because PNG is lossless.
        write(solid(own, 200, 200), png, Bitmap.CompressFormat.PNG);
        Host.click(home, R.id.linear_logo);
        Host.click(top(home), R.id.linear_own_logo);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(203, pick.requestCode);
        // Delivers the file Uri as the result for that same picker intent, as the gallery would.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Host.idle(300);
        assertNear(own, centre(logoIn(preview(home))));
        home.onBackPressed();
        Host.idle(300);
        Host.click(top(home), R.id.toolbar_select);
        assertEquals(-1, LoadClassData.GLP(home));
        assertFalse(LoadClassData.GCLP(home).isEmpty());
        assertNear(own, centre(homeLogo(home)));
        // Same quarter check as for the built-in logo, now with the own picture's colour.
        assertTrue(count(stamp(home), own, 0, 1) > 500);
    }

    @Test
    public void advancePickersAndColoursAreSavedAndShown() throws Exception {
        FragmentActivity home = home();
        Host.click(home, R.id.linear_advance);
        String[] fonts = home.getResources().getStringArray(R.array.font_format);
        pick(home, R.id.linear_font_position, 2);
        pick(home, R.id.linear_Logo_Pos, 1);
        pick(home, R.id.linear_font_size, 10);
        // Font row fonts.length - 1 is the last entry, so the test covers the end of the list.
        pick(home, R.id.linear_font_type, fonts.length - 1);
        View advance = top(home);
        assertEquals(home.getResources().getStringArray(R.array.font_position)[2], Host.text(advance, R.id.text_font_position_value));
        assertEquals(home.getResources().getStringArray(R.array.logo_position)[1], Host.text(advance, R.id.tv_logo_pos_value));
        assertEquals("17", Host.text(advance, R.id.text_font_size_value));
        // The label drops a .ttf or .TTF suffix, so 'Name.ttf' shows as 'Name'.
        assertEquals(fonts[fonts.length - 1].replace(".ttf", "").replace(".TTF", ""), Host.text(advance, R.id.text_font_type_value));

        int[] swatch = home.getResources().getIntArray(R.array.stamp_color_array);
        Date_Time_Font_Color font = colours(home, R.id.linear_font_color);
        Host.clickRow(font.getWindow().getDecorView(), R.id.recycler_color, 3);
        RecyclerView grid = font.findViewById(R.id.recycler_color);
        // Only the first two swatches are checked; each background must be a GradientDrawable
        // whose colour equals the matching entry of stamp_color_array.
        for (int i = 0; i < 2; i++) {
            View swatchView = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.img_color);
            assertEquals(swatch[i], ((GradientDrawable) swatchView.getBackground()).getColor().getDefaultColor());
        }
        font.onBackPressed();
        Host.idle(300);
        // The tick must finish the colour activity, leaving the choice for Home to read back.
        Host.click(font.getWindow().getDecorView(), R.id.toolbar_select);
        assertTrue(font.isFinishing());
        Date_Time_Font_Color logo = colours(home, R.id.linear_Logo_Color);
        Host.clickRow(logo.getWindow().getDecorView(), R.id.recycler_color, 6);
        Host.click(logo.getWindow().getDecorView(), R.id.toolbar_select);
        assertTrue(logo.isFinishing());
        // Both colours are read back through Home's context, after both colour screens have
        // finished.
        assertEquals(swatch[3], V.A(home));
        assertEquals(swatch[6], V.L(home));

        // Advance shows the colours when the user comes back to it.
        Host.click(top(home), R.id.toolbar_back);
        Host.click(home, R.id.linear_advance);
        // drawn renders the swatch views, so this checks the colour actually painted, not only a
        // stored value.
        assertEquals(swatch[3], drawn(top(home).findViewById(R.id.img_font_color)));
        assertEquals(swatch[6], drawn(top(home).findViewById(R.id.img_logo_color)));
    }

    @Test
    public void previewShowsUnsavedCornerAndBackKeepsSavedOne() throws Exception {
        FragmentActivity home = home();
        Host.click(home, R.id.fab_preview);
        View saved = preview(home).getView();
        assertEquals("Shot on DEVICE NAME", Host.text(saved, R.id.text_shot_on));
        // Robolectric reports no wallpaper, so the preview stands on white.
        assertNull(saved.findViewById(R.id.image_background).getBackground());
        // The root's white background must be a ColorDrawable; the cast fails the test if another
        // drawable is used.
        assertEquals(Color.WHITE, ((ColorDrawable) saved.getBackground()).getColor());
        home.onBackPressed();
        Host.idle(300);
        assertNull(preview(home));

        Host.click(home, R.id.linear_advance);
        Host.click(top(home), R.id.linear_font_position);
        // Row 3 is tapped but not ticked; the preview must still place the stamp bottom-right.
        Host.clickRow(top(home), R.id.recycler_single_item, 3);
        Host.click(top(home), R.id.fab_preview);
        int[] rules = ((RelativeLayout.LayoutParams) preview(home).getView().findViewById(R.id.relative_preview).getLayoutParams()).getRules();
        assertTrue(rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0 && rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);
        home.onBackPressed();
        Host.idle(300);
        assertNull(preview(home));
        // Leaving without the tick drops row 3: the stored position stays 1, the value present
        // when the test began.
        Host.click(top(home), R.id.toolbar_back);
        assertEquals(1, LoadClassData.GP(home));
        assertEquals(home.getResources().getStringArray(R.array.font_position)[1], Host.text(top(home), R.id.text_font_position_value));
    }

    @Test
    public void cornerDecidesWhereTheStampLands() throws Exception {
        FragmentActivity home = home();
        Bitmap topLeft = stamp(corner(home, 0));
        Bitmap bottomRight = stamp(corner(home, 3));
        // Position row 0 must change only the top-left quarter and row 3 only the bottom-right
        // one; more than 500 changed pixels counts as a stamp.
        assertTrue(changed(topLeft, 0, 0) > 500);
        assertEquals(0, changed(topLeft, 1, 1));
        assertEquals(0, changed(bottomRight, 0, 0));
        assertTrue(changed(bottomRight, 1, 1) > 500);
    }

    @Test
    public void invalidCustomColourIsRefused() throws Exception {
        FragmentActivity home = home();
        Host.click(home, R.id.linear_advance);
        Date_Time_Font_Color screen = colours(home, R.id.linear_font_color);
        View decor = screen.getWindow().getDecorView();
        RecyclerView grid = decor.findViewById(R.id.recycler_color);
        // The last grid row opens the custom colour dialog.
        Host.clickRow(decor, R.id.recycler_color, grid.getAdapter().getItemCount() - 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView field = dialog.findViewById(R.id.ed_custom_color);
        // A string with non-hex letters must leave the dialog open and add no preview to
        // frame_container.
        field.setText("12zz56");
        dialog.findViewById(R.id.btn_add).performClick();
        Host.idle(300);
        assertTrue(dialog.isShowing());
        assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.frame_container));
        // The hash form is accepted, and the preview text colour carries full alpha: #123456
        // becomes 0xFF123456.
        field.setText("#123456");
        dialog.findViewById(R.id.btn_add).performClick();
        Host.idle(300);
        assertFalse(dialog.isShowing());
        Fragment preview = screen.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertEquals(0xFF123456, ((TextView) preview.getView().findViewById(R.id.text_shot_on)).getCurrentTextColor());
        // The Advance toolbar hides while the preview is stacked and returns after Back.
        assertEquals(View.GONE, decor.findViewById(R.id.toolbar_advance).getVisibility());
        screen.onBackPressed();
        Host.idle(300);
        assertEquals(View.VISIBLE, decor.findViewById(R.id.toolbar_advance).getVisibility());
        Host.click(decor, R.id.toolbar_select);
        assertEquals(0xFF123456, V.A(home));
    }

    private static FragmentActivity home() throws Exception {
        // Storage is granted before Home starts, so the launch sees the permission already held.
        Host.grantStorage();
        return (FragmentActivity) Host.home();
    }

    private static View top(FragmentActivity activity) {
        // Throws NullPointerException when frame_container holds no fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    private static Fragment preview(FragmentActivity activity) {
        // Returns null when no preview is showing, which the tests assert after Back.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container_preview);
    }

    private static Bitmap logoIn(Fragment preview) {
        // The casts assume the logo is shown as a BitmapDrawable in an ImageView; anything else
        // fails the test with ClassCastException.
        return ((BitmapDrawable) ((ImageView) preview.getView().findViewById(R.id.image_logo)).getDrawable()).getBitmap();
    }

    private static Bitmap homeLogo(Activity home) {
        return ((BitmapDrawable) ((ImageView) home.findViewById(R.id.image_logo_value)).getDrawable()).getBitmap();
    }

    /** Advance row -> row n -> tick, back on Advance. */
    private static void pick(FragmentActivity home, int rowId, int n) {
        Host.click(top(home), rowId);
        Host.clickRow(top(home), R.id.recycler_single_item, n);
        Host.click(top(home), R.id.toolbar_select);
    }

    /** Home -> Advance -> stamp corner n -> tick -> back to Home. */
    private static FragmentActivity corner(FragmentActivity home, int n) {
        Host.click(home, R.id.linear_advance);
        pick(home, R.id.linear_font_position, n);
        Host.click(top(home), R.id.toolbar_back);
        // Back from Advance must land on the fragment tagged HomeFragment before the stamp is
        // taken.
        assertEquals("HomeFragment", home.getSupportFragmentManager().findFragmentById(R.id.frame_container).getTag());
        return home;
    }

    private static Date_Time_Font_Color colours(FragmentActivity home, int rowId) throws Exception {
        // Clearing first makes getNextStartedActivity return the intent from this click, not one
        // left from an earlier tap.
        shadowOf(home).clearNextStartedActivities();
        Host.click(top(home), rowId);
        return (Date_Time_Font_Color) Host.start(shadowOf(home).getNextStartedActivity());
    }

    private static int drawn(View view) {
        // The view is measured and laid out by hand at 32 by 32 so it can be drawn off screen; the
        // centre pixel (16, 16) is the colour the view paints, whichever drawable holds it.
        view.measure(View.MeasureSpec.makeMeasureSpec(32, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(32, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 32, 32);
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(16, 16);
    }

    /** Stamps one grey photo as the gallery pick does and returns the saved JPEG. */
    private static Bitmap stamp(FragmentActivity home) throws Exception {
        return Host.stamp(home, solid(PHOTO, 640, 480));
    }

    private static Bitmap solid(int colour, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    private static void write(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100; for PNG the value is ignored because the format is lossless.
        bitmap.compress(format, 100, out);
        out.close();
    }

    private static int centre(Bitmap bitmap) {
        // Integer halves: a 640 by 480 bitmap gives pixel (320, 240).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static boolean near(int a, int b) {
        // Alpha is ignored and each channel may differ by at most 23: 0xFF808080 and 0xFF8A8080
        // (red off by 10) are near, which absorbs JPEG loss.
        return Math.abs(Color.red(a) - Color.red(b)) < 24 && Math.abs(Color.green(a) - Color.green(b)) < 24
                && Math.abs(Color.blue(a) - Color.blue(b)) < 24;
    }

    private static void assertNear(int expected, int actual) {
        // The failure message shows both colours in hex for quick comparison.
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), near(expected, actual));
    }

    /** Pixels of the given colour in one quarter of the photo (qx, qy: 0 = left/top, 1 = right/bottom). */
    private static int count(Bitmap bitmap, int colour, int qx, int qy) {
        // Halves round down; a 640 by 480 photo gives quarters of 320 by 240, 76,800 pixels each.
        int n = 0, w = bitmap.getWidth() / 2, h = bitmap.getHeight() / 2;
        for (int y = qy * h; y < (qy + 1) * h; y++) {
            for (int x = qx * w; x < (qx + 1) * w; x++) {
                if (near(bitmap.getPixel(x, y), colour)) {
                    n++;
                }
            }
        }
        return n;
    }

    private static int changed(Bitmap bitmap, int qx, int qy) {
        // Quarter area minus grey pixels: 76,800 − 76,200 = 600 changed pixels, enough for the
        // checks that need more than 500.
        return bitmap.getWidth() / 2 * (bitmap.getHeight() / 2) - count(bitmap, PHOTO, qx, qy);
    }
}
