/*
 * A home screen with two buttons, each of which starts one other activity. It keeps no state and
 * never finishes itself, so it stays in the back stack under the blending screen and the creations
 * screen, and Back from either of them returns here.
 */
package com.Bridaren.Lab.PhotoBlender.All_Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.Bridaren.Lab.PhotoBlender.R;

/**
 * The launcher and home screen: Start opens the blending screen, My Creations the saved pictures.
 */
public class All_App_SplashActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_app_splash_activity);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(All_App_SplashActivity.this, All_BlendingActivity.class));
            }
        });
        findViewById(R.id.my_creations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(All_App_SplashActivity.this, All_CreationActivity.class));
            }
        });
    }
}
