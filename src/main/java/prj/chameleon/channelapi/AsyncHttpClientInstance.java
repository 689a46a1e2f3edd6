/*
 * Wraps one shared AsyncHttpClient so that every caller posts through the same client and its
 * settings.
 */
package prj.chameleon.channelapi;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.HttpEntity;

/**
 * The one HTTP client that every server request of the SDK goes through.
 */
public class AsyncHttpClientInstance {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Posts a prebuilt body with the given content type; the handler receives the response.
     */
    public static void post(Context context, String url, HttpEntity entity, String contentType,
                            ResponseHandlerInterface handler) {
        client.post(context, url, entity, contentType, handler);
    }

    /**
     * Posts the params as a form request.
     */
    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.post(url, params, handler);
    }
}
