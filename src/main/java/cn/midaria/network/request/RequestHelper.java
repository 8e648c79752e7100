/*
 * Builds signed Volley requests for the app's API and queues them through VolleyQueue.
 * RequestBuilder collects the url, headers, params, callback, response class and tag. sendGet or
 * sendPost then picks the method, and buildRequest signs the params and wraps them in a
 * GsonRequest. GET requests move the params into a query string signed with a fixed literal. POST
 * requests merge common session params into the body and sign them with appSecret. The static
 * helpers chain a builder for the usual cases, and cancel drops queued requests by tag.
 */
package cn.midaria.network.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.midaria.MyApplication;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiResponseListener;
import cn.midaria.callback.ApiUrls;
import cn.midaria.util.DateUtils;
import cn.midaria.util.ListUtil;
import cn.midaria.util.PasswordEncoder;
import cn.midaria.util.StringUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * api 请求接口
 */
public class RequestHelper implements ApiUrls {

    /**
     * The static helpers queue through VolleyQueue, which this constructor initialises with the
     * given context.
     */
    public RequestHelper(Context context) {
        VolleyQueue.init(context);
    }

    /**
     * 请求类型
     */
    public enum HttpMethod {
        /**
         * Codes mirror Volley's Request.Method constants. buildRequest accepts only GET and POST
         * and throws for every other value.
         */
        DEPRECATED_GET_OR_POST(-1),
        GET(0),
        POST(1),
        PUT(2),
        DELETE(3),
        HEAD(4),
        OPTIONS(5),
        TRACE(6),
        PATCH(7);

        int code = 0;

        HttpMethod(int code) {
            this.code = code;
        }
    }

    /**
     * 封装请求类
     */
    public static class RequestBuilder {
        // 请求的地址
        private String url;
        // 请求的参数
        private Map<String, String> body;
        // 请求的请求头
        private Map<String, String> headers;
        // 请求类型
        private HttpMethod method;
        // 是否缓存
        private boolean shouldCache = false;
        //用于返回结果回调
        private ApiResponseListener callback;
        //解析成对象的class类型
        private Class<?> responseClass;
        //用于标识请求的标示
        private Object tag;
        //重连机制
        private final DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60 * 1000, 0, 1.0f);
        
        //车联网控制标识
        private boolean carControl = false;

        //app认证加密密钥
         private String appSecret = "YOUR_APP_SECRET";
        /**
         * @param url
         *            the url to request
         */
        public RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder setHeaders(Map<String, String> headers) {
            // Replaces the headers wholesale, with no defaults merged in.
            this.headers = headers;
            return this;
        }

        /**
         *  设置默认的请求头
         */
        public RequestBuilder withDefaultHeaders(){
            // Session values are read now, when the builder is configured, not when the request is
            // sent.
            this.headers = commonHeaders();
            return this;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public RequestBuilder setAppSecret(String appSecret) {
            // Only signParams reads this secret, so it changes POST signatures but not GET ones.
            this.appSecret = appSecret;
            return this;
        }
        /**
         * 将默认请求头和添加的请求头合并，如果名相同，则用户传入的请求头覆盖默认的请求头
         */
        public RequestBuilder addHeaders(Map<String, String> headers){
            // The caller's headers are put after the defaults and override them. A null map makes
            // HashMap.putAll throw.
            Map<String, String> common = commonHeaders();
            common.putAll(headers);
            this.headers = common;
            return this;
        }

        /**
         * set the request body.
         */
        public RequestBuilder setRawBody(Map<String, String> body) {
            // Keeps the caller's own map. Signing later writes common params and the sign into it,
            // so the caller sees those changes.
            this.body = body;
            return this;
        }

        /**
         * Sets the body content of the request.
         */
        public RequestBuilder setBody(Map<String, String> body) {
            // Copies into a new map, so signing does not touch the caller's map.
            this.body = new HashMap<String, String>(ListUtil.nonNull(body));
            return this;
        }

        /**
         * 设置是否需要缓存
         */
        public RequestBuilder setShouldCache(boolean shouldCache) {
            this.shouldCache = shouldCache;
            return this;
        }

        public RequestBuilder setResponseClass(Class<?> responseClass) {
            this.responseClass = responseClass;
            return this;
        }

        public RequestBuilder setCallback(ApiResponseListener callback) {
            this.callback = callback;
            return this;
        }

        public RequestBuilder setTag(Object obj) {
            this.tag = obj;
            return this;
        }

        /**
         * 设置为车联网控制请求
         */
        public RequestBuilder setCarControl(){
        	// The flag switches commonParams to its car-control set, which drops signMethod,
        	// clientType, appKey and customerId and adds isNewToken.
        	carControl = true;
        	return this;
        }
        /**
         * 封装基本请求
         */
        private Request buildRequest() {

            // A null or empty url throws here, before anything is queued.
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("Url is null");
            }
            GsonRequest req;
            // method is set only by sendGet or sendPost just before this call. A switch on a null
            // enum would throw.
            switch (method) {
                case GET:

                    // For GET the params become the query string, and the url field itself is
                    // replaced with the signed url.
                    url=buildSignedUrl(url,body);
                    // The same callback serves as both the success and the error listener.
                    req = new GsonRequest(url, headers, responseClass, callback, callback);
                    break;
                case POST:
                    // POST signs the body map in place, so body already holds the common params
                    // and sign when it is handed to GsonRequest.
                    signParams(body,carControl);
                    req = new GsonRequest(url, headers, body, responseClass, callback, callback);

                    break;

                default:
                    throw new IllegalArgumentException("Method is not supported");
            }

            req.setShouldCache(shouldCache);
            req.setTag(tag);
            // A 60-second timeout with zero retries, so a request that times out fails at once
            // instead of being resent.
            req.setRetryPolicy(retryPolicy);
            return req;
        }

