/*
 * Drives the sign-up screen: it collects a name, mobile number, password, car number, pin code, a
 * picked map location and a profile photo, then posts them to the server through the Retrofit
 * ApiInterface. The photo goes first: once picked, it is shrunk into the cache and uploaded on its
 * own. The link the server returns is kept in mImageUrl, which validate requires before register
 * may run. Coordinates come only from the place picker result, which the location field opens only
 * with network and high-accuracy location mode. A successful register stores the token, phone and
 * password in SP_Main and opens VerificationActivity.
 */
package as.jeddahsoft.petroluser.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.CommonUtils;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.retrofit.ApiClient;
import as.jeddahsoft.petroluser.retrofit.ApiInterface;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityRegister extends Activity {
    ProgressDialog progressdialog;
    private Button Register, Login;
    public static String userToken;
    EditText Fullname, MobileNumber, Password, ConfrimPassword, CarNumber, PinCode, tvLoction;
    protected Context context;
    SharedPreferences sharedPreferences;
    /**
     * Snapshots of the form fields, refreshed by each validate call and read by register and
     * AsynkCaller; the mobile number is held without the leading 0 that is added when it is sent.
     */
    String mFullName = "", mMobileNo = "", mPassword = "", mConfirmPass = "", mCarNo = "";
    /**
     * Set only from the place picker result, as decimal strings; null until a place is picked.
     */
    protected String latitude, longitude;
    String mPinCode = "";
    /**
     * profile turns true once a photo has been picked; the register flag is read only by
     * AsynkCaller.
     */
    private boolean register, profile;
    /**
     * mImageUrl holds the server link of the uploaded photo. It stays empty until an upload
     * answers status 200, and validate blocks registration while it is empty.
     */
    String mLocation = "", mImageUrl = "";
    /**
     * Request codes that let onActivityResult tell the place picker and image picker results
     * apart; REQUEST_CHECK_SETTINGS goes with the startup location-settings dialog.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    private Place place;
    private static final int PLACE_PICKER_REQUEST = 999;
    private static final int PICK_IMAGE_REQUEST = 12;
    private Button btnUpload;
    private ImageView ivProfile;
    /**
     * Cached, shrunk copy of the picked photo, or null if shrinking failed.
     */
    private File fileImage;
    private String filePath = "";
    private TextView tv_image_name;
    /**
     * Preference store for the app language and, after sign-up, the token, phone and password.
     */
    private SP_Main sharedPref;

    // Identifier for Permission
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        sharedPref = new SP_Main(this);
        // Views must be bound before anything else, because every listener and validate read these
        // fields.
        initialize();

        // Runs the location-settings check once on entry. If the user accepts the dialog, a later
        // tap on the location field finds high-accuracy mode and opens the picker directly.
        displayLocationSettingsRequest(this);
    }

    private void initialize() {
        progressdialog = new ProgressDialog(this);
        progressdialog.setMessage("Please Wait....");
        Register = findViewById(R.id.btn_register);
        Login = findViewById(R.id.btn_login);
        btnUpload = findViewById(R.id.btnUpload);
        Fullname = findViewById(R.id.et_username);
        MobileNumber = findViewById(R.id.et_mobilenumber);
        Password = findViewById(R.id.et_password);
        ConfrimPassword = findViewById(R.id.et_confirmpassword);
        CarNumber = findViewById(R.id.et_carnumber);
        PinCode = findViewById(R.id.et_pincode);
        tvLoction = findViewById(R.id.et_location);
        ivProfile = findViewById(R.id.ivProfile);
        tv_image_name = findViewById(R.id.tv_image_name);

        tvLoction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isNetworkAvailable()) {
                        // getLocationMode can throw SettingNotFoundException; the catch below logs
                        // it, and nothing opens.
                        int locationMode = getLocationMode(ActivityRegister.this);
                        // The place picker opens only in high-accuracy mode. Any other mode asks
                        // to change the location settings instead, and the user must tap again
                        // afterwards.
                        if (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                            PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                            startActivityForResult(builder.build(ActivityRegister.this), PLACE_PICKER_REQUEST);
                        } else {
                            requestLocation();

                        }
                    } else {
                        // Any stored language other than English gets the Arabic text here and in
                        // the other bilingual messages below.
                        if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                            Toast.makeText(ActivityRegister.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ActivityRegister.this, "لا يوجد اتصال إنترنت", Toast.LENGTH_SHORT).show();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ActivityLogin on top, while this activity stays underneath.
                Intent intent = new Intent(ActivityRegister.this, ActivityLogin.class
                );
                startActivity(intent);
            }
        });

        Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate both refreshes the m* fields and checks them, so it must run before
                // register reads them. A failing check marks the first bad field and sends no
                // request.
                if (validate()) {
                    // The mobile number gains a leading 0 here, so 512345678 is sent as
                    // 0512345678; validate stores the same prefixed value in preferences.
                    register(mFullName, "0" + mMobileNo, mPinCode, mPassword, mCarNo, latitude, longitude, mImageUrl);
                }

            }
        });

        // Single-pick image picker with the camera allowed. Its result comes back under
        // PICK_IMAGE_REQUEST, with the images in the ImagePickerImages extra that onActivityResult
        // reads.
        btnUpload.setOnClickListener(view -> ImagePicker.with(this)
                .setToolbarColor("#3F51B5")
                .setStatusBarColor("#3F51B5")
                .setToolbarTextColor("#FFFFFF")
                .setToolbarIconColor("#FFFFFF")
                .setProgressBarColor("#4CAF50")
                .setBackgroundColor("#212121")
                .setMultipleMode(false)
                .setFolderMode(false)
                .setShowCamera(true)
                .setImageTitle("Select Picture...")
                .setDoneTitle("Done")
                .setSavePath("ImagePicker")
                .setAlwaysShowDoneButton(true)
                .setRequestCode(PICK_IMAGE_REQUEST)
                .setKeepScreenOn(true)
                .start());

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("TAG", "onActivityResult: ");
        // Both branches need RESULT_OK, so a cancelled pick leaves the earlier photo, link and
        // coordinates as they were.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            Log.d("TAG", "onActivityResult: ");
            ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
            if (images != null) {
                // The picked file's downscaled copy is previewed and uploaded. The preview uses
                // the shrunk file, and the name shown is the original name.
                fileImage = new File(images.get(0).getPath());
                // saveBitmapToFile may return null; getProfileLink then sends nothing, and
                // mImageUrl keeps its earlier value.
                fileImage = saveBitmapToFile(fileImage);
                tv_image_name.setText(images.get(0).getName());
                tv_image_name.setTextSize(15);
                Log.d("TAG", "onActivityResult: " + images.get(0).getName());
                Picasso.get().load(fileImage)
                        .into(ivProfile);
                profile = true;
                // The upload starts at once on every pick, and registration becomes possible only
                // after its response sets mImageUrl.
                getProfileLink(fileImage);
            }
        } else if (requestCode == PLACE_PICKER_REQUEST
                && resultCode == Activity.RESULT_OK) {

            // PlacePicker.getPlace reads the chosen place from the returned intent.
            place = PlacePicker.getPlace(data, ActivityRegister.this);

            if (place != null) {
                // requireNonNull makes a place without coordinates throw here instead of storing
                // the text null.
                latitude = String.valueOf(Objects.requireNonNull(place.getLatLng()).latitude);
                longitude = String.valueOf(Objects.requireNonNull(place.getLatLng()).longitude);
                // Writing the coordinates into the field is what lets validate's location check
                // pass.
                tvLoction.setText("Lat: " + latitude + " Lng: " + longitude);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Shrinks the picked image into a quality-100 JPEG of the same name in the app's cache, leaving
     * the original on disk as it was. Any exception returns null, and getProfileLink skips a null
     * file without uploading.
     */
    private File saveBitmapToFile(File file) {
        try {

            // BitmapFactory options to downsize the image
            BitmapFactory.Options o = new BitmapFactory.Options();
            // This first pass reads only the width and height, so no pixel memory is allocated.
            o.inJustDecodeBounds = true;
            o.inSampleSize = 6;
            // factor of downsizing the image

            FileInputStream inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();

            // The new size we want to scale to
            final int REQUIRED_SIZE = 75;

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // For a 4000x3000 photo, the loop doubles scale up to 32. At 32 the next halving would
            // give 62x46, which is below 75, so it stops, and the decoder yields about 125x93. An
            // image whose smaller side is under 150 keeps scale 1.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // BitmapFactory uses the nearest power of two at or below inSampleSize, so the power
            // of two found above is used as it is.
            o2.inSampleSize = scale;
            inputStream = new FileInputStream(file);

            // If the decoder cannot read the file, it returns null. compress below then throws,
            // and the catch returns null.
            Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2);
            inputStream.close();

            // The copy goes to the app's cache, so the picked photo itself stays as it was
            file = new File(getCacheDir(), file.getName());
            // createNewFile does nothing if a cached file of that name exists; the stream then
            // overwrites it, so picking a file with the same name replaces the older copy.
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);

            // Quality 100 keeps JPEG loss low, so the size saving comes from the downsampling
            // alone.
            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();

            return file;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, then ActivityLogin is started.
        super.onBackPressed();
        Intent intent = new Intent(ActivityRegister.this, ActivityLogin.class);
        startActivity(intent);
    }

    /**
     * Checks run in a fixed order and stop at the first failure. That field gets an error, or, for
     * the photo, a toast is shown. True means every check passed.
     */
    private boolean validate() {

        mFullName = Fullname.getText().toString();
        mMobileNo = MobileNumber.getText().toString();
        // The prefixed phone is saved before any check, so it is stored even when validation then
        // fails.
        sharedPref.setPhone("0" + mMobileNo);
        mPassword = Password.getText().toString();
        mConfirmPass = ConfrimPassword.getText().toString();
        mCarNo = CarNumber.getText().toString();
        mPinCode = PinCode.getText().toString();
        mLocation = tvLoction.getText().toString();

        if (mFullName.equalsIgnoreCase("")) {
            if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                CommonUtils.setErrorOnEditText(Fullname, "Enter Full Name");
            } else
                CommonUtils.setErrorOnEditText(Fullname, "أدخل الاسم الكامل");
            return false;

        } else if (mMobileNo.equalsIgnoreCase("")) {
            if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                CommonUtils.setErrorOnEditText(MobileNumber, "Please Enter Mobile No");
            } else
                CommonUtils.setErrorOnEditText(MobileNumber, "الرجاء إدخال رقم الجوال");
            return false;

        } else if (mMobileNo.length() <= 8) {
            if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                CommonUtils.setErrorOnEditText(MobileNumber, "Number cannot be less than 9 digits!");
            } else
                CommonUtils.setErrorOnEditText(MobileNumber, "للا يمكن أن يكون الرقم أقل من 9 أحرف!");
            return false;

        } else if (mPassword.equalsIgnoreCase("")) {
            if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                CommonUtils.setErrorOnEditText(Password, "Enter Password");
            } else
                CommonUtils.setErrorOnEditText(Password, "أدخل كلمة المرور");
            return false;

        } else if (mPassword.length() < 6) {
            if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                CommonUtils.setErrorOnEditText(Password, "Password cannot be less than 6 characters!");
            } else
                CommonUtils.setErrorOnEditText(Password, "لا يمكن أن تكون كلمة المرور أقل من 6 حرفًا!");
            return false;
        } else if (mConfirmPass.equalsIgnoreCase("")) {
            if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                CommonUtils.setErrorOnEditText(ConfrimPassword, "Enter Confirm Password");
            } else
                CommonUtils.setErrorOnEditText(ConfrimPassword, "أدخل تأكيد كلمة المرور");
            return false;

        } else if (mConfirmPass.length() < 6) {
            if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                CommonUtils.setErrorOnEditText(ConfrimPassword, "Password cannot be less than 6 characters!");
            } else
                CommonUtils.setErrorOnEditText(ConfrimPassword, "لا يمكن أن تكون كلمة المرور أقل من 6 حرفًا!");
            return false;
        } else if (!mConfirmPass.equals(mPassword)) {
            if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                CommonUtils.setErrorOnEditText(ConfrimPassword, "Password Not Match");
            } else
                CommonUtils.setErrorOnEditText(ConfrimPassword, "كلمة المرور غير متطابقة");
            return false;
        } else if (mCarNo.equalsIgnoreCase("")) {
            if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                CommonUtils.setErrorOnEditText(CarNumber, "Enter Car No");
            } else
                CommonUtils.setErrorOnEditText(CarNumber, "أدخل رقم السيارة");
            return false;

        } else if (mPinCode.equalsIgnoreCase("")) {
            if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                CommonUtils.setErrorOnEditText(PinCode, "Enter PinCode");
            } else
                CommonUtils.setErrorOnEditText(PinCode, "أدخل الرمز السري");
            return false;

        } else if (mLocation.equalsIgnoreCase("")) {
            if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                CommonUtils.setErrorOnEditText(tvLoction, "Enter Location");
            } else
                CommonUtils.setErrorOnEditText(tvLoction, "إدخال الدولة");
            return false;

        } else if (mImageUrl == null || mImageUrl.equals("") || mImageUrl.equalsIgnoreCase("")) {
            if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                Toast.makeText(this, "Enter Profile Image", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(this, "أدخل صورة الملف الشخصي", Toast.LENGTH_SHORT).show();
            return false;

        }
        return true;

    }


    /**
     * Shows the progress dialog and enqueues the sign-up call. Retrofit runs the call off the main
     * thread and delivers the callbacks on it, and both callbacks hide the dialog.
     */
    public void register(final String fullname, String mobile_number, final String pinCode, String password, String car_number, String latitude, String longitude, String image_url) {

        progressdialog.show();

        ApiInterface apiInterface = ApiClient.getClient(ActivityRegister.this).create(ApiInterface.class);
        Call<String> call = apiInterface.register(fullname, mobile_number, pinCode, password, car_number, latitude, longitude, image_url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressdialog.hide();
                try {
                    // An empty body ends here silently, with only the dialog hidden.
                    if (response.body() == null) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response.body());
                    // The body must be JSON with an int status and a string message; a missing key
                    // throws JSONException, which is logged and ends the handling.
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");

                    // On 200 the token, phone and password are saved before VerificationActivity
                    // starts, which signs in with them. This activity stays on the back stack.
                    if (status == 200) {
                        sharedPref = new SP_Main(ActivityRegister.this);
                        sharedPref.setUserToken(jsonObject.getString("token"));
                        sharedPref.setPhone(mobile_number);
                        sharedPref.setPassword(password);
                        startActivity(new Intent(ActivityRegister.this, VerificationActivity.class));


                    } else if (status == 403) {
                        // Only the mobile_number_exists message gets the login dialog. Every 403
                        // also shows its raw message as a toast, and statuses other than 200 and
                        // 403 show nothing.
                        if (message.equalsIgnoreCase("mobile_number_exists")) {
                            new AlertDialog.Builder(ActivityRegister.this)
                                    .setTitle("Already Register")
                                    .setMessage("Mobile number already exist! you want to login?")
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(ActivityRegister.this, ActivityLogin.class);
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();

                        }
                        Toast.makeText(ActivityRegister.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressdialog.hide();
                // Throwable.toString begins with the class name, so this prefix test picks out
                // failed host lookups and reports them as no connection. Every other error gets
                // the retry text.
                if (String.valueOf(t).startsWith("java.net.UnknownHostException")) {
                    if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ActivityRegister.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityRegister.this, "لا يوجد اتصال إنترنت", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ActivityRegister.this, "Please try again....", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(ActivityRegister.this, "حاول مرة اخرى....", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    // Check and Request the Location Settings
    private void displayLocationSettingsRequest(Context context) {
        // The connected client is used only to run the settings check below, and no location
        // updates are requested from it.
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // A high-accuracy request with a 10 s interval and a 5 s fastest interval; the check
        // compares the device settings against it.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow asks Play services to show the settings dialog whenever a resolution is
        // needed.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // The client serves this one check only.
                googleApiClient.disconnect();
                // Only RESOLUTION_REQUIRED opens a dialog; the other two cases just log.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i("onResult", "All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("LocSettingsStatusCodes", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                        try {
                            // Show the dialog by calling startResolutionForResult(),  and check the result in onActivityResult().
                            status.startResolutionForResult(ActivityRegister.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i("IntentSender", "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i("SETTINGS", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }

    /**
     * True only when an active network exists and reports itself connected; that does not prove
     * the server can be reached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Reads the system location mode for the caller to compare with LOCATION_MODE_HIGH_ACCURACY; a
     * missing setting throws to the caller.
     */
    public int getLocationMode(Context context) throws Settings.SettingNotFoundException {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
    }

    /**
     * Runs the same settings check as displayLocationSettingsRequest, but with a 30 s interval,
     * request code 1000 and no logging; only RESOLUTION_REQUIRED does anything.
     */
    public void requestLocation() {
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
        googleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // The client serves this one check only.
                googleApiClient.disconnect();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // showing the dialog by calling startResolutionForResult().
                            status.startResolutionForResult(ActivityRegister.this, 1000);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        break;
                }
            }
        });
    }

    public void getProfileLink(File ImageFile) {

        ApiInterface apiInterface = ApiClient.getClient(ActivityRegister.this).create(ApiInterface.class);
        if (ImageFile != null && ImageFile.isFile()) {
            Call<String> call = apiInterface.uploadProfileImage(RequestBody.create(MediaType.parse("image/*"), ImageFile));
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response.body() == null) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(response.body());
                        int status = jsonObject.getInt("status");
                        // Any other status leaves mImageUrl unchanged and shows nothing.
                        if (status == 200) {
                            String link = jsonObject.getString("link");
                            mImageUrl = link;

                            // This check is for Arabic, so any other language falls back to
                            // English, the reverse of the other messages.
                            if (sharedPref.getAppLanguage().equalsIgnoreCase("Arabic")) {
                                Toast.makeText(ActivityRegister.this, "تم تحميل الصورة", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ActivityRegister.this, "Picture has been uploaded", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    String s = String.valueOf(t);
                    Log.d("TAG", "onFailure: " + s);
                    // Same prefix test as in register; after a failure, mImageUrl keeps any link
                    // from an earlier upload.
                    if (String.valueOf(t).startsWith("java.net.UnknownHostException")) {
                        if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                            Toast.makeText(ActivityRegister.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ActivityRegister.this, "لا يوجد اتصال إنترنت", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                            Toast.makeText(ActivityRegister.this, "Please try again....", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(ActivityRegister.this, "حاول مرة اخرى....", Toast.LENGTH_SHORT).show();

                    }
                }

            });
        }

    }

    /**
     * Background task that makes the same register call as the Register button, with the stored
     * form fields, and only when the register flag is true.
     */
    private class AsynkCaller extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            if (register) {
                register(mFullName, "0" + mMobileNo, mPinCode, mPassword, mCarNo, latitude, longitude, mImageUrl);
            }

            return null;

        }
    }

}
