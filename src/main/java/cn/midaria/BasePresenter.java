package cn.midaria;

/**
 * Marks a presenter (MainContract.Presenter); it has no members.
 */
public interface BasePresenter {
}
