package cn.midaria.wallet;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;
import cn.midaria.UserSession;
import cn.midaria.model.UserInfo2;

/** What the wallet tests do: sign the seed account in, read the dialog or toast shown. */
final class Wallet {
    static final String PHONE = "13800000000";

    private Wallet() {
    }

    static void signIn(StandInServer server) {
        UserInfo2 user = new UserInfo2();
        user.setId(server.state().account(PHONE).customerId);
        user.setPhone(PHONE);
        user.setUserToken(server.state().issueToken(PHONE));
        user.setType(1);
        UserSession.getInstance().saveUser(user);
    }

    static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t.toString();
    }

    /** All the text of the latest dialog, or "" when none is showing. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return "";
        StringBuilder sb = new StringBuilder();
        collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
