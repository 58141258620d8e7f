/*
 * Drives the Shot on and Shot by editors from Home under Robolectric. A Home row opens a
 * ShotOnFragment in frame_container, where the test types a name and picks a tag from a popup
 * list. It then saves with toolbar_select, or with back and the save dialog, and reads Home's
 * value text and the StampPreviewFragment in frame_container_preview. open() starts Home on its
 * first call and keeps it in home, which editor(), preview() and the tests reuse, so open() must
 * run before them. Popups and dialogs are answered through their latest shadow, with the main
 * looper idled after clicks.
 */
package com.weltezo.addshotonforgalleryphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.weltezo.addshotonforgalleryphotos.Fragment.ShotOnFragment;
import com.weltezo.addshotonforgalleryphotos.Fragment.StampPreviewFragment;
import com.weltezo.addshotonforgalleryphotos.database.SP;
import com.weltezo.addshotonforgalleryphotos.nativemethod.LoadClassData;
import com.weltezo.addshotonforgalleryphotos.utilities.CommonFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Jobs 4, 5 and 8: the Shot on / Shot by editors (ShotOnFragment) and their stamp preview. */
@RunWith(RobolectricTestRunner.class)
public class ShotOnEditorTest {

    /**
     * Message of the dialog that back raises over an editor with unsaved changes; answer() checks
     * for it before pressing a button.
     */
    private static final String SAVE = "Do you want to save changes?";
    /**
     * Null until the first open() call stores the Home activity here for every helper in the test.
     */
    private FragmentActivity home;

    @Test
    public void shotOnSavedShowsOnHomeAndInPreview() throws Exception {
        View v = open(R.id.linear_shot_on);
        // A fresh editor shows the placeholder name DEVICE NAME, the tag Shot on and the toggle
        // on.
        assertEquals("DEVICE NAME", Host.text(v, R.id.ed_shot_on));
        assertEquals("Shot on", Host.text(v, R.id.tv_shot_on_tag));
        assertTrue(((SwitchCompat) v.findViewById(R.id.toggle)).isChecked());

        // Saving with the placeholder name is refused: the hint shows and the editor still fills
        // frame_container.
        Host.click(v, R.id.toolbar_select);
        assertTrue(Host.shows(home.getWindow().getDecorView(), "Please enter device name"));
        assertTrue(editor() instanceof ShotOnFragment);

        name(v, "Pixel 9");
        // Position 2 of the default list (Shot on, None, Captured on, Clicked on) is Captured on.
        pickTag(v, 2);
        assertEquals("Captured on", Host.text(v, R.id.tv_shot_on_tag));
        Host.click(v, R.id.toolbar_select);
        // A saved editor gives frame_container back to Home's content, which now shows the typed
        // name.
        assertEquals("Pixel 9", Host.text(home.findViewById(R.id.frame_container), R.id.text_shot_on_value));

        Host.click(home.findViewById(R.id.frame_container), R.id.fab_preview);
        // The preview joins tag and name with one space.
        assertEquals("Captured on Pixel 9", Host.text(preview().getView(), R.id.text_shot_on));
        // Back closes the preview first, leaving frame_container_preview empty while the editor
        // stays.
        Host.back(home);
        assertNull(preview());

        v = open(R.id.linear_shot_on);
        assertEquals("Pixel 9", Host.text(v, R.id.ed_shot_on));
        assertEquals("Captured on", Host.text(v, R.id.tv_shot_on_tag));
        // Switching the toggle off and saving makes Home show OFF instead of the name.
        Host.click(v, R.id.toggle);
        Host.click(v, R.id.toolbar_select);
        assertEquals("OFF", Host.text(home.findViewById(R.id.frame_container), R.id.text_shot_on_value));
    }

