package cn.midaria.model;

import java.io.Serializable;

/**
 * Package of a ride order (model.response.OrderInfo.packageInfo).
 */
public class PriceConfig implements Serializable {
}
