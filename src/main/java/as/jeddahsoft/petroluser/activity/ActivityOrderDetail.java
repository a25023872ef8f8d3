/*
 * Shows one order's details, passed in through the launching Intent's string extras, and marks its
 * delivery location on a Google map. onCreate binds the views and switches the fixed labels to
 * Arabic when the stored app language is not English. It then fills the fields from the extras in
 * getdetail, and only after that asks for the map, so lat and lan are already set when onMapReady
 * parses them into the marker and camera target. Nothing is fetched from the network; every value
 * shown comes from the Intent.
 */
package as.jeddahsoft.petroluser.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class ActivityOrderDetail extends FragmentActivity implements OnMapReadyCallback {

    SP_Main sharedPreferences;
    private GoogleMap mMap;
    /**
     * Latitude and longitude kept as the raw extra strings; they are parsed only in onMapReady.
     */
    String lat, lan;
    TextView Name, Address, Mobile, OderType, Qunatity, Totalprice, tvBookingDate, order_book_date, tvDeliveredDate, order_delivered_date, tvComplete, tvSar;
    private TextView mTitle, totalPriceTxt, tvQuantityTxt, tvLitersTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_detail);

        initialize();

        // The title set in this block is overwritten straight after by getdetail from the title
        // extra, so only the other labels keep this Arabic text.
        if (!sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
            mTitle.setText("الطلب الحالي التفاصيل");
            tvBookingDate.setText("تاريخ الحجز");
            tvDeliveredDate.setText("تاريخ التسليم او الوصول");
            tvQuantityTxt.setText("الكمية");
            totalPriceTxt.setText("السعر الكلي");
            tvSar.setText("الريال");
            tvLitersTxt.setText("لتر");
        }

        // Must run before getMapAsync so that lat and lan are filled before onMapReady can read
        // them.
        getdetail();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

    }

    private void initialize() {

        sharedPreferences = SP_Main.getInstance(ActivityOrderDetail.this);

        Name = findViewById(R.id.order_name);
        Address = findViewById(R.id.order_address);
        Mobile = findViewById(R.id.order_mobile);
        OderType = findViewById(R.id.order_type);
        Qunatity = findViewById(R.id.order_quantity);
        Totalprice = findViewById(R.id.order_price);
        tvBookingDate = findViewById(R.id.tvBookingDate);
        order_book_date = findViewById(R.id.order_book_date);
        mTitle = findViewById(R.id.txt_title);
        totalPriceTxt = findViewById(R.id.totalPriceTxt);
        tvQuantityTxt = findViewById(R.id.tvQuantityTxt);
        tvDeliveredDate = findViewById(R.id.tvDeliveredDate);
        order_delivered_date = findViewById(R.id.order_delivered_date);
        tvComplete = findViewById(R.id.comimage);
        tvSar = findViewById(R.id.tvSar);
        tvLitersTxt = findViewById(R.id.tvLitersTxt);
    }


    /**
     * Any exception, such as equals throwing on a missing liters extra, ends the method at that
     * point. The views after it keep their layout text, lat and lan stay null, and the complete
     * indicator keeps its layout visibility.
     */
    private void getdetail() {
        try {
            Intent intent = getIntent();
            Name.setText(String.format("%s", intent.getStringExtra("name")));
            Address.setText(String.format("%s", intent.getStringExtra("addreess")));
            Mobile.setText(String.format("%s", intent.getStringExtra("mobilenumber")));
            OderType.setText(String.format("%s", intent.getStringExtra("packagetype")));
            // A liters value of "0" marks a full-tank order: for example "0" shows Full Tank while
            // "20" shows 20.
            if (intent.getStringExtra("liters").equals("0")) {
                Qunatity.setText(String.format("Full Tank"));
            } else {
                Qunatity.setText(String.format("%s", intent.getStringExtra("liters")));
            }
            Totalprice.setText(String.format("%s", intent.getStringExtra("price")));
            order_book_date.setText(String.format("%s", intent.getStringExtra("booking_date")));
            order_delivered_date.setText(String.format("%s", intent.getStringExtra("delivery_date")));
            mTitle.setText(String.format("%s", intent.getStringExtra("title")));
            // Only this one English title gets an Arabic replacement; any other title extra is
            // shown exactly as sent.
            if (mTitle.getText().toString().equals("Pending Order Detail")){
                if (!sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                    mTitle.setText("ترتيب معلقة التفاصيل");
                }
            }

            lat = intent.getStringExtra("latitude");
            lan = intent.getStringExtra("longitude");

            // The extra defaults to false, so the complete indicator is hidden when the extra is
            // absent.
            if (intent.getBooleanExtra("isComplete", false)) {
                tvComplete.setVisibility(View.VISIBLE);
            } else {
                tvComplete.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes this screen and returns to the activity that started it.
     */
    public void back(View view) {
        finish();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Lacking both location permissions only produces a toast; the marker below is added
        // either way.
        if (ActivityCompat.checkSelfPermission(ActivityOrderDetail.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ActivityOrderDetail.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(ActivityOrderDetail.this, "You need to enable permissions to display location !", Toast.LENGTH_SHORT).show();
        }

        try {
            // A null or non-numeric lat or lan makes Double.valueOf throw, and the catch then
            // leaves the map with no marker at its default camera.
            LatLng latlon = new LatLng(Double.valueOf(lat), Double.valueOf(lan));
            mMap.addMarker(new MarkerOptions().position(latlon).title("You'er Location"));
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder().target(latlon).zoom(12).build()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
