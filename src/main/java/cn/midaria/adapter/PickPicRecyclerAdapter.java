/*
 * Feeds a RecyclerView from a list of MetaData items that are text rows, local pictures or remote
 * pictures, each drawn by its own holder type. Every mutator that adds, replaces or removes items
 * re-sorts the list and then refreshes the whole view with notifyDataSetChanged. The listener
 * given to setListener is handed to picture holders when they are created. getPicDatas and
 * getValidPicDatas filter the list for callers, the second keeping only uploaded pictures, and
 * SpaceItemDecoration adds a gap under every row but the last.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.midaria.adapter.pickpic.PickPicBaseHolder;
import cn.midaria.adapter.pickpic.PickPicImageHolder;
import cn.midaria.adapter.pickpic.PickPicPromptHolder;
import cn.midaria.adapter.pickpic.PickPicTextHolder;
import cn.midaria.assistcamera.AssistMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PickPicRecyclerAdapter extends RecyclerView.Adapter implements PickPicListenable {

    /**
     * Backing list; getItemCount shows at most its first ten items.
     */
    protected List<MetaData> datas = new ArrayList<>();
    protected Context context;
    protected LayoutInflater inflater;

    protected PickPicListenable.PickPicListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Holders come from createHolder, which only builds PickPicBaseHolder subclasses, so the
        // cast holds for the known view types.
        bindHolder((PickPicBaseHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return createHolder(group, i);
    }

    public PickPicRecyclerAdapter(Context ctx) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);
    }

    public void addData(MetaData elem) {
        datas.add(elem);
        sortDatas();
        notifyDataSetChanged();
    }

    /**
     * The index only sets the insertion point; sortDatas runs right after and may move the item.
     */
    public void addDataAt(int index, MetaData elem) {
        datas.add(index, elem);
        sortDatas();
        notifyDataSetChanged();
    }

    public void addAllData(List<MetaData> elem) {
        datas.addAll(elem);
        sortDatas();
        notifyDataSetChanged();
    }

    public void mergeData(List<MetaData> elem) {
        if (elem == null) return;
        // Drops from the incoming list every item already present, so none is appended twice; this
        // changes the caller's list. MetaData does not override equals, so only the same instances
        // match.
        elem.removeAll(datas);
        datas.addAll(elem);
        sortDatas();
        notifyDataSetChanged();
    }

    public void replaceData(MetaData oldElem, MetaData newElem) {
        // An absent oldElem gives index -1, which datas.set rejects with an
        // IndexOutOfBoundsException.
        setDataAt(datas.indexOf(oldElem), newElem);
    }

    public void setDataAt(int index, MetaData elem) {
        datas.set(index, elem);
        sortDatas();
        notifyDataSetChanged();
    }

    public void removeData(MetaData elem) {
        datas.remove(elem);
        sortDatas();
        notifyDataSetChanged();
    }

    public void removeDataAt(int index) {
        datas.remove(index);
        sortDatas();
        notifyDataSetChanged();
    }

    public void setDatas(List<MetaData> elem) {
        datas.clear();
        datas.addAll(elem);
        sortDatas();
        notifyDataSetChanged();
    }

    public boolean containsData(MetaData elem) {
        return datas.contains(elem);
    }

    public void clearData() {
        // No sort is needed since the list is now empty.
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Maps each MetaData type to its holder; an unknown type leaves holder null. Picture holders
     * receive the listener current at creation, so setListener must be called before views are
     * built for them to use it.
     */
    public PickPicBaseHolder createHolder(ViewGroup parent, int viewType) {
        PickPicBaseHolder holder = null;
        switch (viewType) {
            case MetaData.TYPE_TEXT:
                holder = new PickPicTextHolder(inflater, parent);
                break;
            case MetaData.TYPE_PICTURE:
                holder = new PickPicImageHolder(inflater, parent, listener);
                break;
            case MetaData.TYPE_REMOTE_PICTURE:
                holder = new PickPicPromptHolder(inflater, parent, listener);
                break;
        }
        return holder;
    }

    public void bindHolder(PickPicBaseHolder holder, int position) {
        holder.bindData(datas.get(position), position);
    }


    @Override
    public int getItemViewType(int position) {
        return datas.get(position).type;
    }

    @Override
    public int getItemCount() {
        // Caps the view at ten rows; extra items stay in datas and still appear in getPicDatas and
        // getValidPicDatas.
        return Math.min(10, datas.size());
    }

    @Override
    public void setListener(PickPicListenable.PickPicListener listener) {
        this.listener = listener;
    }

    public void sortDatas() {
        Collections.sort(datas, new Comparator() {
            @Override
            public int compare(Object o, Object o1) {
                return compareData((MetaData) o, (MetaData) o1);
            }

            public int compareData(MetaData lhs, MetaData rhs) {
                // Only two remote pictures are ordered against each other, uploaded first: a
                // remote picture that is not uploaded compared with one that is returns 1 and goes
                // after it. Any pair involving another type compares equal.
                return (lhs.type == MetaData.TYPE_REMOTE_PICTURE && rhs.type == MetaData.TYPE_REMOTE_PICTURE)
                        ? ((lhs.isUploaded() != rhs.isUploaded()) ? (lhs.isUploaded() ? -1 : 1) : 0)
                        : 0;
            }
        });
    }

    public List<MetaData> getPicDatas() {
        List<MetaData> picDatas = new ArrayList<>();
        for (MetaData data : datas) {
            // Text rows are skipped; pictures of both kinds are returned whether uploaded or not.
            if (data.type == MetaData.TYPE_PICTURE || data.type == MetaData.TYPE_REMOTE_PICTURE) {
                picDatas.add(data);
            }
        }
        return picDatas;
    }

    public List<MetaData> getValidPicDatas() {
        List<MetaData> picDatas = new ArrayList<>();
        for (MetaData data : datas) {
            if ((data.type == MetaData.TYPE_PICTURE || data.type == MetaData.TYPE_REMOTE_PICTURE)
                    && data.isUploaded()) {
                picDatas.add(data);
            }
        }
        return picDatas;
    }

    public void saveState(Bundle outState) {
        // datas starts as an ArrayList, which the cast needs; the key must match the one
        // restoreState reads.
        outState.putParcelableArrayList("datas", (ArrayList) datas);
    }

    public void restoreState(Bundle savedInstanceState) {
        List<MetaData> data = savedInstanceState.getParcelableArrayList("datas");
        // The bundle must come from saveState; a missing key gives null, which setDatas cannot
        // add.
        setDatas(data);
    }

    /**
     * One row: type picks the holder, and the fields carry title text, a local picture URI, a
     * remote URL, a placeholder resource, a thumbnail, an assist mode and a flag.
     */
    public static class MetaData implements Parcelable {
        public static final int TYPE_PICTURE = 2;
        public static final int TYPE_REMOTE_PICTURE = 3;
        public static final int TYPE_TEXT = 1;

        public int type;

        public String title;
        public Uri picUri;
        public String subTitle;
        public String remoteUrl;
        public int picHolderResId;

        public Bitmap thumb = null;
        public AssistMode config;

        /**
         * Defaults to "0" and is carried through parcels and toString; nothing in this class reads
         * it otherwise.
         */
        public String flag = "0";

        public MetaData(int type, String title, String subTitle, int picHolderResId, Uri picUri, Bitmap picThumb, AssistMode config) {
            this.type = type;
            this.title = title;
            this.subTitle = subTitle;
            this.picHolderResId = picHolderResId;
            this.picUri = picUri;
            this.thumb = picThumb;
            this.config = config;
        }

        /**
         * Leaves the other fields at their defaults: null references, 0 for picHolderResId and "0"
         * for flag.
         */
        public MetaData(int type) {
            this.type = type;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them.
         */
        protected MetaData(Parcel in) {
            type = in.readInt();

            title = in.readString();
            subTitle = in.readString();
            picHolderResId = in.readInt();
            picUri = in.readParcelable(Uri.class.getClassLoader());
            thumb = in.readParcelable(Bitmap.class.getClassLoader());
            remoteUrl = in.readString();
            // config is stored through Java serialization rather than as a Parcelable.
            config = (AssistMode) in.readSerializable();

            flag = in.readString();
        }

        /**
         * For example a picture with a URI but remoteUrl "" counts as not uploaded.
         */
        public boolean isUploaded() {
            return (picUri != null && remoteUrl != null && remoteUrl.length() != 0);
        }

        public void clearPicture() {
            picUri = null;
            thumb = null;
            // Setting remoteUrl to "" makes isUploaded false while the type stays the same.
            remoteUrl = "";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);

            dest.writeString(title);
            dest.writeString(subTitle);
            dest.writeInt(picHolderResId);
            dest.writeParcelable(picUri, flags);
            dest.writeParcelable(thumb, flags);
            dest.writeString(remoteUrl);
            dest.writeSerializable(config);

            dest.writeString(flag);
        }

        @Override
        public String toString() {
            return "MetaData{" +
                    "type=" + type +
                    ", title='" + title + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", picHolderResId=" + picHolderResId +
                    ", picUri=" + picUri +
                    ", remoteUrl='" + remoteUrl + '\'' +
                    ", picThumb=" + thumb +
                    ", config=" + config +
                    ", flag=" + flag +
                    '}';
        }

        public static final Creator<MetaData> CREATOR = new Creator<MetaData>() {
            public MetaData parseMetaData(Parcel in) {
                return new MetaData(in);
            }

            public MetaData[] newMetaDataArray(int size) {
                return new MetaData[size];
            }

            @Override
            public MetaData createFromParcel(Parcel in) {
                return parseMetaData(in);
            }

            @Override
            public MetaData[] newArray(int size) {
                return newMetaDataArray(size);
            }
        };
    }

    /**
     * Adds a bottom gap of space pixels under each child except the one at the adapter's last
     * position.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Compares with getItemCount, which is capped at ten, so the last shown row gets no
            // gap.
            if (parent.getChildPosition(view) != parent.getAdapter().getItemCount() - 1) {
                outRect.set(0, 0, 0, space);
            }
        }
    }
}
