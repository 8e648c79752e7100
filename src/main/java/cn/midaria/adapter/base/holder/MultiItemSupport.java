package cn.midaria.adapter.base.holder;

/**
 * 针对ListView不同Item的适配器添加多条目支持
 */
public interface MultiItemSupport<T> {
    /**
     * 返回支持的条目的 ViewType 的数量；
     * @return 支持的条目的总数量
     */
    int getViewTypeCount();

    /**
     * 根据 position 返回当前条目属于的 ViewType；
     * @param position 当前位置
     * @return 返回当前位置的 ViewType
     */
    int getItemViewType( int position, T t );

    /**
     * 根据 position 来返回支持的 layoutId；
     * @param position 当前位置
     * @return layoutId的值
     */
    int getItemLayoutId( int position, T t );
}
