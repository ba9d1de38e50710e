/*
 * init reads all rows once and, when there are none, shows the empty text instead of the list. The
 * adapter binds each row's image from its stored path through Glide, falling back to an error
 * drawable, plus its title and time. Nothing reloads the list later, so rows stored afterwards
 * appear only when the page is created again.
 */
package com.selvobex.cropimage.Page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selvobex.cropimage.CropImageApplication;
import com.selvobex.cropimage.Enity.Imgs;
import com.selvobex.cropimage.R;
import com.selvobex.cropimage.Utils.BaseActivity;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.List;

/**
 * 历史图片: lists every stored Imgs row in queryAll's order; a tap opens BigLook at that row.
 */
public class HisLook extends BaseActivity implements TitleBarView.onItemClickListener {
    private TitleBarView mHisTitlebar;
    private RecyclerView mHisItems;
    private TextView mHisEmpty;
    /**
     * Shared with the adapter, which reads it for every bind and for the item count.
     */
    private List<Imgs> imgsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_his_look);
        init();
    }

    public void init() {
        mHisTitlebar = findViewById(R.id.his_titlebar);
        mHisItems = findViewById(R.id.his_items);
        mHisEmpty = findViewById(R.id.his_empty);
        mHisTitlebar.showIvMenu(false);
        mHisTitlebar.setOnItemClickListener(this);

        // BigLook pages through the same queryAll order, so a row's position is its "index".
        imgsList = CropImageApplication.getInstance().queryAll(Imgs.class);
        // Returns before the adapter is set, so an empty history never builds a list.
        if (imgsList.isEmpty()) {
            mHisItems.setVisibility(View.GONE);
            mHisEmpty.setVisibility(View.VISIBLE);
            return;
        }
        mHisItems.setLayoutManager(new LinearLayoutManager(this));
        mHisItems.setAdapter(new HisAdapter());
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onTitleClick(View view) {

    }

    @Override
    public void onMenuClick(View view) {

    }

    private class HisAdapter extends RecyclerView.Adapter<HisHolder> {
        @NonNull
        @Override
        public HisHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HisHolder(LayoutInflater.from(HisLook.this).inflate(R.layout.item_his, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HisHolder holder, int position) {
            Imgs imgs = imgsList.get(position);
            // The path is the one saved in the database; a file that no longer exists shows the
            // error drawable.
            Glide.with(HisLook.this).load(imgs.getPath()).error(R.drawable.error).into(holder.img);
            holder.title.setText(imgs.getTitle());
            holder.time.setText(imgs.getTime());
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(HisLook.this, BigLook.class);
                // Reads the position at click time rather than the one from bind, so a recycled
                // holder reports the row it now shows.
                intent.putExtra("index", holder.getAdapterPosition());
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return imgsList.size();
        }
    }

    private static class HisHolder extends RecyclerView.ViewHolder {
        /**
         * View references looked up once per holder, so binding avoids findViewById on every
         * scroll.
         */
        ImageView img;
        TextView title;
        TextView time;

        HisHolder(View view) {
            super(view);
            img = view.findViewById(R.id.his_item_img);
            title = view.findViewById(R.id.his_item_title);
            time = view.findViewById(R.id.his_item_time);
        }
    }
}
