/*
 * Confirms a newly registered account with a six-digit code, then signs in and saves the profile
 * before opening the home screen. activationStore sends the pin with the stored user token. On
 * status 200 it chains into login with the stored phone and password. One ProgressDialog is shown
 * by requestCode and activationStore and hidden by their callbacks. After a successful verify it
 * stays up through login, whose onResponse dismisses it. Here the countdown is not started when it
 * is created, so it first runs when requestCode is called. Until then the enter button verifies,
 * and resendVerificationCode is allowed at once.
 */
package as.jeddahsoft.petroluser.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.model.ModelSignIn;
import as.jeddahsoft.petroluser.retrofit.ApiClient;
import as.jeddahsoft.petroluser.retrofit.ApiInterface;

import com.chaos.view.PinView;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerificationActivity extends AppCompatActivity {

    private PinView pinView;
    private MaterialButton btn_enter;
    /**
     * Static, so all instances share it; each onCreate reassigns it before any callback reads it.
     */
    private static SP_Main sharedPref;
    private TextView tvCountDown;
    /**
     * Set only when the countdown finishes, switching the enter button from verifying to
     * requesting a new code.
     */
    private boolean resetFlag = false;
    /**
     * Starts true because no countdown runs at first; requestCode clears it and onFinish restores
     * it.
     */
    private boolean resetFlag2 = true;
    /**
     * Shared by all three requests. Each path that ends a request hides or dismisses it.
     */
    ProgressDialog progressdialog;

    // Two-minute countdown before a new code may be requested
    CountDownTimer countDownTimer = new CountDownTimer(120000, 1000) {
        // Example: 61000 ms left gives 1 minute and 61 % 60 = 1 second, shown as "01 min: 01 sec".
        public void onTick(long millisUntilFinished) {
            String v = String.format(Locale.getDefault(), "%02d min: %02d sec",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
            ); // I'm only interested in Minutes and Seconds, so I need % 60 for both
            tvCountDown.setText(v);
        }

        public void onFinish() {
            // Showing the full length again and relabelling the button tells the user that a new
            // code can be requested.
            tvCountDown.setText("02:00");
            btn_enter.setText(R.string.resend_code);
            resetFlag = true;
            resetFlag2 = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);

        progressdialog = new ProgressDialog(this);
        progressdialog.setMessage("Please Wait....");
        sharedPref = SP_Main.getInstance(this);

        pinView = findViewById(R.id.pinView);
        btn_enter = findViewById(R.id.btn_enter);
        tvCountDown = findViewById(R.id.tvCountDown);

        // The button's role depends on resetFlag: request a new code after the countdown, or
        // verify the entered pin before it.
        btn_enter.setOnClickListener(view -> {
            if (resetFlag) {
                requestCode(sharedPref.getPhone());
            } else {
                // Only an exactly six-character pin reaches activationStore; shorter, longer or
                // missing input only raises the toast.
                if (pinView.getText() == null || pinView.getText().toString().equalsIgnoreCase("") || pinView.getText().length() != 6) {
                    Toast.makeText(this, "Please enter valid code", Toast.LENGTH_SHORT).show();
                }else {
                    activationStore();
                }


            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    private void requestCode(String phone) {

        // The dialog, timer, label and flags are all set before the request is queued, so they
        // change even if the call fails.
        progressdialog.show();
        countDownTimer.start();
        btn_enter.setText(R.string.enter);
        resetFlag = false;
        resetFlag2 = false;

        ApiInterface api = ApiClient.getClient(this).create(ApiInterface.class);

        Call<String> call = api.resend_code(phone);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // Hidden first so every later branch, including a null body or a JSON error,
                // leaves the screen usable.
                progressdialog.hide();
                try {
                    if (response.body() == null) return;

                    JSONObject jsonObject = new JSONObject(response.body());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 200) {
                        // The server message is appended directly after the fixed text.
                        Toast.makeText(VerificationActivity.this, "Code has been sent to your mobile" + message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VerificationActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                progressdialog.hide();

                // Host-lookup failures are told apart by the class name that starts Throwable's
                // string form; other causes get the retry text.
                if (String.valueOf(t).startsWith("java.net.UnknownHostException")) {
                    if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(VerificationActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VerificationActivity.this, "\u0644\u0627 \u064a\u0648\u062c\u062f \u0627\u062a\u0635\u0627\u0644 \u0625\u0646\u062a\u0631\u0646\u062a", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(VerificationActivity.this, "Please try again....", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VerificationActivity.this, "\u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0627\u062e\u0631\u0649....", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });


    }

    /**
     * Verifies with the stored user token rather than the phone number. The dialog shown here is
     * hidden on every outcome except 200, where login takes it over.
     */
    private void activationStore() {
        progressdialog.show();
        String code = pinView.getText().toString().trim();

        ApiInterface api = ApiClient.getClient(this).create(ApiInterface.class);
        Call<String> call = api.verify_code(sharedPref.getUserToken(), code);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                try {
                    if (response.body() == null) return;

                    JSONObject jsonObject = new JSONObject(response.body());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // An empty server message becomes a generic one, so later toasts never show
                    // blank text.
                    if (message.equalsIgnoreCase("")) message = "Something went wrong please try again later";

                    if (status == 200) {
                        // Uses the phone and password saved in shared preferences, so sign-in
                        // needs no new input from the user.
                        login(sharedPref.getPhone(),sharedPref.getPassword());
                    } else if (status == 407) {
                        progressdialog.hide();
                        Toast.makeText(VerificationActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                    } else if (status == 201) {
                        progressdialog.hide();
                        Toast.makeText(VerificationActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                    } else {
                        progressdialog.hide();
                        // For any other status, English users see the server message and everyone
                        // else a fixed string.
                        if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                            Toast.makeText(VerificationActivity.this, message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(VerificationActivity.this, "\u0627\u0644\u0631\u0645\u0632 \u063a\u064a\u0631 \u0645\u062a\u0637\u0627\u0628\u0642", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    progressdialog.hide();
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // A transport failure hides the dialog and shows nothing else.
                progressdialog.hide();
            }
        });
    }


    /**
     * Signs in and branches on the JSON status. On 200 it stores the profile and opens
     * ActivityHome. On 208 it saves the new token and credentials and opens another
     * VerificationActivity. On 401 it shows an alert that leads to ActivityRegister.
     */
    public void login(String number, String password) {
        ApiInterface api = ApiClient.getClient(this).create(ApiInterface.class);
        Call<String> call = api.signin(number, password);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                try {
                    // The dialog is dismissed before the body check, so an empty body still clears
                    // it.
                    progressdialog.dismiss();
                    if (response.body() == null) return;

                    JSONObject jsonObject = new JSONObject(response.body());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");

                    // The login flag is set before the user array is read, and the profile fields
                    // follow in the order shown.
                    if (status == 200) {
                        try {
                            sharedPref.setLogin(true);
                            JSONArray userDetails = jsonObject.getJSONArray("user");
                            // Only the first element of "user" is read; an empty array throws
                            // JSONException, which the inner catch prints.
                            JSONObject obj = userDetails.getJSONObject(0);

                            ModelSignIn responseModel = new Gson().fromJson(obj.toString(), ModelSignIn.class);

                            sharedPref.setFirstName(responseModel.getName());
                            sharedPref.setPhone(responseModel.getMobile());
                            sharedPref.setId(String.valueOf(responseModel.getId()));
                            // The token is read straight from the JSON object under "jwt", not
                            // through ModelSignIn.
                            sharedPref.setUserToken(obj.getString("jwt"));
                            sharedPref.setProfileImage(responseModel.getImage());
                            sharedPref.setVehicleNo(responseModel.getVehicleNo());
                            sharedPref.setUserPinCode(responseModel.getPinCode());

                            Intent intent = new Intent(VerificationActivity.this, ActivityHome.class);
                            startActivity(intent);
                            // Finishing this screen means Back from home does not return to
                            // verification.
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (status == 208) {
                        // A 208 reply carries a new token under "token". It is stored with the
                        // phone and password before another verification screen opens on top of
                        // this one, which is not finished.
                        sharedPref.setUserToken(jsonObject.getString("token"));
                        sharedPref.setPhone(number);
                        sharedPref.setPassword(password);
                        startActivity(new Intent(VerificationActivity.this, VerificationActivity.class));
                    } else if (status == 401) {

                        // Pressing OK opens ActivityRegister; this screen stays in the back stack.
                        new AlertDialog.Builder(VerificationActivity.this)
                                .setTitle("Authentication Failed")
                                .setMessage(message)

                                // Specifying a listener allows you to take an action before dismissing the dialog.
                                // The dialog is automatically dismissed when a dialog button is clicked.
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        Intent intent = new Intent(VerificationActivity.this, ActivityRegister.class);
                                        startActivity(intent);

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
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // Same split as requestCode: host-lookup failures get the no-connection text,
                // anything else the retry text, each in English or the fixed non-English string.
                progressdialog.hide();
                if (String.valueOf(t).startsWith("java.net.UnknownHostException")) {
                    if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(VerificationActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VerificationActivity.this, "\u0644\u0627 \u064a\u0648\u062c\u062f \u0627\u062a\u0635\u0627\u0644 \u0625\u0646\u062a\u0631\u0646\u062a", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(VerificationActivity.this, "Please try again....", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VerificationActivity.this, "\u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0627\u062e\u0631\u0649....", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Resends only while resetFlag2 is set, which holds before the first requestCode and after
     * each countdown ends.
     */
    public void resendVerificationCode(View view) {
        if (resetFlag2) {
            requestCode(sharedPref.getPhone());
        } else {
            Toast.makeText(this, R.string.waitforcountdown, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // A running countdown would go on updating this closed screen.
        countDownTimer.cancel();
        super.onDestroy();
    }

}
