/*
 * Pairs a view that can only show or hide a message prompt with a presenter that reacts to prompt
 * taps and to location changes.
 */
package cn.midaria.main;

import cn.midaria.Callback;
import cn.midaria.BasePresenter;

public interface MainContract {

    interface View2 extends Callback<Presenter> {
        /**
         * 显示消息提示
         */
        void showPrompt();

        /**
         * 隐藏消息提示
         */
        void hidePrompt();
    }

    interface Presenter extends BasePresenter {
        /**
         * 处理消息提示点击
         */
        void onPromptClicked();

        /**
         * 处理定位城市
         */
        void onLocationChanged(String locationCity);
    }
}