        /**
         * POST 请求
         */
        public void sendPost() {

            // Sets the method before building. An empty url throws synchronously from this call.
            this.method = HttpMethod.POST;
            Request req = buildRequest();

            VolleyQueue.addWithTag(req, tag);
        }

        /**
         * GET 请求
         */
        public void sendGet() {

            this.method = HttpMethod.GET;
            Request req = buildRequest();

            VolleyQueue.addWithTag(req, tag);
        }

        /**
         * 指定公共header参数
         */
        private Map<String,String> commonHeaders(){
            // Builds a new map on each call. A phone header comes from the account for type-two
            // users, from the telephone for type-one users, and is absent otherwise. Empty id,
            // phone or token values are left out entirely.
            Map<String, String> header=new HashMap<String,String>();
            header.put("ver", "4.5.3");
            header.put("clientType", "android");
            header.put("version", MyApplication.versionName);
            header.put("appKey", "car");

            UserSession uInfoMg = UserSession.getInstance();

            String phone = "";
            if (uInfoMg.isUserTypeTwo()) {
                phone = uInfoMg.getUserAccount();
            }else if(uInfoMg.isUserTypeOne()){
                phone = uInfoMg.getTelephone();
            }
            if(!StringUtils.isEmpty(phone)) {
                header.put("phone", phone);
            }

            String id = uInfoMg.getUserId();
            if(!StringUtils.isEmpty(id)) {
                header.put("customerId", id);
            }

            String token = uInfoMg.getUserToken();
            if(!StringUtils.isEmpty(token)) {
                header.put("userToken", token);
            }
            return header;
        }
        /**
         * 对url签名和加密
         */
        private String buildSignedUrl(String url, Map<String, String> params){

            // With no params, a fresh map holds only the common params.
            if(params == null){
                params = new HashMap<String, String>();
            }

            // Here the common params are put last, so they overwrite caller entries of the same
            // name. This is the reverse of signParams.
            params.putAll(commonParams(false));

            Object[] keys =  params.keySet().toArray();

            // Keys are sorted and each name is glued to its value. For example, {b=2, a=1} gives
            // "a1b2", and the common params are interleaved in the same sorted order.
            Arrays.sort(keys);

            StringBuilder sb = new StringBuilder();

            for(int i = 0; i < keys.length; i++){

                sb.append(keys[i].toString() + params.get(keys[i].toString()));
            }

            String paramStr = sb.toString();

            // GET signing appends this fixed literal, not the appSecret field.
            paramStr = paramStr + "YOUR_APP_SECRET";

            String sign=PasswordEncoder.encode(paramStr);

            // The sign is added after the signing string is built, so it never signs itself.
            params.put("sign", sign);

            StringBuffer requestStr = new StringBuffer();

            requestStr.append(url);

            requestStr.append("?");

            // The query follows HashMap iteration order, which need not match the sorted order
            // used for the signature.
            Object[] ks =  params.keySet().toArray();

            for(int i = 0; i < ks.length; i++){
                    // Values are percent-encoded with Uri.encode, while keys are appended as they
                    // are.
                    requestStr.append(ks[i].toString() + "=" + Uri.encode(params.get(ks[i].toString())));
                // An '&' goes between entries but not after the last one.
                if(i == params.size() - 1){

                }else{
                    requestStr.append("&");
                }
            }

            return requestStr.toString();
        }

