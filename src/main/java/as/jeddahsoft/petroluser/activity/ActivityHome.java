/*
 * Hosts the main screen: a bottom navigation bar over one fragment container whose content is
 * swapped through loadFragment. onCreate first shows the home fragment. It then reads the
 * launching Intent's extras to pick the fragment that replaces it, copying order details into
 * fields when the Intent carries them. Later switches come from the navigation listener and from
 * onDataPass, which the home, wallet and order-history fragments use to send back a code string.
 * The bar and a context sit in static fields that each onCreate overwrites.
 */
package as.jeddahsoft.petroluser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.fragment.FragmentFuelTypes;
import as.jeddahsoft.petroluser.fragment.FragmentHome;
import as.jeddahsoft.petroluser.fragment.FragmentMyAccount;
import as.jeddahsoft.petroluser.fragment.FragmentOrderHistory;
import as.jeddahsoft.petroluser.fragment.FragmentVehicleList;
import as.jeddahsoft.petroluser.fragment.FragmentWallet;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Objects;

public class ActivityHome extends AppCompatActivity implements FragmentHome.OnDataPass,FragmentWallet.OnDataPass, FragmentOrderHistory.OnDataPass {

    /**
     * Static so setHomeItem can reach it without an instance; it holds the bar from the latest
     * onCreate and is null until one has run.
     */
    public static BottomNavigationView navView;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    SP_Main sharedPre;

    /**
     * Order details copied from the launching Intent by onCreate's ActivityAddress and home1
     * branches.
     */
    private String car_id,noliter,date_time,address_id,totalprice,type,product_type;
    /**
     * Last fragment chosen by the listener or onDataPass; the locals named fragment in onCreate
     * shadow it and leave it unchanged.
     */
    private Fragment fragment;
    /**
     * Set in onCreate and used by onDataPass as the context for its toast.
     */
    public static Context ctx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        sharedPre=new SP_Main(ActivityHome.this);

        navView = findViewById(R.id.nav_view);

        // Any stored language other than English, compared case-insensitively, replaces the titles
        // of menu positions 0 to 2 with Arabic text.
        if(!sharedPre.getAppLanguage().equalsIgnoreCase("English")){
            Menu menu = navView.getMenu();
            menu.getItem(0).setTitle("الصفحة الرئيسية");
            menu.getItem(1).setTitle("خدمات");
            menu.getItem(2).setTitle("تاريخ");
        }
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
       ctx=ActivityHome.this;
        // Home is committed first; any branch below commits another replace, so the last
        // transaction wins and home stays only when no extra picks another screen.
        loadFragment(new FragmentHome());

