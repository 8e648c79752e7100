package cn.midaria.adapter.base.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 通用的适配器，使用viewholder，也可以像普通适配器一样使用
 */
public abstract class BaseListAdapter<T, H extends ViewHolder> extends BaseAdapter {

    static final String TAG = BaseListAdapter.class.getName();
    protected final Context context;
    protected final List<T> data;
    protected MultiItemSupport<T> multiItemSupport;
    protected int layoutResId;
    protected boolean showFooter = false;

    /**
     * This constructor leaves layoutResId at 0, so multiItemSupport must supply every layout id.
     */
    public BaseListAdapter( Context context, List<T> elem, MultiItemSupport<T> multiItemSupport ) {
        this.multiItemSupport = multiItemSupport;
        // The caller's list is copied, so its later changes do not reach the adapter; null gives
        // an empty list.
        data = elem == null ? new ArrayList<>() : new ArrayList<>( elem );
        this.context = context;
    }

    public BaseListAdapter( List<T> elem, Context context, int layoutResId ) {
        data = elem == null ? new ArrayList<>() : new ArrayList<>( elem );
        this.context = context;
        this.layoutResId = layoutResId;
    }

    public BaseListAdapter( Context context, int layoutResId ) {
        this( null, context, layoutResId );
    }

    @Override
    public int getCount() {
        // The footer is one extra row after the data: 5 items with showFooter set gives a count of
        // 6.
        final int footer = showFooter ? 1 : 0;
        return data.size() + footer;
    }

    @Override
    public T getItem( int position ) {
        // The footer position and out-of-range positions give null instead of throwing.
        return position >= 0 && position < data.size() ? data.get( position ) : null;
    }

    @Override
    public long getItemId( int position ) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One type is kept for the footer. A support with 3 types gives 4, and without one the
        // footer plus the single item type give 2. ListView needs every type below this count.
        return multiItemSupport != null ? multiItemSupport.getViewTypeCount() + 1 : 2;
    }

    @Override
    public int getItemViewType( int position ) {
        // Type 0 marks the footer row. While a footer is shown, multiItemSupport types should
        // differ from 0, or getView treats that item as the footer.
        final int itemType;
        if ( showFooter ) {
            if ( multiItemSupport != null ) {
                if ( position >= data.size() ) {
                    itemType = 0;
                } else {
                    itemType = multiItemSupport.getItemViewType( position, data.get( position ) );
                }
            } else {
                itemType = position >= data.size() ? 0 : 1;
            }
        } else {
            // Without a footer every position lies within data.
            itemType = multiItemSupport != null ? multiItemSupport.getItemViewType( position, data.get( position ) ) : position >= data.size() ? 0 : 1;
        }

        return itemType;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        final int itemViewType = getItemViewType( position );
        final View convertible;

        // Type 0 is only the footer while showFooter is set; otherwise it is bound like any item.
        if ( itemViewType == 0 && showFooter ) {
            convertible = createLoadingView( convertView, parent );
        } else {
            final H viewHolder = createViewHolder( position, convertView, parent );
            T item = getItem( position );
            viewHolder.setTag( item );
            convert( viewHolder, item );
            convertible = viewHolder.getConvertView();
        }
        return convertible;
    }

    /**
     * Any convertView is reused as is, since ListView only hands back views of the same type.
     */
    private View createLoadingView( View convertView, ViewGroup parent ) {
        if (convertView == null) {
            final FrameLayout fl = new FrameLayout( context );
            fl.setForegroundGravity( Gravity.CENTER );
            final ProgressBar progressBar = new ProgressBar( context );
            fl.addView( progressBar );
            convertView = fl;
        }
        return convertView;
    }

    @Override
    public boolean isEnabled( int position ) {
        // The footer row cannot be clicked or selected.
        return position < data.size();
    }

    /**
     * 创建一个新的 ViewHolder
     */
    protected abstract H createViewHolder( int position, View convertView, ViewGroup parent );

    /**
     * 绑定数据
     */
    protected abstract void convert( H holder, T data );

    /**
     * 加入新的数据
     *
     * @param elem 数据源
     */
    public void addItem( T elem ) {
        this.data.add( elem );
        notifyDataSetChanged();
    }

    /**
     * 在指定位置加入新的数据
     */
    public void insertItem( int offset, T elem ) {
        this.data.add( offset, elem );
        notifyDataSetChanged();
    }

    /**
     * 加入列表数据
     *
     * @param elem 数据源
     */
    public void addAllItems( List<T> elem ) {
        this.data.addAll( elem );
        notifyDataSetChanged();
    }

    /**
     * 加入列表中尚未包含的数据
     *
     * @param elem 数据源
     */
    public void addNewItems( List<T> elem ) {
        if (elem != null) {
            // This also removes those elements from the caller's list. Items already in the
            // adapter are dropped by equals, but duplicates within elem itself are kept.
            elem.removeAll( data );
            data.addAll(elem );
            notifyDataSetChanged();
        }
    }

    /**
     * 替换数据
     *
     * @param purpose 旧的数据
     * @param elem    新的数据
     */
    public void replaceItem( T purpose, T elem ) {
        // If purpose is absent, indexOf gives -1 and set rejects it with an exception.
        this.setItem( data.indexOf( purpose ), elem );
    }

    /**
     * 设置item
     *
     * @param offset 偏移量
     * @param elem   数据源
     */
    public void setItem( int offset, T elem ) {
        this.data.set( offset, elem );
        notifyDataSetChanged();
    }

    /**
     * 删除一项
     *
     * @param elem 数据源
     */
    public void removeItem( T elem ) {
        // Only the first equal element is removed.
        this.data.remove( elem );
        notifyDataSetChanged();
    }

    /**
     * 删除一项
     *
     * @param offset 偏移量
     */
    public void removeItemAt( int offset ) {
        // This takes an int index, so it removes by position, not by value.
        this.data.remove( offset );
        notifyDataSetChanged();
    }

    /**
     * 重置列表
     *
     * @param elem 要重置的数据
     */
    public void resetItems( List<T> elem ) {
        this.data.clear();
        this.data.addAll( elem );
        notifyDataSetChanged();
    }

    /**
     * 判断列表是否包含某项
     *
     * @param elem 判断的元素
     * @return 是否包含这个元素
     */
    public boolean containsItem( T elem ) {
        return this.data.contains( elem );
    }

    /**
     * 清除
     */
    public void clear() {
        this.data.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置是否显示Footer
     *
     * @param showFooter 是否显示Footer
     */
    public void setShowFooter( boolean showFooter ) {
        // Listeners are notified only on an actual change.
        if ( showFooter != this.showFooter ) {
            this.showFooter = showFooter;
            notifyDataSetChanged();
        }
    }
}
