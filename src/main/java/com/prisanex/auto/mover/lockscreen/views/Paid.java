/*
 * Shows a screen with two tappable panels and opens a separate activity for each: one for videos,
 * one for GIF wallpapers.
 */
package com.prisanex.auto.mover.lockscreen.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prisanex.auto.mover.lockscreen.GifWallpaper.MainActivityGif;
import com.prisanex.auto.mover.lockscreen.R;
import com.prisanex.auto.mover.lockscreen.VideoWallpaper.ServerVideos;

public class Paid extends Fragment {

    RelativeLayout btvideo, btGif;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this must
     * stay even though it is empty.
     */
    public Paid() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false keeps the view detached, since the fragment manager adds the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.fragment_paid, container, false);

        btvideo = view.findViewById(R.id.rlVideo);
        btGif = view.findViewById(R.id.rlGif);


        btvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is the Intent's context here.
                startActivity(new Intent(getActivity(), ServerVideos.class));
            }
        });

        btGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MainActivityGif.class));
            }
        });

        return view;
    }
}
