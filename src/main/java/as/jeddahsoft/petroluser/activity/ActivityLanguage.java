/*
 * Language chooser. Each button sets the locale of the app's resources, saves the choice as
 * English or Arabic through SP_Main, then moves on. Moving on clears the intro flag and opens the
 * home screen for a logged-in user or the login screen otherwise, finishing this screen either
 * way.
 */
package as.jeddahsoft.petroluser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;

import java.util.Locale;

public class ActivityLanguage extends Activity implements View.OnClickListener {

    	Button English, Arabic;

    DisplayMetrics dm;
    Resources res;
    Configuration conf;
    /**
     * Field initialisers run during construction, so this holds the activity itself.
     */
    Context context=this;
    SP_Main sharedPreferences;

        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_language);

            English = findViewById(R.id.btn_english);

            Arabic = findViewById(R.id.btn_arbic);

            English.setOnClickListener(this);

            Arabic.setOnClickListener(this);

            sharedPreferences=SP_Main.getInstance(context);
        }

        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.btn_arbic:

                    res = context.getResources();

                    dm = res.getDisplayMetrics();

                    conf = res.getConfiguration();

                    // The shared resources' configuration is changed in place, so later lookups
                    // through them use the Arabic locale; the stored name Arabic is what other
                    // screens compare against English.
                    conf.setLocale(new Locale("ar"));

                    res.updateConfiguration(conf, dm);

                    sharedPreferences.setAppLanguage("Arabic");
                    startMainActivity();
                    break;
                case R.id.btn_english:

                    res = context.getResources();

                    dm = res.getDisplayMetrics();

                    conf = res.getConfiguration();

                    conf.setLocale(new Locale("en"));

                    res.updateConfiguration(conf, dm);

                    sharedPreferences.setAppLanguage("English");

                    startMainActivity();
                    break;

            }

        }

    /**
     * The intro flag is written before routing, then the login state in SP_Main picks the target
     * screen.
     */
    private void startMainActivity() {
        setFirstTimeStartStatus(false);
        if (sharedPreferences.isLogin()) {
            startActivity(new Intent(ActivityLanguage.this, ActivityHome.class));
            finish();
        }else {
            startActivity(new Intent(ActivityLanguage.this, ActivityLogin.class));
            finish();
        }
    }

    /**
     * Writes FirstTimeStartFlag into the IntroSliderApp preferences file; apply saves in the
     * background without blocking.
     */
    private void setFirstTimeStartStatus(boolean stt) {
        SharedPreferences sp = getApplicationContext().getSharedPreferences("IntroSliderApp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("FirstTimeStartFlag", stt);
        editor.apply();
    }
    }
