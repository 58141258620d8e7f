// Stand-in for the nguyenhoanglam ImagePicker 1.4.x picker screen, built in code: it lists the
// jpg/jpeg/png files under external storage (newest first), lets the user tick up to the maximum
// and on OK returns them as an ArrayList<Image> under "ImagePickerImages" with RESULT_OK.
// Views: the list is android.R.id.list (multiple choice), OK is android.R.id.button1.
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ImagePickerActivity extends Activity {
    public static final String EXTRA_IMAGES = "ImagePickerImages";
    static final String EXTRA_TITLE = "ImagePickerTitle";
    static final String EXTRA_MAX_SIZE = "ImagePickerMaxSize";

    private final List<File> files = new ArrayList<>();
    private ListView listView;
    private TextView titleView;
    private String title;
    private int maxSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        maxSize = getIntent().getIntExtra(EXTRA_MAX_SIZE, Integer.MAX_VALUE);

        // The library queries MediaStore; this walks files directly, so folders the app cannot
        // read yield null from listFiles and are skipped.
        File root = Environment.getExternalStorageDirectory();
        collectImages(root, files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> labels = new ArrayList<>();
        for (File file : files) {
            labels.add(file.getAbsolutePath().substring(root.getAbsolutePath().length() + 1));
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(this);
        titleView = new TextView(this);
        titleView.setTextSize(18);
        header.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelection();
            }
        });
        header.addView(ok);
        layout.addView(header);

        listView = new ListView(this);
        listView.setId(android.R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.getCheckedItemCount() > maxSize) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(ImagePickerActivity.this, "You can select up to " + maxSize + " images", Toast.LENGTH_SHORT).show();
                }
                showTitle();
            }
        });
        TextView empty = new TextView(this);
        empty.setId(android.R.id.empty);
        empty.setText("No images found");
        layout.addView(empty);
        listView.setEmptyView(empty);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        showTitle();
    }

    private void collectImages(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase(Locale.US);
            if (name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collectImages(child, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                out.add(child);
            }
        }
    }

    private void showTitle() {
        titleView.setText(title + " (" + listView.getCheckedItemCount() + ")");
    }

    private void returnSelection() {
        ArrayList<Image> images = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < files.size(); i++) {
            if (checked.get(i)) {
                File file = files.get(i);
                // The id is the row position, not the MediaStore id the library's Image carries.
                images.add(new Image(i, file.getName(), file.getAbsolutePath()));
            }
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_IMAGES, images);
        setResult(RESULT_OK, data);
        finish();
    }
}
