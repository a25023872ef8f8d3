/*
 * Exercises fragments, adapters and helpers directly, each mounted by hand over home after a
 * login. Fragments replace the content of home's main container through host. Adapters go into a
 * new RecyclerView added to that container through list. Each test then reads the bound views the
 * way a user would see them. The data comes from the test server when the part loads it itself, or
 * from JSON parsed with Gson into the app's models.
 */
package as.jeddahsoft.petroluser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import as.jeddahsoft.petroluser.Utils.PremissionChecker;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.activity.ActivityHome;
import as.jeddahsoft.petroluser.activity.ActivityOrderDetail;
import as.jeddahsoft.petroluser.activity.ActivityProductDetail;
import as.jeddahsoft.petroluser.activity.fragment.FragmentFuelDetails;
import as.jeddahsoft.petroluser.adapter.AdapterDashbord;
import as.jeddahsoft.petroluser.adapter.AdapterOrderHistory;
import as.jeddahsoft.petroluser.adapter.ImageAdapter;
import as.jeddahsoft.petroluser.adapter.RecyclerAdapterProduct;
import as.jeddahsoft.petroluser.fragment.FragmentCurrent;
import as.jeddahsoft.petroluser.fragment.FragmentHome;
import as.jeddahsoft.petroluser.model.ModelDashboard;
import as.jeddahsoft.petroluser.model.ModelOrderHistory;
import as.jeddahsoft.petroluser.model.ModelProductDetails;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** The parts that no screen hosts yet, each used the way a caller would. */
public class PartsTest extends AppTestBase {

    @Test
    public void currentOrdersListAndOpenTheirDetail() throws Exception {
        loggedIn("Rakan");
        String token = new SP_Main(app.current()).getUserToken();
        // The first order is delivered straight after it is seeded, so only the second one counts
        // as current.
        server.deliver(seedOrder(token, "6", "13.98", "premium_xl"), 6, 13.98);
        seedOrder(token, "4", "9.32", "premium_xl");
        host(new FragmentCurrent());
        // The fragment fills its list after a request, so the test waits for the row naming the
        // account holder.
        app.waitFor(() -> app.describe().contains("order_name: \"Rakan\""));
        // One row only, because the delivered order is left out.
        assertEquals(1, ((RecyclerView) app.view("rv_curent_products")).getAdapter().getItemCount());
        assertEquals("9.32", app.text("order_price"));
        app.click("order_action");
        assertScreen(ActivityOrderDetail.class);
        assertEquals("Current Order Detail", app.text("txt_title"));
        assertEquals("4", app.text("order_quantity"));
        // The current order's detail shows the delivery field with a time.
        assertEquals("27-05-20 10:30", app.text("order_delivered_date"));
    }