    @Test
    public void shotBySavedByBackYesShowsOnHomeAndInPreview() throws Exception {
        // The Shot by row, whose id is spelled linear_short_by, reuses the editor's ids with its
        // own defaults: YOUR NAME, Shot by, toggle off.
        View v = open(R.id.linear_short_by);
        assertEquals("YOUR NAME", Host.text(v, R.id.ed_shot_on));
        assertEquals("Shot by", Host.text(v, R.id.tv_shot_on_tag));
        assertFalse(((SwitchCompat) v.findViewById(R.id.toggle)).isChecked());
        Host.click(v, R.id.toggle);
        // The toggle's state is stored at once, before any save.
        assertTrue(LoadClassData.GSBT(home));

        // A name of only a space counts as empty and is refused with the Shot by hint.
        name(v, " ");
        Host.click(v, R.id.toolbar_select);
        assertTrue(Host.shows(home.getWindow().getDecorView(), "Please enter your name"));

        name(v, "Ann Lee");
        pickTag(v, 3);
        assertEquals("Clicked by", Host.text(v, R.id.tv_shot_on_tag));
        Host.back(home);
        // Back over unsaved edits asks SAVE; the positive button saves just as toolbar_select
        // would.
        answer(SAVE, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Ann Lee", Host.text(home.findViewById(R.id.frame_container), R.id.text_short_by_value));

        Host.click(home.findViewById(R.id.frame_container), R.id.fab_preview);
        assertEquals("Clicked by Ann Lee", Host.text(preview().getView(), R.id.text_shot_by));
    }

    @Test
    public void emptyShotByNameSavedWhileOffStopsTheGalleryPickOnceSwitchedOn() throws Exception {
        View v = open(R.id.linear_short_by);
        // Sets the Shot on name directly, so only the Shot by name can stop the gallery pick.
        LoadClassData.SSONP("Pixel 9", home);
        name(v, " ");
        Host.click(v, R.id.toolbar_select);
        // Reopens the editor from Home and switches the toggle on, which is stored without another
        // save.
        Host.click(open(R.id.linear_short_by), R.id.toggle);

        // A second Home reads the stored state anew; its gallery row must show the enter_shotby
        // text.
        Activity again = Host.home();
        Host.grantStorage();
        Host.click(again, R.id.linear_gallery);
        assertNotNull(Host.find(again, again.getString(R.string.enter_shotby)));
    }

    @Test
    public void previewShowsUnsavedTextAndBackDiscards() throws Exception {
        View v = open(R.id.linear_shot_on);
        name(v, "Galaxy");
        pickTag(v, 3);
        // The editor's own preview button shows the typed name and tag before anything is saved.
        Host.click(v, R.id.fab_preview);
        View p = preview().getView();
        assertEquals("Clicked on Galaxy", Host.text(p, R.id.text_shot_on));
        // The preview has no image behind the stamp and a plain white background.
        assertNull(p.findViewById(R.id.image_background).getBackground());
        assertEquals(Color.WHITE, ((ColorDrawable) p.getBackground()).getColor());

        // The first back closes only the preview; the typed name stays in the field while the
        // stored name keeps its default.
        Host.back(home);
        assertNull(preview());
        assertEquals("Galaxy", Host.text(v, R.id.ed_shot_on));
        assertEquals("DEVICE NAME", LoadClassData.GSONP(home));

        Host.back(home);
        // The negative button drops the edits, so Home and a reopened editor show the defaults
        // again.
        answer(SAVE, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("DEVICE NAME", Host.text(home.findViewById(R.id.frame_container), R.id.text_shot_on_value));
        v = open(R.id.linear_shot_on);
        assertEquals("Shot on", Host.text(v, R.id.tv_shot_on_tag));
    }

    @Test
    public void tagListRules() throws Exception {
        View v = open(R.id.linear_shot_on);
        Host.click(v, R.id.tv_shot_on_tag);
        popup().getContentView().findViewById(R.id.tv_add_tag).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        View d = add.getWindow().getDecorView();
        // An empty entry and a tag already in the list are each refused with a message, leaving
        // the dialog open.
        Host.click(d, R.id.btn_add);
        assertTrue(Host.shows(d, "Please enter a tag"));
        name(d, R.id.ed_add_custom_tag, "Shot on");
        Host.click(d, R.id.btn_add);
        assertTrue(Host.shows(d, "Tag already added"));
        // Spaces around a new tag are trimmed; it is appended at position 4, becomes the chosen
        // tag and closes the dialog.
        name(d, R.id.ed_add_custom_tag, " Snapped on ");
        Host.click(d, R.id.btn_add);
        assertFalse(add.isShowing());
        assertEquals("Snapped on", Host.text(v, R.id.tv_shot_on_tag));
        assertEquals(Arrays.asList("Shot on", "None", "Captured on", "Clicked on", "Snapped on"), savedTags());

        Host.click(v, R.id.tv_shot_on_tag);
        RecyclerView list = popup().getContentView().findViewById(R.id.recyclerview_add_tag);
        assertSelected(list, 4);
        // A long press on row 0 opens no dialog: the latest dialog is still the add dialog.
        row(list, 0).performLongClick();
        Host.idle(0);
        assertSame(add, ShadowDialog.getLatestDialog());

        // Deleting row 2 while row 4 is chosen moves the choice up to 3, so the chosen text stays
        // Snapped on and the stored index follows.
        row(list, 2).performLongClick();
        answer("Delete this tag?", DialogInterface.BUTTON_POSITIVE);
        assertSelected(list, 3);
        assertEquals("Snapped on", Host.text(v, R.id.tv_shot_on_tag));
        assertEquals(3, LoadClassData.GSOTP(home));

        // Deleting the chosen row itself, now at 3, falls back to row 0, Shot on, both on screen
        // and in storage.
        row(list, 3).performLongClick();
        answer("Delete this tag?", DialogInterface.BUTTON_POSITIVE);
        assertSelected(list, 0);
        assertEquals("Shot on", Host.text(v, R.id.tv_shot_on_tag));
        assertEquals("Shot on", LoadClassData.GSOT(home));
        assertEquals(Arrays.asList("Shot on", "None", "Clicked on"), savedTags());
    }

    /**
     * Clicks a Home row and returns the editor's root view; if no ShotOnFragment appears, the
     * click is taken to have asked for permissions, which are granted so the editor opens.
     */
    private View open(int row) throws Exception {
        if (home == null) {
            home = (FragmentActivity) Host.home();
        }
        Host.click(home.findViewById(R.id.frame_container), row);
        if (!(editor() instanceof ShotOnFragment)) {
            Host.answerPermissions(home, true);
        }
        return editor().getView();
    }

    /**
     * Whatever fragment fills frame_container: the editor while it is open, Home's content after a
     * save.
     */
    private Fragment editor() {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Null when no preview is shown; any other fragment there would fail the cast.
     */
    private StampPreviewFragment preview() {
        return (StampPreviewFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame_container_preview);
    }

    /**
     * Fails unless the newest popup is still showing, so an earlier, closed popup is never reused.
     */
    private PopupWindow popup() {
        PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private void pickTag(View editor, int position) {
        Host.click(editor, R.id.tv_shot_on_tag);
        PopupWindow popup = popup();
        row((RecyclerView) popup.getContentView().findViewById(R.id.recyclerview_add_tag), position).performClick();
        // Idling lets the popup's dismissal run before it is checked.
        Host.idle(0);
        assertFalse(popup.isShowing());
    }

    /**
     * Only rows the RecyclerView has laid out have a holder; any other position gives null and a
     * NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Exactly the given row must show img_select; every other row must have it GONE.
     */
    private static void assertSelected(RecyclerView list, int position) {
        Host.idle(0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            assertEquals("row " + i, i == position ? View.VISIBLE : View.GONE,
                    row(list, i).findViewById(R.id.img_select).getVisibility());
        }
    }

    private static java.util.List<String> savedTags() {
        return SP.getTagList(Host.app(), CommonFunction.SHOTON_TAG_ARRAY, 0);
    }

    /**
     * The latest dialog must be a showing AlertDialog with this message; idling after the click
     * lets its action finish.
     */
    private static void answer(String message, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && Host.shows(dialog.getWindow().getDecorView(), message));
        dialog.getButton(button).performClick();
        Host.idle(0);
    }

    private static void name(View root, String s) {
        name(root, R.id.ed_shot_on, s);
    }

    private static void name(View root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }
}
