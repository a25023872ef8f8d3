/*
 * Collects a delivery address for a fuel order, posts it to the server, and then forwards the
 * order details to ActivityAddress. onCreate reads the order extras. Tapping the location field
 * checks permissions and the device location mode before opening PlacePicker, and the Place
 * returned through onActivityResult supplies both the location text and the coordinates. The
 * submit button runs validtion, which copies the field texts into the m-prefixed strings that
 * AsyncCaller passes to postLoction, so validation must run before each post. Labels, hints and
 * messages switch to Arabic whenever the saved app language is not English.
 */
package as.jeddahsoft.petroluser.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityCreateAddress extends Activity {
    /**
     * onActivityResult matches this request code to recognise the PlacePicker result; the settings
     * dialog in requestLocation uses 1000 instead.
     */
    private static final int PLACE_PICKER_REQUEST = 999;
    /**
     * Order details from the launching Intent, forwarded unchanged to ActivityAddress; they stay
     * null when any of the five extras is missing.
     */
    private String date_time, totalprice, type, product_type, noliter;
    /**
     * Snapshots of the field texts, filled by validtion and read by AsyncCaller; mCity is also set
     * when a city is picked from the popup.
     */
    String mSelectLoction = "", mAddress = "", mCity = "", mcounrty = "", mDetails = "";
    EditText selectLoction, address, city, country, details;
    private ProgressDialog mProgress;
    private SP_Main sharedPref;
    private Button mBtnSubmit;
    /**
     * Last place chosen in PlacePicker; its coordinates are sent with the address, and validtion
     * blocks submission while it is null.
     */
    private Place place;
    TextView imgNav2, tvHeader;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_address);
        intialize();
        // The extras are read only when all five are present, so a partial Intent leaves every
        // order field null rather than a mix of set and unset values.
        if (getIntent().hasExtra("no_of_litres") && getIntent().hasExtra("total_price") && getIntent().hasExtra("date_time") && getIntent().hasExtra("type") && getIntent().hasExtra("product_type")) {
            noliter = getIntent().getStringExtra("no_of_litres");
            date_time = getIntent().getStringExtra("date_time");
            totalprice = getIntent().getStringExtra("total_price");
            type = getIntent().getStringExtra("type");
            product_type = getIntent().getStringExtra("product_type");
        }
    }

    public void back(View view) {
        finish();
    }


    /**
     * Offers two fixed city names, in English or Arabic to match the saved language, anchored
     * under the city field; the picked title becomes both the field text and mCity.
     */
    public void showPopup(View view) {
        PopupMenu popup = new PopupMenu(ActivityCreateAddress.this, city);
        if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
            String[] locattion = new String[]{"Jeddah", "Makkah"};
            for (int i = 0; i < locattion.length; i++) {
                popup.getMenu().add(locattion[i]);

            }
        } else {
            String[] locattion = new String[]{"جدة", "مكه"};
            for (int i = 0; i < locattion.length; i++) {
                popup.getMenu().add(locattion[i]);

            }
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mCity = item.getTitle().toString();
                city.setText(mCity);
                return false;
            }
        });
        popup.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful PlacePicker result is handled; a cancelled pick keeps the previous
        // place and text.
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            place = PlacePicker.getPlace(data, this);
            if (place != null) {
                // The field shows the LatLng's toString form rather than a street address, and
                // this text is what gets posted as the selected location.
                selectLoction.setText(String.format("%s", place.getLatLng().toString()));
            }
        }
    }

    private void intialize() {
        sharedPref = new SP_Main(ActivityCreateAddress.this);
        selectLoction = findViewById(R.id.select_loc);
        imgNav2 = findViewById(R.id.imgNav2);
        tvHeader = findViewById(R.id.tvHeader);
        selectLoction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getLocationMode can throw SettingNotFoundException; the catch swallows it, and
                // the tap then does nothing.
                try {
                    // A false result means permissions were just requested, so this tap ends here
                    // and the user must tap again after granting them.
                    if (checkAndRequestPermissions()) {
                        // Any mode other than high accuracy, such as battery saving or device
                        // only, runs the settings check instead of the picker, and the picker does
                        // not open afterwards, so a further tap is needed.
                        if (getLocationMode(ActivityCreateAddress.this) != android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                            requestLocation();
                        } else {
                            PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                            startActivityForResult(builder.build(ActivityCreateAddress.this), PLACE_PICKER_REQUEST);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        address = findViewById(R.id.address);
        city = findViewById(R.id.city);
        country = findViewById(R.id.country);
        details = findViewById(R.id.address_det);

        mBtnSubmit = findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validtion also refreshes the m-prefixed fields, so it must run before
                // AsyncCaller reads them.
                if (validtion()) {
                    new AsyncCaller().execute();

                }
            }
        });

        sharedPref = new SP_Main(ActivityCreateAddress.this);
        // Any saved language other than English switches the screen to Arabic, and it also
        // prefills the country field, so that field passes the country check without typing.
        if (!sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
            imgNav2.setText("اضف عنوان");
            tvHeader.setText("اضف عنوان");
            selectLoction.setHint("اختر موقعا");
            address.setHint("عنوان");
            city.setHint("مدينة");
            country.setHint("المملكة العربية السعودية");
            country.setText("المملكة العربية السعودية");
            details.setHint("عنوان التفاصيل");
            mBtnSubmit.setText("خضع");
        }

        mProgress = new ProgressDialog(ActivityCreateAddress.this);


    }

    /**
     * Checks the fields in a fixed order and stops at the first failure. It marks the failing
     * field, or shows a toast for the city chosen from the popup and for a missing place. It
     * returns true only when all five texts are non-empty and a place was picked; for example,
     * typed location text without a pick passes the first check but fails the last.
     */
    private boolean validtion() {
        mSelectLoction = selectLoction.getText().toString();
        mAddress = address.getText().toString();
        mCity = city.getText().toString();
        mcounrty = country.getText().toString();
        mDetails = details.getText().toString();
        // Comparing to an empty string tests for emptiness only; text of just spaces counts as
        // filled, since nothing is trimmed here.
        if (mSelectLoction.equalsIgnoreCase("")) {
            if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                CommonUtils.setErrorOnEditText(selectLoction, "Enter Select Location");
            } else {
                CommonUtils.setErrorOnEditText(selectLoction, "أدخل تحديد الموقع");
            }
            return false;
        } else if (mAddress.equalsIgnoreCase("")) {
            if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                CommonUtils.setErrorOnEditText(address, "Enter Address");
            } else {
                CommonUtils.setErrorOnEditText(address, "أدخل العنوان");
            }
            return false;
        } else if (mCity.equalsIgnoreCase("")) {
            if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                Toast.makeText(ActivityCreateAddress.this, "Enter City", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ActivityCreateAddress.this, "أدخل المدينة", Toast.LENGTH_SHORT).show();
            }
            return false;
        } else if (mcounrty.equalsIgnoreCase("")) {
            if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                CommonUtils.setErrorOnEditText(country, "Enter Country");
            } else {
                CommonUtils.setErrorOnEditText(country, "أدخل البلد");
            }
            return false;
        } else if (mDetails.equalsIgnoreCase("")) {
            if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                CommonUtils.setErrorOnEditText(details, "Enter Details");
            } else {
                CommonUtils.setErrorOnEditText(details, "أدخل التفاصيل");
            }
            return false;
        } else if (place == null) {
            if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                Toast.makeText(ActivityCreateAddress.this, "Please Select Location", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ActivityCreateAddress.this, "يرجى اختيار الموقع", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }


    /**
     * method for createAddress
     */


    public void postLoction(String user_token, String select_loc, String address, String city, String country,
                            String address_det, String latitude, String longtitude) {

        // Builds the service on each call; the request is enqueued, so this method returns at once
        // and the result arrives in the callbacks.
        ApiInterface apiInterface = ApiClient.getClient(ActivityCreateAddress.this).create(ApiInterface.class);

        // createAddress takes the coordinates first and the selection text after the details, an
        // order that differs from this method's parameters, so keep both in step when changing
        // either.
        Call<String> call = apiInterface.createAddress(user_token, latitude, longtitude, address_det, select_loc, city, country, address);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // An empty body ends handling with no message shown.
                    if (response.body() == null) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response.body());
                    String mStatus = jsonObject.getString("status");
                    String mMessage = jsonObject.getString("message");


                    // The status is read as text, so both 200 and "200" in the JSON match here;
                    // any other status leaves the user on this screen with no message.
                    if (mStatus.equals("200")) {
                        // address_id must be present on success, or getInt throws and navigation
                        // is skipped; the value itself is not passed on.
                        int address_id = jsonObject.getInt("address_id");
                        Intent intent = new Intent(ActivityCreateAddress.this, ActivityAddress.class);
                        // The incoming keys no_of_litres and total_price are forwarded as noliter
                        // and totalprice, and comesFrom names this screen as the sender.
                        intent.putExtra("noliter", noliter);
                        intent.putExtra("date_time", date_time);
                        intent.putExtra("totalprice", totalprice);
                        intent.putExtra("type", type);
                        intent.putExtra("product_type", product_type);
                        intent.putExtra("comesFrom", "ActivityCreateAddress");
                        startActivity(intent);
                        // Finishing removes this form from the back stack, so going back from
                        // ActivityAddress does not return to it.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A Throwable's string form begins with its class name, so this prefix match
                // singles out host lookup failures, which get the no-connection text; every other
                // failure gets the retry text.
                if (String.valueOf(t).startsWith("java.net.UnknownHostException")) {
                    if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ActivityCreateAddress.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityCreateAddress.this, "لا يوجد اتصال إنترنت", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ActivityCreateAddress.this, "Please try again....", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityCreateAddress.this, "حاول مرة اخرى....", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Only hands the field values to postLoction, which enqueues the call itself, so the
     * background thread just starts the request.
     */
    private class AsyncCaller extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // place is non-null here because validtion checks it before execute; requireNonNull
            // guards only the LatLng.
            postLoction(SP_Main.getInstance(ActivityCreateAddress.this).getUserToken(), mSelectLoction, mAddress, mCity,
                    mcounrty, mDetails, String.valueOf(Objects.requireNonNull(place.getLatLng()).latitude),
                    String.valueOf(place.getLatLng().longitude));

            return null;
        }
    }


    /*
     * @method for currentlocation ad permission for map
     * */

    private boolean checkAndRequestPermissions() {

        // Both location permissions are checked, and any that are not yet granted are requested
        // together in one prompt under REQUEST_ID_MULTIPLE_PERMISSIONS.
        int roughLoc = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int preciseLoc = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (preciseLoc != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (roughLoc != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    /**
     * Reads the system location mode and throws if the setting is absent; the click handler
     * catches that exception.
     */
    public int getLocationMode(Context context) throws Settings.SettingNotFoundException {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
    }


    /**
     * Asks Play services whether high-accuracy settings are met and, if they are not, shows the
     * system dialog to enable them. That result carries request code 1000, which onActivityResult
     * does not match, so the picker opens only on the user's next tap.
     */
    public void requestLocation() {
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
        final LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The 30 second interval and 5 second fastest interval only describe the request being
        // checked; no location updates are requested here.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // The client serves this one check only.
                mGoogleApiClient.disconnect();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                int statusCode = status.getStatusCode();
                // SUCCESS needs no action here, and codes other than the two listed fall out of
                // the switch with nothing done.
                switch (statusCode) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location
                        // requests here.
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(ActivityCreateAddress.this, 1000);

                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                }
            }
        });
    }

}
