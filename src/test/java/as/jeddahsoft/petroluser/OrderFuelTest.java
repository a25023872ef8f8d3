/*
 * Walks a fuel order through every screen it passes: the product detail with litres, date and
 * time, then the address list and address form, the car list inside home and the add-car form, and
 * finally payment. Each screen is first tried with something missing, to see its toast, and then
 * completed. The order the server received is checked field by field against what was chosen, and
 * the app's order list and detail screen must show it. The second test starts from orders seeded
 * on the server and checks that only one car is ticked at a time and that a deleted car can't be
 * confirmed.
 */
package as.jeddahsoft.petroluser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.activity.ActivityAddVecical;
import as.jeddahsoft.petroluser.activity.ActivityAddress;
import as.jeddahsoft.petroluser.activity.ActivityCreateAddress;
import as.jeddahsoft.petroluser.activity.ActivityHome;
import as.jeddahsoft.petroluser.activity.ActivityOrderDetail;
import as.jeddahsoft.petroluser.activity.ActivityPayment;
import as.jeddahsoft.petroluser.activity.ActivityProductDetail;
import as.jeddahsoft.petroluser.fragment.FragmentMyAccount;
import as.jeddahsoft.petroluser.fragment.FragmentVehicleList;

import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;

/**
 * Ordering fuel, with an address and a car added inside the order flow: fuel, litres, date and
 * time, a new address, a new car, cash on delivery; the order is on the server and shows in the
 * app.
 */
public class OrderFuelTest extends AppTestBase {

    @Test
    public void orderWithANewAddressAndANewCarReachesTheServer() throws Exception {
        loggedIn("Yousef");
        app.click("entry_fuel");
        app.click("layout_product_95");
        assertScreen(ActivityProductDetail.class);
        app.waitFor(() -> app.text("tvFueltypeName").equals("Octane 95"));
        // With one litre of Octane 95 the total equals the unit price.
        assertEquals("2.33", app.text("tvTotalPrice"));
        // Two adds and one subtract, starting from one litre, leave two litres, and the total
        // doubles from 2.33 to 4.66.
        app.click("ivAdd");
        app.click("ivAdd");
        app.click("ivSub");
        assertEquals("2", app.text("tvNo_of_Litres"));
        assertEquals("4.66", app.text("tvTotalPrice"));
        app.click("tvAddToCart");
        // The date and time are still unset, so add to cart is refused.
        assertEquals("Please Select all options", app.latestToast());
        // Taking next year keeps the chosen delivery date in the future whenever the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        app.click("layout_date");
        app.date(year, 3, 15);
        app.click("layout_time");
        app.time(9, 5);
        app.click("tvAddToCart");
        assertScreen(ActivityAddress.class);
        // The litres and the price travel on to the address screen.
        assertEquals("2", app.text("tvQuantityValue"));
        assertEquals("4.66", app.text("tvPriceValue"));

        app.click("btn_continoue");
        // Continue is refused until an address row is selected.
        assertEquals("Please Select Any Address", app.latestToast());
        app.click("btn_add");
        assertScreen(ActivityCreateAddress.class);
        fillAddress("King Road 5");
        app.click("btn_submit");
        waitForScreen(ActivityAddress.class);
        // The new address appears only after a wait, so its text is polled for before the first
        // row is selected.
        app.waitFor(() -> app.describe().contains("King Road 5"));
        assertEquals("2", app.text("tvQuantityValue"));
        app.clickRow("rv_addresses", 0);
        app.click("btn_continoue");
        waitForScreen(ActivityHome.class);
        // Once an address is chosen, the car choice is a fragment inside home rather than a screen
        // of its own.
        assertTrue(shownFragment() instanceof FragmentVehicleList);

        app.click("btnConfirm");
        // Confirm is refused while no car is selected.
        assertEquals("Please Add Vehicle", app.latestToast());
        app.click("btnAddVehicle");
        assertScreen(ActivityAddVecical.class);
        fillCar("Camry", "White", "2020");
        app.click("btn_register");
        waitForScreen(ActivityHome.class);
        app.waitFor(() -> app.describe().contains("Camry"));
        app.clickRow("rvVehicleDetails", 0);
        app.click("btnConfirm");
        waitForScreen(ActivityPayment.class);
        // The payment screen gets the order in its intent; the fuel shown as Octane 95 travels as
        // premium_xl.
        Intent order = app.current().getIntent();
        assertEquals("2", order.getStringExtra("no_of_litres"));
        assertEquals("4.66", order.getStringExtra("total_price"));
        assertEquals("premium_xl", order.getStringExtra("product_type"));

        app.click("btn_done");
        // Done needs a payment type; the daily package is refused with its own toast and the
        // weekly one goes through.
        assertEquals("Please select a payment type", app.latestToast());
        app.click("ivDailyPkg");
        app.click("btn_done");
        assertEquals("Service not available in this option", app.latestToast());
        app.click("ivWeeklyPkg");
        // performClick is called directly so that the button's enabled state can be read before
        // the request finishes.
        app.view("btn_done").performClick();
        assertFalse("Done takes a second tap while the order is on its way", app.view("btn_done").isEnabled());
        waitForScreen(ActivityHome.class);
        assertTrue(shownFragment() instanceof FragmentMyAccount);

        List<JsonObject> orders = server.orders();
        // The server's last order is the one just placed.
        JsonObject placed = orders.get(orders.size() - 1);
        assertEquals(2, placed.get("no_of_litres").getAsInt());
        // The price is compared within 0.001 because it arrives as a double.
        assertEquals(4.66, placed.get("total_price").getAsDouble(), 0.001);
        assertEquals("premium_xl", placed.get("petrol_type").getAsString());
        assertEquals("litres", placed.get("type").getAsString());
        // substring(2) keeps the last two digits of the year, and the hour and minute are not
        // zero-padded, so 9:05 is sent as 9:5.
        assertEquals(String.valueOf(year).substring(2) + "-03-15 9:5", placed.get("delivery_date_time").getAsString());
        assertEquals("21.4858", placed.get("latitude").getAsString());
        assertEquals("King Road 5", placed.get("address_name").getAsString());

        // The order list shows the new total once it loads, and its first row opens the detail.
        app.waitFor(() -> app.describe().contains("4.66"));
        app.clickRow("recyclerView", 0);
        assertScreen(ActivityOrderDetail.class);
        assertEquals("2", app.text("order_quantity"));
        // The booking date on the detail is the server's created_at, unchanged.
        assertEquals(placed.get("created_at").getAsString(), app.text("order_book_date"));
        assertEquals("Recent Order Detail", app.text("txt_title"));
    }

