/*
 * Runs a photo blending screen where the user stacks cropped images as BlendLayer views on an
 * All_PhotoEditorView and sets a backdrop from a row of wallpapers, a color picker or a cropped
 * photo. Both cropping flows share the pendingAction field, which onActivityResult reads to decide
 * whether the crop becomes a new layer (1) or the backdrop (2). The adjust button reads the static
 * BlendLayer.layerCount and BlendLayer.noneSelected to decide whether it may show the two static
 * seek bars. The backdrop panel slides in and out by translationY. Done renders the editor into
 * BitmapHolder.bitmap, then shows an ad and the next screen, and back opens a rate dialog.
 */
package com.Bridaren.Lab.PhotoBlender.All_Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.Bridaren.Lab.PhotoBlender.All_View.All_PhotoEditorView;
import com.Bridaren.Lab.PhotoBlender.R;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.varunest.sparkbutton.SparkButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;
import androidx.core.app.ActivityCompat;
import unnamed.ViewChangeListener;
import unnamed.ViewIdGenerator;
import unnamed.ViewType;
import androidx.core.content.PermissionChecker;
import unnamed.BitmapHolder;
import unnamed.BlendLayer;
import unnamed.PhotoEditor;

/**
 * ViewChangeListener is implemented only to log the editor's callbacks. The static seek bars and
 * icons are assigned in onCreate and read by the listeners through the class name.
 */
@SuppressLint({"WrongConstant"})
public class All_BlendingActivity extends Activity implements ViewChangeListener {
    public static ImageView adjustIcon;
    public static ImageView backgroundIcon;
    public static SeekBar opacitySeekBar;
    public static SeekBar seekBar;
    // Index order matters here. createPaintButton gives slot 0 the color picker and slot 1 the
    // backdrop cropper, and every later index is a wallpaper that backgroundClickListener applies
    // through the button's tag. The row shows one button per entry, which is thirteen here.
    public static int[] backgroundResIds = {R.drawable.all_picker1, R.drawable.all_gallary, R.drawable.walpaper1,
            R.drawable.walpaper2, R.drawable.walpaper3, R.drawable.walpaper4, R.drawable.walpaper5,
            R.drawable.walpaper6, R.drawable.walpaper7, R.drawable.walpaper8, R.drawable.walpaper9,
            R.drawable.walpaper10, R.drawable.walpaper11};
    public LinearLayout bannerLayout;
    public ViewGroup brushPanel;
    public BlendLayer currentBlendView;
    public PhotoEditor editor;
    public All_PhotoEditorView photoEditorView;
    public ViewGroup colorsPanel;
    // The color the picker opens with; onOk overwrites it, and resetBackground paints it behind a
    // transparent source image.
    public int backgroundColor = Color.YELLOW;

    public LinearLayout photosLayout;
    public LinearLayout adjustLayout;
    public LinearLayout backgroundLayout;
    // Tracks whether the seek bars are showing, so one tap on the adjust tab opens them and the
    // next tap closes them.
    public boolean adjustPanelOpen = false;
    public Context context;
    // Set just before the cropper starts. The value 1 means the crop becomes a new layer and 2
    // means it replaces the backdrop; any other value makes onActivityResult ignore a successful
    // crop.
    public int pendingAction;
    // Receives this activity's pause, resume and back press calls, and shows the interstitial in
    // captureAndShowAd.
    public StartAppAd startAppAd = new StartAppAd(All_BlendingActivity.this);

