package as.jeddahsoft.petroluser.retrofit;

import android.content.Context;

import as.jeddahsoft.petroluser.R;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the one Retrofit instance of the app. The server's address is the base_url string
 * resource, and the scalars converter hands every body back as the String that ApiInterface
 * declares.
 */
public class ApiClient {

    private static Retrofit retrofit;

    public static Retrofit getClient(Context context) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.base_url))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
