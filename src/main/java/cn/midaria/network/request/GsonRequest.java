/*
 * A Volley request that decodes the response body into T with a Gson TypeAdapter built for the
 * given response class. The POST constructor sends the body map as form parameters through
 * getParams, while the GET constructor sends none. Both use the given header map in place of
 * Volley's defaults when it is non-null. parseNetworkResponse runs on Volley's worker thread, and
 * a decoding failure becomes a ParseError that reaches the error listener through deliverError.
 */
package cn.midaria.network.request;

import cn.midaria.util.ListUtil;
import cn.midaria.util.Logger;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;

/**
 * Volley adapter for JSON requests that will be parsed into Java objects by
 * Gson.
 */
public class GsonRequest<T> extends Request<T> {

	private String url;
	
	 private Map<String, String> headers;

	    private Map<String, String> body;

	    private final Response.Listener<T> listener;
	    
	    /**
	     * Charset used instead of the header-derived one when setUseIso88591(true) was called.
	     */
	    public static final String ISO_8859_1 = "ISO-8859-1";
	    private final Gson gson;
	    private final Class<?> responseClass;
	    /**
	     * Built once from responseClass; its result is cast to T unchecked, so responseClass must
	     * match T.
	     */
	    private TypeAdapter<?> adapter;

	    private boolean useIso88591;

	    private final Response.ErrorListener errorListener;
	    
	    public GsonRequest(String url,Map<String, String> headers,Map<String, String> body,
	                       Class<?> responseClass, Response.Listener<T> listener,
	                       Response.ErrorListener errorListener) {

	        // No error listener is given to Volley; errors reach this.errorListener through the
	        // deliverError override.
	        super(Request.Method.POST, url, null);

	        // body must be non-null here; only its keys are logged, not the values.
	        Logger.error("请求接口-->" + url  + "-->请求参数-->" + body.keySet());

	        this.url = url;

	        this.headers = headers;

	        // Null values become empty strings before the maps are sent.
	        ListUtil.replaceNullValues(this.headers, "");

	        this.body = body;

	        ListUtil.replaceNullValues(this.body, "");

	        this.gson = new Gson();

	        this.responseClass = responseClass;
	        
			this.errorListener = errorListener;
			
	        this.listener = listener;

	        this.adapter =gson.getAdapter(TypeToken.get(responseClass));
	    }
	    
	    
	    public GsonRequest(String url, Map<String, String> headers,
                Class<?> responseClass, Response.Listener<T> listener,
                Response.ErrorListener errorListener) {

			// Unlike the POST constructor, header values are not passed through replaceNullValues
			// here.
			super(Request.Method.GET, url, null);

			Logger.error("请求接口-->" + stripQuery(url));

			this.url = url;

			this.headers = headers;

			this.gson = new Gson();

			this.responseClass = responseClass;

			// A null body makes getParams return null, so no form body is sent.
			this.body = null;

			this.errorListener = errorListener;

			this.listener = listener;
			
			this.adapter =gson.getAdapter(TypeToken.get(responseClass));

		}



		/**
		 * Must be called before the request is dispatched, because parseNetworkResponse reads the
		 * flag.
		 */
		public void setUseIso88591(boolean flg) {
			this.useIso88591 = flg;
		}


		@Override
	    public void deliverError(final VolleyError error) {
	        // errorListener must be non-null, since it is called without a check.
	        errorListener.onErrorResponse(error);

			error.printStackTrace();

	    }

		 @Override
		    protected VolleyError parseNetworkError(VolleyError volleyError) {

			  return super.parseNetworkError(volleyError);
		    }


	    @Override
	    protected Map<String, String> getParams() throws AuthFailureError {
		 return body;
        }

	    @Override
	    protected void deliverResponse(T response) {

	        listener.onResponse(response);

	    }

	    @Override
	    protected Response<T> parseNetworkResponse(NetworkResponse response) {
	      JsonReader reader=null;
	        try {

				// Without the flag, the charset comes from the Content-Type header, and Volley
				// falls back to ISO-8859-1 when none is given.
				Reader jsonReader = new BufferedReader(new InputStreamReader(
						new ByteArrayInputStream(response.data),
						useIso88591 ? ISO_8859_1 : HttpHeaderParser
								.parseCharset(response.headers)));


				reader=gson.newJsonReader(jsonReader);

				logResponse(this.url, response);

	            // Cache headers are parsed from the same response so Volley can cache the decoded
	            // result.
	            return (Response<T>) Response.success(adapter.read(reader),
	                    HttpHeaderParser.parseCacheHeaders(response));
	        } catch (Exception e) {
	            // Malformed JSON, an unknown charset or a type mismatch all end here as a
	            // ParseError.
	            return Response.error(new ParseError(e));
	        }finally{
	        	// Closing the JsonReader also closes the wrapped readers and stream.
	        	if(reader!=null){
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
	        }
	    }

	    @Override
	    public Map<String, String> getHeaders() throws AuthFailureError {

	        // A non-null map fully replaces Volley's default headers rather than merging with
	        // them.
	        return headers == null ? super.getHeaders() : headers;
	    }

	    private void logResponse(String url, NetworkResponse response) {
	    }

	    // 去掉查询参数，避免在日志中输出 user_token 等敏感信息
	    private static String stripQuery(String url) {
	        if (url == null) {
	            return null;
	        }
	        // For example, "a/b?k=v" gives "a/b", while a URL with no '?' is returned unchanged.
	        int index = url.indexOf('?');
	        return index < 0 ? url : url.substring(0, index);
	    }
	    
}
