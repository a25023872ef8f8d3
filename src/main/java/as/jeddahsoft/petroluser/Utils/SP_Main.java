/*
 * Wraps one private SharedPreferences file named SP_Main and exposes a getter and setter for each
 * stored value, such as the token, login flag, user details, location, language and order data.
 * getInstance hands out one shared object created from the first context passed in. Setters write
 * with apply(). Getters return a default, usually an empty string or false, when the key is unset
 * or the preferences object is missing. logout resets only the token and the login flag.
 */
package as.jeddahsoft.petroluser.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SP_Main {

    /**
     * File name passed to getSharedPreferences; every SP_Main object opened with it reads and
     * writes the same stored data.
     */
    private final String SP_Name = "SP_Main";

    private static SP_Main instance;

    private SharedPreferences sharedPreferences;

    /**
     * Public, so callers may also build their own objects; these still share the file's data with
     * the singleton.
     */
    public SP_Main(Context context) {
        sharedPreferences = context.getSharedPreferences(SP_Name, Context.MODE_PRIVATE);
    }

    /**
     * Lazily creates the shared object on the first call; context arguments on later calls are
     * ignored.
     */
    public static SP_Main getInstance(Context context) {
        if (instance == null) {
            instance = new SP_Main(context);
        }
        return instance;
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a
     * getter called right after sees the new token.
     */
    public void setUserToken(String token) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user_token", token);
        editor.apply();
    }

    public String getUserToken() {
        // The null branch returns the same empty string as an unset key, so callers cannot tell
        // the two cases apart.
        if (sharedPreferences != null) {
            return sharedPreferences.getString("user_token", "");
        } else {
            return "";
        }
    }

    public void setOpenedFirstTime(boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("FirstTimeOpen", value);
        editor.apply();
    }

    /**
     * Returns false both before the first write and after an explicit setOpenedFirstTime(false).
     */
    public boolean getOpenedFirstTime() {
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean("FirstTimeOpen", false);
        } else {
            return false;
        }
    }

    public void setLogin(boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("Login", value);
        editor.apply();
    }

    /**
     * Returns true only after setLogin(true); logout sets it back to false.
     */
    public boolean isLogin() {
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean("Login", false);
        } else {
            return false;
        }
    }


    public void setId(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("UserId", value);
        editor.apply();
    }

    public String getId() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("UserId", "");
        } else {
            return "";
        }
    }

    public void setCustomerId(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("customer_id", value);
        editor.apply();
    }

    public String getCustomerId() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("customer_id", "");
        } else {
            return "";
        }
    }


    /**
     * The key is spelled Passowrd; reads and writes both use that exact string, so renaming it in
     * one place would break access to stored values.
     */
    public void setPassword(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Passowrd", value);
        editor.apply();
    }

    public String getPassword() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("Passowrd", "");
        } else {
            return "";
        }
    }

    public void setPhone(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Phone", value);
        editor.apply();
    }

    public String getPhone() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("Phone", "");
        } else {
            return "";
        }
    }

    /**
     * The lat and lng values are kept as strings; an unset one reads back as an empty string,
     * which a caller must handle before parsing it as a number.
     */
    public void setlat(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("lat", value);
        editor.apply();
    }

    public String getlat() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("lat", "");
        } else {
            return "";
        }
    }

    public void setlng(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("lng", value);
        editor.apply();
    }

    public String getlng() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("lng", "");
        } else {
            return "";
        }
    }

    public void setFirstName(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("FirstName", value);
        editor.apply();
    }

    public String getFirstName() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("FirstName", "");
        } else {
            return "";
        }
    }

    /**
     * Static and never written to preferences, so it is shared by all instances and is an empty
     * string again whenever the process restarts.
     */
    public static String trackType = "";


    /**
     * Clears only the token and the login flag in one apply; UserId, password, phone, language and
     * the other keys stay stored.
     */
    public void logout() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user_token", "");
        editor.putBoolean("Login", false);
        editor.apply();
    }

    public void setAppLanguage(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Language", value);
        editor.apply();
    }

    /**
     * Empty until a language is saved; DialogLanguage treats any value other than English,
     * including this empty one, as Arabic.
     */
    public String getAppLanguage() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("Language", "");
        } else {
            return "";
        }
    }

    public void setUserPinCode(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("UserPinCode", value);
        editor.apply();
    }

    public String getUserPinCode() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("UserPinCode", "");
        } else {
            return "";
        }
    }

    public void setAddress(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Address", value);
        editor.apply();
    }

    /**
     * Unlike the other getters, an unset key yields Jeddah, while the missing-preferences branch
     * still yields an empty string.
     */
    public String getAddress() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("Address", "Jeddah");
        } else {
            return "";
        }
    }

    public void setOrderId(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("OrderId", value);
        editor.apply();
    }

    public String getOrderId() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("OrderId", "");
        } else {
            return "";
        }
    }

    public void setWallet(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Wallet", value);
        editor.apply();
    }

    public String getWallet() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("Wallet", "");
        } else {
            return "";
        }
    }

    public void setVehicle(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Vehicle", value);
        editor.apply();
    }

    public String getVehicle() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("Vehicle", "");
        } else {
            return "";
        }
    }

    public void setVehicleNo(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("VehicleNo", value);
        editor.apply();
    }

    public String getVehicleNo() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("VehicleNo", "");
        } else {
            return "";
        }
    }

    public void setProfileImage(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ProfileImage", value);
        editor.apply();
    }

    public String getProfileImage() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("ProfileImage", "");
        } else {
            return "";
        }
    }

    public void setProfileImageLink(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ProfileImageLink", value);
        editor.apply();
    }

    public String getProfileImageLink() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("ProfileImageLink", "");
        } else {
            return "";
        }
    }



    /**
     * The order list is stored as a single string; any structure inside it is up to the callers.
     */
    public void setOrderList(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("order_list", value);
        editor.apply();
    }

    public String getOrderList() {
        if (sharedPreferences != null) {
            return sharedPreferences.getString("order_list", "");
        } else {
            return "";
        }
    }

}
