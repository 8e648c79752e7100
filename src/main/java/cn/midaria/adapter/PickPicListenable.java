/*
 * Declares the add, preview and remove callbacks for pick-picture items, each receiving the item's
 * metadata and position, plus the method that registers them.
 */
package cn.midaria.adapter;

public interface PickPicListenable {

    interface PickPicListener {
        void onAdd(PickPicRecyclerAdapter.MetaData md, int position);

        void onPreview(PickPicRecyclerAdapter.MetaData md, int position);

        void onRemove(PickPicRecyclerAdapter.MetaData md, int position);
    }

    void setListener(PickPicListener listener);
}
