/*
 * A BaseAdapter over a list of asset paths. Each row decodes its asset into the image view and
 * labels position 0 "None", clearing the label everywhere else so a recycled row keeps no stale
 * text. Decoding happens on every getView call, on the calling thread, with no caching.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Bridaren.Lab.PhotoBlender.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows each texture asset of the list; item 0 is the "no texture" entry and says so.
 */
public class TextureAdapter extends BaseAdapter {
    private final ArrayList paths;
    private final Context context;

    public TextureAdapter(ArrayList paths, Context context) {
        this.paths = paths;
        this.context = context;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given, so its image and label must be set on every call,
        // as below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.all_texture_item, parent, false);
        ImageView image = view.findViewById(R.id.texture_image);
        // Entries are cast to String and opened from the app's assets, and try-with-resources
        // closes the stream after decoding.
        try (InputStream in = context.getAssets().open((String) paths.get(position))) {
            image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // A path that cannot be opened is logged, and the row is still returned with its label
            // set.
            e.printStackTrace();
        }
        ((TextView) view.findViewById(R.id.texture_label)).setText(position == 0 ? "None" : "");
        return view;
    }
}
