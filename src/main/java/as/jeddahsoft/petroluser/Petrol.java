/*
 * Installs MultiDex when the application's base context is attached, so code split across several
 * dex files can load.
 */
package as.jeddahsoft.petroluser;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class Petrol extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
