/*
 * Shows the images that the media store lists under a bucket named after the app as a two-column
 * grid, and lets the user open one full size, share it or delete it. onCreate binds the views,
 * loads the image file paths into imagePaths and hands that same list to ImageAdapter, so the
 * activity and the adapter share one list. Tapping a cell calls showImageDetails, which records
 * the selected URI and position, shows the bottom bar and puts the creation time in the title. The
 * title text equal to the Album string marks grid mode, and hideBottomBar restores it. The delete
 * button removes the open image when the bottom bar is visible and every file in the app folder
 * otherwise. Sharing resolves a URI to a file path and sends it through a FileProvider in an
 * ACTION_SEND intent.
 */
package com.Bridaren.Lab.PhotoBlender.All_Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Bridaren.Lab.PhotoBlender.All_View.All_TouchImageView;
import com.Bridaren.Lab.PhotoBlender.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import androidx.core.content.FileProvider;

public class All_CreationActivity extends Activity {

    /**
     * Built in setupRecyclerView over imagePaths, so it is null until onCreate has run.
     */
    public ImageAdapter adapter;
    public Activity activity;
    /**
     * Ad object made in the constructor; the lifecycle and back-press methods below forward to it.
     */
    public StartAppAd startAppAd;
    /**
     * File paths taken from the media store DATA column. The adapter holds this same list object,
     * so clearing or refilling it here changes the grid once the adapter is notified.
     */
    public ArrayList<String> imagePaths;
    public LinearLayout backLayout, bannerLayout, noImageLayout, deleteLayout;
    public TextView titleText;
    public RelativeLayout bottomBar;
    public RecyclerView recyclerView;
    public All_TouchImageView fullImage;
    /**
     * URI and grid position of the image opened by showImageDetails, read by the single-image
     * delete dialog.
     */
    public Uri selectedUri;
    public Intent shareIntent;
    /**
     * Image that the share options act on. showImageDetails sets it, and the media scanner
     * callback may later replace it with the URI it returns.
     */
    public Uri currentUri;
    public int selectedPosition;
    /**
     * Of these four columns, loadImages reads only DATA; the single ? in selection is bound to the
     * app name there.
     */
    public String[] projection;
    public String selection;

