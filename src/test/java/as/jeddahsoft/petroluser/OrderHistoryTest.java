/*
 * Seeds two orders on the server and delivers one of them, then checks that the history tab splits
 * them into a pending list and a complete list with short labels, and opens each detail screen.
 * Index 1 on a view id reaches the row in the complete list. A second test opens the pending
 * detail after choosing Arabic.
 */
package as.jeddahsoft.petroluser;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.activity.ActivityOrderDetail;

import org.junit.Test;

/** Pending and completed orders, and an order's detail screen. */
public class OrderHistoryTest extends AppTestBase {

    @Test
    public void deliveredOrderMovesFromPendingToComplete() throws Exception {
        loggedIn("Abeer");
        String token = new SP_Main(app.current()).getUserToken();
        // A full-tank order is seeded with zero litres and zero price; hi_octane shows as 91, and
        // the quantity shows as FT in the list and as Full Tank in the detail.
        seedOrder(token, "0", "0", "hi_octane");
        int diesel = seedOrder(token, "20", "33.2", "diesel");
        // Delivering with 18 litres and 29.88 replaces the ordered 20 and 33.2, and the complete
        // row and its detail show the delivered numbers.
        server.deliver(diesel, 18, 29.88);

        app.click("history");
        // Both lists fill asynchronously, so the test waits until each holds exactly one row.
        app.waitFor(() -> rows("rv_pending_products") == 1 && rows("rv_complete_products") == 1);
        assertEquals("27-05-20", app.text("order_date"));
        assertEquals("91", app.text("order_type"));
        assertEquals("FT", app.text("tvLiter"));
        assertEquals("D", ((TextView) app.view("order_type", 1)).getText().toString());
        assertEquals("18", ((TextView) app.view("tvLiter", 1)).getText().toString());
        assertEquals("29.88", ((TextView) app.view("order_price", 1)).getText().toString());
        app.click("order_action");
        assertScreen(ActivityOrderDetail.class);
        assertEquals("Full Tank", app.text("order_quantity"));
        assertEquals("Pending Order Detail", app.text("txt_title"));
        // The completed image is hidden for a pending order and shown for a complete one.
        assertEquals(View.GONE, app.view("comimage").getVisibility());
        app.back();
        app.click("order_action", 1);
        assertScreen(ActivityOrderDetail.class);
        assertEquals("Complete Order Detail", app.text("txt_title"));
        assertEquals("18", app.text("order_quantity"));
        assertEquals("29.88", app.text("order_price"));
        assertEquals("27-05-20", app.text("order_delivered_date"));
        assertEquals(View.VISIBLE, app.view("comimage").getVisibility());
    }

    /**
     * Returns zero while a list has no adapter yet, so the wait can poll before the fragment binds
     * its data.
     */
    private int rows(String list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) app.view(list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void arabicDetailHasArabicLabels() throws Exception {
        loggedIn("Abeer", "btn_arbic");
        seedOrder(new SP_Main(app.current()).getUserToken(), "5", "11.65", "premium_xl");
        app.click("history");
        // premium_xl shows as 95 in the row, which tells the test the list has loaded.
        app.waitFor(() -> app.describe().contains("order_type: \"95\""));
        app.click("order_action");
        // The title and the booking-date label come from the Arabic strings once the Arabic button
        // has been chosen at login.
        assertEquals("ترتيب معلقة التفاصيل", app.text("txt_title"));
        assertEquals("تاريخ الحجز", app.text("tvBookingDate"));
    }
}
