/*
 * Lets a view turn its content to a degree, with or without animation, so a container can pass one
 * orientation on to its children.
 */
package cn.midaria.assistcamera.view;

/**
 * 实现旋转接口
 *
 */
public interface Rotatable {
    public void rotate(int degree, boolean animation);
}