    /**
     * Runs before onCreate, so it only builds objects that need no views.
     */
    public All_CreationActivity() {

        imagePaths = new ArrayList<String>();
        activity = this;
        startAppAd = new StartAppAd(this);
        // projection
        projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA
        };
        // Return only images in the folder named after the app
        selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
    }

    /**
     * Resolves currentUri to a file path and asks the media scanner to scan it; when the scan
     * completes, the callback swaps currentUri for the URI the scanner returns. Does nothing while
     * currentUri is null, which holds when bindViews calls it during onCreate.
     */
    public void scanCurrentFile() {
        if (currentUri != null) {
            File file = new File(getFilePath(currentUri));
            MediaScannerConnection.scanFile(this.activity, new String[]
                    {file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    // Update the currentUri variable with the scanned file URI
                    currentUri = uri;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The title shows the Album string only in grid mode, so back leaves the activity there;
        // with an image open, back returns to the grid instead.
        if (titleText.getText().equals(getString(R.string.Album))) {
            super.onBackPressed();
        } else {
            hideBottomBar();
        }
        // The ad object is told of every back press, in both branches.
        startAppAd.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_activity_creation);
        bannerLayout = findViewById(R.id.baannnerbottom);
        // Connectivity is checked once, at creation; the banner is not shown or hidden again
        // later.
        if (isNetworkAvailable()) {
            //Banner show
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            // Banner Hide
            bannerLayout.setVisibility(View.GONE);
        }
        // Order matters: the views must be bound before setupRecyclerView fills them and before
        // setupListeners attaches click handlers to them.
        bindViews();
        setupRecyclerView();
        setupListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    public void bindViews() {
        recyclerView = findViewById(R.id.recyclerView);
        noImageLayout = findViewById(R.id.noImage);
        bottomBar = findViewById(R.id.layBottom);
        backLayout = findViewById(R.id.layBack);
        deleteLayout = findViewById(R.id.layDelete);
        titleText = findViewById(R.id.txtTitle);
        fullImage = findViewById(R.id.imgFull);
        scanCurrentFile();
    }

    public void setupListeners() {
        // The header buttons reuse the same paths as the system back key and the delete dialogs.
        backLayout.setOnClickListener(view -> onBackPressed());
        deleteLayout.setOnClickListener(view -> handleDeleteClick(All_CreationActivity.this));
    }

    /**
     * Asks for confirmation; Yes deletes every file in the app folder, and No only closes the
     * dialog.
     */
    public void showDeleteAllDialog() {

        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    deleteAllImages();
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        };
        // method to show an alert dialog when the delete button is clicked
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Are you sure to delete all images?")
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener)
                .show();
    }

    /**
     * Static bridge used by the delete button's lambda; it calls onDeleteClicked on the given
     * activity.
     */
    public static void handleDeleteClick(All_CreationActivity view) {
        view.onDeleteClicked();
    }

    /**
     * Bottom bar visibility tells the mode: visible means one image is open, so only that image is
     * offered for deletion.
     */
    public void onDeleteClicked() {
        if (bottomBar.getVisibility() == View.VISIBLE) {
            showDeleteImageDialog();  // delete selected image
        } else {
            showDeleteAllDialog();
        }
    }

    /**
     * Deletes each direct child of the folder named after the app at the external storage root,
     * without checking the result of delete, and passes each file to notifyFileDeleted. If the
     * path is not a directory, nothing happens.
     */
    public void deleteAllImages() {
        String path = Environment.getExternalStorageDirectory().toString() + File.separator + getResources().getString(R.string.app_name);
        File fileOrFolder = new File(path);
        if (fileOrFolder.isDirectory()) {
            String[] children = fileOrFolder.list();
            for (int i = 0; i < children.length; i++) {
                File f = new File(fileOrFolder, children[i]);
                f.delete();
                notifyFileDeleted(f);
            }
        }
    }

    public void showDeleteImageDialog() {
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // selectedUri was parsed from a plain file path, so its string form is that
                    // path again, which deleteImage matches against the DATA column.
                    adapter.deleteImage(String.valueOf(selectedUri), selectedPosition);
                    // Back to grid mode once the delete is scheduled; the row itself goes about
                    // 100 ms later.
                    hideBottomBar();
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        };

        // method to show an alert dialog when the delete button is clicked
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Are you sure to delete?")
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener)
                .show();

    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Refills imagePaths in place, keeping the same list object, so the adapter that shares it
     * sees the new contents. A null cursor leaves the list empty, and no sort order is given, so
     * rows arrive in the provider's default order.
     */
    public void loadImages() {
        imagePaths.clear();
        Cursor cursor = this.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, new String[]{getResources().getString(R.string.app_name)}, null);
        if (cursor != null) {
            // Rows are walked by count rather than by the result of moveToNext; with zero rows the
            // loop body never runs.
            cursor.moveToFirst();
            for (int n = 0; n < cursor.getCount(); n++) {
                imagePaths.add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                cursor.moveToNext();
            }
            cursor.close();
        }
    }

    /**
     * Returns to grid mode; the Album title set here is the flag onBackPressed checks.
     */
    public void hideBottomBar() {
        bottomBar.setVisibility(View.GONE);
        titleText.setText(getString(R.string.Album));
    }

    /**
     * Loads first so the adapter starts with the filled list. An empty result shows the no-image
     * view and hides the delete button.
     */
    public void setupRecyclerView() {
        loadImages();
        adapter = new ImageAdapter(activity, imagePaths);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setAdapter(adapter);
        if (imagePaths.size() == 0) {
            noImageLayout.setVisibility(View.VISIBLE);
        } else {
            noImageLayout.setVisibility(View.GONE);
        }
        hideBottomBar();
        updateDeleteButton(imagePaths.size());
        titleText.setText(getString(R.string.Album));
    }

    /**
     * INVISIBLE rather than GONE keeps the button's layout space when there is nothing to delete.
     */
    public void updateDeleteButton(int size) {

        if (size == 0) {
            deleteLayout.setVisibility(View.INVISIBLE);
        } else {
            deleteLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Called by the adapter after its last item is deleted.
     */
    public void showNoImages() {
        noImageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Inner adapter over the activity's own imagePaths list. It casts its context back to
     * All_CreationActivity for callbacks, so it must be built with that activity.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
        public Activity context;
        public ArrayList<String> paths;

        public ImageAdapter(Activity context, ArrayList<String> paths) {
            this.context = context;
            this.paths = paths;
        }

        /**
         * Static bridge for the share button; it calls shareImage on the given adapter.
         */
        public static void handleShareClick(ImageAdapter view, Uri uri) {
            view.shareImage(uri);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            // Each entry is a plain file path, so the parsed Uri has no scheme and the ImageView
            // decodes the image from the path string.
            Uri uri = Uri.parse(paths.get(position));
            holder.imageView.setImageURI(uri);

            String path = paths.get(position);
            // The file name without its extension, split on underscores: for example
            // "/x/20240105_142530.jpg" gives "20240105_142530", then "20240105" and "142530".
            String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
            String[] split = name.split("_");
            Date parse = null;
            try {
                // split[1] must be six digits of 24-hour time; a name without an underscore or a
                // parse failure leaves parse null.
                parse = new SimpleDateFormat("HHmmss", Locale.ENGLISH).parse(split[1]);
            } catch (ParseException | ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // Format uses the default locale.
            String format = parse == null ? null : new SimpleDateFormat("hh:mm a").format(parse);
            Date date = null;
            try {
                // split always has at least one element, so split[0] exists; an unparsable date
                // leaves date null.
                date = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(split[0]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // For example, "20240105" and "142530" give "05/01/2024 02:25 PM", which becomes the
            // title while the image is open. A name not in the yyyyMMdd_HHmmss form is the title
            // as it is.
            String text = date == null || format == null ? name
                    : new SimpleDateFormat("dd/MM/yyyy").format(date) + " " + format;

            // The click hands the URI, display title and bound position to the activity, which
            // switches to single-image mode.
            holder.imageView.setOnClickListener(v -> {
                All_CreationActivity imageActivity = (All_CreationActivity) context;
                imageActivity.showImageDetails(uri, text, position, path);
            });

            holder.shareButton.setOnClickListener(view -> handleShareClick(ImageAdapter.this, uri));

            // Each bind makes a new listener holding this row's URI and its position at bind time.
            holder.deleteButton.setOnClickListener(new DeleteClickListener(ImageAdapter.this, uri, position));
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // method to inflate the layout for each item in the RecyclerView
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.all_adapter_album, viewGroup, false);
            // Inflating with attachToRoot false lets the RecyclerView add the view itself.
            return new ImageViewHolder(view);

        }

        /**
         * Resolves the URI to a file, wraps it in a FileProvider content URI whose authority is
         * the package name plus a fixed suffix, and sends it with a read grant and a text naming
         * the app and its store page. getUriForFile throws if the authority or file location does
         * not match the app's FileProvider setup.
         */
        public void shareImage(Uri uri) {
            File uriToSend = new File(resolvePath(All_CreationActivity.this, uri));
            String str = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".my.package.name.provider", uriToSend);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // With no chooser and no package set, the system picks among all ACTION_SEND handlers.
            sendIntent.setType("*/*");
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Created by :- " + context.getResources().getString(R.string.app_name) + "\n" + str);
            context.startActivity(sendIntent);
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        /**
         * Runs 100 ms later on the calling thread's looper. It finds the media store row whose
         * DATA equals imagePath and deletes it through the content resolver, then removes the list
         * entry at position and refreshes the grid, the delete button and the empty view. If no
         * row matches, the list is left as is.
         */
        public void deleteImage(String imagePath, int position) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // location to delete
                    String[] projection = {MediaStore.Images.Media._ID};
                    String selection = MediaStore.Images.Media.DATA + " = ?";
                    String[] selectionArgs = {imagePath};
                    Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                    if (c.moveToFirst()) {
                        long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                        ContentResolver cr = context.getContentResolver();
                        cr.delete(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), null, null);
                        // position must still index the same path. notifyDataSetChanged rebinds
                        // every row, so the positions captured by new listeners match the shorter
                        // list.
                        paths.remove(position);
                        notifyDataSetChanged();
                        ((All_CreationActivity) context).updateDeleteButton(paths.size());
                        if (paths.size() == 0) {
                            ((All_CreationActivity) context).showNoImages();
                        }
                    }
                    c.close();
                }
            }, 100);
        }

        /**
         * Holds the thumbnail and the two action buttons of one grid cell.
         */
        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public LinearLayout deleteButton, shareButton;

            public ImageViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageView);
                deleteButton = view.findViewById(R.id.imgDelete);
                shareButton = view.findViewById(R.id.imgShare);
            }
        }
    }

    /**
     * Static bridge to getFilePath, used by the adapter's share.
     */
    public static String resolvePath(All_CreationActivity context, Uri uri) {
        return context.getFilePath(uri);
    }

    /**
     * When the package is found, this also starts sharing to it, so a true result means the share
     * intent has already been sent.
     */
    public boolean isAppInstalled(String packageName) {
        try {
            getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            shareToPackage(packageName);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Maps the option number to a target package. For options 1 to 5 and 7, an installed app
     * receives the share and a missing one gets a toast. Option 6 shares with no package, and any
     * other number does nothing. showImageDetails wires buttons only for 1, 2, 3, 6 and 7.
     */
    public void onShareOption(int option) {
        switch (option) {
            case 1: // WhatsApp
                if (!isAppInstalled("com.whatsapp")) {
                    Toast.makeText(this, "Install WhatsApp first", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2: // Instagram
                if (!isAppInstalled("com.instagram.android")) {
                    Toast.makeText(this, "Install Instagram first", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3: // Facebook
                if (!isAppInstalled("com.facebook.katana")) {
                    Toast.makeText(this, "Install Facebook first", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4: // Messenger
                if (!isAppInstalled("com.facebook.orca")) {
                    Toast.makeText(this, "Install Facebook Messenger first", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5: // Hike
                if (!isAppInstalled("com.bsb.hike")) {
                    Toast.makeText(this, "Install Hike first", Toast.LENGTH_SHORT).show();
                }
                break;
            case 6: // Any app
                shareToPackage("");
                break;
            case 7: // Twitter
                if (!isAppInstalled("com.twitter.android")) {
                    Toast.makeText(this, "Install Twitter first", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    // for the implicit intent to share the image
    public void shareToPackage(String packageName) {
        // Shares currentUri, so showImageDetails must have run first; by now it may be the
        // scanner's URI rather than the tapped one.
        File uriToSend = new File(getFilePath(currentUri));
        String str = "https://play.google.com/store/apps/details?id=" + getPackageName();
        Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".my.package.name.provider", uriToSend);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("*/*");
        // An empty package name leaves the intent open to any app.
        if (!packageName.equals("")) {
            sendIntent.setPackage(packageName);
        }
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Created by :- " + getResources().getString(R.string.app_name) + "\n" + str);
        startActivity(sendIntent);

    }
    /**
     * Tells the media store that the file is gone. Before KitKat it sends a media-mounted
     * broadcast for the whole storage root; from KitKat on it scans the file's own path. Each call
     * then empties imagePaths, refreshes the grid and shows the empty state.
     */
    public void notifyFileDeleted(File file) {
// Update gallery after file deletion
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            sendBroadcast(intent);
        } else {
            MediaScannerConnection.scanFile(activity, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    // Scan Completed
                }
            });
        }

        imagePaths.clear();
        adapter.notifyDataSetChanged();
        noImageLayout.setVisibility(View.VISIBLE);
        updateDeleteButton(0);
    }

    /**
     * Switches to single-image mode: the title shows the creation time, the bottom bar appears and
     * the full image loads. The share buttons are rebound on every call, and each option reads
     * currentUri when clicked, not the URI given here.
     */
    public void showImageDetails(Uri imageUri, String creationTime, int position, String imagePath) {
        titleText.setText(creationTime);
        bottomBar.setVisibility(View.VISIBLE);
        selectedUri = imageUri;
        selectedPosition = position;
        fullImage.setImageURI(imageUri);
        currentUri = imageUri;
        // Rescans the file; its callback may replace currentUri with a content URI for the same
        // file.
        scanCurrentFile();
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        findViewById(R.id.lyWhatsapp).setOnClickListener(view -> onShareOption(1));
        findViewById(R.id.lyInsta).setOnClickListener(view -> onShareOption(2));
        findViewById(R.id.lyFb).setOnClickListener(view -> onShareOption(3));
        findViewById(R.id.lyTwitter).setOnClickListener(view -> onShareOption(7));
        findViewById(R.id.lyMore).setOnClickListener(view -> onShareOption(6));
    }

    /**
     * Queries the URI through the content resolver and returns its DATA column, falling back to
     * uri.getPath() only when the query returns null. A plain path Uri is not a content URI, so
     * the resolver returns no cursor and the path comes back unchanged; a media store content URI
     * gives the stored file path.
     */
    public String getFilePath(Uri uri) {
        String path = uri.getPath();
        Cursor cursor = this.activity.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return path;
        }
        // Reads only the first row; a content URI for one image yields a single row.
        cursor.moveToFirst();
        String dataPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        cursor.close();
        return dataPath;
    }
}
