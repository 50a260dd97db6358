/*
 * Binds a list of Model_View items into a grid of image cards, each showing its picture and a
 * count. Glide loads each image as a Bitmap into a custom target that sets it on the card's
 * ImageView. Tapping the image opens image_set_all with the image and a category value as extras.
 */
package com.prisanex.auto.mover.lockscreen.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prisanex.auto.mover.lockscreen.Activities.image_set_all;
import com.prisanex.auto.mover.lockscreen.MOdels.Model_View;
import com.prisanex.auto.mover.lockscreen.R;

import java.util.ArrayList;

public class Most_View extends RecyclerView.Adapter<Most_View.ViewHolder> {
    Bitmap bmp;
    Context context;
    private LayoutInflater mInflater;

    ArrayList<Model_View> modelList;

    public Most_View(Context context, ArrayList<Model_View> modelArrayList) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        modelList = modelArrayList;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // on below line we are inflating our layout
        // file for our recycler view items.
        View view = mInflater.inflate(R.layout.card_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the view type is the position, each row gets its own type and its holder is
        // never reused for another row.
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Model_View model = modelList.get(position);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A SimpleTarget receives the decoded Bitmap, which is set on the ImageView directly
        // rather than letting Glide bind to the view itself.
        SimpleTarget target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                holder.imageView.setImageBitmap(bitmap);
            }
        };

        Glide.with(context).load(model.getImage()).asBitmap().into(target);
        holder.count.setText((model.getCount()));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // String.valueOf turns whatever getImage() returns into text, giving "null" for a
                // null value.
                String img=String.valueOf(model.getImage());
                Intent intent = new Intent(context, image_set_all.class);
                intent.putExtra("img", img);
                // The "category" extra takes its value from the model's getPrice().
                intent.putExtra("category",model.getPrice());

                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView count;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageWallpaper);
            count = itemView.findViewById(R.id.count);
        }
    }
}
