package cn.midaria.model;

import java.io.Serializable;

/**
 * One car picture of the order screen.
 */
public class CarImage implements Serializable {
}
