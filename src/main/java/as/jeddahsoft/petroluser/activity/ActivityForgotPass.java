/*
 * Starts password recovery by checking the entered mobile number, saving it with a leading zero,
 * and sending it to the forgot-password endpoint; a 200 status opens
 * ForgotVerificationCodeActivity. send runs validate first, which also sets mMobile, and then
 * AsynkCaller calls forgotPassword with the same zero-prefixed number. Server messages, network
 * errors and malformed replies each end in a toast.
 */
package as.jeddahsoft.petroluser.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.CommonUtils;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.retrofit.ApiClient;
import as.jeddahsoft.petroluser.retrofit.ApiInterface;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityForgotPass extends AppCompatActivity {
    private EditText et_mobilenumber;
    private SP_Main sharePref;
    /**
     * Trimmed field text without the leading zero; validate sets it and AsynkCaller reads it.
     */
    private String mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass);
        initialize();
    }

    private void initialize() {
        sharePref = SP_Main.getInstance(this);
        et_mobilenumber = findViewById(R.id.et_mobilenumber);


    }


    /**
     * A failed check leaves the error on the field and sends nothing.
     */
    public void send(View view) {
        if (validate()) {
            new AsynkCaller().execute();
        }
    }

    /**
     * Only starts the request; forgotPassword enqueues it, so the reply is handled in the Retrofit
     * callback rather than in this task.
     */
    private class AsynkCaller extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // The zero is added here just as in validate, so the number sent and the saved phone
            // match; for example, 123456789 becomes 0123456789.
            forgotPassword("0" + mMobile);
            return null;
        }
    }

    /*@method for validation
     * */
    private boolean validate() {
        // Trimming first means surrounding spaces neither count toward the length nor reach the
        // server.
        mMobile = et_mobilenumber.getText().toString().trim();
        if (mMobile.equalsIgnoreCase("")) {
            if (sharePref.getAppLanguage().equalsIgnoreCase("English")) {
                CommonUtils.setErrorOnEditText(et_mobilenumber, "Enter Mobile");
            } else {
                CommonUtils.setErrorOnEditText(et_mobilenumber, "أدخل موبايل");
            }
            return false;
        } else if (mMobile.length() <= 8) {
            if (sharePref.getAppLanguage().equalsIgnoreCase("English")) {
                CommonUtils.setErrorOnEditText(et_mobilenumber, "Number cannot be less than 9 digits!");
            } else {
                CommonUtils.setErrorOnEditText(et_mobilenumber, "للا يمكن أن يكون الرقم أقل من 9 أحرف!");
            }
            return false;
        } else {
            // The phone is saved before the request is sent, so it stays stored even if the call
            // later fails.
            sharePref.setPhone("0" + mMobile);
        }
        return true;
    }

    /*
     * @method for forgotpassword
     * */
    public void forgotPassword(String mobile) {


        ApiInterface apiInterface = ApiClient.getClient(ActivityForgotPass.this).create(ApiInterface.class);
        Call<String> call = apiInterface.forgot_password(mobile);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A null body counts as a malformed reply.
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // getInt accepts 200 or "200". A non-numeric status throws JSONException,
                        // which shows the retry text.
                        int mStatus = jsonObject.getInt("status");
                        // Shown when the status is not 200. A missing "message" throws and blocks
                        // navigation.
                        String mMessage = jsonObject.getString("message");

                        // This screen is not finished on success, so going back returns here.
                        if (mStatus == 200) {
                            startActivity(new Intent(ActivityForgotPass.this, ForgotVerificationCodeActivity.class));
                        } else {
                            Toast.makeText(ActivityForgotPass.this, mMessage, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Throwing sends the empty reply into the catch below, so it gets the same
                        // retry toast as unparsable JSON.
                        throw new JSONException("empty body");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (sharePref.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ActivityForgotPass.this, "Please try again....", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityForgotPass.this, "حاول مرة اخرى....", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Host lookup failures get the no-connection text; every other transport failure
                // gets the retry text.
                if (String.valueOf(t).startsWith("java.net.UnknownHostException")) {
                    if (sharePref.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ActivityForgotPass.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityForgotPass.this, "لا يوجد اتصال إنترنت", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (sharePref.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ActivityForgotPass.this, "Please try again....", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityForgotPass.this, "حاول مرة اخرى....", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
