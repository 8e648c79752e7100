/*
 * Adds no behavior: it forwards context and listener to CommonDialog's constructor unchanged.
 */
package cn.midaria.util;

import android.content.Context;

/**
 * 提示对话框：即 CommonDialog(旧代码用这个名字)。
 */
public class PromptDialog extends CommonDialog {

    public PromptDialog(Context context, DialogListener listener) {
        super(context, listener);
    }
}