    @Test
    public void oneLitreOrderWithSavedCarsKeepsOneTickAndForgetsADeletedCar() throws Exception {
        loggedIn("Yousef");
        String token = new SP_Main(app.current()).getUserToken();
        seedOrder(token, "3", "4.98", "diesel");
        seedOrder(token, "3", "4.98", "diesel");
        app.click("entry_fuel");
        app.click("layout_product_95");
        app.waitFor(() -> app.text("tvFueltypeName").equals("Octane 95"));
        app.click("layout_date");
        app.date(Calendar.getInstance().get(Calendar.YEAR) + 1, 3, 15);
        app.click("layout_time");
        app.time(9, 5);
        app.click("tvAddToCart");
        assertScreen(ActivityAddress.class);
        // An order by litres is sent with type litres even when the count stays at one.
        assertEquals("litres", app.current().getIntent().getStringExtra("type"));
        // Addresses load asynchronously, so the test waits for the saved street before taking the
        // first row.
        app.waitFor(() -> app.describe().contains("Palestine Street 3"));
        app.clickRow("rv_addresses", 0);
        app.click("btn_continoue");
        waitForScreen(ActivityHome.class);
        app.waitFor(() -> app.describe().contains("Yaris"));

        // Ticking a second car must clear the first row's tick drawable, so only one car is
        // ticked; the message describes the failing case.
        app.clickRow("rvVehicleDetails", 0);
        app.clickRow("rvVehicleDetails", 1);
        assertNull("the first car keeps its tick", ((ImageView) app.view("done", 0)).getDrawable());

        // The first car is ticked again and then deleted; the list drops to one row and confirm is
        // still refused, so the deleted car is not kept as the choice.
        app.clickRow("rvVehicleDetails", 0);
        app.click("btn_del", 0);
        // Answers the delete confirmation with its positive button.
        app.button("positive");
        // The deletion completes asynchronously, so the test polls the adapter's row count.
        app.waitFor(() -> ((RecyclerView) app.view("rvVehicleDetails")).getAdapter().getItemCount() == 1);
        app.click("btnConfirm");
        assertScreen(ActivityHome.class);
        assertEquals("Please Add Vehicle", app.latestToast());
    }
}
