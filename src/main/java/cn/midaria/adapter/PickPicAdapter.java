/*
 * Keeps the picked pictures of a grid plus one trailing add tile in the inherited data list,
 * guarded by a private lock for changes and reads. Pictures enter and leave through addPic and
 * removePic, each of which updates the list and then refreshes the view; the add tile is never
 * added or removed by them. Binding shows either a picture, whose delete button is tied to that
 * Pic, or the add tile, whose icon depends on whether any picture precedes it. getUris and
 * getUriPairs export the valid pictures, and saveState and restoreState carry the list through a
 * bundle under one shared key.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;

import cn.midaria.R;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.util.DensityUtil;
import cn.midaria.util.ImageLoader2;
import cn.midaria.widget.roundedimageview.RoundedImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PickPicAdapter extends CommonAdapter {
    public static final int TYPE_PICTURE = 0;
    public static final int TYPE_ADD = 1;

    /**
     * Zero-length array used only as a monitor for the blocks that touch data.
     */
    private final byte[] lock = new byte[0];
    /**
     * Thumbnail edge in dp until the constructor converts it to pixels for building thumbnail
     * URLs.
     */
    private int thumbSize = 75;
    private float borderWidth = 1f;
    private DisplayImageOptions displayOptions;

    public PickPicAdapter(Context context) {
        super(context, R.layout.item_pick_pic);
        this.thumbSize = DensityUtil.dpToPx(context, thumbSize);
        this.borderWidth = context.getResources().getDimension(R.dimen.divider_size);
        // At first the add tile is the only item, so it sits at position 0 and shows the camera
        // icon.
        data.add(new Pic(TYPE_ADD, "", null, null, null));
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_placeholder_img).showImageOnFail(R.drawable.default_placeholder_img)
                .showImageOnLoading(R.drawable.default_placeholder_img)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();

    }

    @Override
    public void addItem(Object o) {
        addPic((Pic) o);
    }

    public void addPic(Pic pic) {
        // Items of TYPE_ADD are ignored here, so no second add tile can be added this way.
        if (pic.type != TYPE_ADD) {
            synchronized (lock) {
                if (data != null) {
                    data.add(pic);
                    // Sorting by type puts every picture (0) ahead of the add tile (1);
                    // Collections.sort is stable, so pictures keep their order of addition.
                    sortPics();
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void removeItem(Object o) {
        removePic((Pic) o);
    }

    public void removePic(Pic pic) {
        // Requests to remove the add tile are ignored, so it stays in the list.
        if (pic.type != TYPE_ADD) {
            synchronized (lock) {
                if (data != null) {
                    // Pic does not override equals, so only the same instance is removed; an
                    // unknown Pic leaves data unchanged but still triggers a refresh.
                    data.remove(pic);
                }
            }
            notifyDataSetChanged();
        }
    }

    public List<String> getUris() {
        List<String> uris = new ArrayList<>();
        synchronized (lock) {
            int count = data.size();
            for (int i = 0; i < count; i++) {
                Pic pic = (Pic) data.get(i);
                // Only TYPE_PICTURE entries with a non-empty picUri count; the add tile, built
                // with an empty picUri, never does.
                if (isValidPic(pic)) {
                    uris.add(pic.picUri);
                }
            }
        }
        return uris;
    }

    public List<Pair<String, String>> getUriPairs() {
        List<Pair<String, String>> picFiles = new ArrayList<>();
        synchronized (lock) {
            int count = data.size();
            for (int i = 0; i < count; i++) {
                Pic pic = (Pic) data.get(i);
                if (isValidPic(pic)) {
                    // Validity is judged on picUri alone, so url or data in a pair may be null.
                    Pair<String, String> pair = new Pair<>(pic.url, pic.data);
                    picFiles.add(pair);
                }
            }
        }
        return picFiles;
    }

    private boolean isValidPic(Pic pic) {
        boolean isAvaliable = false;
        if (pic != null && pic.type == TYPE_PICTURE && !TextUtils.isEmpty(pic.picUri)) {
            isAvaliable = true;
        }
        return isAvaliable;
    }

    private void sortPics() {
        Collections.sort(data, new Comparator() {
            @Override
            public int compare(Object o, Object o1) {
                return comparePicType((Pic) o, (Pic) o1);
            }

            public int comparePicType(Pic lhs, Pic rhs) {
                // The type constants are small, so the subtraction cannot overflow: picture minus
                // add gives -1, sorting pictures first.
                return lhs.type - rhs.type;
            }
        });
    }

    @Override
    public int getCount() {
        // Caps the grid at four cells. With four pictures the list holds five items, and the add
        // tile, sorted last, lies outside the count and is not shown.
        return Math.min(4, data.size());
    }

    @Override
    public int getItemViewType(int position) {
        return ((Pic) getItem(position)).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    protected void bindViewHolder(ViewHolder viewHolder, Object o) {
        bindPic(viewHolder, (PickPicAdapter.Pic) o);
    }

    protected void bindPic(ViewHolder viewHolder, final Pic pic) {
        RoundedImageView ivPic = (RoundedImageView) viewHolder.findView(R.id.iv_pic);
        View delBtn = viewHolder.findView(R.id.btn_del);
        // The listener is attached once per holder and reads the Pic from the button's tag, which
        // every picture bind refreshes, so a reused view deletes the Pic it currently shows.
        if (viewHolder.isFirstBind()) {
            delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removePic((Pic) v.getTag());
                }
            });
        }

        int position = viewHolder.getPosition();
        // The type is read from the item at the holder's position rather than from the passed Pic.
        int type = getItemViewType(position);

        switch (type) {
            case TYPE_PICTURE:
                ivPic.setBorderWidth(borderWidth);
                // A thumbnail Bitmap already held is shown directly; otherwise the picture is
                // loaded from its URI.
                if (pic.thumb != null) {
                    ivPic.setImageBitmap(pic.thumb);
                } else {
                    String picUri = pic.picUri;
                    // Only HTTP and HTTPS URIs are rewritten to a thumbnail URL of thumbSize by
                    // thumbSize pixels; other schemes are loaded as given.
                    if (ImageDownloader.Scheme.ofUri(pic.picUri) == ImageDownloader.Scheme.HTTP
                            || ImageDownloader.Scheme.ofUri(pic.picUri) == ImageDownloader.Scheme.HTTPS) {
                        picUri = ImageLoader2.buildThumbUrl(pic.picUri, thumbSize, thumbSize);
                    }
                    ImageLoader2.display(picUri, ivPic, displayOptions);
                }
                delBtn.setTag(pic);
                break;
            case TYPE_ADD:
                ivPic.setBorderWidth(0f);
                // Because pictures sort before the add tile, position 0 means no picture has been
                // picked yet.
                ivPic.setImageResource(position == 0 ? R.drawable.ic_add_camera : R.drawable.ic_add_bg);
                delBtn.setVisibility(View.GONE);
                break;
        }
    }

    public void saveState(Bundle outState) {
        // The cast needs data to be an ArrayList; the key must match the one restoreState reads.
        outState.putParcelableArrayList("pick_pic_data", (ArrayList) data);
    }

    public void restoreState(Bundle savedInstanceState) {
        List<Pic> data = savedInstanceState.getParcelableArrayList("pick_pic_data");
        resetItems(data);
    }

    /**
     * One grid cell: a picture with its URI, optional thumbnail and an extra url and data pair, or
     * the add tile.
     */
    public static class Pic implements Parcelable {
        public int type;
        public String picUri = "";
        public Bitmap thumb = null;

        public String url;
        public String data;

        public Pic(int type, String picUri, Bitmap picThumb, String url, String data) {
            this.type = type;
            this.picUri = picUri;
            this.thumb = picThumb;

            this.url = url;
            this.data = data;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; changing one side
         * without the other corrupts restored items.
         */
        protected Pic(Parcel in) {
            type = in.readInt();
            picUri = in.readString();
            thumb = in.readParcelable(Bitmap.class.getClassLoader());

            url = in.readString();
            data = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeString(picUri);
            // The thumbnail Bitmap travels inside the parcel along with the strings.
            dest.writeParcelable(thumb, flags);

            dest.writeString(url);
            dest.writeString(data);
        }

        /**
         * Lets Parcel and Bundle rebuild Pic items, which restoreState relies on.
         */
        public static final Creator<Pic> CREATOR = new Creator<Pic>() {
            public Pic parsePic(Parcel in) {
                return new Pic(in);
            }

            public Pic[] newPicArray(int size) {
                return new Pic[size];
            }

            @Override
            public Pic createFromParcel(Parcel in) {
                return parsePic(in);
            }

            @Override
            public Pic[] newArray(int size) {
                return newPicArray(size);
            }
        };
    }
}
