/*
 * Specialises PagedList to ParkingSpace items, so the paging fields come from PagedList. Each item
 * gives a space id, its site id, a space number and a status string.
 */
package cn.midaria.model;

import cn.midaria.model.response.PagedList;
import java.io.Serializable;

/**
 * Page of parking spaces of a site.
 */
public class PageResult extends PagedList<PageResult.ParkingSpace> {
    public static class ParkingSpace implements Serializable {
        private String id;
        private String siteId;
        private String spaceNO;
        /**
         * pstatus is kept as a raw string with no mapping here.
         */
        private String pstatus;

        public String getId() {
            return id;
        }

        public String getSiteId() {
            return siteId;
        }

        public String getSpaceNO() {
            return spaceNO;
        }

        public String getPstatus() {
            return pstatus;
        }
    }
}
