package cn.midaria.util;

/**
 * ListUtil 的另一个名字(旧代码用 ListUtils.isEmpty)。
 */
public class ListUtils extends ListUtil {
}
