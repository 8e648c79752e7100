package cn.midaria.util;

/**
 * DensityUtil 的另一个名字(dp2px / dip2px / dpToPx 都在 DensityUtil 里)。
 */
public class DensityUtils extends DensityUtil {
}
