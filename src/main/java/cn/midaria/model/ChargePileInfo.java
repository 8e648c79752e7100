/*
 * Reply that carries one station under map. The station holds its ports in portList. Both levels
 * are read-only through getters, and nested objects or lists that are not filled stay null.
 */
package cn.midaria.model;

import java.io.Serializable;
import java.util.List;

/**
 * Charge pile (station) with its ports.
 */
public class ChargePileInfo extends BaseResponse {
    /**
     * Null until filled, so callers must check it before reading the station.
     */
    private PileInfo map;

    public PileInfo getMap() {
        return map;
    }

    public static class PileInfo implements Serializable {
        private String deviceNo;
        private String factoryNo;
        private String chargeControllerSystemServer;
        private String groupNo;
        private String siteCode;
        private String name;
        private String memo;
        private String currents;
        /**
         * A primitive flag, so it is false when nothing sets it.
         */
        private boolean enabled;
        /**
         * May be null rather than empty when the station has no port list.
         */
        private List<PortInfo> portList;

        public String getDeviceNo() {
            return deviceNo;
        }

        public String getFactoryNo() {
            return factoryNo;
        }

        public String getChargeControllerSystemServer() {
            return chargeControllerSystemServer;
        }

        public String getGroupNo() {
            return groupNo;
        }

        public String getSiteCode() {
            return siteCode;
        }

        public String getName() {
            return name;
        }

        public String getMemo() {
            return memo;
        }

        public String getCurrents() {
            return currents;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public List<PortInfo> getPortList() {
            return portList;
        }

        /**
         * One port of the station. idle and enabled are separate flags, so a port can be enabled
         * and still busy. grooveNo is text, like the other identifiers.
         */
        public static class PortInfo implements Serializable {
            private String id;
            private String name;
            private String pos;
            private String memo;
            private String currents;
            private String merchantId;
            private String grooveNo;
            /**
             * A primitive flag that defaults to false, so a port counts as not idle unless the
             * value is set.
             */
            private boolean idle;
            private boolean enabled;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPos() {
                return pos;
            }

            public String getMemo() {
                return memo;
            }

            public String getCurrents() {
                return currents;
            }

            public String getMerchantId() {
                return merchantId;
            }

            public String getGrooveNo() {
                return grooveNo;
            }

            public boolean isIdle() {
                return idle;
            }

            public boolean isEnabled() {
                return enabled;
            }
        }
    }
}
