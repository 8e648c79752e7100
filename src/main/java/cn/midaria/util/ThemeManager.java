/*
 * Holds one eagerly created instance that always reports the same theme resource and only records
 * the theme object the server sends.
 */
package cn.midaria.util;

import cn.midaria.R;
import cn.midaria.model.VersionResponse;

/**
 * 界面主题。应用只有一套主题 AppTheme；版本检查接口下发的主题先记下来。
 */
public class ThemeManager {

    private static final ThemeManager INSTANCE = new ThemeManager();

    private VersionResponse.Theme theme;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /** Activity.setTheme 用的主题资源 */
    public int getThemeResId() {
        // The id is constant, so whatever applyTheme stores does not change it.
        return R.style.AppTheme_NoActionBar;
    }

    /**
     * 记下服务器下发的主题(它没有应用能用的字段，界面仍用 AppTheme)。
     */
    public void applyTheme(VersionResponse.Theme theme) {
        this.theme = theme;
    }
}
