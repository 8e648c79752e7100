package cn.midaria.model;

import java.util.ArrayList;

/**
 * Reply with a list of image URLs.
 */
public class ImageList extends BaseResponse {
    private ArrayList<String> images;

    public ArrayList<String> getImages() {
        return images;
    }
}
