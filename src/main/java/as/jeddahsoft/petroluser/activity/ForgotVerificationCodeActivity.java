/*
 * Lets a user who has forgotten their password confirm a six-digit code sent to their phone, then
 * opens the new-password screen. The countdown is started when its field is initialised. While it
 * runs, the enter button sends the pin to activationStore. When it finishes, onFinish sets
 * resetFlag, so the same button calls requestCode instead. requestCode restarts the timer and
 * clears both flags. Both server calls identify the user by the phone number read from SP_Main, so
 * that number must already be stored when a button is pressed.
 */
package as.jeddahsoft.petroluser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.retrofit.ApiClient;
import as.jeddahsoft.petroluser.retrofit.ApiInterface;

import com.chaos.view.PinView;
import com.google.android.material.button.MaterialButton;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotVerificationCodeActivity extends AppCompatActivity {

    private PinView pinView;
    private MaterialButton btn_enter;
    /**
     * Static, so every instance shares it and each onCreate reassigns it; the network callbacks
     * read the phone and app language from it.
     */
    private static SP_Main sharedPref;
    private TextView tvCountDown;
    /**
     * True only after the countdown ends; it turns the enter button into a request for a new code.
     */
    private boolean resetFlag = false;
    /**
     * Gates resendVerificationCode. It starts true, so a resend is allowed even during the first
     * countdown; requestCode clears it and onFinish sets it again.
     */
    private boolean resetFlag2 = true;

    // Two-minute countdown before a new code may be requested; starts as soon as the activity is created
    CountDownTimer countDownTimer = new CountDownTimer(120000, 1000) {
        // For example, 95000 ms left gives toMinutes 1 and toSeconds 95 % 60 = 35, shown as "01
        // min: 35 sec".
        public void onTick(long millisUntilFinished) {
            String v = String.format(Locale.getDefault(), "%02d min: %02d sec",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
            ); // I'm only interested in Minutes and Seconds, so I need % 60 for both
            tvCountDown.setText(v);
        }

        public void onFinish() {
            // The button label and flags change only here, so verifying stays the button's role
            // until the full two minutes have passed.
            tvCountDown.setText("02:00");
            btn_enter.setText(R.string.resend_code);
            resetFlag = true;
            resetFlag2 = true;
        }
    }.start();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_verification_code);

        sharedPref = SP_Main.getInstance(this);

        pinView = findViewById(R.id.pinView);
        btn_enter = findViewById(R.id.btn_enter);
        tvCountDown = findViewById(R.id.tvCountDown);

        btn_enter.setOnClickListener(view -> {
            if (resetFlag) {
                requestCode(sharedPref.getPhone());
            } else {
                // Rejects a missing pin or any length other than six: "12345" or "1234567" shows
                // the toast and no request is sent.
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

    /**
     * The timer restart, the label change and the flag resets happen before the request is sent,
     * so they hold even if the request later fails.
     */
    private void requestCode(String phone) {

        countDownTimer.start();
        btn_enter.setText(R.string.enter);
        resetFlag = false;
        resetFlag2 = false;

        ApiInterface api = ApiClient.getClient(this).create(ApiInterface.class);

        Call<String> call = api.resend_code(phone);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                try {
                    // Retrofit leaves body() null for unsuccessful HTTP responses, so those end
                    // here without any message.
                    if (response.body() == null) return;

                    JSONObject jsonObject = new JSONObject(response.body());
                    // A missing "status" or "message" key throws JSONException, which is only
                    // printed below.
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 200) {
                        // The server message is appended directly after the fixed text.
                        Toast.makeText(ForgotVerificationCodeActivity.this, "Code has been sent to your mobile" + message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ForgotVerificationCodeActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {


                // Throwable's string form begins with its class name, so this prefix picks out
                // host-lookup failures. Any other cause falls to the retry message.
                if (String.valueOf(t).startsWith("java.net.UnknownHostException")) {
                    // Only the exact value "English" (any case) gets English text; every other
                    // language value gets the fixed non-English string.
                    if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ForgotVerificationCodeActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ForgotVerificationCodeActivity.this, "\u0644\u0627 \u064a\u0648\u062c\u062f \u0627\u062a\u0635\u0627\u0644 \u0625\u0646\u062a\u0631\u0646\u062a", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ForgotVerificationCodeActivity.this, "Please try again....", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ForgotVerificationCodeActivity.this, "\u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0627\u062e\u0631\u0649....", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });


    }

    /**
     * Trims the pin and sends it with the stored phone number, not a token. A success replaces
     * this screen with ActivityNewPassword.
     */
    private void activationStore() {

        String code = pinView.getText().toString().trim();

        ApiInterface api = ApiClient.getClient(this).create(ApiInterface.class);
        Call<String> call = api.verify_forgot_code(sharedPref.getPhone(), code);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                try {

                    if (response.body() == null) return;

                    JSONObject jsonObject = new JSONObject(response.body());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // An empty server message becomes a generic one, so the toasts below never
                    // show blank text.
                    if (message.equalsIgnoreCase("")) message = "Something went wrong please try again later";

                    if (status == 200) {
                         Intent intent = new Intent(ForgotVerificationCodeActivity.this, ActivityNewPassword.class);
                         startActivity(intent);
                         // Finishing removes this screen, so Back from the new-password screen
                         // does not return here.
                         finish();
                    } else if (status == 407) {
                        Toast.makeText(ForgotVerificationCodeActivity.this, message, Toast.LENGTH_SHORT).show();
                    } else if (status == 201) {
                        Toast.makeText(ForgotVerificationCodeActivity.this, message, Toast.LENGTH_SHORT).show();
                    } else {
                        // For statuses other than 200, 407 and 201, only English users see the
                        // server's message.
                        if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                            Toast.makeText(ForgotVerificationCodeActivity.this, message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ForgotVerificationCodeActivity.this, "\u0627\u0644\u0631\u0645\u0632 \u063a\u064a\u0631 \u0645\u062a\u0637\u0627\u0628\u0642", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // Every transport failure gives the same retry text, whatever the cause.
                if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                    Toast.makeText(ForgotVerificationCodeActivity.this, "Please try again....", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ForgotVerificationCodeActivity.this, "\u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0627\u062e\u0631\u0649....", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Resends only while resetFlag2 is set; otherwise asks the user to wait for the countdown.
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
