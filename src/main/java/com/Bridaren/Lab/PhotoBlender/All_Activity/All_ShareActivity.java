/*
 * Shows the image at BitmapHolder.path and lets the user send it with an ACTION_SEND intent,
 * either to one fixed package or to any app that accepts it. Each share button passes a code to
 * shareToApp. shareToApp checks the matching package through isPackageInstalled, and that check
 * itself sends the image through sendImageToPackage. Back presses, from the system or the
 * on-screen button, open a full-screen rating dialog whose stars replay their animation on a
 * handler loop until it closes. The ad object is built with the activity and gets its back, pause
 * and resume callbacks forwarded.
 */
package com.Bridaren.Lab.PhotoBlender.All_Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Bridaren.Lab.PhotoBlender.R;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.varunest.sparkbutton.SparkButton;

import java.io.File;

import androidx.core.content.FileProvider;
import unnamed.BitmapHolder;

public class All_ShareActivity extends Activity {
    public ImageView shareImageView;
    public String path;
    /**
     * Built during field initialisation with this activity, so it exists before onCreate runs; the
     * lifecycle overrides below forward to it.
     */
    public StartAppAd startAppAd = new StartAppAd(this);
    public LinearLayout adLayout;

    @Override
    public void onBackPressed() {
        // Neither line here calls super.onBackPressed, so leaving goes through the rating dialog,
        // whose remind-later button finishes the activity.
        showRateDialog();
        startAppAd.onBackPressed();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_activity_share);
        adLayout = findViewById(R.id.baannnerbottom);
        // Connectivity is read once at creation, so the ad strip keeps this visibility even if the
        // network changes later.
        if(isOnline()){
            adLayout.setVisibility(View.VISIBLE);
        }
        else {
            adLayout.setVisibility(View.GONE);
        }
        initViews();
    }

    public final void initViews() {
        // Reads the static BitmapHolder.path field; sendImageToPackage reads that field again
        // rather than this copy.
        path = BitmapHolder.path;
        shareImageView = findViewById(R.id.shareImg);
        shareImageView.setImageURI(Uri.parse(path));

        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_CLEAR_TOP pops any activities above an existing splash instance in
                // the task, and finish() also removes this screen.
                Intent i = new Intent(getApplicationContext(), All_App_SplashActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        findViewById(R.id.ctn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the on-screen back button through the same rating-dialog path as the
                // system back key.
                onBackPressed();
            }
        });


        findViewById(R.id.lyWhatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp(1);
            }
        });


        findViewById(R.id.lyInsta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp(2);
            }
        });


        findViewById(R.id.lyFb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp(3);
            }
        });


        findViewById(R.id.lyTwitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp(7);
            }
        });

        findViewById(R.id.lyMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 6 shares with no target package, so the system offers every app that
                // handles ACTION_SEND.
                shareToApp(6);
            }
        });

    }

    /**
     * Maps a code to a target: 1, 2, 3, 4, 5 and 7 each name one package and show a toast when
     * isPackageInstalled reports it missing, while 6 sends without a package. For named packages
     * the send happens inside isPackageInstalled, so nothing more runs on success. A code outside
     * these cases does nothing.
     */
    public void shareToApp(int i) {
        switch (i) {
            case 1:
                if (!isPackageInstalled("com.whatsapp")) {
                    Toast.makeText(this, "Install WhatsApp first", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (!isPackageInstalled("com.instagram.android")) {
                    Toast.makeText(this, "Install Instagram first", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                if (!isPackageInstalled("com.facebook.katana")) {
                    Toast.makeText(this, "Install Facebook first", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                if (!isPackageInstalled("com.facebook.orca")) {
                    Toast.makeText(this, "Install Facebook Messenger first", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                if (!isPackageInstalled("com.bsb.hike")) {
                    Toast.makeText(this, "Install Hike first", Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                sendImageToPackage("");
                break;
            case 7:
                if (!isPackageInstalled("com.twitter.android")) {
                    Toast.makeText(this, "Install Twitter first", Toast.LENGTH_SHORT).show();
                }
                break;
        }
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
     * A network that is still connecting counts as online; with no active network
     * getActiveNetworkInfo returns null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    public void showRateDialog() {
        // The dialog covers the full display size.
        final Dialog dialog = new Dialog(All_ShareActivity.this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Not cancelable, so the back key and outside taps leave it open and only the two buttons
        // close it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
        dialog.getWindow().setLayout(metrics.widthPixels, metrics.heightPixels);
        dialog.setContentView(R.layout.dialog_rate);
        // The loop checks isShowing on each tick; its first tick runs 500 ms later, after show()
        // below has run.
        startStarLoop(dialog);
        TextView rate = dialog.findViewById(R.id.rate);
        TextView remindLater = dialog.findViewById(R.id.remindlater);
        rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing also ends the star loop at its next tick, because the runnable
                // returns once the dialog is no longer showing.
                openPlayStore(All_ShareActivity.this);
                dialog.dismiss();
            }
        });
        remindLater.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                // Moves the whole task to the background before finishing, so the user lands
                // outside the app instead of on the previous screen in this task.
                moveTaskToBack(true);
                finish();
            }
        });
        dialog.show();
    }

    public void openPlayStore(Activity activity) {
        if (isOnline()) {
            // Tries the market: scheme first; if no installed app handles it, the
            // ActivityNotFoundException branch opens the store's web page for the same package id.
            final Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // These flags open the store in its own task and document entry instead of on top of
            // this activity.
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


    // Replays the star animation every two seconds, starting half a second after the dialog opens,
    // until the dialog is closed or the activity destroyed.
    public final void startStarLoop(final Dialog dialog) {
        // Handler() binds to the calling thread's looper, so when started from the back press the
        // ticks run on the UI thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!dialog.isShowing() || isDestroyed()) {
                    return;
                }
                playStarAnimation(dialog);
                handler.postDelayed(this, 2000L);
            }
        }, 500L);
    }

    /**
     * The stars are disabled so taps don't toggle them, then playAnimation() is called on each star on every
     * loop tick.
     */
    public void playStarAnimation(Dialog dialog) {
        ((SparkButton) dialog.findViewById(R.id.star_button1)).setEnabled(false);
        ((SparkButton) dialog.findViewById(R.id.star_button2)).setEnabled(false);
        ((SparkButton) dialog.findViewById(R.id.star_button3)).setEnabled(false);
        ((SparkButton) dialog.findViewById(R.id.star_button4)).setEnabled(false);
        ((SparkButton) dialog.findViewById(R.id.star_button5)).setEnabled(false);
        ((SparkButton) dialog.findViewById(R.id.star_button1)).playAnimation();
        ((SparkButton) dialog.findViewById(R.id.star_button2)).playAnimation();
        ((SparkButton) dialog.findViewById(R.id.star_button3)).playAnimation();
        ((SparkButton) dialog.findViewById(R.id.star_button4)).playAnimation();
        ((SparkButton) dialog.findViewById(R.id.star_button5)).playAnimation();
    }

    // Shares the image to the given package if it is installed; returns whether it was.
    public boolean isPackageInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // the next line means it is installed.
            getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            sendImageToPackage(packageName);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public final void sendImageToPackage(String packageName) {
        String storeLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
        // FileProvider needs a provider whose authority equals this string and whose configured
        // paths cover the file; otherwise getUriForFile throws IllegalArgumentException.
        Uri uriForFile = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".my.package.name.provider", new File(BitmapHolder.path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A wildcard MIME type lets any ACTION_SEND receiver match, whatever the image format.
        intent.setType("*/*");
        // An empty name leaves the intent implicit so the system lets the user pick a receiver; a
        // non-empty name restricts it to that one app.
        if (!packageName.equals("")) {
            intent.setPackage(packageName);
        }
        // Grants the receiver temporary read access to the content URI; without it the other app
        // could not open the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
        String caption = "Created by :- "+ getResources().getString(R.string.app_name) + "\n" ;
        // The text extra is the caption line followed by this app's store link, e.g. "Created by
        // :- " plus the app name, then the URL on the next line.
        intent.putExtra(Intent.EXTRA_TEXT, caption + storeLink);
        startActivity(intent);
    }
}
