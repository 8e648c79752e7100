/*
 * Offers a dialog Builder extending CommonDialog.CommonDialogBuilder, whose only addition is
 * setType, chainable like the other setters.
 */
package cn.midaria.widget;

import android.content.Context;

/**
 * 对话框工厂。Builder 就是 CommonDialog.CommonDialogBuilder，另加一个类型：
 * TYPE_ALERT 的提示文字居中，TYPE_NORMAL 靠左。
 */
public class DialogFactory {

    public static class Builder extends CommonDialog.CommonDialogBuilder {

        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_ALERT = 1;

        public Builder(Context context) {
            super(context);
        }

        public Builder setType(int type) {
            // Any value other than TYPE_ALERT, not only TYPE_NORMAL, gives left gravity.
            setGravity(type == TYPE_ALERT ? GRAVITY_CENTER : GRAVITY_LEFT);
            return this;
        }
    }
}
