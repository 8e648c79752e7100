package cn.midaria.model;

/**
 * Reply of the parking space check; the same shape as OrderIdInfo.
 */
public class OrderIdRequest extends OrderIdInfo {
}
