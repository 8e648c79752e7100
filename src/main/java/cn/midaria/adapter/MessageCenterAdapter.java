package cn.midaria.adapter;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.util.DensityUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Message box list. The data is re-sorted by type on every notifyDataSetChanged call, so rows
 * always appear in ascending type order.
 */
public class MessageCenterAdapter extends CommonAdapter<MessageCenterAdapter.Msg> {

    public MessageCenterAdapter(Context context) {
        super(context, R.layout.item_message_center);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Msg bean)  {
        ImageView ic = (ImageView) viewHolder.findView(R.id.ic);;
        TextView prompt = (TextView) viewHolder.findView(R.id.prompt);;
        TextView title = (TextView) viewHolder.findView(R.id.title);;
        TextView subtitle = (TextView) viewHolder.findView(R.id.subtitle);;
        TextView time = (TextView) viewHolder.findView(R.id.time);

        ic.setImageResource(bean.icon);
        title.setText(bean.title);
        subtitle.setText(bean.subtitle);
        time.setText(bean.time);
        // A negative unreadCount (the default is -1) shows an empty 10dp dot. Zero hides the
        // badge, and a positive value shows the number.
        if (bean.unreadCount < 0) { //-1
            prompt.setText("");
            prompt.setVisibility(View.VISIBLE);
            // Both visible branches set width, height and right margin, because a recycled row may
            // still hold the other branch's values.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) prompt.getLayoutParams();
            lp.width = lp.height = DensityUtil.dpToPx(context, 10);
            lp.rightMargin = 0;
            prompt.setLayoutParams(lp);
        } else if (bean.unreadCount == 0) { //0
            prompt.setVisibility(View.GONE);
        } else {
            prompt.setText(String.valueOf(bean.unreadCount));
            prompt.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) prompt.getLayoutParams();
            // The count badge wraps its text. The negative margins let it extend past its normal
            // bounds, 2dp at the top and 9dp on the right.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.topMargin = DensityUtil.dpToPx(context, -2);
            lp.rightMargin = DensityUtil.dpToPx(context, -9);
            prompt.setLayoutParams(lp);
        }
    }

    /**
     * Sorts before every refresh, so callers only need to change data and notify. A pair with a
     * null entry compares as 0.
     */
    @Override
    public void notifyDataSetChanged() {
        Collections.sort(data, new Comparator() {
            @Override
            public int compare(Object o, Object o1) {
                return compareByType((Msg) o, (Msg) o1);
            }

            /**
             * 按type升序
             */
            public int compareByType(Msg lhs, Msg rhs) {
                int result = 0;
                if (lhs != null && rhs != null) {

                    if (lhs.type > rhs.type) {
                        result = 1;
                    } else if (lhs.type < rhs.type) {
                        result = -1;
                    }
                }
                return result;
            }
        });
        super.notifyDataSetChanged();
    }

    /**
     * Only the first entry of type 2 is updated. If there is no such entry, nothing changes and no
     * refresh runs.
     */
    public void updateUnreadCount(int countUnReadMsg) {
        List<Msg> datas = data;
        for (Msg msg : datas) {
            if (msg != null && msg.type == 2) {
                msg.unreadCount = countUnReadMsg;
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * writeToParcel and the Parcel constructor must read and write the fields in the same order. A
     * new instance starts with unreadCount -1, which shows as a dot.
     */
    public static class Msg implements Parcelable{
        public int icon; //图标资源id
        public String title; //标题
        public String subtitle; //描述
        public String time; //消息时间
        public int unreadCount = -1; //未读消息数量
        public int type; //消息盒子类型
        public Serializable extra; //msg data

        public Msg() {
        }

        /**
         * Reads in exactly the order writeToParcel writes, so reorder both together.
         */
        public Msg(Parcel in) {
            icon = in.readInt();
            title = in.readString();
            subtitle = in.readString();
            time = in.readString();
            unreadCount = in.readInt();
            type = in.readInt();
            extra = in.readSerializable();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(icon);
            dest.writeString(title);
            dest.writeString(subtitle);
            dest.writeString(time);
            dest.writeInt(unreadCount);
            dest.writeInt(type);
            dest.writeSerializable(extra);
        }

        public static final Creator<Msg> CREATOR = new Creator<Msg>() {
            public Msg parseMsg(Parcel in) {
                return new Msg(in);
            }

            public Msg[] newMsgArray(int size) {
                return new Msg[size];
            }

            @Override
            public Msg createFromParcel(Parcel in) {
                return parseMsg(in);
            }

            @Override
            public Msg[] newArray(int size) {
                return newMsgArray(size);
            }
        };
    }
}
