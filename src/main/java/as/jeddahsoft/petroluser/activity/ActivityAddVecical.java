/*
 * Collects a vehicle's details and a photo, then uploads them and opens the home screen with the
 * new car's id. onCreate localises the labels, copies any order details passed in, and wires two
 * buttons. The upload button checks the storage permission and opens an image picker;
 * onActivityResult stores the chosen file's path and shows a preview. The submit button runs
 * validate, which copies the field texts into the m-prefixed strings that AsyncCaller then passes
 * to addVehicle. On a status of "200", addVehicle forwards the saved order details together with
 * the returned car_id.
 */
package as.jeddahsoft.petroluser.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.CommonUtils;
import as.jeddahsoft.petroluser.Utils.FilePath;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.retrofit.ApiClient;
import as.jeddahsoft.petroluser.retrofit.ApiInterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAddVecical extends Activity {

    TextView tvUploadPicture, imgNav2;
    EditText Onwername, Carname, Carregisternumber, Carcolor, CarModel, CarType;
    Button UPload;
    SP_Main sharedPreferences;
    /**
     * Request code that lets onActivityResult recognise the reply from the image chooser.
     */
    private static final int PICK_IMAGE_REQUEST = 12;
    /**
     * Starts empty, so validate rejects submission until onActivityResult has stored a picked
     * file's path.
     */
    private String filePath = "";
    private Button mBtnSubmit;
    /**
     * Filled by validate (and mCarModel also by the year menu), then read by AsyncCaller; they
     * hold stale values if a request is sent without validating first.
     */
    String mOwnername = "", mcarname = "", mCarregisternumber = "", mCarcolor = "", mCarModel = "", mCarType = "";
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    ImageView imageView;
    /**
     * Order details copied from the launching intent and passed unchanged to the home screen after
     * a successful add; they stay null unless all six extras were present.
     */
    String type, noliter, totalprice, address_id, date_time, product_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vecical);

        sharedPreferences = new SP_Main(this);

        initialize();

        // Any language setting other than "English" (compared ignoring case) swaps in the
        // hard-coded texts of the other language.
        if (!sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
            imgNav2.setText("أضف مركبة");
            Onwername.setHint("اسم المالك");
            Carname.setHint("اسم السيارة");
            Carregisternumber.setHint("رقم تسجيل السيارة");
            Carcolor.setHint("لون السيارة");
            CarModel.setHint("طراز السيارة");
            CarType.setHint("نوع السيارة");
            tvUploadPicture.setText("تحميل الصورة");
            UPload.setText("+ تحميل");
            mBtnSubmit.setText("تؤكد");
        }


        // The extras are read only when every one of the six keys is present; a missing key skips
        // all six, not just the absent one.
        if (getIntent().hasExtra("type") &&getIntent().hasExtra("no_of_litres")&&
                getIntent().hasExtra("total_price")&&getIntent().hasExtra("address_id")&&
                getIntent().hasExtra("date_time")&&getIntent().hasExtra("product_type")) {
            type = getIntent().getStringExtra("type");
            noliter = getIntent().getStringExtra("no_of_litres");
            totalprice = getIntent().getStringExtra("total_price");
            address_id = getIntent().getStringExtra("address_id");
            date_time = getIntent().getStringExtra("date_time");
            product_type = getIntent().getStringExtra("product_type");
        }
        UPload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // When the permission was missing this call only requests it and returns
                    // false, so this tap does not open the picker; a later tap after granting
                    // does.
                    if (checkAndRequestPermissions()) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // The chooser's result comes back to onActivityResult under
                        // PICK_IMAGE_REQUEST.
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    new AsyncCaller().execute();
                }
            }
        });


    }

    /**
     * Returns true only when READ_EXTERNAL_STORAGE is already granted; otherwise it asks for the
     * permission and returns false.
     */
    private boolean checkAndRequestPermissions() {


        int permissionExternalMemory = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionExternalMemory != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Takes a View so it can serve as a click handler; it simply closes this screen.
     */
    public void back(View view)



    {finish();}

    private void initialize() {
        tvUploadPicture = findViewById(R.id.tvUploadPicture);
        imgNav2 = findViewById(R.id.imgNav2);
        Onwername = findViewById(R.id.et_ownername);
        Carname = findViewById(R.id.et_carname);
        Carregisternumber = findViewById(R.id.et_registernumber);
        Carcolor = findViewById(R.id.et_carcolor);
        CarModel = findViewById(R.id.et_carmodel);
        CarType = findViewById(R.id.et_cartype);
        UPload = findViewById(R.id.upload);
        mBtnSubmit = findViewById(R.id.btn_register);
        imageView = findViewById(R.id.image);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes are ignored, leaving any earlier filePath and
        // preview as they were.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {

                Uri uri = data.getData();
                FilePath filepath = new FilePath(ActivityAddVecical.this);
                // filePath is set before the bitmap load, so a failed preview still leaves a path
                // that validate accepts.
                filePath = filepath.getPath(uri);
                File file = new File(filePath);
                tvUploadPicture.setText(file.getName());
                Bitmap bitmap;
                try {
                    // The preview is decoded from the content URI, not from filePath; an
                    // IOException is only printed and the preview stays unchanged.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    imageView.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks the fields in screen order and stops at the first empty one, marking only that field
     * (or toasting for the image), so at most one error shows per tap. Comparing with "" ignoring
     * case is the same as an emptiness check, so text made only of spaces passes.
     */
    private boolean validate() {
        mOwnername = Onwername.getText().toString();
        mcarname = Carname.getText().toString();
        mCarregisternumber = Carregisternumber.getText().toString();
        mCarcolor = Carcolor.getText().toString();
        mCarModel = CarModel.getText().toString();
        mCarType = CarType.getText().toString();
        if (mOwnername.equalsIgnoreCase("")) {
            if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                CommonUtils.setErrorOnEditText(Onwername, "Please Enter Owner name");
            } else {
                CommonUtils.setErrorOnEditText(Onwername, "الرجاء إدخال اسم المالك");

            }
            return false;
        } else if (mcarname.equalsIgnoreCase("")) {
            if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                CommonUtils.setErrorOnEditText(Carname, "Please Enter Car name");
            } else {
                CommonUtils.setErrorOnEditText(Carname, "الرجاء إدخال اسم السيارة");

            }
            return false;
        } else if (mCarregisternumber.equalsIgnoreCase("")) {
            if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                CommonUtils.setErrorOnEditText(Carregisternumber, "Please Enter Car Register Number");
            } else {
                CommonUtils.setErrorOnEditText(Carregisternumber, "الرجاء إدخال رقم تسجيل السيارة");

            }
            return false;
        } else if (mCarcolor.equalsIgnoreCase("")) {
            if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                CommonUtils.setErrorOnEditText(Carcolor, "Please Enter Car Color");
            } else {
                CommonUtils.setErrorOnEditText(Carcolor, "الرجاء إدخال لون السيارة");

            }
            return false;
        } else if (mCarModel.equalsIgnoreCase("")) {
            if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                CommonUtils.setErrorOnEditText(CarModel, "Please Enter Car Model");
            } else {
                CommonUtils.setErrorOnEditText(CarModel, "الرجاء إدخال طراز السيارة");

            }
            return false;
        } else if (mCarType.equalsIgnoreCase("")) {
            if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                CommonUtils.setErrorOnEditText(CarType, "Please Enter Car Type");
            } else {
                CommonUtils.setErrorOnEditText(CarType, "الرجاء إدخال نوع السيارة");

            }
            return false;
        } else if (filePath.equalsIgnoreCase("")) {
            if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                Toast.makeText(this, "Please insert car image", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "الرجاء إدخال صورة السيارة", Toast.LENGTH_SHORT).show();

            }
            return false;
        }
        return true;
    }

    /**
     * Builds a multipart request with the image file and six plain-text parts and sends it
     * asynchronously with the stored user token; enqueue returns at once and the result arrives in
     * the callbacks below.
     */
    public void addVehicle(String ownername, String carname, String registernumber, String carcolor, String carmodel, String cartype, String imagePath) {
        ApiInterface apiInterface = ApiClient.getClient(ActivityAddVecical.this).create(ApiInterface.class);

        File file = new File(imagePath);

        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);

        RequestBody ownernamebody = RequestBody.create(MediaType.parse("text/plain"), ownername);
        RequestBody carnamenbody = RequestBody.create(MediaType.parse("text/plain"), carname);
        RequestBody carcolorbody = RequestBody.create(MediaType.parse("text/plain"), carcolor);
        RequestBody carmodelbody = RequestBody.create(MediaType.parse("text/plain"), carmodel);
        RequestBody cartypebody = RequestBody.create(MediaType.parse("text/plain"), cartype);
        RequestBody registernumberbody = RequestBody.create(MediaType.parse("text/plain"), registernumber);


        // The parts go to createCar in the order image, owner, car name, model, colour, type,
        // register number, which differs from this method's parameter order; the order must match
        // the createCar declaration.
        Call<String> call = apiInterface.createCar(sharedPreferences.getUserToken(), requestBody, ownernamebody, carnamenbody, carmodelbody, carcolorbody, cartypebody, registernumberbody);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.isSuccessful()) {
                        String result = response.body();
                        // The body is parsed as JSON carrying string "status" and "message"; a
                        // missing key or a non-JSON body throws JSONException, which is only
                        // printed, so the user sees no message.
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        // A reply whose status is not "200" keeps the user here with the server's
                        // message.
                        if (status.equals("200")) {
                            Intent intent = new Intent(ActivityAddVecical.this, ActivityHome.class);
                            // car_id is read as an int and sent on as a string; the order details
                            // are sent under the keys "noliter" and "totalprice" rather than the
                            // names they arrived under.
                            intent.putExtra("car_id",String.valueOf(jsonObject.getInt("car_id")));
                            intent.putExtra("type",type);
                            intent.putExtra("noliter",noliter);
                            intent.putExtra("totalprice",totalprice);
                            intent.putExtra("address_id",address_id);
                            intent.putExtra("date_time",date_time);
                            intent.putExtra("product_type",product_type);
                            intent.putExtra("key3","home1");
                            startActivity(intent);
                            // Finishing here takes this screen off the back stack, so going back
                            // from home does not return to the filled form.
                            finish();
                        } else {
                            Toast.makeText(ActivityAddVecical.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // An HTTP error shows only the status code and reason phrase, for example
                        // "500: Internal Server Error", in English whatever the language setting.
                        Toast.makeText(ActivityAddVecical.this, response.code() + ": " + response.message(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Tells a lookup failure apart from other failures by the text form of the
                // throwable, which begins with its class name; every other failure gets the
                // generic retry message.
                if (String.valueOf(t).startsWith("java.net.UnknownHostException")) {
                    if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ActivityAddVecical.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityAddVecical.this, "لا يوجد اتصال إنترنت", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ActivityAddVecical.this, "Please try again....", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityAddVecical.this, "حاول مرة اخرى....", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });
    }
    /**
     * Fills a popup with one entry per year from 1960 up to and including the current year; the
     * loop breaks when y passes the current year and never adds more than 100 entries, so the list
     * holds current year minus 1959 entries, capped at 100.
     */
    public void carmodel(View view) {
        int y=1960;
        int Y= Calendar.getInstance().get(Calendar.YEAR);
        final PopupMenu popup =new PopupMenu(ActivityAddVecical.this,view);
        for(int i=0;i<100;i++){
            // Logs both years on every pass at error level.
            Log.e("year : ", String.valueOf(y));
            Log.e("Current year : ", String.valueOf(Y));
            if(y == Y+1){
                break;
            }
            else {
                popup.getMenu().add(""+y);
                y++;
            }
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Writes the picked year into mCarModel and the field; validate reads the field
                // again on submit, so later typing replaces it.
                mCarModel = item.getTitle().toString();
                CarModel.setText(mCarModel);
                return false;
            }
        });

        popup.show();//showing popup menu
    }
    /**
     * Calls addVehicle from a background thread with the values validate just stored; the request
     * itself is queued, so the task ends without waiting for the reply.
     */
    private class AsyncCaller extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            addVehicle(mOwnername, mcarname, mCarregisternumber, mCarcolor, mCarModel, mCarType, filePath);
            return null;
        }

    }
}
