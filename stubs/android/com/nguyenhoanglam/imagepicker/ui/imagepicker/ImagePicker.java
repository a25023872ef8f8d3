// Stand-in for the nguyenhoanglam image picker, which no registry serves: the builder keeps each
// setting as an extra of the request, and start() asks for a picture. Whoever answers (the
// device's picker, or the host under Robolectric) returns the chosen images, a list of Image,
// under EXTRA_IMAGES.
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {
    public static final String ACTION_PICK_IMAGES = "com.nguyenhoanglam.imagepicker.PICK_IMAGES";
    public static final String EXTRA_IMAGES = "ImagePickerImages";

    private final Activity activity;
    private final Intent intent = new Intent(ACTION_PICK_IMAGES);
    private int requestCode;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker with(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker setToolbarColor(String color) {
        intent.putExtra("toolbarColor", color);
        return this;
    }

    public ImagePicker setStatusBarColor(String color) {
        intent.putExtra("statusBarColor", color);
        return this;
    }

    public ImagePicker setToolbarTextColor(String color) {
        intent.putExtra("toolbarTextColor", color);
        return this;
    }

    public ImagePicker setToolbarIconColor(String color) {
        intent.putExtra("toolbarIconColor", color);
        return this;
    }

    public ImagePicker setProgressBarColor(String color) {
        intent.putExtra("progressBarColor", color);
        return this;
    }

    public ImagePicker setBackgroundColor(String color) {
        intent.putExtra("backgroundColor", color);
        return this;
    }

    public ImagePicker setMultipleMode(boolean multipleMode) {
        intent.putExtra("multipleMode", multipleMode);
        return this;
    }

    public ImagePicker setFolderMode(boolean folderMode) {
        intent.putExtra("folderMode", folderMode);
        return this;
    }

    public ImagePicker setShowCamera(boolean showCamera) {
        intent.putExtra("showCamera", showCamera);
        return this;
    }

    public ImagePicker setImageTitle(String title) {
        intent.putExtra("imageTitle", title);
        return this;
    }

    public ImagePicker setDoneTitle(String title) {
        intent.putExtra("doneTitle", title);
        return this;
    }

    public ImagePicker setSavePath(String path) {
        intent.putExtra("savePath", path);
        return this;
    }

    public ImagePicker setAlwaysShowDoneButton(boolean show) {
        intent.putExtra("alwaysShowDoneButton", show);
        return this;
    }

    public ImagePicker setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public ImagePicker setKeepScreenOn(boolean keepScreenOn) {
        intent.putExtra("keepScreenOn", keepScreenOn);
        return this;
    }

    /**
     * The real library launches its own picker activity, but this stub sends only an implicit
     * intent with a custom action, which throws ActivityNotFoundException on a device where no
     * activity handles that action.
     */
    public void start() {
        activity.startActivityForResult(intent, requestCode);
    }
}
