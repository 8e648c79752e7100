/*
 * Defines the key that carries the scanned stake number, and the two sides of the charge panel:
 * the view callbacks the presenter drives for loading, ports, errors and results, and the
 * presenter actions the view calls.
 */
package cn.midaria.chargepanel;

import cn.midaria.model.ChargePileInfo;

import java.util.List;

public interface ChargePanelContract {
    String SCAN_RESULT_KEY = "key_on_scan_result";

    interface ChargePanelView {
        void showLoading();

        void showError(String msg);

        void hideLoading();

        void showNoPortAvailable();

        void showPorts(List<ChargePileInfo.PileInfo.PortInfo> portList);

        void openMerchantDialog(String contractNO, String merchantId);

        void showChargeSuccess();

        void showSelectPortHint();

        void showToast(String msg);
    }

    interface ChargePanelPresenter {
        void release();

        void loadStation(String stakeNO);

        void startCharging(ChargePileInfo.PileInfo.PortInfo port);
    }
}
