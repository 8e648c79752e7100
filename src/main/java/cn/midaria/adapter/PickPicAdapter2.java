/*
 * Builds pick-picture list holders by view type: 1 makes a text holder, 2 an audit holder and 3 a
 * prompt holder. Types 2 and 3 also receive the listener, and any other type yields null.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.midaria.adapter.pickpic.PickPicAuditHolder;
import cn.midaria.adapter.pickpic.PickPicBaseHolder;
import cn.midaria.adapter.pickpic.PickPicPromptHolder;
import cn.midaria.adapter.pickpic.PickPicTextHolder;

public class PickPicAdapter2 extends PickPicRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Delegates to createHolder so the view-type mapping lives in one place.
        return createHolder(viewGroup, i);
    }

    public PickPicAdapter2(Context ctx) {
        super(ctx);
    }

    @Override
    public PickPicBaseHolder createHolder(ViewGroup parent, int viewType) {
        PickPicBaseHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new PickPicTextHolder(inflater, parent);
                break;
            case 2:
                holder = new PickPicAuditHolder(inflater, parent, listener);
                break;
            case 3:
                holder = new PickPicPromptHolder(inflater, parent, listener);
                break;
            default:
                break;
        }
        return holder;
    }
}
