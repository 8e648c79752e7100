/*
 * Wires MyCarSellInfoActivity's six view fields and routes taps on four of them to the activity's
 * onClick. The SellInfoUnbinder constructor looks up each view once. For the avatar and the three
 * menu rows, it keeps the found view, casts it into the field and attaches a debouncing listener
 * that forwards the tapped view to target.onClick. unbind later reverses this by dropping the
 * field references and detaching those four listeners.
 */
package cn.midaria.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.roundedimageview.RoundedImageView;

public class MyCarSellInfoActivity$$ViewBinder<T extends MyCarSellInfoActivity> implements ViewBinder<T> {

    /**
     * Besides the target, it keeps its own references to the four clickable views. This lets
     * unbind remove their listeners after the target's fields are nulled.
     */
    protected static class SellInfoUnbinder<T extends MyCarSellInfoActivity> implements Unbinder {
        protected T boundTarget;
        private View avatarView;
        private View appointmentView;
        private View billView;
        private View orderView;

        protected SellInfoUnbinder(T target, Finder finder, Object source) {
            this.boundTarget = target;
            // findRequiredView and castView are split because the same view serves both the field
            // and the click listener. The description names both, so a lookup failure reports
            // each.
            View view = finder.findRequiredView(source, R.id.iv_user_photo, "field 'iv_user_photo' and method 'onClick'");
            target.iv_user_photo = (RoundedImageView) finder.castView(view, R.id.iv_user_photo, "field 'iv_user_photo'");
            this.avatarView = view;
            // DebouncingOnClickListener drops rapid repeat taps, so a double tap yields a single
            // onClick call. That call receives the tapped view, whose id onClick switches on.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
            // The local view variable is reused for each clickable row. Each view is stored into
            // its field and its unbinder reference before being overwritten.
            view = finder.findRequiredView(source, R.id.rl_my_appointment, "field 'rl_my_appointment' and method 'onClick'");
            target.rl_my_appointment = (RelativeLayout) finder.castView(view, R.id.rl_my_appointment, "field 'rl_my_appointment'");
            this.appointmentView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_my_order, "field 'rl_my_order' and method 'onClick'");
            target.rl_my_order = (RelativeLayout) finder.castView(view, R.id.rl_my_order, "field 'rl_my_order'");
            this.orderView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_my_bill, "field 'rl_my_bill' and method 'onClick'");
            target.rl_my_bill = (RelativeLayout) finder.castView(view, R.id.rl_my_bill, "field 'rl_my_bill'");
            this.billView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // iv_unread and tv_name are plain field bindings without listeners, so unbind only
            // nulls them.
            target.iv_unread = finder.findRequiredViewAsType(source, R.id.iv_unread, "field 'iv_unread'", ImageView.class);
        }

        @Override
        public void unbind() {
            T target = this.boundTarget;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Fields are cleared before listeners. The clickable views stay reachable through the
            // unbinder's own fields until their listeners are removed.
            target.iv_user_photo = null;
            target.tv_name = null;
            target.rl_my_appointment = null;
            target.rl_my_order = null;
            target.rl_my_bill = null;
            target.iv_unread = null;
            // Each anonymous listener captures target, so removing the listeners keeps these views
            // from holding the activity reachable.
            this.avatarView.setOnClickListener(null);
            this.avatarView = null;
            this.appointmentView.setOnClickListener(null);
            this.appointmentView = null;
            this.orderView.setOnClickListener(null);
            this.orderView = null;
            this.billView.setOnClickListener(null);
            this.billView = null;
            // Nulled last, so a repeat unbind is caught by the check above.
            this.boundTarget = null;
        }
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new SellInfoUnbinder<>(target, finder, source);
    }
}
