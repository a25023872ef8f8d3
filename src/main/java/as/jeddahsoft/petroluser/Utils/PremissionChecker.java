/*
 * Requests the coarse and fine location permissions as soon as it is constructed with an activity,
 * if either is not yet granted. Both are requested together under request code 12, so the activity
 * receives the answer in its permission-result callback.
 */
package as.jeddahsoft.petroluser.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PremissionChecker {

    private static final int PERMISSION_RC = 12;
    private Activity activity;

    String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    public PremissionChecker(Activity activity) {
        this.activity = activity;
        checkHasPermissions();
    }

    private boolean checkHasPermissions() {
        // Stops at the first missing permission, because one request for the whole array covers
        // the rest.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this.activity, permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermission();
                return false;
            }
        }
        return true;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this.activity, this.permissions, PERMISSION_RC);
    }
}
