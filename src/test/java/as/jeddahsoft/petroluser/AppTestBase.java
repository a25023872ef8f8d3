package as.jeddahsoft.petroluser;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.net.Uri;

import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.activity.ActivityHome;
import as.jeddahsoft.petroluser.activity.ForgotVerificationCodeActivity;
import as.jeddahsoft.petroluser.activity.VerificationActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Random;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppDriver;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

/**
 * Each test runs the app from its launcher activity, under the host of host/, against the stand-in
 * server, which runs in the same process at the address of the base_url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;
    private static final Random random = new Random();
    protected AppDriver app;

    @Before
    public void startServer() throws Exception {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        if (server == null) {
            server = new StubServer(Uri.parse(baseUrl).getPort());
            server.start();
        }
        // A process holds one SP_Main singleton; each test has a new application, so a new one.
        Field instance = SP_Main.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The server stops answering: its port takes the app's connections and holds them until the
     * returned socket is closed, when they fail as a dropped network would. The next test starts a
     * new server.
     */
    protected static ServerSocket serverHangs() throws IOException {
        server.stop();
        server = null;
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
        return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** The server answers the request that this touch sends with a 500 and no body. */
    protected void serverFails(Runnable touch) throws IOException {
        try (ServerSocket failing = serverHangs()) {
            touch.run();
            try (Socket call = failing.accept()) {
                call.getOutputStream().write("HTTP/1.1 500 Internal Server Error\r\nContent-Length: 0\r\n\r\n".getBytes());
                app.settle();
            }
        }
    }

    /** A mobile number of nine digits that no account has yet, as the user types it. */
    protected static String newMobile() {
        return "5" + (10000000 + random.nextInt(90000000));
    }

    /** Starts the app and goes from the splash and the slider to the login screen. */
    protected AppDriver toLogin(String languageButton) {
        app = new AppDriver().start();
        app.advance(Duration.ofSeconds(4));
        app.click("btn_next");
        app.click(languageButton);
        return app;
    }

    /** An account made and verified on the server directly, as another phone would have done. */
    protected static void seedAccount(String name, String mobile, String password) throws IOException {
        seedUnverified(name, mobile, password);
        String token = post("/users/signin", new FormBody.Builder().add("mobile", "0" + mobile).add("password", password).build(), null)
                .replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
        post("/users/verify_code", new FormBody.Builder().add("code", server.codeFor("0" + mobile)).build(), token);
    }

    /** An account registered on the server whose code was never entered. */
    protected static void seedUnverified(String name, String mobile, String password) throws IOException {
        post("/users/register_new", new FormBody.Builder().add("full_name", name).add("mobile", "0" + mobile)
                .add("password", password).add("pin_code", "4321").add("car_number", "KSA 1234")
                .add("latitude", "21.54").add("longitude", "39.17").add("image", "none").build(), null);
    }

    /** From the start, an unverified account's login reaches the verification screen. */
    protected void toVerification(String mobile) throws IOException {
        seedUnverified("Omar", mobile, "secret1");
        toLogin("btn_english");
        login(mobile, "secret1");
        waitForScreen(VerificationActivity.class);
    }

    /** From the start, through "forgot password", to the reset-code screen of this number. */
    protected void toResetCode(String mobile) {
        toLogin("btn_english");
        app.click("forgetpass");
        app.type("et_mobilenumber", mobile);
        app.click("btn_send");
        waitForScreen(ForgotVerificationCodeActivity.class);
    }

    /** A six-digit code that is not the one the server made for this number. */
    protected static String wrongCode(String mobile) {
        return server.codeFor("0" + mobile).equals("000000") ? "111111" : "000000";
    }

    /** Types the mobile number and password on the login screen and presses Login. */
    protected void login(String mobile, String password) {
        app.type("et_mobilenumber", mobile);
        app.type("et_password", password);
        app.click("btn_login");
    }

    /** An address, a car and an order of this account, made on the server directly; the order's id. */
    protected static int seedOrder(String token, String litres, String price, String petrolType) throws IOException {
        String address = post("/users/addresses", new FormBody.Builder().add("latitude", "21.5").add("longitude", "39.2")
                .add("adressDesc", "Near the mosque").add("locationName", "pin").add("city", "Jeddah").add("country", "Saudi Arabia")
                .add("addressDetails", "Palestine Street 3").build(), token);
        MultipartBody car = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", "car.png", okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/png"), picture("car")))
                .addFormDataPart("owner_name", "Owner").addFormDataPart("car_name", "Yaris").addFormDataPart("car_model", "2018")
                .addFormDataPart("car_color", "Red").addFormDataPart("car_type", "Small").addFormDataPart("car_register_number", "XYZ 9").build();
        String carAnswer = post("/users/uploadCar", car, token);
        String order = post("/cart/createOrder", new FormBody.Builder().add("car_id", field(carAnswer, "car_id"))
                .add("type", litres.equals("0") ? "full_tank" : "litres").add("no_of_litres", litres).add("total_price", price)
                .add("address_id", field(address, "address_id")).add("latitude", "21.5").add("longitude", "39.2")
                .add("delivery_date_time", "27-05-20 10:30").add("petrol_type", petrolType).build(), token);
        return Integer.parseInt(field(order, "order_id"));
    }

    private static String field(String json, String name) {
        return com.google.gson.JsonParser.parseString(json).getAsJsonObject().get(name).getAsString();
    }

    private static String post(String path, okhttp3.RequestBody body, String token) throws IOException {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        Request.Builder request = new Request.Builder().url(baseUrl + path.substring(1)).post(body);
        if (token != null) {
            request.header("x-access-token", token);
        }
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    /** A new account, logged in through the login screen: the app shows home. */
    protected AppDriver loggedIn(String name) throws IOException {
        return loggedIn(name, "btn_english");
    }

    protected AppDriver loggedIn(String name, String languageButton) throws IOException {
        String mobile = newMobile();
        seedAccount(name, mobile, "secret1");
        toLogin(languageButton);
        login(mobile, "secret1");
        app.waitFor(() -> app.current() instanceof ActivityHome);
        return app;
    }

    /** Fills ActivityCreateAddress, with a place from the picker and Jeddah from the city menu. */
    protected void fillAddress(String address) {
        app.click("select_loc");
        app.allow();
        app.click("select_loc");
        app.pickPlace(21.4858, 39.1925);
        app.type("address", address);
        app.click("city");
        app.choose("Jeddah");
        app.type("country", "Saudi Arabia");
        app.type("address_det", "Gate 2, villa 14");
    }

    /** Fills ActivityAddVecical, with the model year from its menu and a picture from the gallery. */
    protected void fillCar(String name, String color, String year) throws IOException {
        app.type("et_ownername", "Owner");
        app.type("et_carname", name);
        app.type("et_registernumber", "ABC 123");
        app.type("et_carcolor", color);
        app.click("et_carmodel");
        app.choose(year);
        app.type("et_cartype", "Sedan");
        app.click("upload");
        app.allow();
        app.click("upload");
        app.pickImage(picture("car"));
    }

    /** The fragment that ActivityHome shows. */
    protected androidx.fragment.app.Fragment shownFragment() {
        return ((androidx.fragment.app.FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** A GET to the server with this token, as the app would send it. */
    protected static String get(String path, String token) throws IOException {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        Request request = new Request.Builder().url(baseUrl + path.substring(1)).header("x-access-token", token).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    protected void assertScreen(Class<? extends Activity> expected) {
        assertEquals(app.describe(), expected, app.current().getClass());
    }

    protected void waitForScreen(Class<? extends Activity> expected) {
        app.waitFor(() -> expected.isInstance(app.current()));
    }

    /** A real PNG picture in a file, as a camera or gallery would leave one. */
    protected static File picture(String name) throws IOException {
        File file = File.createTempFile(name, ".png");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 80; y++) {
                image.setRGB(x, y, x < 60 ? 0x1565C0 : 0xFF8F00);
            }
        }
        javax.imageio.ImageIO.write(image, "png", file);
        return file;
    }
}
