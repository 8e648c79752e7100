/*
 * Closes a Closeable without letting a null argument, an IOException or a RuntimeException from
 * close reach the caller.
 */
package cn.midaria.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * 关闭流，null 和关闭时的异常都忽略。
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // 忽略
        } catch (RuntimeException e) {
            // 忽略
        }
    }
}
