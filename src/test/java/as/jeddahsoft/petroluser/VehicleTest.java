/*
 * Adds a car through the form with a picture, then checks it in the car list inside home and in
 * the server's car list, photo included, and deletes it from my vehicles. The second test walks
 * the field checks in order, then the missing picture, then a token logged out behind the app's
 * back, and finally the menu of model years.
 */
package as.jeddahsoft.petroluser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.activity.ActivityAddVecical;
import as.jeddahsoft.petroluser.activity.ActivityHome;
import as.jeddahsoft.petroluser.fragment.FragmentVehicleList;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;

/** Adding a car with its picture, listing it and deleting it. */
public class VehicleTest extends AppTestBase {

    @Test
    public void newCarIsStoredListedAndDeleted() throws Exception {
        loggedIn("Turki");
        app.click("entry_add_vehicle");
        assertScreen(ActivityAddVecical.class);
        fillCar("Accord", "Silver", "2019");
        app.click("btn_register");
        waitForScreen(ActivityHome.class);
        assertTrue(shownFragment() instanceof FragmentVehicleList);
        app.waitFor(() -> app.describe().contains("Accord"));
        // The row shows the colour, and the model typed as 2019 under vehicleNo.
        assertTrue(app.describe(), app.describe().contains("vehiclecolor: \"Silver\"") && app.describe().contains("vehicleNo: \"2019\""));
        String token = new SP_Main(app.current()).getUserToken();
        String stored = get("/users/getCarList", token);
        // The owner, type and register number come from the values fillCar types.
        for (String part : new String[]{"\"owner_name\":\"Owner\"", "\"car_name\":\"Accord\"", "\"car_model\":\"2019\"",
                "\"car_color\":\"Silver\"", "\"car_type\":\"Sedan\"", "\"car_register_number\":\"ABC 123\""}) {
            assertTrue(stored, stored.contains(part));
        }
        // The regex pulls the photo URL out of the JSON; with a greedy .* around it, the last
        // photo field wins if there are several.
        String photo = stored.replaceAll(".*\"photo\":\"([^\"]+)\".*", "$1");
        assertTrue(get(photo.substring(photo.indexOf('/', 8)), token).startsWith("\uFFFDPNG"));

        app.click("home");
        app.click("entry_my_vehicles");
        app.waitFor(() -> app.describe().contains("Accord"));
        // From my vehicles the confirm button is invisible, unlike in the order flow.
        assertEquals(View.INVISIBLE, app.view("btnConfirm").getVisibility());
        app.click("btn_del");
        app.button("positive");
        app.waitFor(() -> !app.describe().contains("Accord"));
        assertFalse(get("/users/getCarList", token).contains("Accord"));
    }

    @Test
    public void eachMissingFieldIsRefusedAndYearsRunFrom1960() throws Exception {
        loggedIn("Turki");
        app.click("entry_add_vehicle");
        // The messages follow the order the form checks its fields; each round fills the refused
        // field with x so that the next check is reached.
        String[][] fields = {{"et_ownername", "Please Enter Owner name"}, {"et_carname", "Please Enter Car name"},
                {"et_registernumber", "Please Enter Car Register Number"}, {"et_carcolor", "Please Enter Car Color"},
                {"et_carmodel", "Please Enter Car Model"}, {"et_cartype", "Please Enter Car Type"}};
        for (String[] field : fields) {
            app.click("btn_register");
            assertEquals(field[1], String.valueOf(((EditText) app.view(field[0])).getError()));
            app.type(field[0], "x");
        }
        app.click("btn_register");
        assertEquals("Please insert car image", app.latestToast());
        // The first tap on upload asks for permission; after it is allowed, a second tap reaches
        // the image picker.
        app.click("upload");
        app.allow();
        app.click("upload");
        app.pickImage(picture("car"));
        get("/users/logout", new SP_Main(app.current()).getUserToken());
        app.click("btn_register");
        assertEquals("Invalid token", app.latestToast());
        assertScreen(ActivityAddVecical.class);

        // The model field opens a menu running from 1960 to the current year, so its size is the
        // year minus 1959; in 1962 it would hold three entries.
        app.click("et_carmodel");
        List<String> years = app.menu();
        assertEquals("1960", years.get(0));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), years.get(years.size() - 1));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1959, years.size());
    }
}
