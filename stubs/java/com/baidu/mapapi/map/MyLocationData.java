// Stand-in for the Baidu SDK class com.baidu.mapapi.map.MyLocationData: the "my location" fix
// shown on the map; BaiduMap does not keep it (nothing is drawn), so its parts are not kept either.
package com.baidu.mapapi.map;

public class MyLocationData {
    MyLocationData() {
    }

    public static class Builder {
        public Builder() {
        }

        public Builder latitude(double latitude) {
            return this;
        }

        public Builder longitude(double longitude) {
            return this;
        }

        public Builder accuracy(float accuracy) {
            return this;
        }

        public Builder direction(float direction) {
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData();
        }
    }
}
