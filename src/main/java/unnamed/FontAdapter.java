/*
 * A RecyclerView adapter over a list whose entries are cast to Typeface. Each row is the inflated
 * all_font_item, whose root must be a TextView, shown in that row's typeface. A tap reports the
 * holder's current adapter position to the FontClickListener, which decides what applying the font
 * means.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Bridaren.Lab.PhotoBlender.R;

import java.util.ArrayList;

/**
 * Shows a sample word in each typeface of the list; a tap applies that font.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {
    private final Context context;
    private final ArrayList fonts;
    private final FontClickListener listener;

    public FontAdapter(Context context, ArrayList fonts, FontClickListener listener) {
        this.context = context;
        this.fonts = fonts;
        this.listener = listener;
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontHolder(LayoutInflater.from(context).inflate(R.layout.all_font_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final FontHolder holder, int position) {
        // The raw list is cast item by item, so an entry that is not a Typeface fails here, at
        // bind time.
        holder.sample.setTypeface((Typeface) fonts.get(position));
        holder.sample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at tap time rather than using the bound position, so
                // it stays correct after items move, and it is -1 if the holder is no longer
                // bound.
                listener.applyFont(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public static class FontHolder extends RecyclerView.ViewHolder {
        public final TextView sample;

        public FontHolder(View view) {
            super(view);
            // The inflated view itself is the TextView, so a layout with another root type fails
            // this cast.
            sample = (TextView) view;
        }
    }
}
