package cn.midaria.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.midaria.adapter.base.holder.BaseListAdapter;
import cn.midaria.adapter.base.holder.MultiItemSupport;
import cn.midaria.adapter.base.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的适配器，使用 ViewHolder；
 */
public abstract class CommonAdapter<T> extends BaseListAdapter<T, ViewHolder> {
    public CommonAdapter( Context context, ArrayList<T> data, MultiItemSupport<T> multiItemSupport ) {
        super( context, data, multiItemSupport );
    }

    public CommonAdapter( List<T> elem, Context context, int layoutResId ) {
        super( elem, context, layoutResId );
    }

    public CommonAdapter( Context context, int layoutResId ) {
        super( context, layoutResId );
    }

    /**
     * With multiItemSupport the layout id is chosen per position from the item, so a recycled row
     * holding another layout is re-inflated by ViewHolder.get; otherwise layoutResId serves every
     * row.
     */
    @Override
    protected ViewHolder createViewHolder( int position, View convertView, ViewGroup parent ) {

        return multiItemSupport != null ? ViewHolder.get( context, convertView, parent, multiItemSupport.getItemLayoutId( position, data.get( position ) ), position ) : ViewHolder.get( context, convertView,
                parent, layoutResId, position );
    }

    /**
     * Rows are bound by the subclass's convert or bindItem, whichever it overrides.
     */
    @Override
    protected void bindViewHolder( ViewHolder holder, T data ) {
        convert( holder, data );
        bindItem( holder, data );
    }

    protected void convert( ViewHolder holder, T data ) {
    }

    protected void bindItem( ViewHolder holder, T data ) {
    }
}
