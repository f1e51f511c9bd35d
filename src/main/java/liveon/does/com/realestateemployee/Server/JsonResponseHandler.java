package liveon.does.com.realestateemployee.Server;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * The handler every request of the app answers to. loopj hands a failure with no body (a time-out,
 * no connection) or with a JSON body (an error status) to the JSONObject form of onFailure; the
 * screens handle failures in the String form, so this passes such failures on to it.
 */
public class JsonResponseHandler extends JsonHttpResponseHandler {

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
    }
}
