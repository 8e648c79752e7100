package cn.midaria;

/**
 * 应用常量。ApiUrls 即 callback.ApiUrls 里的接口和页面地址。
 */
public class AppConstants {

    public interface ApiUrls extends cn.midaria.callback.ApiUrls {
    }
}
