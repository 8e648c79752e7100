package cn.midaria.model.response;

import cn.midaria.model.ProductInfo;

import java.util.List;

/**
 * A PagedList of ProductInfo with nothing added.
 */
public class MarginItemListResult extends PagedList<ProductInfo> {
    /**
     * The deposit products; the same list as getList().
     */
    public List<ProductInfo> getMarginList() {
        return list;
    }
}
