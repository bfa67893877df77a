/*
 * Fills a list with one row per StickerModel. Picasso loads the sticker image from the content
 * server into the row's image view, the label shows the id and plan, and selected stickers get a
 * light grey background. Taps are passed by row position to the StickerDownloadActivity instance
 * held in its static act field, so that activity must exist before any row is tapped.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvoro.myphotokeyboard.urdukeyboard.R;
import com.evvoro.myphotokeyboard.urdukeyboard.StickerDownloadActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

// a row per sticker of the store; a tap downloads it
public class StickerOnlineAdapter extends BaseAdapter {
    /**
     * Base of each image URL; getView appends the package name, then /sticker/<id>/<id>.png.
     */
    public static final String STICKER_URL = "http://fonts.example/keyboarddictionary/content/";
    Context mContext;
    ArrayList<StickerModel> list;
    int type;

    public StickerOnlineAdapter(Context mContext, ArrayList<StickerModel> list, int type) {
        this.mContext = mContext;
        this.list = list;
        this.type = type;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.sticker_online_item, parent, false);
        }
        StickerModel sticker = list.get(position);
        Picasso.with(mContext).load(STICKER_URL + mContext.getPackageName() + "/sticker/" + sticker.id + "/" + sticker.id + ".png")
                .into((ImageView) view.findViewById(R.id.imageView1));
        ((TextView) view.findViewById(R.id.textlang)).setText("Sticker " + sticker.id + " (" + sticker.plan + ")");
        // Both colours are set on purpose: a recycled row may still carry the highlight of the
        // sticker it showed before.
        view.setBackgroundColor(sticker.isSelected ? Color.LTGRAY : Color.TRANSPARENT);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StickerDownloadActivity.act.onItemClick(position);
            }
        });
        return view;
    }
}
