package cn.midaria.model;

import java.io.Serializable;

/**
 * A car that may be returned in another city.
 */
public class StrideCarItem implements Serializable {
}