    // Buttons 0 and 1 replace this listener in createPaintButton, so it only sees wallpaper
    // indexes 2 and up. It reads the index that createPaintButton stored as the button's tag.
    public View.OnClickListener backgroundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            photoEditorView.setBackground(null);
            // Puts the transparent drawable in the source image so the wallpaper behind it shows
            // through any earlier photo backdrop.
            photoEditorView.getSource().setImageBitmap(BitmapFactory
                    .decodeResource(getApplicationContext().getResources(), R.drawable.all_trans));
            photoEditorView.setBackgroundColor(0);
            // Set last, so the wallpaper replaces the transparent color set just above.
            photoEditorView.setBackgroundResource(
                    backgroundResIds[(Integer) v.getTag()]);
        }
    };

    // Opens a color dialog seeded with the last chosen color, and supportsAlpha is passed on to
    // the dialog. Cancel leaves both the color and the background unchanged.
    public void showColorPicker(boolean supportsAlpha) {
        new AmbilWarnaDialog(this, backgroundColor, supportsAlpha,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog colorPickerDialog, int color) {

                        // Stored before resetBackground runs, because that method reads this
                        // field.
                        backgroundColor = color;
                        All_BlendingActivity.this.resetBackground();

                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog colorPickerDialog) {
                    }
                }).show();
    }

    // Only logs the event; onAddView and onStopViewChange do the same.
    @Override
    public void onStartViewChange(ViewType viewType) {
        Log.d("All_BlendingActivity",
                "onStartViewChangeListener() called with: viewType = [" + viewType + "]");
    }

    // Returns true only when camera, read and write storage are all granted. Otherwise it asks for
    // the missing ones under request code 3 and returns false.
    public final boolean checkPermissions() {
        int readPermission = PermissionChecker.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = PermissionChecker.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = PermissionChecker.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        // Only the missing permissions go into the list, so the system request asks for just
        // those.
        ArrayList<String> arrayList = new ArrayList<>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            arrayList.add(Manifest.permission.CAMERA);
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            arrayList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            arrayList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (arrayList.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(this, arrayList.toArray(new String[arrayList.size()]), 3);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the cropper's results are handled here.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Parses the cropper's extras; the result's URI points to the cropped image file.
            CropImageView.CropResult cropResult = CropImage.getActivityResult(intent);
            if (resultCode == RESULT_OK) {
                // New layer case. Existing layers are deselected and the seek bars hidden first,
                // so the new layer starts unselected with noneSelected true, and the adjust tab
                // refuses to open until a layer is tapped.
                if (pendingAction == 1) {
                    try (InputStream input = getContentResolver().openInputStream(cropResult.getUri())) {

                        deselectAllLayers();
                        opacitySeekBar.setVisibility(View.INVISIBLE);
                        seekBar.setVisibility(View.INVISIBLE);

                        context = All_BlendingActivity.this;

                        // copy turns the decoded bitmap into a mutable ARGB_8888 bitmap for the
                        // layer.
                        Bitmap copy = BitmapFactory.decodeStream(input)
                                .copy(Bitmap.Config.ARGB_8888, true);

                        // lastId is a shared static counter. Incrementing it first gives each
                        // layer a fresh number, which is used both in the constructor and as its
                        // view id.
                        ViewIdGenerator.lastId++;
                        currentBlendView = new BlendLayer(context, ViewIdGenerator.lastId, 480, 800);

                        currentBlendView.deselect();
                        currentBlendView.setId(ViewIdGenerator.lastId);
                        currentBlendView.imageView.setImageBitmap(copy);
                        photoEditorView.addView(currentBlendView);

                        // The adjust tab reads layerCount, and the back button resets it to 0
                        // after removing all views.
                        BlendLayer.layerCount++;
                        BlendLayer.noneSelected = true;
                        // Tapping a layer hides the seek bars and the backdrop panel and marks a
                        // selection, which lets the adjust tab open. It then calls
                        // deselectAllLayers on every layer.
                        currentBlendView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                opacitySeekBar.setVisibility(View.GONE);
                                seekBar.setVisibility(View.GONE);
                                adjustIcon.setSelected(false);
                                adjustPanelOpen = false;
                                hideBrushPanel();
                                BlendLayer.noneSelected = false;
                                deselectAllLayers();
                            }
                        });

                    } catch (IOException e) {
                        // If the stream cannot be opened, none of the block's steps run and the
                        // error is only logged.
                        e.printStackTrace();
                    }
                } else if (pendingAction == 2) {
                    // Backdrop case: the editor is cleared before the new picture loads.
                    editor.clear();
                    try (InputStream input = getContentResolver().openInputStream(cropResult.getUri())) {
                        Bitmap backdrop = BitmapFactory.decodeStream(input);
                        // The old source image and background are cleared first, so only the new
                        // picture shows.
                        photoEditorView.getSource().setImageBitmap(null);

                        photoEditorView.setBackgroundResource(R.drawable.all_trans);
                        photoEditorView.setBackgroundColor(0);

                        // The picture is stretched to the editor view's current size without
                        // filtering, and its aspect ratio is ignored. For example, a 1000x1000
                        // crop on a 720x1000 view becomes 720x1000.
                        photoEditorView.getSource()
                                .setImageBitmap(Bitmap.createScaledBitmap(backdrop,
                                        photoEditorView.getWidth(), photoEditorView.getHeight(), false));
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A cancelled crop produces neither this toast nor any change; only the cropper's
                // error code shows it.
                Toast.makeText(this, "Cropping failed: " + cropResult.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so this press does not close the activity. The dialog's
        // remind-later button is what finishes it.
        showRateDialog();

        startAppAd.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.all_blending_activity);
        bannerLayout = findViewById(R.id.baannnerbottom);
        // The banner area's visibility is decided once, from the network state at creation time.
        if (isNetworkAvailable()) {
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops every child of the editor view and resets the layer count before the rate
                // dialog appears.
                photoEditorView.removeAllViews();
                BlendLayer.layerCount = 0;

                seekBar.setVisibility(View.INVISIBLE);
                opacitySeekBar.setVisibility(View.INVISIBLE);

                All_BlendingActivity.this.onBackPressed();
            }
        });
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Layers are deselected before the capture, so the rendered image is drawn with
                // every layer in its deselected state.
                deselectAllLayers();
                captureAndShowAd();
            }
        });
        // Must run before the listeners below and populateColorRow, which use photoEditorView,
        // brushPanel and colorsPanel.
        bindViews();
        // The return value is ignored, so the screen loads whether or not the permissions are
        // granted.
        checkPermissions();

        backgroundLayout = findViewById(R.id.background);
        photosLayout = findViewById(R.id.photos);
        adjustLayout = findViewById(R.id.adjust);
        backgroundIcon = findViewById(R.id.backgroundicon);
        adjustIcon = findViewById(R.id.adjusticon);

        adjustLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                // There are three cases. With no layers, or none selected, only a toast appears;
                // otherwise the tap toggles the seek bars and the icon state. Every case also
                // slides the backdrop panel away.
                if (BlendLayer.layerCount == 0 || BlendLayer.noneSelected) {
                    All_BlendingActivity.this.hideBrushPanel();
                    Toast.makeText(getApplicationContext(), "Select Image First", Toast.LENGTH_LONG).show();
                } else if (!adjustPanelOpen) {
                    All_BlendingActivity.adjustIcon.setSelected(true);
                    All_BlendingActivity.opacitySeekBar.setVisibility(View.VISIBLE);
                    All_BlendingActivity.seekBar.setVisibility(View.VISIBLE);
                    All_BlendingActivity.this.adjustPanelOpen = true;
                    All_BlendingActivity.this.hideBrushPanel();
                } else {
                    All_BlendingActivity.adjustIcon.setSelected(false);
                    All_BlendingActivity.opacitySeekBar.setVisibility(View.INVISIBLE);
                    All_BlendingActivity.seekBar.setVisibility(View.INVISIBLE);
                    All_BlendingActivity.this.adjustPanelOpen = false;
                    All_BlendingActivity.this.hideBrushPanel();
                }
            }
        });

        photosLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                All_BlendingActivity.this.adjustPanelOpen = false;
                All_BlendingActivity.this.hideBrushPanel();
                All_BlendingActivity.adjustIcon.setSelected(false);
                // Tells onActivityResult that this crop should become a new layer.
                All_BlendingActivity.this.pendingAction = 1;
                CropImage.activity(null).setGuidelines(CropImageView.Guidelines.ON).start(All_BlendingActivity.this);
            }
        });

        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                All_BlendingActivity.this.adjustPanelOpen = false;
                All_BlendingActivity.seekBar.setVisibility(View.INVISIBLE);
                All_BlendingActivity.opacitySeekBar.setVisibility(View.INVISIBLE);
                All_BlendingActivity.adjustIcon.setSelected(false);
                // A translation of 0 means the panel is open, so this click closes it; any other
                // translation means closed, so the click opens it.
                if (All_BlendingActivity.this.brushPanel.getTranslationY() == 0.0f) {
                    All_BlendingActivity.this.hideBrushPanel();
                    All_BlendingActivity.this.brushPanel.setVisibility(View.INVISIBLE);
                    return;
                }
                All_BlendingActivity.this.showBrushPanel();
                All_BlendingActivity.this.brushPanel.setVisibility(View.VISIBLE);
            }
        });

        // A tap on empty editor space, rather than on a layer, clears the selection, so the adjust
        // tab will refuse to open.
        photoEditorView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                BlendLayer.noneSelected = true;
                All_BlendingActivity.this.adjustPanelOpen = false;
                All_BlendingActivity.adjustIcon.setSelected(false);
                All_BlendingActivity.opacitySeekBar.setVisibility(View.GONE);
                All_BlendingActivity.seekBar.setVisibility(View.GONE);
                All_BlendingActivity.this.deselectAllLayers();
            }
        });

        photoEditorView.getSource().setImageBitmap(null);
        photoEditorView.setBackgroundColor(0);
        // The default backdrop is this wallpaper, with no source image and no color.
        photoEditorView.setBackgroundResource(R.drawable.walpaper6);

        // These static fields are assigned here. The listeners above read them only when clicked,
        // after onCreate returns.
        seekBar = findViewById(R.id.seekbar);
        opacitySeekBar = findViewById(R.id.opacity);
        seekBar.setVisibility(View.INVISIBLE);
        opacitySeekBar.setVisibility(View.INVISIBLE);
        // Starts the seek bar at 50.
        seekBar.setProgress(50);

        // Built with scaling enabled. Registering this activity routes the editor's view change
        // events to the logging callbacks.
        this.editor = new PhotoEditor.Builder(this, this.photoEditorView).setScalable(true).build();
        this.editor.setOnViewChangeListener(this);
        // Once the panel is laid out, it is pushed off screen by its own height: down in portrait
        // and up in landscape, matching hideBrushPanel. For example, a height of 300 gives a
        // translation of 300 or -300. The listener removes itself so it runs only once, and
        // returning false cancels that one draw pass.
        this.brushPanel.getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        brushPanel.getViewTreeObserver().removeOnPreDrawListener(this);
                        brushPanel.setTranslationY(isLandscape() ? -brushPanel.getHeight() : brushPanel.getHeight());
                        return false;
                    }
                });
        populateColorRow();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.startAppAd.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.startAppAd.onResume();
    }

    // Builds one table row with a button per backgroundResIds entry. The camera icon passed in is
    // always replaced by the entry's drawable, because no index here is -1.
    public final void populateColorRow() {
        TableRow tableRow = new TableRow(this);
        this.colorsPanel.addView(tableRow,
                new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < backgroundResIds.length; i++) {
            tableRow.addView(createPaintButton(tableRow, R.drawable.all_ic_camera, i));
        }
    }

    // Only BlendLayer children are deselected; any other child of the editor view is skipped.
    public void deselectAllLayers() {
        for (int i = 0; i < this.photoEditorView.getChildCount(); i++) {
            if (this.photoEditorView.getChildAt(i) instanceof BlendLayer) {
                ((BlendLayer) this.photoEditorView.getChildAt(i)).deselect();
            }
        }
    }


    // The transparent drawable goes into both the source image and the background.
    // setBackgroundColor then replaces that background, so the picked color is what shows behind
    // the transparent source.
    public void resetBackground() {
        photoEditorView.getSource().setImageBitmap(null);
        photoEditorView.getSource().setImageBitmap(
                BitmapFactory.decodeResource(getApplicationContext().getResources(),
                        R.drawable.all_trans));
        photoEditorView.setBackgroundResource(R.drawable.all_trans);
        photoEditorView.setBackgroundColor(backgroundColor);
    }

    // Draws the editor view at its current width and height into an RGB_565 bitmap held in
    // BitmapHolder.bitmap, which keeps no alpha. All_App_Last_activity starts both when the ad is
    // hidden and when it fails to display.
    public void captureAndShowAd() {
        BitmapHolder.bitmap = Bitmap.createBitmap(photoEditorView.getWidth(), photoEditorView.getHeight(),
                Bitmap.Config.RGB_565);
        photoEditorView.draw(new Canvas(BitmapHolder.bitmap));

        if (BitmapHolder.bitmap != null) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {

                    startActivity(new Intent(getApplicationContext(), All_App_Last_activity.class));
                }

                @Override
                public void adDisplayed(Ad ad) {

                }

                @Override
                public void adClicked(Ad ad) {

                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    startActivity(new Intent(getApplicationContext(), All_App_Last_activity.class));

                }
            });
        }
    }

    // Slides the panel off screen by its height, the reverse of showBrushPanel. The background
    // tab's click handler treats any nonzero translation as closed.
    public void hideBrushPanel() {
        backgroundIcon.setSelected(false);
        this.brushPanel.animate()
                .translationY(!isLandscape() ? this.brushPanel.getHeight() : -this.brushPanel.getHeight()).start();
    }

    public final void bindViews() {
        this.brushPanel = findViewById(R.id.brush_panel);
        this.colorsPanel = findViewById(R.id.brush_colors);
        this.photoEditorView = findViewById(R.id.photoEditorView);
    }

    // Reads a boolean resource, so orientation comes from the resource qualifier chosen for the
    // current configuration.
    public boolean isLandscape() {
        return getResources().getBoolean(R.bool.is_landscape);
    }

    // Returns false when there is no active network; otherwise it returns whether that network is
    // connected or connecting.
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    // Sliding to translation 0 is what the background tab reads as the panel being open.
    public void showBrushPanel() {
        backgroundIcon.setSelected(true);
        this.brushPanel.animate().translationY(0.0f).start();
    }


    // Shows a full-screen translucent dialog that back presses and outside taps cannot dismiss, so
    // it closes only through its two buttons. Rate opens the store and keeps this activity, while
    // remind later moves the task to the back and finishes the activity.
    public void showRateDialog() {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
        // The window is sized to the display's pixel width and height so the translucent backdrop
        // covers the screen.
        dialog.getWindow().setLayout(localDisplayMetrics.widthPixels, localDisplayMetrics.heightPixels);
        dialog.setContentView(R.layout.dialog_rate);
        // The loop's first run comes 500 ms later, after show below has run, so its isShowing
        // check passes.
        repeatStarAnimation(dialog);
        TextView rateIt = dialog.findViewById(R.id.rate);
        TextView late = dialog.findViewById(R.id.remindlater);

        rateIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp(All_BlendingActivity.this);

                dialog.dismiss();

            }
        });

        late.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                // Sends the whole task to the back before finishing, so the user lands outside the
                // app rather than on a previous screen of it.
                moveTaskToBack(true);
                All_BlendingActivity.this.finish();
            }
        });
        dialog.show();

    }

    // The first star animation plays after 500 ms, and the runnable then posts itself again every
    // 2000 ms until the dialog is closed or the activity destroyed.
    public final void repeatStarAnimation(final Dialog dialog) {
        // Bound to the calling thread's looper, which here is the main thread, so the star
        // animations run on the UI thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!dialog.isShowing() || isDestroyed()) {
                    return;
                }
                animateRatingStars(dialog);
                handler.postDelayed(this, 2000); // replay the star animation every two seconds
            }
        }, 500);
    }


    // Disables all five stars so they ignore taps, then plays each one's animation. It runs on
    // every tick of repeatStarAnimation.
    public void animateRatingStars(Dialog dialog) {


        final SparkButton star1 = dialog.findViewById(R.id.star_button1);
        star1.setEnabled(false);

        final SparkButton star2 = dialog.findViewById(R.id.star_button2);
        star2.setEnabled(false);

        final SparkButton star3 = dialog.findViewById(R.id.star_button3);
        star3.setEnabled(false);

        final SparkButton star4 = dialog.findViewById(R.id.star_button4);
        star4.setEnabled(false);

        final SparkButton star5 = dialog.findViewById(R.id.star_button5);
        star5.setEnabled(false);

        star1.playAnimation();
        star2.playAnimation();
        star3.playAnimation();
        star4.playAnimation();
        star5.playAnimation();

    }

    public final ImageButton createPaintButton(ViewGroup viewGroup, int iconResId, int position) {
        // Inflated with the row as parent for layout params but not attached; populateColorRow
        // adds it. Position -1 would keep the given icon and set no tag.
        ImageButton imageButton = (ImageButton) getLayoutInflater()
                .inflate(R.layout.all_button_paint_spot1, viewGroup, false);
        imageButton.setImageResource(iconResId);
        imageButton.setOnClickListener(backgroundClickListener);
        if (position != -1) {
            imageButton.setTag(position);
            imageButton.setImageResource(backgroundResIds[position]);
        }
        // Slot 0 replaces the wallpaper listener: it opens the color picker and closes the panel,
        // and the choice is applied later in onOk.
        if (position == 0) {
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showColorPicker(true);
                    All_BlendingActivity.this.hideBrushPanel();
                    All_BlendingActivity.this.brushPanel.setVisibility(View.INVISIBLE);

                }
            });
        }
        if (position == 1) {
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before the cropper starts, so onActivityResult treats the crop as the
                    // backdrop.
                    All_BlendingActivity.this.pendingAction = 2;
                    CropImage.activity(null).setGuidelines(CropImageView.Guidelines.ON).start(All_BlendingActivity.this);
                }
            });
        }
        return imageButton;
    }

    @Override
    public void onAddView(ViewType viewType, int numberOfAddedViews) {
        Log.d("All_BlendingActivity",
                "onAddViewListener() called with: viewType = [" + viewType + "], numberOfAddedViews = [" + numberOfAddedViews + "]");
    }


    @Override
    public void onStopViewChange(ViewType viewType) {
        Log.d("All_BlendingActivity",
                "onStopViewChangeListener() called with: viewType = [" + viewType + "]");
    }

    // Tries the store app's details page for this package first. If no activity handles that
    // intent, it falls back to the store's web page. Without a network, it only shows a toast.
    public void rateApp(Activity activity) {
        if (isNetworkAvailable()) {
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // These flags open the store page as its own document task instead of stacking it on
            // this task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        } else {
            Toast.makeText(activity, "No Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }
}
