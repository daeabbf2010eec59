/*
 * Click handler for a grid cell's delete button, made at each bind with that cell's URI and
 * position. Each click opens a Yes/No dialog whose ConfirmDeleteListener reads these fields, so
 * the delete uses the position captured at bind time.
 */
package com.Bridaren.Lab.PhotoBlender.All_Activity;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;

public class DeleteClickListener implements View.OnClickListener {
    public final All_CreationActivity.ImageAdapter imageAdapter;
    public final Uri uri;
    public final int position;

    public DeleteClickListener(All_CreationActivity.ImageAdapter imageAdapter, Uri uri, int position) {
        this.imageAdapter = imageAdapter;
        this.uri = uri;
        this.position = position;
    }

    public void onClick(View view) {
        ConfirmDeleteListener confirmDeleteListener = new ConfirmDeleteListener(this);
        new AlertDialog.Builder(imageAdapter.context).setMessage("Are you sure to delete?").setPositiveButton("Yes", confirmDeleteListener).setNegativeButton("No", confirmDeleteListener).show();
    }

}
