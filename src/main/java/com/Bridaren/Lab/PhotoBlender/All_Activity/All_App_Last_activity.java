/*
 * Final editing screen: it shows the blended picture from BitmapHolder.bitmap, lets the user lay
 * text and picture stickers over it, and saves the result as a PNG. Text stickers are built in one
 * dialog created in onCreate: Done moves the typed text into a styled preview, and the close
 * button renders that preview to a cropped bitmap and adds it as a StickerLayout. Picture stickers
 * come back from the sticker picker through onActivityResult with request code 102. Saving first
 * hides every sticker's controls, renders the save layout, and hands the bitmap to SaveImageTask,
 * which writes the file and opens the share screen. BitmapHolder's static fields carry the input
 * picture, the composite and the saved path between screens.
 */
package com.Bridaren.Lab.PhotoBlender.All_Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Bridaren.Lab.PhotoBlender.All_View.All_HorizontalListView;
import com.Bridaren.Lab.PhotoBlender.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import unnamed.BitmapHolder;
import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;
import unnamed.FontAdapter;
import unnamed.FontClickListener;
import unnamed.FontLoader;
import unnamed.ShaderHelper;
import unnamed.StickerLayout;
import unnamed.TextureAdapter;

public class All_App_Last_activity extends Activity implements FontClickListener {
    /**
     * Written on each move of the shadow position bar, together with shadowOffset.
     */
    public int shadowProgress;
    public TextureAdapter textureAdapter;
    public ArrayList fontList;
    public FontAdapter fontAdapter;
    /**
     * textWidth and textHeight hold the preview's size from the moment the style button was
     * pressed; the ShaderHelper is built with them.
     */
    public int textWidth;
    public int textHeight;
    public ShaderHelper shaderHelper;
    public Shader textShader;
    public String enteredText;
    /**
     * Cropped render of the text frame, set by the dialog's close button and read by
     * addStickerLayer to build the next text sticker.
     */
    public Bitmap capturedBitmap;
    public LinearLayout bannerLayout;
    public ImageView finalImage;
    public RelativeLayout stickerContainer;
    public RelativeLayout saveLayout;
    /**
     * Source of sticker view ids: each added sticker takes the current value and raises it by one,
     * so the first three stickers get 1000, 1001 and 1002.
     */
    public int nextViewId = 1000;
    public Dialog textDialog;
    public FrameLayout textFrame;
    public LinearLayout editLayer;
    public TextView doneButton;
    public TextView textPreview;
    public ImageView closeButton;
    public ImageView colorButton;
    public ImageView backColorButton;
    public ImageView editButton;
    public ImageView shadowColorButton;
    public ImageView styleButton;
    public LinearLayout optionsLayout;
    public ImageView dismissButton;
    /**
     * shadowOffset is used for both the x and the y offset of the shadow. Its start value 5 and
     * shadowRadius's 2 match the initial progress given to the two shadow bars.
     */
    public int shadowOffset = 5;
    public int shadowRadius = 2;
    public String defaultColorHex = "#000000";
    /**
     * Black, parsed from defaultColorHex, until the shadow color picker returns a color.
     */
    public int shadowColor = Color.parseColor(defaultColorHex);
    /**
     * Starting color shown by all three color pickers; a picked color is never written back here,
     * so each picker opens on white again.
     */
    public int initialColor = Color.WHITE;
    public SeekBar shadowPositionBar;
    public SeekBar shadowRadiusBar;
    public EditText textInput;
    public All_HorizontalListView textureList;
    public ArrayList textureFiles;
    public RecyclerView fontRecycler;
    /**
     * Stays 30 until the size bar is moved. Its listener is attached only after setProgress(70),
     * so the initial progress does not reach this field or the preview.
     */
    public int textSize = 30;
    public SeekBar sizeBar;
    /**
     * Chooses one of three gradient shaders when the style button is pressed.
     */
    public Random random = new Random();
    /**
     * Receives this activity's back, pause and resume events.
     */
    public StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Writes the rendered composite to external storage off the UI thread. A modal progress dialog
     * covers the write, and the share screen opens only once the file is written.
     */
    public class SaveImageTask extends AsyncTask<File, String , File> {
        /**
         * The composite to be written, fixed when the task is constructed; execute is called
         * without any files because doInBackground ignores its parameters.
         */
        public Bitmap bitmap;
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        public ProgressDialog progressDialog;

