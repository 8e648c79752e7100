package cn.midaria.util.map;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

/**
 * A point on the map with a position in Baidu coordinates, a name and an ID.
 */
public interface SitePoint extends MapComponent {

    /**
     * 地图上点所代表的地理位置
     *
     * @return 地理位置（百度经纬度）
     */
    LatLng getPosition();

    /**
     * 地图上点所代表的地理位置名称
     *
     * @return 位置名称
     */
    String getName();

    /**
     * 地图上点所代表的地理位置ID
     *
     * @return 位置ID
     */
    String getId();

    /**
     * setCallback and setListener both take a LocationCallback. Picks are reported through the
     * separate SitePointListener.
     */
    void setCallback(LocationCallback callback);

    void refresh();

    void setListener(LocationCallback siteListener);

    LatLng getEntrance();

    /**
     * 位置更新回调
     */
    interface LocationCallback {

        /**
         * 定位结果回调
         *
         * @param location    位置信息
         * @param addrStr     地址描述
         */
        void onLocated(BDLocation location, String addrStr);

        /**
         * 地址解析回调
         *
         * @param desc     地址描述
         * @param position 解析得到的地址的坐标位置
         */
        void onAddressResolved(String desc, LatLng position);

    }

    /**
     * 网点点选监听
     */
    interface SitePointListener {

        /**
         * 点被选中
         *
         * @param point 被选中的点
         */
        void onSitePicked(SitePoint point);

    }
}
