/*
 * Wraps a paged list of CalCarResponse entries; isEmpty delegates to isListEmpty.
 */
package cn.midaria.model.response;

import cn.midaria.model.CalCarResponse;

/**
 * Page of discount cars.
 */
public class DiscountActivity extends PagedList<CalCarResponse> {
    public boolean isEmpty() {
        return isListEmpty();
    }
}
