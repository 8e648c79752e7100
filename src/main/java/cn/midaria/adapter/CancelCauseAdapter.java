/*
 * Binds cancellation reasons to checkbox rows through the shared CommonAdapter base, and any
 * number of reasons can be selected at once. Tapping a row's frame toggles both the reason's
 * selected flag and its checkbox, and each checkbox change is reported to the optional
 * CancelCauseListener. Callers read the outcome back through getCauses, whose items carry the
 * selected flags.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import cn.midaria.R;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;

import java.util.List;

public class CancelCauseAdapter extends CommonAdapter<CancelCauseAdapter.CancelCause> {


    public CancelCauseAdapter(List<CancelCause> data, Context context) {
        super(data, context, R.layout.item_grid_view_cancel_order);
    }

    @Override
    protected void bindItem(ViewHolder holder, final CancelCause causeItem) {
        FrameLayout CancelCauseLayout = (FrameLayout) holder.getView(R.id.fl_main_view);
        final CheckBox CbCauseInfo = (CheckBox) holder.getView(R.id.checkbox_select);
        CbCauseInfo.setText(causeItem.getText());
        // Detaches the previous listener first: this row may be recycled from another reason, and
        // setting the checked state with the old listener still attached would report that other
        // reason.
        CbCauseInfo.setOnCheckedChangeListener(null);
        CbCauseInfo.setChecked(causeItem.isSelected());

        CancelCauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the model before the checkbox, so when the checkbox listener fires the
                // reason's flag already holds the new state.
                if (CbCauseInfo.isChecked()) {
                    causeItem.setSelected(false);
                    CbCauseInfo.setChecked(false);
                } else {
                    causeItem.setSelected(true);
                    CbCauseInfo.setChecked(true);
                }
            }
        });

        CbCauseInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires on every checked change, select and deselect alike, with the same reason;
                // the receiver reads isSelected to tell which it was.
                if (listener != null) {
                    listener.onCauseSelected(causeItem);
                }
            }
        });
    }

    public List<CancelCause> getCauses() {
        return data;
    }


    /**
     * Null until setCancelListener is called; callbacks are skipped while it is null.
     */
    private CancelCauseListener listener;

    public interface CancelCauseListener {
        void onCauseSelected(CancelCause CancelCause);
    }

    public void setCancelListener(CancelCauseListener mCancelOrderCauseListener) {
        listener = mCancelOrderCauseListener;
    }

    /**
     * Selection state lives on the item rather than on the view, so it survives row recycling; a
     * new reason starts unselected.
     */
    public static class CancelCause {

        public CancelCause(String value) {
            this.text = value;
            this.selected = false;
        }

        private String text;

        public String getText() {
            return text;
        }

        public void setText(String value) {
            this.text = value;
        }

        private boolean selected = false;


        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean value) {
            this.selected = value;
        }
    }
}
