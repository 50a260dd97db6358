/*
 * Shows one card per GIF URL: each card plays its GIF through Glide and has a button that removes
 * the previously saved GIF file and starts a DownloadTask for that card's URL. The URL list and
 * the point count come from the constructor. Because point is a Java int, the adapter keeps its
 * own copy, so later changes made by the caller are not seen here.
 */
package com.prisanex.auto.mover.lockscreen.GifWallpaper;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisanex.auto.mover.lockscreen.R;

import java.io.File;
import java.util.ArrayList;

public class Adapter_Gif extends RecyclerView.Adapter<Adapter_Gif.ViewHolder> {
    private LayoutInflater mInflater;
    ArrayList<String> modelList;
    Context context;
    /**
     * Points value checked on each button press; 10 is the threshold below which a notice is shown
     * first.
     */
    int point;

    public Adapter_Gif(Context context, ArrayList<String> modelList, int point) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.modelList = modelList;
        this.point=point;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.card_all_gif, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(Adapter_Gif.ViewHolder holder, final int position) {

        // FIT_XY stretches the GIF to the card's bounds and ignores its aspect ratio.
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // DiskCacheStrategy.SOURCE keeps the downloaded original on disk, so rebinding a card
        // loads it from the cache instead of fetching the URL again.
        Glide.with(context)
                .load(modelList.get(position)).asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .into(holder.imageView);

        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both branches download. Below 10 points a toast is shown first: point 5 shows
                // the toast and then downloads, while point 100 downloads directly.
                if(point < 10){
                    Toast.makeText(context,"You have no more points please watch video",Toast.LENGTH_SHORT).show();
                    deleteAndDownload(modelList.get(position));
                }

            else{

                    deleteAndDownload(modelList.get(position));

                }
            }
        });

    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Returning the position gives every row its own view type, so a holder is reused only for the
     * same position. onCreateViewHolder ignores the type and inflates the same layout for every
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    public int getItemCount() {
        return modelList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder  {
        ImageView imageView;
        Button button;


        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageWallpaper);
            button = itemView.findViewById(R.id.setWallpaper);

        }
    }

    /**
     * Removes any earlier file at DCIM/Wallpapers/abc.gif on external storage, then hands the URL
     * to a new DownloadTask. Both branches start the same task; the only difference is the delete.
     */
    public void deleteAndDownload(String url) {

        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Wallpapers/abc.gif");

        if (file.exists()) {
            file.delete();
            DownloadTask downloadTask = new DownloadTask(context);
            downloadTask.execute(url);

        } else {
            DownloadTask downloadTask = new DownloadTask(context);
            downloadTask.execute(url);

        }

    }

}
