/*
 * Shows the splash layout for four seconds, then opens the intro slider and finishes, so Back does
 * not return to the splash.
 */
package as.jeddahsoft.petroluser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;

public class ActivitySplash extends Activity {

    ImageView imageView;
    SP_Main sharedPrefrences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sharedPrefrences=new SP_Main(this);
        imageView=findViewById(R.id.splashimage);

        Handler handler = new Handler();
        // The no-argument Handler uses the main looper because onCreate runs there, so the delayed
        // start of the next screen also runs on the UI thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // we will start our new activity
                Intent intent = new Intent(ActivitySplash.this, ActivitySlider.class);
                startActivity(intent);
                finish();
            }
        }, 4000);
    }
}
