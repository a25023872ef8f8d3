/*
 * Shows the user's profile and lets them edit it. On create it switches the labels to Arabic
 * unless the stored language is English, then fetches the profile with the stored token and fills
 * the name, mobile and car number fields. The two boolean flags decide what AsyncCaller does, and
 * profile is checked first. The edit button validates the fields, moves the flags to the update
 * branch and sends the values together with the stored latitude, longitude and image link. A 200
 * reply is written back to the fields and preferences, the profile is reloaded and the home screen
 * opens. Network failures show a toast in the app language.
 */
package as.jeddahsoft.petroluser.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.CommonUtils;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.model.ModelProfile;
import as.jeddahsoft.petroluser.model.ModelProfileUpdate;
import as.jeddahsoft.petroluser.retrofit.ApiClient;
import as.jeddahsoft.petroluser.retrofit.ApiInterface;

import com.google.gson.Gson;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ActivityProfile extends AppCompatActivity {
    TextView imgNav2;
    TextView tvHeader;
    TextView tvName;
    TextView tvMobile;
    TextView tvCarNo;
    TextView tvPin;
    EditText etName;
    EditText etMobile;
    EditText etCar_no;
    EditText etPin;
    Button btnEditProfile;
    SP_Main sharedPref;
    /**
     * When true, AsyncCaller fetches the profile, and this check wins over profileUpdate.
     */
    private boolean profile;
    /**
     * Read only when profile is false; selects the update request in AsyncCaller.
     */
    private boolean profileUpdate;
    /**
     * Filled by validate and read by AsyncCaller for the update, so validate must run before an
     * update task starts.
     */
    String mName;
    String mCarno;
    String mMobile;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        initialize();
        Objects.requireNonNull(getSupportActionBar()).hide();
        // Any stored language other than "English" (case ignored) gets the Arabic labels; for
        // English the layout's own text stays.
        if(!sharedPref.getAppLanguage().equalsIgnoreCase("English")){
            imgNav2.setText("تعديل الملف الشخصي ");
            tvHeader.setText("تعديل الملف الشخصي ");
            tvName.setText("اسم ");
            tvMobile.setText("التليفون المحمول ");
            tvCarNo.setText("رقم السيارة ");
            tvPin.setText("الرقم السري للمستخدم ");
            btnEditProfile.setText("تعديل ");
        }

        // Set before the task starts so doInBackground takes the fetch branch.
        profile = true;
        new AsyncCaller().execute();

    }

    private void initialize() {
        // Preferences must exist before anything reads the token, pin or language, which is why
        // onCreate calls initialize before its language check.
        sharedPref = new SP_Main(this);

        imgNav2 = findViewById(R.id.imgNav2);
        tvHeader = findViewById(R.id.tvHeader);
        tvName = findViewById(R.id.tvName);
        tvMobile = findViewById(R.id.tvMobile);
        tvCarNo = findViewById(R.id.tvCarNo);
        tvPin = findViewById(R.id.tvPin);
        tvHeader = findViewById(R.id.tvHeader);
        etName = findViewById(R.id.etName);
        etMobile = findViewById(R.id.etMobile);
        etCar_no = findViewById(R.id.etCar_no);
        etPin = findViewById(R.id.etPin);
        // The pin comes from preferences, not from the server, and the update request does not
        // send it.
        etPin.setText(sharedPref.getUserPinCode());
        btnEditProfile = findViewById(R.id.btnEditProfile);
        btnEditProfile.setOnClickListener((v) -> {
            // Only valid fields are sent; a failed check leaves the edits and their error as they are.
            if(validate()){
                // profile is cleared first because doInBackground tests it before profileUpdate;
                // left true, the click would only reload the profile.
                profile = false;
                profileUpdate = true;
                new AsyncCaller().execute();
            }
        });
    }


    /**
     * Copies the three fields into mName, mMobile and mCarno, then checks them in order: name,
     * mobile, car number. It stops at the first empty one and marks that field with a message in
     * the app language. For example, name "A" with an empty mobile marks etMobile, returns false
     * and never checks the car number. Only the empty string fails, so a field holding just spaces
     * passes.
     */
    private boolean validate(){
        mName = etName.getText().toString();
        mMobile = etMobile.getText().toString();
        mCarno = etCar_no.getText().toString();
        if (mName.equalsIgnoreCase("")){
            if(sharedPref.getAppLanguage().equalsIgnoreCase("English")){
                CommonUtils.setErrorOnEditText(etName,"Please Enter Name");
            }else{
                CommonUtils.setErrorOnEditText(etName,"من فضلك ادخل الاسم");
            }
            return false;
        }else  if (mMobile.equalsIgnoreCase("")){
            if(sharedPref.getAppLanguage().equalsIgnoreCase("English")){
                CommonUtils.setErrorOnEditText(etMobile,"Please Enter Mobile No");
            }else{
                CommonUtils.setErrorOnEditText(etMobile,"الرجاء إدخال رقم الجوال");
            }
            return false;
        }else  if (mCarno.equalsIgnoreCase("")){
            if(sharedPref.getAppLanguage().equalsIgnoreCase("English")){
                CommonUtils.setErrorOnEditText(etCar_no,"Please Enter Car No");
            }else{
                CommonUtils.setErrorOnEditText(etCar_no,"الرجاء إدخال رقم السيارة");
            }
            return false;
        }else{
            return true;
        }
    }

    private void getProfileDetails(){
        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        // The reply is read as a raw String and parsed by hand with org.json.
        apiInterface.profile(sharedPref.getUserToken()).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A missing body, which Retrofit gives for unsuccessful HTTP replies, returns
                // silently and leaves the fields as they are.
                if(response.body() == null){
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int status = jsonObject.getInt("status");
                    // The status here is the JSON field, not the HTTP code; any value other than
                    // 200 is ignored without a message.
                    if(status==200){
                        JSONArray array = jsonObject.getJSONArray("data");
                        // Only the first entry of the data array is used; an empty array makes get
                        // throw JSONException, which is caught and printed.
                        JSONObject jsonObject1 = (JSONObject) array.get(0);
                        ModelProfile modelProfile= new Gson().fromJson(jsonObject1.toString(),ModelProfile.class);
                        etName.setText(modelProfile.getFirstname());
                        etMobile.setText(modelProfile.getPhone());
                        etCar_no.setText(modelProfile.getCarNumber());
                        // Stored so a later update can send the same image link back through
                        // getProfileImageLink.
                        sharedPref.setProfileImageLink(modelProfile.getImage());

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // String.valueOf on a Throwable starts with its class name, so the prefix test
                // picks out a failed host lookup and shows the no-connection text.
                String error = String.valueOf(t);
                if (error.startsWith("java.net.UnknownHostException")) {
                    if(sharedPref.getAppLanguage().equalsIgnoreCase("English")){
                        Toast.makeText(ActivityProfile.this,
                                "No Internet Connection",
                                Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(ActivityProfile.this,
                                "لا يوجد اتصال إنترنت",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if(sharedPref.getAppLanguage().equalsIgnoreCase("English")){
                        Toast.makeText(ActivityProfile.this,
                                "Please try again....",
                                Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(ActivityProfile.this,
                                "حاول مرة اخرى....",
                                Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    private void getProfileUpdate(String name,String mobile,String vehicleNo,String imageLink){
        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        // The coordinates come from preferences, and imageLink is passed through unchanged.
        apiInterface.postUpadteProfile(sharedPref.getUserToken(),name,mobile,vehicleNo,sharedPref.getlat(),sharedPref.getlng(),imageLink).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.body() == null){
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int status = jsonObject.getInt("status");
                    // The message value is discarded, but getString throws if the key is missing,
                    // so such a reply skips the update in the catch.
                    jsonObject.getString("message");
                    if(status==200){
                        // Unlike the fetch reply, data here is a single object rather than an
                        // array.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        ModelProfileUpdate modelProfileUpdate= new Gson().fromJson(jsonObject1.toString(),ModelProfileUpdate.class);
                        etName.setText(modelProfileUpdate.getName());
                        etMobile.setText(modelProfileUpdate.getMobile());
                        etCar_no.setText(modelProfileUpdate.getVehicleNo());
                        // Saved to preferences so other screens read the new name, phone and
                        // vehicle number.
                        sharedPref.setFirstName(modelProfileUpdate.getName());
                        sharedPref.setPhone(modelProfileUpdate.getMobile());
                        sharedPref.setVehicleNo(modelProfileUpdate.getVehicleNo());
                        // Setting profile back to true makes the reload take the fetch branch even
                        // though profileUpdate is still true.
                        profile = true;
                        new AsyncCaller().execute();
                        // The new name goes to the home screen as the "nameUpdate" extra; this
                        // activity is not finished and stays on the back stack.
                        Intent intent= new Intent(ActivityProfile.this,ActivityHome.class);
                        intent.putExtra("nameUpdate",modelProfileUpdate.getName());
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                String error = String.valueOf(t);
                if (error.startsWith("java.net.UnknownHostException")) {
                    if(sharedPref.getAppLanguage().equalsIgnoreCase("English")){
                        Toast.makeText(ActivityProfile.this,
                                "No Internet Connection",
                                Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(ActivityProfile.this,
                                "لا يوجد اتصال إنترنت",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if(sharedPref.getAppLanguage().equalsIgnoreCase("English")){
                        Toast.makeText(ActivityProfile.this,
                                "Please try again....",
                                Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(ActivityProfile.this,
                                "حاول مرة اخرى....",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /**
     * Chooses between fetch and update from the flags as they are when doInBackground runs. The
     * background thread only enqueues a Retrofit call; the callbacks run later on the main thread,
     * where they update the views.
     */
    private class AsyncCaller extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            if (profile) {
                getProfileDetails();
            }else if(profileUpdate){
                getProfileUpdate(mName,mMobile,mCarno,sharedPref.getProfileImageLink());
            }
            return null;
        }
    }

    /**
     * Its single View parameter matches the signature a layout onClick attribute needs; it closes
     * the screen.
     */
    public void back(View view) {
        finish();
    }
}
