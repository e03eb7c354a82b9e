/*
 * Builds one shared Retrofit client when the class loads, with Gson decoding of JSON bodies, and
 * exposes the promo list request. The base URL comes from the "gulf.api" system property when set,
 * otherwise from BASEURLAPI. getPromos returns an unexecuted Call; the caller decides whether to
 * enqueue or execute it.
 */
package be.evrorio.gulf;

import be.evrorio.gulf.models.PromosResult;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class API {

    public static final String TAG = "API";

    private static final String BASEURLAPI = "http://www.promo-portal.example/wp-json/wp/v2/";

    private static Retrofit retrofit;
    static {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("gulf.api", BASEURLAPI))
                .client(okHttpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    static Call<List<PromosResult>> getPromos() {
        return getAdapter().getPromos();
    }


    /**
     * Asks Retrofit for a fresh implementation of the interface on each call; all of them share
     * the static client.
     */
    private static APIInterface getAdapter() {
        return retrofit.create(APIInterface.class);
    }

    protected interface APIInterface {
        /**
         * The path is relative to the base URL, so the default request goes to BASEURLAPI followed
         * by "promo".
         */
        @GET("promo")
        Call<List<PromosResult>> getPromos();

    }
}
