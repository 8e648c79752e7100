/*
 * Keeps the overlays it last placed so each update replaces them: updateOverlays removes the old
 * ones, has the subclass's buildOptions turn the data into options, and stores what the
 * controller's addOverlays returns. setProvider must be called first, because without a controller
 * an update does nothing.
 */
package cn.midaria.util.map;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象Overlay管理器，实现Overlay操作的基本功能
 * T为参与生成Overlay的数据类型
 */
public abstract class AbstractOverlayManager<T> implements OverlayLayer<T> {

    /**
     * Only overlays added through updateOverlays are tracked here, so clearOverlays removes
     * exactly these and leaves other overlays on the map.
     */
    private List<Overlay> overlays = new ArrayList<>();
    protected MapController provider;

    /**
     * 设置所属地图
     *
     * @param provider 所属地图
     */
    public void setProvider(MapController provider) {
        this.provider = provider;
    }

    @Override
    public void updateOverlays(List<T> datas) {
        if (provider != null) {
            clearOverlays();
            List<OverlayOptions> options = buildOptions(datas);
            if (options != null && !options.isEmpty()) {
                OverlayOptions[] ops = new OverlayOptions[options.size()];
                options.toArray(ops);
                overlays.addAll(provider.addOverlays(ops));
            }
        }
    }

    @Override
    public void clearOverlays() {
        if (overlays != null && !overlays.isEmpty()) {
            for (Overlay overlay : overlays) {
                overlay.remove();
            }
            overlays.clear();
        }
    }

    public abstract List<OverlayOptions> buildOptions(List<T> datas);

}
