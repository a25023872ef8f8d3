/*
 * Shows a non-cancelable dialog with six entry boxes for a verification code, checks that every
 * box holds text, joins the boxes into one string and posts it to one of two server checks, chosen
 * by the caller tag given to showDialog. A successful reply closes the dialog, opens the next
 * screen and finishes the calling activity. All state lives in static fields. showDialog and
 * initialize fill them, and the click handler and network callbacks read them. Each new showDialog
 * call overwrites the references that the callbacks use.
 */
package as.jeddahsoft.petroluser.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.activity.ActivityLogin;
import as.jeddahsoft.petroluser.activity.ActivityNewPassword;
import as.jeddahsoft.petroluser.retrofit.ApiClient;
import as.jeddahsoft.petroluser.retrofit.ApiInterface;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogVerifyCode {
    /**
     * Activity that the callbacks use for toasts and for starting and finishing screens;
     * showDialog sets it on every call.
     */
    public static Activity cntxt;
    /**
     * The most recently shown dialog; every response branch that ends the flow dismisses this
     * reference, whichever dialog sent the request.
     */
    public static AlertDialog alertDialog1;
    /**
     * Caller tag set by showDialog; only "ActivityRegister" and "ActivityForgotPass" (case
     * ignored) lead to a request, and any other value makes Enter do nothing after validation.
     */
    private static String frm;

    private static ProgressDialog mProgress;
    private static SP_Main sharedPref;

    /**
     * The six boxes in reading order; validate reads them left to right to build the code.
     */
    private static EditText etFistHolder,
            etSecondHolder,
            etThirdHolder,
            etFourthHolder,
            etFifthHolder,
            etSixthHolder;
    /**
     * Last text read from each box by validate, with mTotal as their concatenation, which the
     * Enter handler passes on to the request.
     */
    private static String mFirst = "",
            mSecond = "",
            mThird = "",
            mFourth = "",
            mFifth = "",
            mSixth = "",
            mTotal = "";
    private static String mId = "";

    /**
     * Inflates the code layout and wires it through initialize, then shows the dialog at 95% of
     * the screen width with a height that wraps its content.
     */
    public static void showDialog(Activity cntxt, String frm) {
        View alertLayout = LayoutInflater.from(cntxt).inflate(R.layout.pin_code_dialog, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(cntxt);
        initialize(alertLayout);
        alert.setView(alertLayout);
        DialogVerifyCode.cntxt = cntxt;
        DialogVerifyCode.frm = frm;

        alertDialog1 = alert.create();
        // Not cancelable, so back presses and outside taps leave it open; it closes only through
        // the dismiss calls in the response handlers.
        alertDialog1.setCancelable(false);
        alertDialog1.show();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        alertDialog1.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width comes from the display; for example, 1080 px gives (int)(1080 * 0.95f) = 1026 px.
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // copyFrom keeps the window's existing attributes, so only width and height change.
        layoutParams.copyFrom(alertDialog1.getWindow().getAttributes());
        layoutParams.width = (int) (width * 0.95f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A transparent window background means only the inflated layout's own drawing is visible.
        alertDialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog1.getWindow().setAttributes(layoutParams);
    }


    /**
     * Looks up the boxes and the Enter button in the inflated layout, then attaches the
     * focus-advance watchers and the submit handler.
     */
    private static void initialize(View alertLayout) {
        etFistHolder = alertLayout.findViewById(R.id.etFistHolder);
        etSecondHolder = alertLayout.findViewById(R.id.etSecondHolder);
        etThirdHolder = alertLayout.findViewById(R.id.etThirdHolder);
        etFourthHolder = alertLayout.findViewById(R.id.etFourthHolder);
        etFifthHolder = alertLayout.findViewById(R.id.etFifthHolder);
        etSixthHolder = alertLayout.findViewById(R.id.etSixthHolder);

        Button btnEnter = alertLayout.findViewById(R.id.btn_enter);

        mProgress = new ProgressDialog(alertLayout.getContext());
        sharedPref = SP_Main.getInstance(cntxt);

        // Each filled digit moves the focus on to the next field
        etFistHolder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text moves on; clearing a box leaves focus where it is, so
                // deleting does not step back.
                if (!s.toString().equalsIgnoreCase("")) {
                    etSecondHolder.requestFocus();
                }
            }
        });

        etSecondHolder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equalsIgnoreCase("")) {
                    etThirdHolder.requestFocus();
                }
            }
        });

        etThirdHolder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equalsIgnoreCase("")) {
                    etFourthHolder.requestFocus();
                }
            }
        });

        etFourthHolder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equalsIgnoreCase("")) {
                    etFifthHolder.requestFocus();
                }
            }
        });

        etFifthHolder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equalsIgnoreCase("")) {
                    // The chain ends at the sixth box, which has no watcher, so focus stays there
                    // after the last digit.
                    etSixthHolder.requestFocus();
                }
            }
        });

        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // validate sets mTotal only when all six boxes hold text; the tag then picks the
                // registration check or the forgotten-password check.
                if (validate()) {
                    if (frm.equalsIgnoreCase("ActivityRegister"))
                        registerVerifyCode(mTotal);
                    else if (frm.equalsIgnoreCase("ActivityForgotPass"))
                        verifyForgotCode(mTotal);
                }
            }
        });

    }

    /**
     * Reads all six boxes. If any is empty it shows an invalid-code toast, returns false and
     * leaves mTotal unchanged; otherwise it joins them (for example 4,8,1,5,9,2 gives "481592")
     * and returns true.
     */
    private static boolean validate() {
        boolean valid = false;
        mFirst = etFistHolder.getText().toString();
        mSecond = etSecondHolder.getText().toString();
        mThird = etThirdHolder.getText().toString();
        mFourth = etFourthHolder.getText().toString();
        mFifth = etFifthHolder.getText().toString();
        mSixth = etSixthHolder.getText().toString();

        if (mFirst.equalsIgnoreCase("")
                || mSecond.equalsIgnoreCase("")
                || mThird.equalsIgnoreCase("")
                || mFourth.equalsIgnoreCase("")
                || mFifth.equalsIgnoreCase("")
                || mSixth.equalsIgnoreCase("")) {
            // English text is chosen only when the stored language equals "English" exactly; any
            // other value gets the Arabic text.
            if (sharedPref.getAppLanguage().equals("English"))
                Toast.makeText(cntxt, "Invalid Code", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(cntxt, "الرمز غير صحيح", Toast.LENGTH_SHORT).show();
            valid = false;
        } else {
            valid = true;
            mTotal = mFirst + mSecond + mThird + mFourth + mFifth + mSixth;
        }
        return valid;
    }

    /**
     * Sends the joined code, with the stored user token, to verify_code; the reply body is a JSON
     * string with an integer status and a string message.
     */
    private static void registerVerifyCode(String mTotal) {
        Call<String> call = ApiClient.getClient(cntxt).create(ApiInterface.class).verify_code
                (sharedPref.getUserToken(), mTotal);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit gives a null body for non-2xx replies; returning here without
                // dismissing keeps the dialog open for another try.
                if (response.body() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int status = jsonObject.getInt("status");
                    // getString throws when message is missing, which sends even a 200 reply to
                    // the catch branch, where the dialog is only dismissed.
                    String message = jsonObject.getString("message");
                    // Status 200 means the code was accepted: the login screen opens and the
                    // calling activity finishes, so back does not return to it.
                    if (status == 200) {
                        sharedPref = SP_Main.getInstance(cntxt);
                        alertDialog1.dismiss();

                        Intent intent = new Intent(cntxt, ActivityLogin.class);
                        cntxt.startActivity(intent);
                        cntxt.finish();
                    } else if (status == 407) {
                        alertDialog1.dismiss();
                        Toast.makeText(cntxt, "" + message, Toast.LENGTH_SHORT).show();
                    } else if (status == 201) {
                        alertDialog1.dismiss();
                        Toast.makeText(cntxt, "" + message, Toast.LENGTH_SHORT).show();
                    } else {
                        // Any other status closes the dialog; the mismatch toast appears only when
                        // the language is not English.
                        if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                            alertDialog1.dismiss();
                        } else {
                            alertDialog1.dismiss();
                            Toast.makeText(cntxt, "الرمز غير متطابق", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {

                    // Parse failures close the dialog with no message.
                    e.printStackTrace();
                    alertDialog1.dismiss();
                }

            }

            // Transport failures do nothing, so the dialog stays open and Enter can be pressed
            // again.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });


    }

    /**
     * Same flow as registerVerifyCode, but keyed by the stored phone number instead of the token,
     * and success opens the new-password screen; 407 and 201 close the dialog without showing the
     * message.
     */
    private static void verifyForgotCode(String mTotal) {
        Call<String> call = ApiClient.getClient(cntxt).create(ApiInterface.class)
                .verify_forgot_code(sharedPref.getPhone(), mTotal);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.body() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 200) {
                        sharedPref = SP_Main.getInstance(cntxt);
                        alertDialog1.dismiss();

                        Intent intent = new Intent(cntxt, ActivityNewPassword.class);
                        cntxt.startActivity(intent);
                        cntxt.finish();
                    } else if (status == 407) {
                        alertDialog1.dismiss();

                    } else if (status == 201) {
                        alertDialog1.dismiss();

                    } else {
                        if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                            alertDialog1.dismiss();
                        } else {
                            alertDialog1.dismiss();
                            Toast.makeText(cntxt, "الرمز غير متطابق", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    alertDialog1.dismiss();
                }

            }

            // As with registration, a failed call leaves the dialog open with no message.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });


    }

}