    @Test
    public void imagePagerTakesMorePagesThanSix() throws Exception {
        loggedIn("Rakan");
        // Seven layouts and seven images are one more than the slider's six pages, so position 6
        // lies past a six-page size.
        int[] layouts = new int[7];
        ArrayList<Integer> images = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            layouts[i] = R.layout.slider1;
            images.add(R.drawable.mahatatay1);
        }
        FrameLayout pager = new FrameLayout(app.current());
        // Position 6 is the seventh page; instantiating it must add exactly one child to the
        // container.
        new ImageAdapter(null, layouts, null, images, app.current()).instantiateItem(pager, 6);
        assertEquals(1, pager.getChildCount());
    }

    @Test
    public void fuelDetailsShowsItsControls() throws Exception {
        loggedIn("Rakan");
        host(new FragmentFuelDetails());
        assertEquals("1", app.text("tvNo_of_Litres"));
        assertEquals("Add to Cart", app.text("tvAddToCart"));
    }

    @Test
    public void productListOpensTheChosenProduct() throws Exception {
        loggedIn("Rakan");
        ArrayList<ModelProductDetails> products = new ArrayList<>();
        // Each product is fetched from the server's details and parsed into the model; the rows
        // keep this order, so row 0 is Octane 91 and row 2 is Diesel.
        for (String id : new String[]{"3", "10", "11"}) {
            String data = JsonParser.parseString(get("/products/product-details?productId=" + id, ""))
                    .getAsJsonObject().getAsJsonArray("data").get(0).toString();
            products.add(new Gson().fromJson(data, ModelProductDetails.class));
        }
        // The adapter gets a FragmentActivity, through which its rows open the product screen.
        list(new RecyclerAdapterProduct(new SP_Main(app.current()), (FragmentActivity) app.current(), products));
        assertEquals("Octane 91", app.text("productName"));
        assertEquals("Diesel", ((android.widget.TextView) app.view("productName", 2)).getText().toString());
        // Tapping the second row opens the product detail with id 10 in its intent, which loads as
        // Octane 95.
        app.click("layout_fuelType", 1);
        assertScreen(ActivityProductDetail.class);
        assertEquals("10", app.current().getIntent().getStringExtra("id"));
        app.waitFor(() -> app.text("tvFueltypeName").equals("Octane 95"));
    }

    @Test
    public void dashboardAndHistoryRowsBindTheirModels() throws Exception {
        loggedIn("Rakan");
        ArrayList<ModelDashboard> dashboard = new Gson().fromJson("[{\"updated_at\":\"2026-12-01 10:00:00\",\"total_price\":12.75}]",
                new TypeToken<ArrayList<ModelDashboard>>() {}.getType());
        list(new AdapterDashbord(app.current(), dashboard, (position, item) -> { }));
        assertEquals("2026-12-01 10:00:00", app.text("order_date"));
        // A total of 12.75 is shown as 12, so the row drops the fraction.
        assertEquals("12", app.text("order_price"));

        ArrayList<ModelOrderHistory> history = new Gson().fromJson("[{\"name\":\"Octane 91\",\"price\":\"5.0\",\"date\":\"2026-12-02\"},"
                + "{\"name\":\"Diesel\",\"price\":\"8.3\",\"date\":\"2026-12-03\"}]", new TypeToken<ArrayList<ModelOrderHistory>>() {}.getType());
        list(new AdapterOrderHistory(app.current(), history));
        // The dashboard list added first stays in the container; with Diesel found at index 2, the
        // indices count its row too.
        assertEquals("Diesel", ((android.widget.TextView) app.view("order_name", 2)).getText().toString());
        int grey = app.current().getColor(R.color.greylight);
        // The Diesel row has the grey colour drawable, while the row at index 1 has no background,
        // so the rows alternate.
        assertEquals(grey, ((ColorDrawable) app.view("layout_order", 2).getBackground()).getColor());
        assertNull(app.view("layout_order", 1).getBackground());
    }

    @Test
    public void permissionCheckerAsksForBothLocationPermissionsOnce() throws Exception {
        loggedIn("Rakan");
        new PremissionChecker(app.current());
        PermissionsRequest request = shadowOf(app.current()).getLastRequestedPermission();
        // A single request, code 12, asks for coarse and then fine location.
        assertEquals(12, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);

        // With both permissions granted, a second checker makes no request, so the last request is
        // still the same object.
        shadowOf(app.current().getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        new PremissionChecker(app.current());
        assertSame(request, shadowOf(app.current()).getLastRequestedPermission());
    }

    @Test
    public void setHomeItemGoesBackHome() throws Exception {
        loggedIn("Rakan");
        app.click("service");
        // setHomeItem is static and takes the activity; after settling, home is selected in the
        // bottom bar and the home fragment is shown, even though service was picked first.
        ActivityHome.setHomeItem(app.current());
        app.settle();
        assertEquals(R.id.home, ActivityHome.navView.getSelectedItemId());
        assertTrue(shownFragment() instanceof FragmentHome);
    }

    private void host(Fragment fragment) {
        ((FragmentActivity) app.current()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment).commitNow();
        app.settle();
    }

    /** A caller's list: a RecyclerView with this adapter, shown in home's container. */
    private void list(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(app.current());
        list.setLayoutManager(new LinearLayoutManager(app.current()));
        list.setAdapter(adapter);
        ((FrameLayout) app.current().findViewById(R.id.main_container)).addView(list);
        app.settle();
    }
}
