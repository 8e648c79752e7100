/*
 * Starts the scanner screen for a result with request code 25, from either a Context or another
 * caller object. It also opens the charge panel with a stake number stored under SCAN_RESULT_KEY.
 */
package cn.midaria.chargepanel;

import android.content.Context;
import android.content.Intent;

import cn.midaria.activity.MipcaActivityCapture;
import cn.midaria.util.IntentHelper;

public class ChargePanelNavigator {
    public static void startScan(Context ctx) {
        IntentHelper.startPageForResult(ctx, MipcaActivityCapture.class, 25, null);
    }

    public static void startScan(Object ctx) {
        IntentHelper.startPageForResult(ctx, MipcaActivityCapture.class, 25, null);
    }

    public static void openChargePanel(Context ctx, String stakeNO) {
        Intent it = new Intent(ctx, ChargePanelActivity.class);
        it.putExtra(ChargePanelContract.SCAN_RESULT_KEY, stakeNO);
        ctx.startActivity(it);
    }
}