        // requireNonNull throws if comesFrom is present but holds a null value.
        if(getIntent().hasExtra("comesFrom") && Objects.requireNonNull(getIntent().getStringExtra("comesFrom")).equalsIgnoreCase("ActivityAddress")){

          if(!getIntent().hasExtra("change")){
              loadFragment(fragment);
          }else {
              // This route reads the keys no_of_litres and total_price, while the home1 branch
              // below reads noliter and totalprice for the same details.
              noliter = getIntent().getStringExtra("no_of_litres");
              date_time = getIntent().getStringExtra("date_time");
              address_id = getIntent().getStringExtra("address_id");
              totalprice = getIntent().getStringExtra("total_price");
              type = getIntent().getStringExtra("type");
              product_type = getIntent().getStringExtra("product_type");

              Bundle bundle = new Bundle();
              // An empty key goes to FragmentVehicleList here, while the home1 route passes 4.
              bundle.putString("key", "");
              Fragment fragment = new FragmentVehicleList();
              fragment.setArguments(bundle);
              loadFragment(fragment);
          }
        }else {
            // A from value of payment opens the account fragment; any other non-null value shows
            // home.
            if(getIntent().getStringExtra("from") != null){
                if(getIntent().getStringExtra("from").equals("payment")){
                    fragment = new FragmentMyAccount();
                    loadFragment(fragment);
                }else {
                    loadFragment(new FragmentHome());
                }
            }else {
                // key3 is consulted only when the Intent is neither from ActivityAddress nor
                // carries from; a null key3 value leaves the earlier home fragment in place.
                if(getIntent().hasExtra("key3")){
                    String key = getIntent().getStringExtra("key3");
                    if (key != null) {
                        if(key.equals("home1")){
                            car_id = getIntent().getStringExtra("car_id");
                            noliter = getIntent().getStringExtra("noliter");
                            date_time = getIntent().getStringExtra("date_time");
                            address_id = getIntent().getStringExtra("address_id");
                            totalprice = getIntent().getStringExtra("totalprice");
                            type = getIntent().getStringExtra("type");
                            product_type = getIntent().getStringExtra("product_type");

                            Bundle bundle = new Bundle();
                            bundle.putString("key", "4");
                            Fragment fragment = new FragmentVehicleList();
                            fragment.setArguments(bundle);
                            loadFragment(fragment);
                        }else {
                            loadFragment(new FragmentHome());
                        }
                    }
                }else {
                    // nameUpdate hands the updated name to FragmentHome under key; without it a
                    // plain home fragment is shown.
                    if(getIntent().hasExtra("nameUpdate")){
                        String name = getIntent().getStringExtra("nameUpdate");
                        Bundle bundle = new Bundle();
                        bundle.putString("key", name);
                        Fragment fragment = new FragmentHome();
                        fragment.setArguments(bundle);
                        loadFragment(fragment);
                    }else
                        loadFragment(new FragmentHome());
                }
            }
        }
isLocationEnabled(ActivityHome.this);
    }

    /**
     * Maps bottom bar taps to fragments; returning true marks the tapped item selected, while an
     * unknown id still loads home but returns false, so the selection does not move.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.home:
                    loadFragment(new FragmentHome());
                    return true;

                case R.id.history:

                   fragment = new FragmentOrderHistory();

                    loadFragment(fragment);
                    return true;

                case R.id.service:
                  fragment = new FragmentFuelTypes();
                    loadFragment(fragment);
                    return true;
            }
            loadFragment(new FragmentHome());

            return false;
        }
    };

    /**
     * Replaces whatever is in main_container and commits asynchronously; a null fragment changes
     * nothing and returns false.
     */
    public boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }

    /**
     * On API 19 and later, LOCATION_MODE is read and any mode except OFF counts as enabled; a
     * missing setting counts as off. Older releases count location as on when the
     * allowed-providers list is non-empty.
     */
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return (mode != Settings.Secure.LOCATION_MODE_OFF);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // Older devices list the enabled providers instead of a mode
            return !TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
        }
    }

    /**
     * Back is overridden so it swaps in the home fragment instead of running the default handling.
     */
    @Override
    public void onBackPressed() {
        loadFragment( new FragmentHome());
    }

    /**
     * Ignores its argument and selects home on the static bar, so an onCreate must have run first;
     * setSelectedItemId also runs the navigation listener.
     */
    public static void setHomeItem(Activity activity) {
        navView.setSelectedItemId(R.id.home);
    }

    /**
     * Codes from the fragments: 1 opens fuel types and selects the service tab, 2 and 3 open the
     * wallet, 4 opens order history, and 5 shows a toast. 6 to 8 start the address-creation,
     * vehicle-adding and address screens, 9 opens the vehicle list with key1 set to 2, and 0 goes
     * home. Any other string does nothing.
     */
    @Override
    public void onDataPass(String data) {
        if(data.equals("1")){
            fragment = new FragmentFuelTypes();
            navView.setSelectedItemId(R.id.service);
            loadFragment(fragment);
        }else if(data.equals("2")){
            fragment = new FragmentWallet();
            loadFragment(fragment);
        }else if(data.equals("3")){
            fragment = new FragmentWallet();
            loadFragment(fragment);
        }else if(data.equals("4")){
            fragment = new FragmentOrderHistory();
            loadFragment(fragment);
        }else if(data.equals("5")){
            Toast.makeText(ctx, "Coming Soon", Toast.LENGTH_SHORT).show();
        }else if(data.equals("6")){
            Intent intent=new Intent(ActivityHome.this,ActivityCreateAddress.class);
            startActivity(intent);
        }else if(data.equals("7")){
            Intent intent=new Intent(ActivityHome.this,ActivityAddVecical.class);
            startActivity(intent);
        }else if(data.equals("8")){
            Intent intent=new Intent(ActivityHome.this,ActivityAddress.class);
            intent.putExtra("code","1");
            startActivity(intent);
        }else if(data.equals("9")){
            Bundle bundle = new Bundle();
            bundle.putString("key1", "2");
            fragment = new FragmentVehicleList();
            fragment.setArguments(bundle);
            loadFragment(fragment);
        }else if(data.equals("0")){
            loadFragment(new FragmentHome());
        }
    }

}
