package cn.midaria.account;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;
import cn.midaria.UserSession;
import cn.midaria.model.UserInfo2;

/** What the account tests do on a screen: type, tap, read the dialog shown. */
final class Screens {
    static final String PHONE = "13800000000";
    static final String PASSWORD = "test1234";

    private Screens() {
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A tap, then the main looper runs (ButterKnife's click debounce is released there). */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Signs the seed account in the way a finished sign-in leaves it. */
    static void signIn(StandInServer server) {
        UserInfo2 user = new UserInfo2();
        user.setId(server.state().account(PHONE).customerId);
        user.setPhone(PHONE);
        user.setUserToken(server.state().issueToken(PHONE));
        user.setType(1);
        UserSession.getInstance().saveUser(user);
    }

    /** All the text of the latest dialog, or "" when none is showing. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return "";
        StringBuilder sb = new StringBuilder();
        collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
