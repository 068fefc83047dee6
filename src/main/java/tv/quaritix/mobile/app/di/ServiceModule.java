/*
 * Supplies the app-wide objects: the Context, SharedPreferences, HelperSingleton, PowerManager,
 * SingletonInfo, Gson, the Retrofit API and a version string. Every provider except headerMap is
 * @Singleton. headerMap is read from preferences again on each request, so a token saved after
 * startup appears in the next map.
 */
package tv.quaritix.mobile.app.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import dagger.Provides;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import tv.quaritix.mobile.util.APIInterface;
import tv.quaritix.mobile.util.HelperSingleton;
import tv.quaritix.mobile.util.models.SingletonInfo;

@dagger.Module
public class ServiceModule {

    @Provides
    @Singleton
    static Context getAppContext(Application application) {
        return application.getApplicationContext();
    }

    @Provides
    @Singleton
    static SharedPreferences getSharedPref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Provides
    @Singleton
    static HelperSingleton helperSingleton(Context context,SharedPreferences sharedPreferences) {
        return new HelperSingleton(context,sharedPreferences);
    }

    @Provides
    @Singleton
    static PowerManager getPowerManager(Context context) {
        return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }
    @Provides
    @Singleton
    static SingletonInfo singletonInfo() {
        // All flags start false and both lists start empty; because the binding is a singleton,
        // every injection site gets this same instance.
        return new SingletonInfo(false, false, false,false,false, false,  new ArrayList<>(), new ArrayList<>(),false);
    }
    @Provides
    @Singleton
    static Gson provideGSON() {
        return new Gson();
    }
    @Provides
    static Map<String,String> headerMap(SharedPreferences sharedPreferences) {
        // orgID and userid default to null, unlike the token, and they only affect the user-agent.
        String orgID = sharedPreferences.getString("orgID", null);
        String userid=sharedPreferences.getString("userid", null);
        String tokenAndID = sharedPreferences.getString("tokenAndID", "");
        // An absent token reads as the empty default. A missing token and an empty token both
        // yield an empty map.
        if (tokenAndID.equals("")){
            return new HashMap<>();
        }else {
            Map<String,String> headerMap = new HashMap<>();
            headerMap.put("authorization", tokenAndID);
            headerMap.put("lilu-mobile", "1");
            String httpAgent = System.getProperty("http.agent");
            // Example: userid 42 with no orgID takes the middle branch and gives AC/42/0/2.5.1
            // followed by http.agent; a missing userid gives AC/0/0 even when orgID is set.
            if (userid!=null&&orgID!=null){
                headerMap.put("user-agent", "AC/" + userid + "/" + orgID + "/2.5.1 "+httpAgent);
            }else if (userid!=null) {
                headerMap.put("user-agent", "AC/" + userid + "/0/2.5.1 "+httpAgent);
            }else {
                headerMap.put("user-agent", "AC/0/0/2.5.1 "+httpAgent);
            }
            return headerMap;
        }
    }
    @Provides
    @Singleton
    static APIInterface provideRetrofitInstance() {

        // The converter builds its own Gson and does not use the one provided above. The RxJava2
        // adapter lets APIInterface methods return Rx types.
        return new Retrofit.Builder()
                .baseUrl("https://service.example/rest/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(APIInterface.class);
    }

    /**
     * An unqualified String binding, so any plain String that is injected receives this value. It
     * matches the version written into the user-agent.
     */
    @Provides
    @Singleton
    static String provideVersion() {
        return "2.5.1";
    }

}
