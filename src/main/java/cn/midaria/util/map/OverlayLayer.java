/*
 * Contract for a map layer whose overlays are rebuilt from a list and removed on demand.
 */
package cn.midaria.util.map;

import java.util.List;

/**
 * Overlay图层
 */
public interface OverlayLayer<T> {

    void updateOverlays(List<T> data);

    void clearOverlays();

    void clear();
}
