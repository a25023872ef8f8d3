/*
 * Checks that the invoice takes the order from its intent extras and everything else from the
 * app's own choices. Those choices are the address and the car picked in their lists and the
 * wallet balance opened from home. After an order is seeded, the account's first car and first
 * address are read from the server, and their ids are put into the intent. Check-out posts the
 * order and returns home, and the server's last order is compared with the extras.
 */
package as.jeddahsoft.petroluser;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.activity.ActivityHome;
import as.jeddahsoft.petroluser.activity.ActivityPaymentInvoice;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.Test;

/** The invoice shows the order with the stored address, car and wallet, and checks out. */
public class PaymentInvoiceTest extends AppTestBase {

    @Test
    public void checkOutSendsTheOrderAndGoesHome() throws Exception {
        loggedIn("Nawaf");
        SP_Main stored = new SP_Main(app.current());
        seedOrder(stored.getUserToken(), "1", "2.18", "hi_octane");
        // The ids are read from the server so that the intent carries them the way the earlier
        // screens would.
        JsonObject car = JsonParser.parseString(get("/users/getCarList", stored.getUserToken())).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject();
        JsonObject address = JsonParser.parseString(get("/users/addresses", stored.getUserToken())).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject();
        // The address, the car and the wallet are each opened and chosen before the invoice,
        // because the invoice shows the stored choice and not the ids it was given.
        app.click("entry_my_addresses");
        app.waitFor(() -> app.describe().contains("Palestine Street 3"));
        app.clickRow("rv_addresses", 0);
        app.back();
        app.click("entry_my_vehicles");
        app.waitFor(() -> app.describe().contains("Yaris"));
        app.clickRow("rvVehicleDetails", 0);
        app.click("home");
        app.click("entry_wallet");
        // Waits until the wallet balance has loaded as 0.0.
        app.waitFor(() -> app.text("tvBalance").equals("0.0"));

        // The invoice is started directly with extras; type full_tank comes with zero litres and
        // zero price.
        app.current().startActivity(new Intent(app.current(), ActivityPaymentInvoice.class)
                .putExtra("selectedCars", car.get("id").getAsString()).putExtra("type", "full_tank")
                .putExtra("no_of_litres", "0").putExtra("total_price", "0").putExtra("address_id", address.get("id").getAsString())
                .putExtra("date_time", "27-06-01 8:15").putExtra("product_type", "diesel"));
        app.settle();
        assertScreen(ActivityPaymentInvoice.class);
        // full_tank is shown as Full Tank rather than a litre count.
        assertEquals("Full Tank", app.text("tvNoLiters"));
        assertEquals("Palestine Street 3", app.text("tvLocation"));
        assertEquals("Yaris", app.text("tvVehicle"));
        assertEquals("0.0", app.text("tvWallet"));
        assertEquals("27-06-01 8:15", app.text("tvDateDayTime"));

        app.click("btn_check_out");
        waitForScreen(ActivityHome.class);
        List<JsonObject> orders = server.orders();
        JsonObject placed = orders.get(orders.size() - 1);
        assertEquals("diesel", placed.get("petrol_type").getAsString());
        assertEquals("full_tank", placed.get("type").getAsString());
        assertEquals(0, placed.get("no_of_litres").getAsInt());
        assertEquals("21.5", placed.get("latitude").getAsString());
        // The date_time extra reaches the server unchanged.
        assertEquals("27-06-01 8:15", placed.get("delivery_date_time").getAsString());
    }
}
