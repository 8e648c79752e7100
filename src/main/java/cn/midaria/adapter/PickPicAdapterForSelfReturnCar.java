/*
 * Manages a fixed set of photo slots, one per entry of the direction string array, each holding
 * either a picked picture or that direction's placeholder image. The constructor fills data with
 * one add item per direction and getCount reports the direction count, so slot positions line up
 * by index with the direction labels and placeholder resources. Deleting a picture swaps its slot
 * back to an add item instead of removing it, which keeps that alignment. getPicFiles and
 * getPicFilePairs collect the valid pictures under a private lock, and saveState and restoreState
 * move the list through a bundle.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.util.DensityUtils;
import cn.midaria.util.DeviceUtils;
import cn.midaria.util.ImageLoader2;
import cn.midaria.widget.roundedimageview.RoundedImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PickPicAdapterForSelfReturnCar extends CommonAdapter<PickPicAdapterForSelfReturnCar.Pic> {
    public static final int TYPE_PICTURE = 0;
    public static final int TYPE_ADD = 1;

    private final byte[] lock = new byte[0];
    private float borderWidth = 1f;
    /**
     * Labels shown on each slot, indexed by position.
     */
    private String[] directions;
    /**
     * Placeholder drawable ids, read by the same positions as directions, so this array needs at
     * least as many entries.
     */
    private int[] directionPicResIds;
    private DisplayImageOptions displayOptions;

    public PickPicAdapterForSelfReturnCar(Context context) {
        super(context, R.layout.item_pick_pic_in_self);
        this.borderWidth = context.getResources().getDimension(R.dimen.divider_size);
        directions = context.getResources().getStringArray(R.array.direction_in_self);
        directionPicResIds = loadPicResIds(R.array.direction_in_self_pics);
        // One empty slot per direction; for example four directions give four TYPE_ADD items.
        for (int i = 0; i < directions.length; i++) {
            data.add(new Pic(TYPE_ADD, "", null, null, null));
        }
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_addpic).showImageOnFail(R.drawable.icon_addpic)
                .showImageOnLoading(R.drawable.icon_addpic)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();
    }

    public List<File> getPicFiles() {
        List<File> picFiles = new ArrayList<>();
        synchronized (lock) {
            int count = data.size();
            for (int i = 0; i < count; i++) {
                Pic pic = data.get(i);
                if (isValidPic(pic)) {
                    // Builds a File from each valid picPath; whether the file exists is not
                    // checked.
                    picFiles.add(new File(pic.picPath));
                }
            }
        }
        return picFiles;
    }

    public List<Pair<String, String>> getPicFilePairs() {
        List<Pair<String, String>> picFiles = new ArrayList<>();
        synchronized (lock) {
            int count = data.size();
            for (int i = 0; i < count; i++) {
                Pic pic = data.get(i);
                if (isValidPic(pic)) {
                    // Validity rests on picPath only, so url or data in a pair may be null.
                    Pair<String, String> pair = new Pair<>(pic.url, pic.data);
                    picFiles.add(pair);
                }
            }
        }
        return picFiles;
    }

    private boolean isValidPic(Pic pic) {
        boolean isAvaliable = false;
        // Empty slots carry TYPE_ADD and an empty picPath, so they never count.
        if (pic != null && pic.type == TYPE_PICTURE && !TextUtils.isEmpty(pic.picPath)) {
            isAvaliable = true;
        }
        return isAvaliable;
    }
    
    @Override
    public int getCount() {
        // The count follows the direction array, not the size of data, so restored lists must keep
        // one item per direction for labels and slots to match.
        return directions.length;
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
    protected void convert(final ViewHolder viewHolder, Pic pic) {
        final int position = viewHolder.getPosition();
        RoundedImageView ivPic = (RoundedImageView) viewHolder.findView(R.id.iv_pic);
        // The image is made square at a third of the screen width less 15 dp; for example on a
        // 1080-pixel-wide screen where 15 dp is 45 px, each side is 360 - 45 = 315 px.
        int width = DeviceUtils.getScreenWidth(context);
        ViewGroup.LayoutParams layoutParams = ivPic.getLayoutParams();
        layoutParams.width = (width / 3) - DensityUtils.dpToPx(context,15);
        layoutParams.height = (width / 3) - DensityUtils.dpToPx(context,15);
        ivPic.setLayoutParams(layoutParams);
        View delBtn = viewHolder.findView(R.id.btn_del);
        // Attached once per holder; it reads the holder's position at click time, so a reused view
        // clears the slot it currently shows.
        if (viewHolder.isFirstBind()) {
            delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Putting back a fresh TYPE_ADD item instead of removing one keeps later slots
                    // at their positions and labels.
                    setItem(viewHolder.getPosition(), new Pic(TYPE_ADD, "", null, null, null));
                }
            });
        }
        TextView tvLabel = (TextView) viewHolder.findView(R.id.tv_title);
        tvLabel.setText(directions[position]);

        int type = getItemViewType(position);

        switch (type) {
            case TYPE_PICTURE:
                ivPic.setBorderWidth(borderWidth);
                if (pic.thumb != null) {
                    ivPic.setImageBitmap(pic.thumb);
                } else {
                    // Without a thumbnail the picture is loaded from picPath.
                    ImageLoader2.display(pic.picPath, 2, ivPic, displayOptions);
                }
                delBtn.setTag(pic);
                break;
            case TYPE_ADD:
                ivPic.setBorderWidth(0f);
                // An empty slot shows its own direction's placeholder image.
                ivPic.setImageResource(directionPicResIds[position]);
                delBtn.setVisibility(View.GONE);
                // Clearing the tag keeps an empty slot's button from pointing at a Pic that slot
                // held before.
                delBtn.setTag(null);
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
     * Reads a typed array of drawable references into plain ids, using 0 for any entry that is not
     * a resource, and recycles the TypedArray once all are read.
     */
    private int[] loadPicResIds(int arrayResId) {
        TypedArray ar = context.getResources().obtainTypedArray(arrayResId);
        int len = ar.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; i++) {
            resIds[i] = ar.getResourceId(i, 0);
        }
        ar.recycle();
        return resIds;
    }


    /**
     * One slot's content: a picture path, an optional thumbnail and an extra url and data pair.
     */
    public static class Pic implements Parcelable {
        public int type;
        public String picPath = "";
        public Bitmap thumb = null;

        public String url;
        public String data;

        public Pic(int type, String picPath, Bitmap picThumb, String url, String data) {
            this.type = type;
            this.picPath = picPath;
            this.thumb = picThumb;

            this.url = url;
            this.data = data;
        }

        /**
         * Field order must match writeToParcel exactly.
         */
        protected Pic(Parcel in) {
            type = in.readInt();
            picPath = in.readString();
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
            dest.writeString(picPath);
            dest.writeParcelable(thumb, flags);

            dest.writeString(url);
            dest.writeString(data);
        }

        /**
         * Rebuilds Pic items when restoreState reads the list back from the bundle.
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
