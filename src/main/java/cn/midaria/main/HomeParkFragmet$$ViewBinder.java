/*
 * Butter Knife view binding for HomeParkFragmet. bind creates a ContentViewUnbinder whose
 * constructor looks up R.id.content_view in the source and assigns it to mContentView; a missing
 * view or one that is not a ViewGroup makes the finder throw.
 */
package cn.midaria.main;

import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class HomeParkFragmet$$ViewBinder<T extends HomeParkFragmet> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ContentViewUnbinder<>(target, finder, source);
    }

    protected static class ContentViewUnbinder<T extends HomeParkFragmet> implements Unbinder {
        protected T target;

        protected ContentViewUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.mContentView = finder.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", ViewGroup.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // unbind clears target at its end, so a second call reaches this check and throws
            // instead of silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mContentView = null;

            this.target = null;
        }
    }
}
