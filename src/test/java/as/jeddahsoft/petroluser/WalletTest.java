/*
 * Opens the wallet of a logged-in account and waits until the balance text changes from its
 * starting 0 to the server's 0.0. It then checks that value and a customer id were stored in
 * SP_Main, and that the nav button goes back to FragmentHome.
 */
package as.jeddahsoft.petroluser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.fragment.FragmentHome;

import org.junit.Test;

/** The wallet shows and stores the balance that the server holds. */
public class WalletTest extends AppTestBase {

    @Test
    public void walletShowsTheServersBalanceAndGoesHome() throws Exception {
        loggedIn("Reem");
        app.click("entry_wallet");
        app.waitFor(() -> !app.text("tvBalance").equals("0"));
        assertEquals("0.0", app.text("tvBalance"));
        assertEquals("0.0", new SP_Main(app.current()).getWallet());
        assertTrue(!new SP_Main(app.current()).getCustomerId().isEmpty());
        app.click("imgNav");
        assertTrue(shownFragment() instanceof FragmentHome);
    }
}
