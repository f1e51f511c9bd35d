/*
 * Sends HTTP requests through one static AsyncHttpClient shared by every caller, so a header or
 * timeout set here stays on it for all later requests. The backend address comes from
 * getAbsoluteUrl. get and post send to that address, while getPublic sends to the url its caller
 * passes. postSync builds a new SyncHttpClient on each call, which blocks the calling thread and
 * does not carry the headers added through setHeader or setContetntType.
 */
package liveon.does.com.realestateemployee.Server;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

public class Server {


    private static final String TAG = "server";

    public static final String BASE_URL = "https://backend.example/realestate/employee/json_backend.php";

    /**
     * get, post, getPublic, setHeader and setContetntType all use this one instance, so any change
     * made to it applies to every later call from any screen.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    // The url argument is not used; requests always go to getAbsoluteUrl().
    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // The timeout is set again on every call because post changes it to 60000 ms on the same
        // shared client; without this line a get after a post would keep the longer value.
        client.setTimeout(3000);
        client.get(getAbsoluteUrl(), params, responseHandler);
        Log.d(TAG, getAbsoluteUrl());

    }

    public static void postSync(RequestParams params, JsonHttpResponseHandler responseHandler) {
        SyncHttpClient client = null;
        try {
            client = new SyncHttpClient();
            client.post(getAbsoluteUrl(), params, responseHandler);
        }catch (Exception e){

        }
    }

    public static void post(RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // This 60000 ms timeout stays on the shared client until the next get or getPublic sets it
        // back to 3000 ms.
        client.setTimeout(60000);
        client.post(getAbsoluteUrl(), params, responseHandler);
        Log.d(TAG, getAbsoluteUrl());
    }

    public static void getPublic(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.setTimeout(3000);
        client.get(url, params, responseHandler);
        Log.d(TAG, getAbsoluteUrl());
    }

    public static void setHeader(String header) {
        // addHeader adds to the shared client, so the key is sent with every later request made
        // through get, post or getPublic.
        client.addHeader("X-API-KEY", header);
    }

    public static void setContetntType() {
        client.addHeader("Content-Type", "application/x-www-form-urlencoded");
    }

    // The "server.url" system property points a run or a test at another backend.
    public static String getAbsoluteUrl() {
        return System.getProperty("server.url", BASE_URL);
    }

}
