package cn.midaria.model;

import java.util.ArrayList;

/**
 * Car pictures reply of the order screen.
 */
public class CarImagesResult extends BaseResult {
    private ArrayList<CarImage> images;

    public ArrayList<CarImage> getImages() {
        return images;
    }
}
