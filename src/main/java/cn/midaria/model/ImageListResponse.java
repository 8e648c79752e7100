/*
 * Adds a getter-only list of ImageInfo entries to the BaseResponse fields.
 */
package cn.midaria.model;

import java.util.ArrayList;

/**
 * Car pictures reply.
 */
public class ImageListResponse extends BaseResponse {
    private ArrayList<ImageInfo> list;

    public ArrayList<ImageInfo> getList() {
        return list;
    }
}
