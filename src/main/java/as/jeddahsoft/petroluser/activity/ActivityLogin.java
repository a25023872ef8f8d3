/*
 * Login screen: validates mobile number and password, posts them through the Retrofit
 * ApiInterface, and acts on the status field of the JSON reply. Status 200 saves the user's
 * profile and token in SP_Main and opens home, 208 saves the token and credentials and opens
 * verification, and 401 shows an alert. The register and forgot-password buttons only start their
 * screens. Messages follow the stored app language: English, otherwise Arabic.
 */
package as.jeddahsoft.petroluser.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.CommonUtils;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.model.ModelSignIn;
import as.jeddahsoft.petroluser.retrofit.ApiClient;
import as.jeddahsoft.petroluser.retrofit.ApiInterface;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityLogin extends Activity {

    EditText Name,MobileNumber,Password;
    TextView Forgrtpassword;
    Button Login,Register;
    /**
     * Set by validate from the text fields; the login click reads them only after validate returns
     * true.
     */
    String mName="",mMobileNo="",mPassword="";
    SP_Main sharedPreferences;
    ProgressDialog progressdialog;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initialize();

        Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                  // The number is sent with a leading 0: typing 512345678 sends 0512345678.
                  login("0"+mMobileNo, mPassword);
                }


            }
        });


        Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(ActivityLogin.this,ActivityRegister.class);
                startActivity(intent);
            }
        });
        Forgrtpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityLogin.this,ActivityForgotPass.class));
            }
        });
    }

    /**
     * Must run before the listeners are set, since it binds every view field onCreate uses.
     */
    private void initialize() {
        progressdialog = new ProgressDialog(ActivityLogin.this);
        progressdialog.setMessage("Please Wait....");
        Name = findViewById(R.id.et_username);
        MobileNumber=findViewById(R.id.et_mobilenumber);
        Password=findViewById(R.id.et_password);
        Forgrtpassword=findViewById(R.id.forgetpass);
        Login=findViewById(R.id.btn_login);
        Register=findViewById(R.id.btn_register);

        sharedPreferences=SP_Main.getInstance(ActivityLogin.this);

    }

    /**
     * Checks in order: empty number, a number of 8 or fewer characters, then an empty password;
     * the first failure marks its field and returns false. A 9-character number such as 512345678
     * passes the length check; 51234567 fails it.
     */
    private boolean validate() {

        mMobileNo =MobileNumber.getText().toString();
        mPassword=Password.getText().toString();

        if (mMobileNo.equalsIgnoreCase("")) {
            if(sharedPreferences.getAppLanguage().equalsIgnoreCase("English"))
            CommonUtils.setErrorOnEditText(MobileNumber, "Please Enter Mobile No");
            else
            CommonUtils.setErrorOnEditText(MobileNumber, "الرجاء إدخال رقم الجوال");
            return false;
        } else if(mMobileNo.length()<=8){
            if(sharedPreferences.getAppLanguage().equalsIgnoreCase("English"))
                CommonUtils.setErrorOnEditText(MobileNumber, "Number cannot be less than 9 digits!");
            else
                CommonUtils.setErrorOnEditText(MobileNumber, "للا يمكن أن يكون الرقم أقل من 9 أحرف!");

            return false;
        }else if (mPassword.equalsIgnoreCase("")) {
            if(sharedPreferences.getAppLanguage().equalsIgnoreCase("English"))
            CommonUtils.setErrorOnEditText(Password, "Please Enter Password");
            else
            CommonUtils.setErrorOnEditText(Password, "من فضلك أدخل كلمة المرور");

            return false;
        }
        else
            return true;
    }

    /**
     * Shows the progress dialog and enqueues the sign-in call; Retrofit delivers the callbacks on
     * the main thread, where the dialog is closed.
     */
    public void login(String number, String password){

        progressdialog.show();
        ApiInterface apiInterface = ApiClient.getClient(ActivityLogin.this).create(ApiInterface.class);


        Call<String> call = apiInterface.signin(number,password);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                progressdialog.dismiss();
                try {
                    // An empty body returns without any message, after the dialog has already been
                    // dismissed.
                    if(response.body()==null)
                        return;
                    JSONObject jsonObject = new JSONObject(response.body());
                    int status=jsonObject.getInt("status");
                    String message = jsonObject.getString("message");

                    // Status comes from the JSON body, not the HTTP code; statuses other than 200,
                    // 208 and 401 end without feedback.
                    if (status == 200){
                        try{
                            sharedPreferences.setLogin(true);
                            // The first element of the user array is the signed-in user; its jwt
                            // becomes the stored token, and Gson maps the rest onto ModelSignIn.
                            JSONArray jsonArray = jsonObject.getJSONArray("user");
                            JSONObject arrayobject = jsonArray.getJSONObject(0);
                            ModelSignIn info = new Gson().fromJson(arrayobject.toString(), ModelSignIn.class);

                            sharedPreferences.setFirstName(info.getName());
                            sharedPreferences.setPhone(info.getMobile());
                            sharedPreferences.setId(String.valueOf(info.getId()));
                            sharedPreferences.setUserToken(arrayobject.getString("jwt"));
                            sharedPreferences.setProfileImage(info.getImage());
                            sharedPreferences.setVehicleNo(info.getVehicleNo());
                            sharedPreferences.setUserPinCode(info.getPinCode());

                            Intent intent = new Intent(ActivityLogin.this, ActivityHome.class);
                            startActivity(intent);
                            // Finishing removes the login screen, so back from home does not
                            // return here.
                            ActivityLogin.this.finish();
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }else if(status == 208){
                        // A 208 reply carries a top-level token; the phone stored is the one sent,
                        // with its leading 0, and this screen stays open beneath
                        // VerificationActivity.
                        sharedPreferences.setUserToken(jsonObject.getString("token"));
                        sharedPreferences.setPhone(number);
                        sharedPreferences.setPassword(password);
                        startActivity(new Intent(ActivityLogin.this,VerificationActivity.class));
                    }else if(status == 401){
                        new AlertDialog.Builder(ActivityLogin.this)
                                .setTitle("Authentication Failed")
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressdialog.hide();
                // Throwable.toString starts with the class name, so this prefix test picks out DNS
                // lookup failures, reported as no internet; every other failure asks the user to
                // retry.
                if(String.valueOf(t).startsWith("java.net.UnknownHostException")){
                    if(sharedPreferences.getAppLanguage().equalsIgnoreCase("English"))
                        Toast.makeText(ActivityLogin.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(ActivityLogin.this, "لا يوجد اتصال إنترنت", Toast.LENGTH_SHORT).show();
                }else {
                    if(sharedPreferences.getAppLanguage().equalsIgnoreCase("English"))
                        Toast.makeText(ActivityLogin.this, "Please try again....", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(ActivityLogin.this, "حاول مرة اخرى....", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
