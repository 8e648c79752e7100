package cn.midaria.util;

/**
 * BitmapUtils 的另一个名字(createTextBitmap 在 BitmapUtils 里)。
 */
public class BitmapUtil extends BitmapUtils {
}
