// Stand-in for the nguyenhoanglam ImagePicker 1.4.x ImagePicker builder: start() opens the stand-in's
// ImagePickerActivity for result from the fragment, like the library's FragmentBuilder.
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public class ImagePicker {
    private ImagePicker() {
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }

    public static class Builder {
        private final Fragment fragment;
        private String imageTitle = "Tap to select";
        private boolean multipleMode = true;
        private int maxSize = Integer.MAX_VALUE;
        private int requestCode = 100;

        Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        // The stand-in lists all images in one list: no folder level, camera tile or number badges.
        public Builder setFolderMode(boolean folderMode) {
            return this;
        }

        public Builder setFolderTitle(String folderTitle) {
            return this;
        }

        public Builder setImageTitle(String imageTitle) {
            this.imageTitle = imageTitle;
            return this;
        }

        public Builder setMultipleMode(boolean multipleMode) {
            this.multipleMode = multipleMode;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            return this;
        }

        public Builder setShowNumberIndicator(boolean showNumberIndicator) {
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public void start() {
            Intent intent = new Intent(fragment.getActivity(), ImagePickerActivity.class);
            intent.putExtra(ImagePickerActivity.EXTRA_TITLE, imageTitle);
            intent.putExtra(ImagePickerActivity.EXTRA_MAX_SIZE, multipleMode ? maxSize : 1);
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
