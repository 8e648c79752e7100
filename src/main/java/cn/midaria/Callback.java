/*
 * One generic method through which a view receives its presenter.
 */
package cn.midaria;

/**
 * 界面接收它的 presenter(或回调)。
 */
public interface Callback<T> {

    void setPresenter(T presenter);
}
