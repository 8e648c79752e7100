/*
 * Adapts Volley's HttpStack to OkHttp. Each Volley request is copied into an OkHttp request and
 * run synchronously on the calling thread. The OkHttp response is then rebuilt as an Apache
 * HttpResponse that Volley can read. The injected client is shared, and the per-call timeouts come
 * from a client derived from it.
 */
package cn.midaria.network.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley HttpStack that sends the requests through OkHttp.
 */
class CustomHttpStack implements HttpStack {

    private final OkHttpClient client;

    CustomHttpStack(OkHttpClient client, Context context) {
        this.client = client;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // Volley's getTimeoutMs reads the request's retry policy, so one value bounds connect,
        // read and write. newBuilder keeps the shared client's pool and settings.
        int timeout = request.getTimeoutMs();
        OkHttpClient call = client.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();

        Map<String, String> headers = new HashMap<>(request.getHeaders());
        // Additional headers are applied after the request's own, so on a duplicate name the
        // additional value wins.
        headers.putAll(additionalHeaders);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        // Only POST carries a body, and a null POST body becomes an empty array. Every other
        // method, PUT and DELETE included, is sent as GET.
        switch (request.getMethod()) {
            case Request.Method.POST:
                builder.post(RequestBody.create(MediaType.parse(request.getBodyContentType()), body == null ? new byte[0] : body));
                break;
            case Request.Method.GET:
            default:
                builder.get();
                break;
        }

        Response response = call.newCall(builder.build()).execute();
        // The status line always reports HTTP/1.1, whatever protocol OkHttp actually used.
        BasicHttpResponse result = new BasicHttpResponse(new BasicStatusLine(
                new ProtocolVersion("HTTP", 1, 1), response.code(), response.message()));
        ResponseBody responseBody = response.body();
        // The whole body is read into memory before Volley sees it.
        ByteArrayEntity entity = new ByteArrayEntity(responseBody == null ? new byte[0] : responseBody.bytes());
        String contentType = response.header("Content-Type");
        if (contentType != null) {
            entity.setContentType(contentType);
        }
        result.setEntity(entity);
        // response.header(name) gives the last value, so a header repeated in the response is
        // passed on with only that value.
        for (String name : response.headers().names()) {
            result.addHeader(name, response.header(name));
        }
        return result;
    }
}
