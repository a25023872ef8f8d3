/*
 * Runs an intro pager with six pages and a row of dots that follows the selected page. A Timer
 * posts through a main-thread Handler to turn the page automatically, and every page change,
 * automatic or swiped, redraws the dots. The next button opens the language screen and closes this
 * one. getBanner, run through AsyncCaller, fetches banner data with the stored token into mlist.
 * On a 200 status it sets the same adapter again and restarts the auto-pager and the dots.
 */
package as.jeddahsoft.petroluser.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.adapter.ImageAdapter;
import as.jeddahsoft.petroluser.model.ModelBanner;
import as.jeddahsoft.petroluser.retrofit.ApiClient;
import as.jeddahsoft.petroluser.retrofit.ApiInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ActivitySlider extends Activity {
    SP_Main sharedPreferences;
    private LinearLayout layoutDot;
    private TextView[] dotstv;
    private ViewPager viewPager;
    private Button btnNext;
    private ImageAdapter pagerAdapter;
    private int[] layouts;
    /**
     * Index of the page the next timer tick will show.
     */
    private int currentPage = 0;
    private Timer timer;
    private ProgressDialog mProgress;
    private ArrayList<ModelBanner> mlist;

    /**
     * The Handler belongs to the thread that calls this method, the main thread from onCreate or a
     * Retrofit callback, so the page changes run there. The timer thread only posts to it. Each
     * tick shows currentPage and then increments it, resetting it to 0 once it equals the
     * adapter's count.
     */
    private void setupAutoPager() {
        final Handler handler = new Handler();
        final Runnable update = new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(currentPage, true);
                if (currentPage == viewPager.getAdapter().getCount())
                    currentPage = 0;
                else
                    currentPage++;
            }
        };
        timer = new Timer();
        // The first tick comes after 500 ms, then one every 5000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, 500, 5000);
    }

    @Override
    protected void onDestroy() {
        // The timer's thread would go on turning the pages of a closed slider.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setContentView(R.layout.activity_slider);
        sharedPreferences = SP_Main.getInstance(this);
        viewPager = findViewById(R.id.view_pager);
        layoutDot = findViewById(R.id.dotLayout);
        btnNext = findViewById(R.id.btn_next);
        mProgress = new ProgressDialog(this);

        // Finishing here keeps Back on the language screen from returning to the slider.
        btnNext.setOnClickListener(v -> {
            startActivity(new Intent(ActivitySlider.this, ActivityLanguage.class));
            finish();
        });
        // In this class the array sets the number of dots through its length; it is also passed to
        // the adapter. It holds three layouts, each used twice.
        layouts = new int[]{
                R.layout.slider1,
                R.layout.slider2,
                R.layout.slider3,
                R.layout.slider1,
                R.layout.slider2,
                R.layout.slider3};

        // Six images, the same count as layouts, so the dot count and the image count agree.
        ArrayList<Integer> arrayList =new ArrayList<>();
        arrayList.add(R.drawable.mahatatay1);
        arrayList.add(R.drawable.mahatatay2);
        arrayList.add(R.drawable.mahatatay3);
        arrayList.add(R.drawable.mahatatay4);
        arrayList.add(R.drawable.mahatatay5);
        arrayList.add(R.drawable.mahatatay6);

        pagerAdapter = new ImageAdapter(null, layouts, null, arrayList,this);
        viewPager.setAdapter(pagerAdapter);
        setupAutoPager();
        // The page listener is added after this, so the first dot is coloured by hand.
        setDotStatus(0);
        //add listener to viewpager
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //change dot according to position
                setDotStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void getBanner() {
        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        apiInterface.getBannerImage(sharedPreferences.getUserToken()).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int status = jsonObject.getInt("status");
                    if (status == 200) {
                        String link;
                        // The link value is not used, but getString throws if the key is absent,
                        // so such a reply skips the refresh.
                        link = jsonObject.getString("link");
                        JSONArray array = jsonObject.getJSONArray("data");
                        // The TypeToken keeps the generic ArrayList<ModelBanner> type, which a
                        // plain class literal would lose, so Gson builds ModelBanner items.
                        mlist = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<ModelBanner>>() {
                        }.getType());
                        viewPager.setAdapter(pagerAdapter);
                        setupAutoPager();
                        setDotStatus(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                String error = String.valueOf(t);
                if (error.startsWith("java.net.UnknownHostException")) {
                    Toast.makeText(ActivitySlider.this,
                            "No Internet Connection",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ActivitySlider.this,
                            "Please try again....",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Removes every dot and builds them again on each call rather than recolouring them. It adds
     * one dot per layout entry in colorblue, then colours the dot for page in colorPrimary. With
     * page 2 of 6, dots 0, 1, 3, 4 and 5 stay blue and dot 2 changes colour. page must be below
     * layouts.length.
     */
    private void setDotStatus(int page) {
        layoutDot.removeAllViews();
        dotstv = new TextView[layouts.length];
        for (int i = 0; i < dotstv.length; i++) {
            dotstv[i] = new TextView(this);
            dotstv[i].setText(Html.fromHtml("&#8226;"));
            dotstv[i].setTextSize(30);
            dotstv[i].setTextColor(getColor(R.color.colorblue));
            layoutDot.addView(dotstv[i]);
        }
        //set current dot active
        if (dotstv.length > 0)
            dotstv[page].setTextColor(getColor(R.color.colorPrimary));
    }

    /**
     * On Lollipop and later the content is laid out under a transparent status bar; older versions
     * keep the default bar. It runs before setContentView.
     */
    private void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Only enqueues the banner request; its callbacks run on the main thread, where they change
     * the pager.
     */
    private class AsyncCaller extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            getBanner();

            return null;
        }


    }
}
