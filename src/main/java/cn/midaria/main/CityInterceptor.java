/*
 * Fetches the list of operational cities once on a private worker thread and maps a located
 * district or city onto one of them. The constructor starts the worker and posts the fetch. Each
 * interceptCity call posts to the same worker, so it runs only after the fetch task has finished,
 * then hops to the looper given to the constructor to resolve the city and invoke the callback.
 * operationalCities is shared: applyCities fills it on the worker and resolveCity reads it on the
 * caller's looper. A district match is tried before a city match.
 */
package cn.midaria.main;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import cn.midaria.MyApplication;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.CityListResult;
import cn.midaria.service.ResultFuture;
import cn.midaria.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 城市查询器
 */

public class CityInterceptor {

    /**
     * The callback from setListener goes to the city-list request, and get() on this future waits
     * for that result in both worker tasks.
     */
    private ResultFuture<CityListResult> cityFuture = ResultFuture.create();
    /**
     * Empty until a fetch succeeds. While it is empty, resolveCity returns the located city
     * unchanged.
     */
    private List<String> operationalCities = new ArrayList<>();
    private Context context;
    private Handler uiHandler;
    private Handler workerHandler;

    /**
     * The looper decides which thread runs resolveCity and LocationCallback. Fetching starts here,
     * before any interceptCity call.
     */
    public CityInterceptor(Context context, Looper looper) {
        this.context = context;
        this.uiHandler = new Handler(looper);
        // A single worker thread runs the fetch and every intercept request strictly in the order
        // they were posted.
        HandlerThread worker = new HandlerThread("CityInterceptor");
        worker.start();
        this.workerHandler = new Handler(worker.getLooper());
        loadCities();
    }

    private void loadCities() {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                // The request gets the callback returned by cityFuture.setListener, which ties the
                // response to the future that get() waits on below. The inner onSuccess only logs.
                MyApplication.getComponents().getCityList(context, params, cityFuture.setListener(new ApiCallback() {
                    @Override
                    public void onSuccess(BaseResponse responseBody) {
                        Logger.info("fetch operational cities!");
                    }
                }), CityListResult.class);
                try {
                    // Blocks the worker until the response arrives, so any interceptCity task
                    // posted meanwhile waits behind this one.
                    CityListResult result = cityFuture.get();
                    applyCities(result);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static final int DEFAULT_VERSION = 1;
    /**
     * Builds the filtered list first and only then clears and refills the shared list. Null
     * entries and null or empty names are dropped: ["Shanghai", null, ""] becomes ["Shanghai"]. A
     * null result leaves the previous list untouched.
     */
    private synchronized void applyCities(CityListResult citiesBean) {
        if (citiesBean != null) {
            List<String> cities = new ArrayList<>();
            String str;

            for (CityListResult.CityCode cityCode : citiesBean.getList()) {
                if (cityCode != null) {
                    str = cityCode.getCity();
                    if (str != null && !str.isEmpty()) {
                        cities.add(str);
                    }
                }
            }
            operationalCities.clear();
            operationalCities.addAll(cities);
        }
    }

    /**
     * Runs on the constructor's looper. The city may be null when nothing matches.
     */
    public interface LocationCallback {
        void onCityResolved(String city);
    }

    /**
     * 根据定位城市分析计算最终支持的城市
     */
    public void interceptCity(final String locCity, final String locDistrict, final LocationCallback callback) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.info("intercept:"+ Thread.currentThread() + "," + Thread.currentThread().getId()+","+ Looper.getMainLooper().getThread().getId());
                // Usually already done, because the fetch task ran earlier on this same thread.
                // Otherwise this waits for the result and applies it here.
                if (!cityFuture.isDone()) {
                    try {
                        CityListResult result = cityFuture.get();
                        applyCities(result);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }

                // Resolution reads operationalCities and runs, together with the callback, on the
                // looper passed to the constructor.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String city = resolveCity(operationalCities, locCity, locDistrict);
                        callback.onCityResolved(city);
                    }
                });
            }
        });
    }

    /**
     * With the list ["Shanghai"], district "Pudong" and city "Shanghai City", the district finds
     * nothing, the city contains "Shanghai", and "Shanghai" is returned. If neither matches, null
     * comes back even though the list is non-empty.
     */
    private String resolveCity(List<String> operationalCities, String locCity, String locDistrict) {
        // without a city list the located city is taken as it is
        if (operationalCities == null || operationalCities.isEmpty()) return locCity;
        // The district is preferred. The city is consulted only when the district is empty or has
        // no match.
        if (locDistrict != null && !locDistrict.isEmpty() && findOperationalCity(locDistrict, operationalCities) != null) {
            return findOperationalCity(locDistrict, operationalCities);
        } else {
            if (locCity != null && !locCity.isEmpty() && findOperationalCity(locCity, operationalCities) != null) {
                return findOperationalCity(locCity, operationalCities);
            }
        }
        return null;
    }

    private String findOperationalCity(String locCity, List<String> operationalCities) {
        if (locCity == null || locCity.length() == 0) return null;
        if (operationalCities == null || operationalCities.isEmpty()) return null;
        // Matches substrings in both directions and returns the first hit in list order. "Haidian
        // District" matches the entry "Haidian", and "Xi'an" matches the entry "Xi'an City".
        for (String s : operationalCities) if (s != null && s.length() != 0 && (locCity.contains(s) || s.contains(locCity))) return s;
        return null;
    }
}
