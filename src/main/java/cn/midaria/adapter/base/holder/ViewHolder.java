package cn.midaria.adapter.base.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds views of a particular item
 */
public class ViewHolder {
    /**
     * get compares this to decide whether a recycled view can be reused.
     */
    public int layoutId;
    Object tag;
    static final int NO_POSITION = -1;
    private final Context context;
    private final SparseArray<View> views;
    private View convertView;
    private int position = NO_POSITION;
    /**
     * This is true only for a freshly inflated holder; get clears it when it reuses one.
     */
    private boolean firstBind = true;

    public ViewHolder( Context context, ViewGroup parent, int layoutId, int position ) {
        if ( context == null ) {
            throw new NullPointerException( "Context  is null" );
        }

        this.context = context;
        this.position = position;
        this.layoutId = layoutId;
        this.views = new SparseArray<View>();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        convertView = inflater.inflate( layoutId, parent, false );
        // The holder is kept on the root view so get can recover it from a recycled convertView.
        // The holder's own tag field is separate and does not touch this.
        convertView.setTag( this );
    }

    public static ViewHolder get( Context context, View convertView, ViewGroup parent, int layoutId ) {
        // Holders made through this overload have no position, so getPosition throws for them.
        return get( context, convertView, parent, layoutId, NO_POSITION );
    }

    public static ViewHolder get( Context context, View convertView, ViewGroup parent, int layoutId, int position ) {

        ViewHolder oldViewHolder;

        if ( convertView == null ) {
            oldViewHolder = new ViewHolder( context, parent, layoutId, position );
        } else {
            // The cast assumes every convertView passed in was built by this class.
            oldViewHolder = (ViewHolder) convertView.getTag();
            // A recycled view from another layout is not reused; a new one is inflated.
            if ( oldViewHolder.layoutId != layoutId ) {
                oldViewHolder = new ViewHolder( context, parent, layoutId, position );
            } else {
                oldViewHolder.firstBind = false;
                oldViewHolder.position = position;
            }
        }
        return oldViewHolder;
    }

    /**
     * Retrieve a view by it's ID. If the view is not yet present in the cache,
     * it will be found using findViewById() and cached for later use.
     *
     * @param viewId View id to lookup
     * @return The view found within the convert view
     */
    public <T extends View> T findView( int viewId ) {
        return findCachedView( viewId );
    }

    /**
     * Retrieve the root view of this item.
     *
     * @return the root view
     */
    public View getConvertView() {
        return convertView;
    }

    /**
     * Gets the position of the item in the data set associated with this ViewHolder.
     *
     * @return The position of the item in the Adapter's data set.
     */
    public int getPosition() {
        // Thrown when the holder was created without a position.
        if ( position == NO_POSITION ) {
            throw new IllegalStateException();
        }
        return position;
    }

    /**
     * Retrieve a view by it's ID. If the view is not yet present in the cache,
     * it will be found using findViewById() on the convert view and cached for later use.
     *
     * @param viewId View id to lookup
     * @return The view found within the convert view
     */
    @SuppressWarnings( "unchecked" )
    protected <T extends View> T findCachedView( int viewId ) {
        View cachedView = views.get( viewId );
        // A missing id also caches null, so the lookup runs again on each call.
        if ( cachedView == null ) {
            View view = convertView.findViewById( viewId );
            views.put( viewId, view );
            cachedView = view;
        }

        return (T) cachedView;
    }

    /**
     * Get the original Context used to create this object.
     *
     * @return the original Context object
     */
    public Context getContext() {
        return context;
    }

    /**
     * @see View#getTag()
     */
    public Object getTag() {
        return tag;
    }

    /**
     * @see View#setTag(Object)
     */
    public void setTag( Object associatedObject ) {
        this.tag = associatedObject;
    }


    public boolean isFirstBind() {
        return firstBind;
    }

    /** The view of this row with the given id (same lookup as findView). */
    public View getView( int viewId ) {
        return findView( viewId );
    }
}
