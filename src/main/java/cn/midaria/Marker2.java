package cn.midaria;

/**
 * 标记接口：presenter 与回调的共同父型(无成员)。
 */
public interface Marker2 {
}
