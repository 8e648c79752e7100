/*
 * Base for the pick-picture row holders. The constructor inflates the layout without attaching it,
 * then calls bindViews once to find child views; bindData then runs on each bind. Because
 * bindViews runs before a subclass constructor body, fields set there, such as a listener, are
 * still null inside bindViews.
 */
package cn.midaria.adapter.pickpic;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.midaria.adapter.PickPicRecyclerAdapter;

public abstract class PickPicBaseHolder extends RecyclerView.ViewHolder {

    public PickPicBaseHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    public PickPicBaseHolder(LayoutInflater inflater, int layoutId, ViewGroup viewGroup) {
        this(inflater.inflate(layoutId, viewGroup, false));
    }

    public abstract void bindViews(View view);
    public abstract void bindData(PickPicRecyclerAdapter.MetaData data, int position);

}
