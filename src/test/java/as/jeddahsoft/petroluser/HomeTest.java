/*
 * Checks navigation from home. Each home entry opens its fragment or activity, and Back returns to
 * FragmentHome; the bottom navigation switches fragments. Screens left while their server calls
 * hang must not change what is shown once those calls fail.
 */
package as.jeddahsoft.petroluser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import as.jeddahsoft.petroluser.activity.ActivityAddVecical;
import as.jeddahsoft.petroluser.activity.ActivityAddress;
import as.jeddahsoft.petroluser.activity.ActivityCreateAddress;
import as.jeddahsoft.petroluser.activity.ActivityHome;
import as.jeddahsoft.petroluser.fragment.FragmentFuelTypes;
import as.jeddahsoft.petroluser.fragment.FragmentHome;
import as.jeddahsoft.petroluser.fragment.FragmentOrderHistory;
import as.jeddahsoft.petroluser.fragment.FragmentVehicleList;
import as.jeddahsoft.petroluser.fragment.FragmentWallet;

import java.net.ServerSocket;

import org.junit.Test;

/** Home's entries, the bottom navigation and Back. */
public class HomeTest extends AppTestBase {

    @Test
    public void eachEntryOpensItsScreenAndBackShowsHome() throws Exception {
        loggedIn("Layla");
        // The header shows the name the account was seeded with.
        assertEquals("Layla", app.text("name"));
        entry("entry_fuel", FragmentFuelTypes.class);
        // The fuel entry also selects the service item of the bottom navigation.
        assertEquals(R.id.service, ActivityHome.navView.getSelectedItemId());
        entry("entry_wallet", FragmentWallet.class);
        // The price view opens the wallet too, like entry_wallet.
        entry("price", FragmentWallet.class);
        entry("entry_history", FragmentOrderHistory.class);
        app.click("entry_my_vehicles");
        assertTrue(shownFragment() instanceof FragmentVehicleList);
        // Opened from home, the vehicle list shows its btnConfirm as INVISIBLE.
        assertEquals(View.INVISIBLE, app.view("btnConfirm").getVisibility());
        app.back();

        app.click("entry_offers");
        // Offers has no screen and answers only with this toast.
        assertEquals("Coming Soon", app.latestToast());
        app.click("entry_new_address");
        assertScreen(ActivityCreateAddress.class);
        app.back();
        app.click("entry_add_vehicle");
        assertScreen(ActivityAddVecical.class);
        app.back();
        app.click("entry_my_addresses");
        assertScreen(ActivityAddress.class);
        // From home, ActivityAddress gets the extra code "1", and its continue button is
        // INVISIBLE.
        assertEquals("1", app.current().getIntent().getStringExtra("code"));
        assertEquals(View.INVISIBLE, app.view("btn_continoue").getVisibility());
        app.back();
        assertScreen(ActivityHome.class);
    }

    @Test
    public void bottomNavigationSwitchesScreens() throws Exception {
        loggedIn("Layla");
        app.click("history");
        assertTrue(shownFragment() instanceof FragmentOrderHistory);
        app.click("service");
        assertTrue(shownFragment() instanceof FragmentFuelTypes);
        app.click("home");
        assertTrue(shownFragment() instanceof FragmentHome);
    }

    @Test
    public void screensLeftBeforeTheirCallsFailShowNothing() throws Exception {
        loggedIn("Layla");
        // serverHangs holds every call open, so each screen below is left before its reply
        // arrives.
        try (ServerSocket hanging = serverHangs()) {
            app.click("entry_wallet");
            app.back();
            app.click("entry_my_vehicles");
            app.back();
            app.click("history");
            app.click("home");
        }
        // Closing the socket fails the held calls. The sleep lets those failures arrive, and
        // settle then runs their callbacks on the main thread.
        Thread.sleep(500);
        app.settle();
        // Late failures must not replace home with another screen.
        assertTrue(shownFragment() instanceof FragmentHome);
    }

    /**
     * Clicks an entry, checks the shown fragment's type with describe() as the failure message,
     * then checks that Back returns to FragmentHome.
     */
    private void entry(String id, Class<?> screen) {
        app.click(id);
        assertTrue(app.describe(), screen.isInstance(shownFragment()));
        app.back();
        assertTrue(shownFragment() instanceof FragmentHome);
    }
}