        public SaveImageTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * The progress dialog opened in onPreExecute is closed here on the UI thread. A failed
         * write (null) is toasted and the editor stays. Otherwise the media scan makes the new PNG
         * visible to galleries, and then the share screen opens with request code 1.
         */
        @Override
        public void onPostExecute(File file) {
            progressDialog.dismiss();
            if (file == null) {
                Toast.makeText(All_App_Last_activity.this, "Could not save the picture", Toast.LENGTH_SHORT).show();
                return;
            }
            MediaScannerConnection.scanFile(All_App_Last_activity.this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {

                @Override
                public void onScanCompleted(String path, Uri uri) {

                }
            });
            startActivityForResult(new Intent(All_App_Last_activity.this, All_ShareActivity.class), 1);
        }

        /**
         * Not cancelable, so the user cannot reach the editor again until onPostExecute dismisses
         * this dialog.
         */
        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(All_App_Last_activity.this);
            progressDialog.setTitle("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public File doInBackground(File... params) {
            // Output goes to a folder named after the app_name string in the root of external
            // storage; mkdirs creates it on first use and otherwise leaves it as it is.
            File filepath = Environment.getExternalStorageDirectory();
            File dir = new File(filepath.getAbsolutePath() + "/" + All_App_Last_activity.this.getResources().getString(R.string.app_name));
            dir.mkdirs();
            // Names are unique only to the second: they have the form yyyyMMdd_HHmmss.png, so two
            // saves within the same second go to the same file.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String name =simpleDateFormat.format(new Date())+".png";
            File file = new File(dir, name);
            file.renameTo(file);
            // The absolute path is published before the write. If the write throws, null is
            // returned, so the share screen that reads the path never opens.
            BitmapHolder.path = filepath.getAbsolutePath()+"/"+All_App_Last_activity.this.getResources().getString(R.string.app_name)+"/"+name;
            // Quality 100 is the highest setting; for PNG, which is lossless, the value does not
            // change the output. try-with-resources closes the stream even when compress or flush
            // throws.
            try (OutputStream fout = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                fout.flush();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return file;
        }
    }


    /**
     * Draws the view at its current size into an ARGB_8888 bitmap and trims the transparent
     * margin. The view must already be laid out, because createBitmap rejects a zero width or
     * height. The result is null when nothing opaque was drawn.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return cropToContent(bitmap);
    }

    // Crops the bitmap to the bounds of its non-transparent pixels; null if it has none.
    public Bitmap cropToContent(Bitmap originalBitmap) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();

        // The sentinels start outside the pixel range (first at the size, last at -1), so any
        // pixel with alpha above zero moves all four bounds. For a 4x3 bitmap with visible pixels
        // only at (1,0) and (2,2), the bounds end as x 1..2 and y 0..2, and the crop is 2 wide and
        // 3 high at (1,0).
        int firstX = width;
        int firstY = height;
        int lastX = -1;
        int lastY = -1;

        for (int y = 0; y < originalBitmap.getHeight(); y++) {
            for (int x = 0; x < originalBitmap.getWidth(); x++) {
                int pixel = originalBitmap.getPixel(x, y);
                // Alpha is the top byte of the ARGB int; even an almost invisible pixel, such as a
                // faint shadow edge, counts as content.
                int alpha = (pixel >> 24) & 0xFF;
                if (alpha > 0) {
                    if (x < firstX) {
                        firstX = x;
                    }
                    if (x > lastX) {
                        lastX = x;
                    }
                    if (y < firstY) {
                        firstY = y;
                    }
                    if (y > lastY) {
                        lastY = y;
                    }
                }
            }
        }


        // Still true only when no pixel had any alpha, because the first sentinels were never
        // lowered and the last ones never raised.
        if (lastX < firstX || lastY < firstY) {
            return null;
        }

        return Bitmap.createBitmap(originalBitmap, firstX, firstY, lastX - firstX + 1, lastY - firstY + 1);
    }

    /**
     * True when the active network is connected or connecting; onCreate uses it only to show or
     * hide the bottom banner.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * enteredText is kept so that the style button can set the same text again after the input has
     * been cleared. Clearing the input means the edit layer opens empty the next time.
     */
    public void applyTypedText() {
        this.enteredText = this.textInput.getText().toString();
        this.textPreview.setText(this.textInput.getText().toString());
        this.textInput.getText().clear();
    }

