/*
 * Shows any list as tappable, centred text options in a RecyclerView and highlights the last one
 * tapped. Each row is a TextView built in code. onBindViewHolder gives it a fresh copy of the
 * backgroundDrawable resource, tinted with selectedColor at the selected position and otherColor
 * elsewhere. A tap stores the position in selected, redraws every row and then calls both optional
 * callbacks. The colour, size and padding setters each redraw the whole list, and setData swaps in
 * a new list with nothing selected.
 */
package com.selvobex.cropimage.Tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 文字选项列表，点中的选项用selectedColor填充，其余用otherColor(0为不改背景)
 */
public class Recyle_Adapter02 extends RecyclerView.Adapter<Recyle_Adapter02.ViewHolder> {
    private final Context context;
    /**
     * Raw list; each item is shown through String.valueOf, so any element type displays.
     */
    private List list;
    private int selectedColor;
    /**
     * Drawable resource id, loaded again on every bind so each row gets its own copy.
     */
    private final int backgroundDrawable;
    private int otherColor;
    private int textColor = Color.BLACK;
    /**
     * 0 (the default) keeps the TextView's own text size; see onBindViewHolder.
     */
    private int textSize;
    private int paddingH;
    private int paddingV;
    //当前选中的位置，-1为未选
    private int selected = -1;
    /**
     * The two listener kinds are independent; a tap calls this one first, then mClick.
     */
    private onRecyle02Listner listner;
    private click mClick;

    public interface onRecyle02Listner {
        void click(int position);
    }

    public interface click {
        void result(int position);
    }

    public Recyle_Adapter02(Context context, List list, int selectedColor, int backgroundDrawable, int otherColor) {
        this.context = context;
        this.list = list;
        this.selectedColor = selectedColor;
        this.backgroundDrawable = backgroundDrawable;
        this.otherColor = otherColor;
    }

    public void setClick(onRecyle02Listner listner) {
        this.listner = listner;
    }

    /**
     * Overload for the other callback type; both listeners can be set at the same time.
     */
    public void setClick(click click) {
        this.mClick = click;
    }

    /**
     * 重新显示列表，不选中任何项
     */
    public void setData(List list, int selectedColor, int otherColor) {
        this.list = list;
        this.selectedColor = selectedColor;
        this.otherColor = otherColor;
        selected = -1;
        notifyDataSetChanged();
    }

    public void textcolor(int color) {
        textColor = color;
        notifyDataSetChanged();
    }

    //字体大小(px)
    public void set_linsize(int size) {
        textSize = size;
        notifyDataSetChanged();
    }

    //选项内边距(px)：水平、垂直
    public void setCustomcolor(int horizontal, int vertical) {
        paddingH = horizontal;
        paddingV = vertical;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final ViewHolder holder = new ViewHolder(textView);
        textView.setOnClickListener(v -> {
            // The position is NO_POSITION while the row is being removed or before layout, and the
            // tap is ignored then.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            selected = position;
            // The whole list is refreshed so the previously selected row also loses its
            // selectedColor tint.
            notifyDataSetChanged();
            if (listner != null) {
                listner.click(position);
            }
            if (mClick != null) {
                mClick.result(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TextView textView = holder.textView;
        textView.setText(String.valueOf(list.get(position)));
        textView.setTextColor(textColor);
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        // mutate() keeps the tint on this row's drawable from changing the shared state that other
        // rows loaded from the same resource use.
        Drawable background = ContextCompat.getDrawable(context, backgroundDrawable).mutate();
        int color = position == selected ? selectedColor : otherColor;
        // A colour of 0 leaves the drawable untinted; for example, otherColor 0 keeps unselected
        // rows in the drawable's own colour.
        if (color != 0) {
            background.setTint(color);
        }
        textView.setBackground(background);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
