/*
 * Builds a grid of the eight sticker resources and returns the chosen one to the caller. A tap
 * loads that drawable into the static stickerDrawable, sets RESULT_OK and closes the screen. The
 * result itself carries no Intent, so the caller has to read the static field once the result
 * arrives.
 */
package com.Bridaren.Lab.PhotoBlender.All_Activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.Bridaren.Lab.PhotoBlender.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The sticker picker: a tap on a sticker hands it back through stickerDrawable with RESULT_OK.
 */
public class All_AddStickerActivity extends Activity {
    /**
     * Grid position i shows and returns STICKERS[i], so the order of this array is the order on
     * screen.
     */
    public static final int[] STICKERS = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3,
            R.drawable.sticker4, R.drawable.sticker5, R.drawable.sticker6, R.drawable.sticker7, R.drawable.sticker8};
    public static Drawable stickerDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_add_sticker_activity);
        List<Map<String, Integer>> items = new ArrayList<>();
        for (int sticker : STICKERS) {
            // Each row is a one-entry map, and SimpleAdapter binds its "image" value, an int
            // resource id, to R.id.sticker_image.
            items.add(Collections.singletonMap("image", sticker));
        }
        GridView grid = findViewById(R.id.sticker_grid);
        grid.setAdapter(new SimpleAdapter(this, items, R.layout.all_sticker_item,
                new String[]{"image"}, new int[]{R.id.sticker_image}));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid holds exactly one item per entry of STICKERS, so position always
                // indexes this array within range.
                stickerDrawable = getResources().getDrawable(STICKERS[position], getTheme());
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