        /**
         * POST获取请求的签名及公共参数
         */
        private Map<String,String> commonParams(boolean isCarControl){

            // Each call makes a new map with a fresh timestamp from DateUtils.getTimestamp.
            Map<String, String> params=new HashMap<String,String>();

            UserSession uInfoMg = UserSession.getInstance();

            params.put("timestamp", DateUtils.getTimestamp());
            params.put("ver", "4.5.3");
            params.put("client_type", "android");
            params.put("sign_method", "md5");
            params.put("format", "json");
            params.put("app_key", "car");

            // The normal set adds camel-case duplicates and customerId. The car-control set adds
            // isNewToken instead. Both sets pick the phone with the same user-type rule as
            // commonHeaders.
            if(!isCarControl){
            	
                params.put("signMethod", "md5");
                params.put("clientType", "android");
                params.put("appKey", "car");

                String id = uInfoMg.getUserId();
                if(!StringUtils.isEmpty(id)) {
                    params.put("customerId", id);
                }
                String phone = "";
                if (uInfoMg.isUserTypeTwo()) {
                    phone = uInfoMg.getUserAccount();
                }else if(uInfoMg.isUserTypeOne()){
                    phone = uInfoMg.getTelephone();
                }
                if(!StringUtils.isEmpty(phone)) {
                    params.put("phone", phone);
                }
            }else{
            	
            	params.put("isNewToken", "true");
            	
            	String phone = "";
                if (uInfoMg.isUserTypeTwo()) {
                    phone = uInfoMg.getUserAccount();
                }else if(uInfoMg.isUserTypeOne()){
                    phone = uInfoMg.getTelephone();
                }
                if(!StringUtils.isEmpty(phone)) {
                    params.put("phone", phone);
                }
            }

            // The token goes under user_token here, while the header uses userToken.
            String token = uInfoMg.getUserToken();
            if(!StringUtils.isEmpty(token)) {
                params.put("user_token", token);
            }

            return params;
        }

        /**
         * 对参数签名和加密
         */
        private void signParams(Map<String, String> params,boolean isCarControl){

            // A null params value is replaced only inside this method, so a null body stays null
            // for the request.
            if(params == null){
                params = new HashMap<String, String>();
            }
            Map<String, String> common = null;
            // commonParams never returns null or empty, so common becomes fresh common params
            // overlaid with the caller's params. The caller's values win on duplicate names.
            if (commonParams(isCarControl) != null && commonParams(isCarControl).size() > 0) {
            	
                common = commonParams(isCarControl);
                common.putAll(params);
            }

            if(common != null){
                // Merges the result back into the body map, which gains every common key.
                params.putAll(common);
            }

            Object[] keys =  params.keySet().toArray();

            //参数名排序
            Arrays.sort(keys);

            StringBuilder sb = new StringBuilder();

            for(int i = 0; i < keys.length; i++){

                sb.append(keys[i].toString() + params.get(keys[i].toString()));
            }

            String paramStr = sb.toString();

            paramStr = paramStr + getAppSecret();

            String sign=PasswordEncoder.encode(paramStr);

            params.put("sign", sign);
        }
    }

    /**
     * Default headers, a copied body and the builder's default secret.
     */
    public static void post(String url,Map<String, String> body,Class responseClass, Object tag,ApiResponseListener callback ) {
        RequestBuilder requestBuilder = new RequestBuilder()
                .setUrl(url)
                .withDefaultHeaders()
                .setBody(body)
                .setResponseClass(responseClass)
                .setTag(tag)
                .setCallback(callback);
        requestBuilder.sendPost();
    }

    /**
     * Same as post, but the given secret replaces the default in the POST signature.
     */
    public static void postWithSecret(String url,Map<String, String> body, String  secret,Class responseClass, Object tag,ApiResponseListener callback ) {
        RequestBuilder requestBuilder = new RequestBuilder()
                .setUrl(url)
                .withDefaultHeaders()
                .setBody(body)
                .setResponseClass(responseClass)
                .setTag(tag)
                .setAppSecret(secret)
                .setCallback(callback);
        requestBuilder.getAppSecret();
        requestBuilder.sendPost();
    }
    /**
     * Signs with the car-control common params.
     */
    public static void postCarControl(String url,Map<String, String> body,Class responseClass, Object tag,ApiResponseListener callback ) {
        RequestBuilder requestBuilder = new RequestBuilder()
                .setUrl(url)
                .withDefaultHeaders()
                .setBody(body)
                .setResponseClass(responseClass)
                .setTag(tag)
                .setCallback(callback)
                .setCarControl();
        requestBuilder.sendPost();
    }
    /**
     * The caller's map is used directly and gets the common params and sign written into it.
     */
    public static void getWithParams(String url,Map<String, String> body,Class responseClass, Object tag,ApiResponseListener callback ) {
        RequestBuilder requestBuilder = new RequestBuilder()
                .setUrl(url)
                .withDefaultHeaders()
                .setRawBody(body)
                .setResponseClass(responseClass)
                .setTag(tag)
                .setCallback(callback);
        requestBuilder.sendGet();
    }
    /**
     * With no params, the query holds only the common params and the sign.
     */
    public static void get(String url,Class responseClass, Object tag,ApiResponseListener callback) {

        RequestBuilder requestBuilder = new RequestBuilder()
                .setUrl(url)
                .withDefaultHeaders()
                .setResponseClass(responseClass)
                .setTag(tag)
                .setCallback(callback);
        requestBuilder.sendGet();
    }


    /**
     * 取消网络请求
     */
    public static void cancel(Object tag){
        // Cancels the requests that were queued with the same tag given to setTag.
        VolleyQueue.cancelAll(tag);
    }

}
