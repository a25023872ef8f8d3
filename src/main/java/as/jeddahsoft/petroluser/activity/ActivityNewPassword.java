/*
 * Sets a new password. send validates the two fields, then an AsyncTask calls updatePassword,
 * which enqueues a Retrofit call carrying the stored token and phone from SP_Main. A status 200
 * reply opens the login screen and closes this one. Any other status shows the server's message,
 * and network failures show a toast in the stored language.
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

public class ActivityNewPassword extends AppCompatActivity {

    private SP_Main sharePref;
    private EditText et_password,et_conf_password;
    private String mPass,mNewPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        initialize();
    }

    private void initialize() {
        sharePref = SP_Main.getInstance(this);
        et_password = findViewById(R.id.et_password);
        et_conf_password = findViewById(R.id.et_conf_password);
    }

    /**
     * Both fields are trimmed first, so a password of only spaces counts as empty; the final
     * comparison is case-sensitive, so abc and ABC do not match.
     */
    private boolean validate(){
        mPass = et_password.getText().toString().trim();
        mNewPass = et_conf_password.getText().toString().trim();

        if(mPass.equalsIgnoreCase("")){
            CommonUtils.setErrorOnEditText(et_password, "Enter New Password");
            return false;
        }else if(mNewPass.equalsIgnoreCase("")){
            CommonUtils.setErrorOnEditText(et_conf_password, "Enter Confirm Password");
            return false;
        }else if(!mPass.equals(mNewPass)){
            Toast.makeText(this, "Password Not Match", Toast.LENGTH_SHORT).show();
            return false;
        }else
            return true;
    }

    /**
     * Public with a single View parameter, the signature an XML click handler needs.
     */
    public void send(View view){
        if(validate()){
            new AsynkCaller().execute();
        }
    }

    /**
     * doInBackground only enqueues the request, which is itself asynchronous; the callbacks still
     * arrive on the main thread, so their Toast and startActivity calls run there.
     */
    private class AsynkCaller extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Reads mNewPass, which validate set just before execute; the phone is whatever
            // SP_Main last stored.
            updatePassword(sharePref.getPhone(),mNewPass);
            return null;
        }
    }

    public void updatePassword(String phone,String new_password){

        ApiInterface apiInterface = ApiClient.getClient(ActivityNewPassword.this).create(ApiInterface.class);

        Call<String> call = apiInterface.update_password(sharePref.getUserToken(),phone,new_password);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if(response.body()==null)
                        return;
                    JSONObject jsonObject = new JSONObject(response.body());
                    int status=jsonObject.getInt("status");
                    String message = jsonObject.getString("message");

                    // Status is read from the JSON body; a null body returns without feedback.
                    if (status == 200){
                          startActivity(new Intent(ActivityNewPassword.this,ActivityLogin.class));
                          finish();
                    }else{
                        Toast.makeText(ActivityNewPassword.this, ""+message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A prefix test on Throwable.toString separates unknown-host failures from all
                // others.
                if(String.valueOf(t).startsWith("java.net.UnknownHostException")){
                    if(sharePref.getAppLanguage().equalsIgnoreCase("English"))
                        Toast.makeText(ActivityNewPassword.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(ActivityNewPassword.this, "لا يوجد اتصال إنترنت", Toast.LENGTH_SHORT).show();
                }else {
                    if(sharePref.getAppLanguage().equalsIgnoreCase("English"))
                        Toast.makeText(ActivityNewPassword.this, "Please try again....", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(ActivityNewPassword.this, "حاول مرة اخرى....", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
