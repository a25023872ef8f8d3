/*
 * Logs in through the Arabic button, opens the add-wallet screen and checks its Arabic header and
 * card-number hint. It then types a card number and checks that the add button answers only with
 * the Coming Soon toast.
 */
package as.jeddahsoft.petroluser;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import as.jeddahsoft.petroluser.activity.ActivityAddWallet;

import org.junit.Test;

/** The card form, in Arabic, whose button says the service is coming. */
public class AddWalletTest extends AppTestBase {

    @Test
    public void cardFormSaysComingSoon() throws Exception {
        // The Arabic button sets the locale, which is why the header and hint below are compared
        // with Arabic strings.
        loggedIn("Dana", "btn_arbic");
        // Started directly from the current activity, since the test reaches this screen without
        // any home entry.
        app.current().startActivity(new Intent(app.current(), ActivityAddWallet.class));
        app.settle();
        assertScreen(ActivityAddWallet.class);
        assertEquals("أضف محفظة", app.text("tvHeader"));
        assertEquals("أدخل رقم البطاقة", ((EditText) app.view("etCardNo")).getHint().toString());
        app.type("etCardNo", "4111111111111111");
        app.click("btn_addPayment");
        // Even with a full card number typed, the press ends in this toast.
        assertEquals("Coming Soon", app.latestToast());
    }
}
