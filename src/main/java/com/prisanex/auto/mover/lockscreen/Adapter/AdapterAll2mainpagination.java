/*
 * Keeps a flat list of Model rows plus an optional trailing loading row, which sits at position
 * modelList.size() whenever isLoadingAdded is set. A pager calls addLoadingFooter while the next
 * page is fetched and addAll when it arrives; addAll removes that row before inserting the new
 * items, so every notification matches getItemCount. Each card loads its image with Glide, and a
 * tap starts image_set_all with the model's image and category as extras.
 */
package com.prisanex.auto.mover.lockscreen.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.prisanex.auto.mover.lockscreen.Activities.image_set_all;
import com.prisanex.auto.mover.lockscreen.MOdels.Model;
import com.prisanex.auto.mover.lockscreen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of server wallpapers, page by page, with a loading row after the last page while another
 * may follow. Tapping a wallpaper opens image_set_all with its URL and category.
 */
public class AdapterAll2mainpagination extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type returned for a wallpaper card.
     */
    private static final int ITEM = 0;
    /**
     * View type returned only for the trailing row at index modelList.size().
     */
    private static final int LOADING = 1;

    private final Context context;
    private final ArrayList<Model> modelList = new ArrayList<>();
    /**
     * True while the loading row exists; getItemCount adds one for it.
     */
    private boolean isLoadingAdded = false;

    public AdapterAll2mainpagination(Context context) {
        this.context = context;
    }

    /** Appends a page, in place of the loading row that the previous page left. */
    public void addAll(List<Model> models) {
        if (isLoadingAdded) {
            isLoadingAdded = false;
            // The footer sits at index modelList.size() before the new models go in, so it must be
            // reported removed first; e.g. with 20 items, position 20 is removed, then 20 to 39
            // are inserted for a page of 20.
            notifyItemRemoved(modelList.size());
        }
        // Taken before the append so the inserted range starts at the old end of the list.
        int start = modelList.size();
        modelList.addAll(models);
        notifyItemRangeInserted(start, models.size());
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The footer's position is one past the last wallpaper.
        notifyItemInserted(modelList.size());
    }

    @Override
    public int getItemCount() {
        return modelList.size() + (isLoadingAdded ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // When no footer is shown, this position is never requested because getItemCount stops at
        // modelList.size().
        return position == modelList.size() ? LOADING : ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The loading row is a bare ProgressBar built in code; cards inflate card_view without
        // attaching it to the parent, since RecyclerView attaches it itself.
        View view = viewType == LOADING ? new ProgressBar(context)
                : LayoutInflater.from(context).inflate(R.layout.card_view, parent, false);
        // An empty anonymous subclass is enough because no holder fields are kept; views are
        // looked up at bind time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading row has nothing to bind.
        if (getItemViewType(position) == LOADING) return;
        final Model model = modelList.get(position);
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.imageWallpaper);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // asBitmap makes Glide decode a single still frame, even for animated sources.
        Glide.with(context).load(model.getImage()).asBitmap().into(imageView);
        // The listener is set again on every bind, so a recycled view opens the model now at its
        // position, captured as final.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, image_set_all.class);
                intent.putExtra("img", model.getImage());
                intent.putExtra("category", model.getCategory());
                context.startActivity(intent);
            }
        });
    }
}
