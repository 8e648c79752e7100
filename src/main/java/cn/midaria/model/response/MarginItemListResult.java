package cn.midaria.model.response;

import cn.midaria.model.ProductInfo;

/**
 * A PagedList of ProductInfo with nothing added.
 */
public class MarginItemListResult extends PagedList<ProductInfo> {
}