    /**
     * Any mask filter and shader are removed from the paint before the background color is set, so
     * a texture or gradient applied earlier goes away along with the old look. Cancel leaves the
     * preview unchanged.
     */
    public void pickBackgroundColor() {
        new AmbilWarnaDialog(this, this.initialColor, new OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog colorPickerDialog, int color) {
                All_App_Last_activity.this.textPreview.getPaint().setMaskFilter(null);
                All_App_Last_activity.this.textPreview.getPaint().setShader(null);
                All_App_Last_activity.this.textPreview.setBackgroundColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog colorPickerDialog) {
            }
        }).show();
    }

    /**
     * As with the background picker, the shader is cleared first; otherwise a texture or gradient
     * shader would paint the text and the new text color would not show.
     */
    public void pickTextColor() {
        new AmbilWarnaDialog(this, this.initialColor, new OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog colorPickerDialog, int color) {
                All_App_Last_activity.this.textPreview.getPaint().setMaskFilter(null);
                All_App_Last_activity.this.textPreview.getPaint().setShader(null);
                All_App_Last_activity.this.textPreview.setTextColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog colorPickerDialog) {
            }
        }).show();
    }

    /**
     * Dispatches clicks from the screen's toolbar by view id; ids not listed here are ignored.
     */
    public void finalclick(View view) {
        switch (view.getId()) {
            case R.id.ivback_final:
                onBackPressed();
                break;
            case R.id.ivtext:
                textDialog.show();
                break;
            case R.id.ivemogies:
                // Sticker controls are hidden before the picker opens; its result returns with
                // request code 102, which onActivityResult matches.
                deselectStickers();
                startActivityForResult(new Intent(this, All_AddStickerActivity.class), 102);
                break;
            case R.id.ivhome_final:
                // CLEAR_TOP brings the splash screen back to the top, and this screen is finished
                // as well.
                Intent i = new Intent(getApplicationContext(), All_App_SplashActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                startActivity(i);
                break;
            case R.id.ivsave:
                // Controls are hidden on every sticker before rendering, so they are not drawn
                // into the saved picture.
                deselectStickers();
                saveCompositeImage();
                break;
        }
    }

    /**
     * Wraps the last captured text bitmap in a new StickerLayout inside the sticker container,
     * which is made visible first if it was hidden. The drawable is set through the static
     * StickerLayout.stickerView right after the layout is constructed, so the image has to be set
     * before any other sticker is created.
     */
    public void addStickerLayer() {
        if (stickerContainer.getVisibility() == View.GONE){
            stickerContainer.setVisibility(View.VISIBLE);
        }
        BitmapDrawable myDrawable = new BitmapDrawable(getResources(), capturedBitmap);
        RelativeLayout layout = new StickerLayout(this);
        StickerLayout.stickerView.setImageDrawable(myDrawable);
        stickerContainer.addView(layout);
        layout.setId(nextViewId++);
        // Tapping a sticker runs deselectStickers, which hides the controls of all stickers.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectStickers();
            }
        });
    }

    /**
     * Fills fontList with FontLoader's twenty fonts, index 0 to 19. FontAdapter displays them in
     * this order, and applyFont maps the same indexes back to the same getters.
     */
    public final void loadFonts() {
        this.fontList = new ArrayList();
        this.fontList.add(FontLoader.getFont0(getApplicationContext()));
        this.fontList.add(FontLoader.getFont1(getApplicationContext()));
        this.fontList.add(FontLoader.getFont2(getApplicationContext()));
        this.fontList.add(FontLoader.getFont3(getApplicationContext()));
        this.fontList.add(FontLoader.getFont4(getApplicationContext()));
        this.fontList.add(FontLoader.getFont5(getApplicationContext()));
        this.fontList.add(FontLoader.getFont6(getApplicationContext()));
        this.fontList.add(FontLoader.getFont7(getApplicationContext()));
        this.fontList.add(FontLoader.getFont8(getApplicationContext()));
        this.fontList.add(FontLoader.getFont9(getApplicationContext()));
        this.fontList.add(FontLoader.getFont10(getApplicationContext()));
        this.fontList.add(FontLoader.getFont11(getApplicationContext()));
        this.fontList.add(FontLoader.getFont12(getApplicationContext()));
        this.fontList.add(FontLoader.getFont13(getApplicationContext()));
        this.fontList.add(FontLoader.getFont14(getApplicationContext()));
        this.fontList.add(FontLoader.getFont15(getApplicationContext()));
        this.fontList.add(FontLoader.getFont16(getApplicationContext()));
        this.fontList.add(FontLoader.getFont17(getApplicationContext()));
        this.fontList.add(FontLoader.getFont18(getApplicationContext()));
        this.fontList.add(FontLoader.getFont19(getApplicationContext()));
    }

    /**
     * Builds the text dialog once and keeps it for reuse; finalclick only shows it again. The
     * dialog switches between two modes: an edit layer holding the text input, and an options
     * layout holding the color, shadow, texture, font, size and style controls.
     */
    @SuppressLint("WrongConstant")
    public final void initTextDialog() {
        Log.e("textdialog", "textdialog");
        this.textDialog = new Dialog(this);
        // With a transparent window background, only the dialog's own layout is visible. Touches
        // outside do not close it, so the user leaves through the close or dismiss buttons.
        this.textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.textDialog.setCanceledOnTouchOutside(false);
        this.textDialog.setContentView(LayoutInflater.from(this).inflate(R.layout.all_textcustom_dailog, null));
        this.textDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        this.textInput = this.textDialog.findViewById(R.id.ET_text);
        this.editLayer = this.textDialog.findViewById(R.id.ll_Editlayer);
        this.doneButton = this.textDialog.findViewById(R.id.ed_done);
        this.textPreview = this.textDialog.findViewById(R.id.TV_Text);
        this.closeButton = this.textDialog.findViewById(R.id.dailog_close);
        this.colorButton = this.textDialog.findViewById(R.id.colorpic);
        this.backColorButton = this.textDialog.findViewById(R.id.text_back_color);
        this.editButton = this.textDialog.findViewById(R.id.edittxt);
        this.styleButton = this.textDialog.findViewById(R.id.btn);
        RadioGroup radioGroup = this.textDialog.findViewById(R.id.rg);
        this.textFrame = this.textDialog.findViewById(R.id.FLText);
        this.optionsLayout = this.textDialog.findViewById(R.id.setdata);
        this.dismissButton = this.textDialog.findViewById(R.id.imageView1);
        // The close button, which turns the preview into a sticker, stays hidden until Done has
        // put text into the preview.
        this.closeButton.setVisibility(View.GONE);
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows an error on the field and the dialog stays in edit mode.
                if (textInput.getText().toString().isEmpty()) {
                    textInput.setError("Please Enter Text");
                    return;
                }

                // The keyboard is hidden before the view swaps to the options layout.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(doneButton.getWindowToken(), 0);
                editLayer.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
                dismissButton.setVisibility(View.VISIBLE);
                optionsLayout.setVisibility(View.VISIBLE);
                applyTypedText();
            }
        });

        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sticker bitmap comes from captureView, which renders the text frame and
                // crops it to its visible pixels. The dialog is then set back to edit mode for the
                // next use before the sticker is added and the dialog closed.
                textFrame.setDrawingCacheEnabled(true);
                capturedBitmap = Bitmap.createBitmap(textFrame.getDrawingCache());
                capturedBitmap = captureView(textFrame);
                optionsLayout.setVisibility(View.GONE);
                editLayer.setVisibility(View.VISIBLE);
                addStickerLayer();
                textDialog.dismiss();
            }
        });

        this.colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The color pickers open only once the preview holds text; otherwise a toast is
                // shown.
                if (textPreview.getText().toString().isEmpty()) {
                    Toast.makeText(All_App_Last_activity.this, "Please Insert Text First.", Toast.LENGTH_LONG).show();
                } else {
                    pickTextColor();
                }
            }
        });
        this.backColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (textPreview.getText().toString().isEmpty()) {
                    Toast.makeText(All_App_Last_activity.this, "Please Insert Text First.", Toast.LENGTH_LONG).show();
                } else {
                    pickBackgroundColor();
                }
            }
        });
        // Goes back to the edit layer and hides the close button, so a new sticker can be made
        // only after Done is pressed again.
        this.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editLayer.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                optionsLayout.setVisibility(View.GONE);
            }
        });
        this.shadowColorButton = this.textDialog.findViewById(R.id.colorshadow);
        this.shadowPositionBar = this.textDialog.findViewById(R.id.shadowpostion);
        this.shadowRadiusBar = this.textDialog.findViewById(R.id.shadowradius);
        // Both shadow bars run from 0 to 10. They are given their start values before their
        // listeners are attached, and the shadow layer is set once by hand to the same defaults.
        this.shadowPositionBar.setMax(10);
        this.shadowPositionBar.setProgress(5);
        this.shadowRadiusBar.setMax(10);
        this.shadowRadiusBar.setProgress(2);
        this.textPreview.setShadowLayer(this.shadowRadius, this.shadowOffset, this.shadowOffset, this.shadowColor);
        this.shadowPositionBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The position value is used as both the x and the y shadow offset, so the shadow
                // moves along the diagonal; for example, 7 gives an offset of 7,7.
                shadowOffset = i;
                shadowProgress = i;
                textPreview.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, shadowColor);
            }
        });
        this.shadowRadiusBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                shadowRadius = i;
                textPreview.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, shadowColor);
            }
        });
        this.shadowColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the shadow color changes; radius and offset keep their current bar values.
                new AmbilWarnaDialog(All_App_Last_activity.this, initialColor, new OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog colorPickerDialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog colorPickerDialog, int color) {
                        shadowColor = color;
                        textPreview.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, shadowColor);
                    }
                }).show();
            }
        });
        // The texture list shows every file in the all_textture assets folder, in the order
        // AssetManager returns them.
        this.textureList = this.textDialog.findViewById(R.id.hlvTexture);
        this.loadTextureAssets("all_textture");
        this.textureAdapter = new TextureAdapter(this.textureFiles, this);
        this.textureList.setAdapter(this.textureAdapter);
        this.textureList.setVisibility(View.VISIBLE);
        this.textureList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 means no texture: its asset is never decoded, and the shader is
                // removed. Setting the same text again makes the preview redraw without it.
                if (i == 0) {
                    textPreview.getPaint().setShader(null);
                    textPreview.setText(textPreview.getText().toString());
                    return;
                }
                try {
                    // Any other position decodes the asset at that index and tiles it over the
                    // text; if the asset cannot be opened, the error is printed and the preview
                    // keeps its current look.
                    applyTextureBitmap(BitmapFactory.decodeStream(getAssets().open((String) textureFiles.get(i))));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        this.loadFonts();
        this.fontRecycler = this.textDialog.findViewById(R.id.hlvfont);
        this.fontRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        this.fontRecycler.setItemAnimator(new DefaultItemAnimator());
        this.fontAdapter = new FontAdapter(this, this.fontList, this);
        this.fontRecycler.setAdapter(this.fontAdapter);
        this.sizeBar = this.textDialog.findViewById(R.id.size);
        // Size runs from 0 to 100 and is passed to setTextSize, which reads the value as scaled
        // pixels.
        this.sizeBar.setMax(100);
        this.sizeBar.setProgress(70);
        this.sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textSize = i;
                textPreview.setTextSize(textSize);
            }
        });
        this.styleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shader is sized to the preview's current bounds, so text that grows later
                // may reach past the gradient.
                textWidth = textPreview.getWidth();
                textHeight = textPreview.getHeight();
                shaderHelper = new ShaderHelper(All_App_Last_activity.this, new Point(textWidth, textHeight));
                // nextInt(3) gives 0, 1 or 2, and each value chooses one of the three ShaderHelper
                // gradients.
                int choice = random.nextInt(3);
                if (choice == 0) {
                    textShader = shaderHelper.createShaderOne();
                    textPreview.setText(enteredText);
                } else if (choice == 1) {
                    textShader = shaderHelper.createShaderTwo();
                    textPreview.setText(enteredText);
                } else {
                    textShader = shaderHelper.createShaderThree();
                    textPreview.setText(enteredText);
                }
                // A software layer is set before the shader is applied to the paint.
                textPreview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textPreview.getPaint().setShader(textShader);
            }
        });
        // Closes without capturing anything, so no sticker is added. Edit layer and options keep
        // their current visibility, so the next show resumes in whichever mode the dialog was
        // left.
        this.dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textDialog.dismiss();
            }
        });
    }

    /**
     * Only successful results for request 102 are handled. The share screen's request 1 and
     * cancelled picks change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 102:
                    if (stickerContainer.getVisibility() == View.GONE){
                        stickerContainer.setVisibility(View.VISIBLE);
                    }
                    // The picked image is read from the picker's static stickerDrawable; when it
                    // is null, no sticker is added.
                    if (All_AddStickerActivity.stickerDrawable != null) {
                        RelativeLayout layout = new StickerLayout(All_App_Last_activity.this);
                        StickerLayout.stickerView.setImageDrawable(All_AddStickerActivity.stickerDrawable);
                        stickerContainer.addView(layout);
                        layout.setId(nextViewId++);
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deselectStickers();
                            }
                        });

                    }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The ad gets the back event before super finishes the activity.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_amdlast_activity);
        // The bottom banner is shown only while a network is connected or connecting.
        bannerLayout = findViewById(R.id.baannnerbottom);

        if(isNetworkAvailable()){
            bannerLayout.setVisibility(View.VISIBLE);
        }
        else {

            bannerLayout.setVisibility(View.GONE);
        }

        // The text dialog is built up front so that the text button can show it directly.
        initTextDialog();
        finalImage = findViewById(R.id.ivfinal);
        stickerContainer = findViewById(R.id.photosortr123);
        saveLayout = findViewById(R.id.rlsave123);

        try {
            // The blended picture arrives through the static BitmapHolder.bitmap set by an earlier
            // screen; if it is null, a toast is shown and the image view stays empty.
            if (BitmapHolder.bitmap != null) {
                finalImage.setImageBitmap(BitmapHolder.bitmap);
            } else {
                Toast.makeText(getApplicationContext(), "Image Not Loaded", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.i("Exception", e.getMessage());
        }

        // Tapping empty space in the sticker container hides the controls of every sticker.
        stickerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectStickers();
            }
        });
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

    /**
     * REPEAT on both axes tiles the bitmap, so a texture smaller than the text repeats across it.
     * A software layer is set before the shader is put on the paint.
     */
    public void applyTextureBitmap(Bitmap bitmap) {
        this.textPreview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.textPreview.getPaint().setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    /**
     * Stores asset-relative paths, such as folder plus "/" plus file name, which the texture
     * adapter and getAssets().open use. If the listing fails, the list stays empty and the error
     * is printed.
     */
    public final void loadTextureAssets(String folder) {
        this.textureFiles = new ArrayList();
        try {
            String[] list = getResources().getAssets().list(folder);
            if (list != null) {
                for (String name : list) {
                    this.textureFiles.add(folder + "/" + name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Children that are not StickerLayouts are skipped; hideControls runs on each sticker.
     */
    public void deselectStickers() {

        for (int i = 0; i < stickerContainer.getChildCount(); i++) {

            View child = stickerContainer.getChildAt(i);
            if (child instanceof StickerLayout)
                ((StickerLayout) child).hideControls();

        }

    }

    /**
     * The composite is stored in BitmapHolder.composite as well as passed to the task, so later
     * screens can read it.
     */
    public final void saveCompositeImage() {
        BitmapHolder.composite = renderLayout(saveLayout);
        new SaveImageTask(BitmapHolder.composite).execute(new File[0]);
    }

    /**
     * Renders the whole layout at its laid-out size without cropping, unlike captureView, so the
     * full picture and all stickers keep their positions.
     */
    public final Bitmap renderLayout(RelativeLayout layout) {
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Index i is the position in fontList, which loadFonts built in the same order; any index
     * outside 0..19 leaves the typeface unchanged.
     */
    public void applyFont(int i) {
        if (i == 0) {
            this.textPreview.setTypeface(FontLoader.getFont0(this));
        } else if (i == 1) {
            this.textPreview.setTypeface(FontLoader.getFont1(this));
        } else if (i == 2) {
            this.textPreview.setTypeface(FontLoader.getFont2(this));
        } else if (i == 3) {
            this.textPreview.setTypeface(FontLoader.getFont3(this));
        } else if (i == 4) {
            this.textPreview.setTypeface(FontLoader.getFont4(this));
        } else if (i == 5) {
            this.textPreview.setTypeface(FontLoader.getFont5(this));
        } else if (i == 6) {
            this.textPreview.setTypeface(FontLoader.getFont6(this));
        } else if (i == 7) {
            this.textPreview.setTypeface(FontLoader.getFont7(this));
        } else if (i == 8) {
            this.textPreview.setTypeface(FontLoader.getFont8(this));
        } else if (i == 9) {
            this.textPreview.setTypeface(FontLoader.getFont9(this));
        } else if (i == 10) {
            this.textPreview.setTypeface(FontLoader.getFont10(this));
        } else if (i == 11) {
            this.textPreview.setTypeface(FontLoader.getFont11(this));
        } else if (i == 12) {
            this.textPreview.setTypeface(FontLoader.getFont12(this));
        } else if (i == 13) {
            this.textPreview.setTypeface(FontLoader.getFont13(this));
        } else if (i == 14) {
            this.textPreview.setTypeface(FontLoader.getFont14(this));
        } else if (i == 15) {
            this.textPreview.setTypeface(FontLoader.getFont15(this));
        } else if (i == 16) {
            this.textPreview.setTypeface(FontLoader.getFont16(this));
        } else if (i == 17) {
            this.textPreview.setTypeface(FontLoader.getFont17(this));
        } else if (i == 18) {
            this.textPreview.setTypeface(FontLoader.getFont18(this));
        } else if (i == 19) {
            this.textPreview.setTypeface(FontLoader.getFont19(this));
        }
    }
}
