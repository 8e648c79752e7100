/*
 * Answers a fixed false for whether pickup and return are staffed.
 */
package cn.midaria.util;

public class SelfDriveUtils {

    /**
     * 是否有人工服务的取还车。现在所有车辆都是自助取还车，所以总是 false，
     * 下单前都要提示用户到租赁点自助取还车。
     */
    public static boolean isSelfService() {
        return false;
    }
}
