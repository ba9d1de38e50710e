// Stand-in for the outside library's list adapter (no registry serves it): rows of icon, title,
// subtitle and arrow icon on a given background drawable.
package com.chu.mylibrary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.Enity.Chu_Recyle01;

import java.util.List;

public class Chu_Recyle_Adapter01 extends RecyclerView.Adapter<Chu_Recyle_Adapter01.ViewHolder> {
    private final Context context;
    private final int background;
    private List<Chu_Recyle01> list;
    private int textSize;
    private int titleColor = 0xFF000000;
    private int subtitleColor = 0xFF888888;
    private onChu_Recyle01Listner listner;

    public interface onChu_Recyle01Listner {
        void click(int position);

        void longclick();

        void checkclick(boolean flag, int i);
    }

    public Chu_Recyle_Adapter01(Context context, List<Chu_Recyle01> list, boolean unused, int background) {
        this.context = context;
        this.list = list;
        this.background = background;
        textSize = (int) (16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Title size in pixels; the subtitle is drawn smaller. */
    public void set_linsize(int size) {
        textSize = size;
        notifyDataSetChanged();
    }

    public void textcolor(int titleColor, int subtitleColor) {
        this.titleColor = titleColor;
        this.subtitleColor = subtitleColor;
        notifyDataSetChanged();
    }

    public void setClick(onChu_Recyle01Listner listner) {
        this.listner = listner;
    }

    public void setData(List<Chu_Recyle01> list, boolean unused1, boolean unused2) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        row.setBackgroundResource(background);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(context);
        row.addView(icon, new LinearLayout.LayoutParams(pad * 2, pad * 2));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        TextView title = new TextView(context);
        TextView subtitle = new TextView(context);
        texts.addView(title);
        texts.addView(subtitle);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageView arrow = new ImageView(context);
        row.addView(arrow, new LinearLayout.LayoutParams(pad * 2, pad * 2));
        ViewHolder holder = new ViewHolder(row, icon, title, subtitle, arrow);
        row.setOnClickListener(v -> {
            if (listner != null) {
                listner.click(holder.getAdapterPosition());
            }
        });
        row.setOnLongClickListener(v -> {
            if (listner != null) {
                listner.longclick();
            }
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Chu_Recyle01 item = list.get(position);
        holder.icon.setImageResource(item.getIcon());
        holder.arrow.setImageResource(item.getArrowIcon());
        holder.title.setText(item.getTitle());
        holder.title.setTextColor(titleColor);
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        holder.subtitle.setText(item.getSubtitle());
        holder.subtitle.setTextColor(subtitleColor);
        holder.subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.7f);
        holder.subtitle.setVisibility(TextUtils.isEmpty(item.getSubtitle()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView subtitle;
        final ImageView arrow;

        ViewHolder(LinearLayout row, ImageView icon, TextView title, TextView subtitle, ImageView arrow) {
            super(row);
            this.icon = icon;
            this.title = title;
            this.subtitle = subtitle;
            this.arrow = arrow;
        }
    }
}
