package cn.midaria.util.map;

/**
 * 地图公共组件接口
 */
public interface MapComponent {

}
