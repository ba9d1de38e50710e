// Stand-in for the outside library's grid adapter (no registry serves it): cells with the icon
// above the title on a given background drawable.
package com.chu.mylibrary.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.Enity.Recyle01;

import java.util.List;

public class Recyle_Adapter01 extends RecyclerView.Adapter<Recyle_Adapter01.ViewHolder> {
    private final Context context;
    private final int background;
    private List<Recyle01> list;
    private int textColor = 0xFF000000;
    private onRecyle01Listner listner;

    public interface onRecyle01Listner {
        void click(int position);

        void longclick();

        void checkclick(boolean flag, int i);
    }

    public Recyle_Adapter01(Context context, List<Recyle01> list, boolean unused, int background) {
        this.context = context;
        this.list = list;
        this.background = background;
    }

    public void setColor(int color) {
        textColor = color;
        notifyDataSetChanged();
    }

    public void setClick(onRecyle01Listner listner) {
        this.listner = listner;
    }

    public void setData(List<Recyle01> list, boolean unused1, boolean unused2) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(pad, pad, pad, pad);
        cell.setBackgroundResource(background);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(context);
        cell.addView(icon, new LinearLayout.LayoutParams(pad * 4, pad * 4));
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, pad / 2, 0, 0);
        cell.addView(title);
        ViewHolder holder = new ViewHolder(cell, icon, title);
        cell.setOnClickListener(v -> {
            if (listner != null) {
                listner.click(holder.getAdapterPosition());
            }
        });
        cell.setOnLongClickListener(v -> {
            if (listner != null) {
                listner.longclick();
            }
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Recyle01 item = list.get(position);
        holder.icon.setImageResource(item.getIcon());
        holder.title.setText(item.getTitle());
        holder.title.setTextColor(textColor);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        ViewHolder(LinearLayout cell, ImageView icon, TextView title) {
            super(cell);
            this.icon = icon;
            this.title = title;
        }
    }
}
