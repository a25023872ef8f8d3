/*
 * Drives the address screens against the stub server. One test creates an address, checks the
 * stored fields on the server, chooses and unchooses it in the list, then deletes it. Others check
 * that a failed delete keeps the address, that each empty field has its own message, and that
 * Arabic shows Arabic country and city names.
 */
package as.jeddahsoft.petroluser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.activity.ActivityAddress;
import as.jeddahsoft.petroluser.activity.ActivityCreateAddress;

import java.util.Arrays;

import org.junit.Test;

/** Creating an address, listing, choosing and deleting it. */
public class AddressTest extends AppTestBase {

    @Test
    public void newAddressIsListedChosenAndDeleted() throws Exception {
        loggedIn("Hessa");
        app.click("entry_new_address");
        assertScreen(ActivityCreateAddress.class);
        // The shared fillAddress helper picks the place 21.4858, 39.1925, which the stored
        // latitude and longitude are checked against below.
        fillAddress("Tahlia Street 12");
        app.click("btn_submit");
        waitForScreen(ActivityAddress.class);
        // The list loads from the server after the screen appears, so the test waits for the text
        // rather than asserting at once.
        app.waitFor(() -> app.describe().contains("Tahlia Street 12"));
        // Reads the token from SP_Main to query the server directly, checking what was stored
        // rather than what is on screen.
        String token = new SP_Main(app.current()).getUserToken();
        String stored = get("/users/addresses", token);
        for (String field : new String[]{"\"address1\":\"Tahlia Street 12\"", "\"city\":\"Jeddah\"", "\"country\":\"Saudi Arabia\"",
                "\"address_description\":\"Gate 2, villa 14\"", "\"latitude\":\"21.4858\"", "\"longitude\":\"39.1925\""}) {
            assertTrue(stored, stored.contains(field));
        }
        // Two Back presses return to home, where entry_my_addresses is.
        app.back();
        app.back();

        app.click("entry_my_addresses");
        app.waitFor(() -> app.describe().contains("Tahlia Street 12"));
        app.clickRow("rv_addresses", 0);
        // Choosing a row writes its address and latitude into SP_Main.
        assertEquals("Tahlia Street 12", new SP_Main(app.current()).getAddress());
        assertEquals("21.4858", new SP_Main(app.current()).getlat());
        // A second click on the same row clears the choice.
        app.clickRow("rv_addresses", 0);
        ((RecyclerView) app.view("rv_addresses")).getAdapter().notifyDataSetChanged();
        app.settle();
        assertEquals("a cleared address is ticked again when its row is bound", View.GONE, app.view("img").getVisibility());
        app.click("btn_del");
        assertEquals("Address Successfully Deleted", app.latestToast());
        assertFalse(app.describe().contains("Tahlia Street 12"));
        // The delete must also reach the server, not just drop the row.
        assertFalse(get("/users/addresses", token).contains("Tahlia Street 12"));
    }

    @Test
    public void deleteThatTheServerFailsKeepsTheAddress() throws Exception {
        loggedIn("Hessa");
        // seedOrder creates the Palestine Street 3 address on the server, so the list has a row to
        // delete.
        seedOrder(new SP_Main(app.current()).getUserToken(), "2", "4.66", "premium_xl");
        app.click("entry_my_addresses");
        app.waitFor(() -> app.describe().contains("Palestine Street 3"));
        // serverFails answers the delete with a 500 and no body. The address must stay listed
        // afterwards.
        serverFails(() -> app.view("btn_del").performClick());
        assertTrue(app.describe().contains("Palestine Street 3"));
    }

    @Test
    public void eachMissingFieldIsRefused() throws Exception {
        loggedIn("Hessa");
        app.click("entry_new_address");
        // With nothing filled, the first check is the location, so its error comes first.
        app.click("btn_submit");
        assertEquals("Enter Select Location", error("select_loc"));
        // After a full fill, each field is emptied in turn, so each message can be traced to
        // exactly one missing field.
        fillAddress("Tahlia Street 12");
        app.type("address", "");
        app.click("btn_submit");
        assertEquals("Enter Address", error("address"));
        app.type("address", "Tahlia Street 12");
        app.type("city", "");
        app.click("btn_submit");
        // City reports through a toast, not an EditText error, unlike the other fields.
        assertEquals("Enter City", app.latestToast());
        app.click("city");
        // The city menu offers exactly these two names, in this order.
        assertEquals(Arrays.asList("Jeddah", "Makkah"), app.menu());
        // Choosing Makkah refills city before country is tested.
        app.choose("Makkah");
        app.type("country", "");
        app.click("btn_submit");
        assertEquals("Enter Country", error("country"));
        app.type("country", "Saudi Arabia");
        app.type("address_det", "");
        app.click("btn_submit");
        assertEquals("Enter Details", error("address_det"));
        // No submission was accepted, so the create screen is still shown.
        assertScreen(ActivityCreateAddress.class);
    }

    @Test
    public void arabicOffersArabicCities() throws Exception {
        // In Arabic, the country field is prefilled and the city menu lists Arabic names.
        loggedIn("Hessa", "btn_arbic");
        app.click("entry_new_address");
        assertEquals("المملكة العربية السعودية", app.text("country"));
        app.click("city");
        assertEquals(Arrays.asList("جدة", "مكه"), app.menu());
    }

    /**
     * String.valueOf turns a null error into the text "null", so a missing error fails the
     * equality check instead of throwing.
     */
    private String error(String id) {
        return String.valueOf(((EditText) app.view(id)).getError());
    }
}
