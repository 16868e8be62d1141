package com.dravoza.instashape;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.nova.instashape.R;

/**
 * Shows a saved picture: the shape screen's result or an image picked in My Creations. Extras:
 * "imgPath" (file path), "Type" (shown as the title) and "isfromcreation" (opened from My Creations).
 */
public class ViewImage_Activity extends Activity {
    private boolean isFromCreation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        isFromCreation = getIntent().getBooleanExtra("isfromcreation", false);
        ((TextView) findViewById(R.id.viewimage_title)).setText(getIntent().getStringExtra("Type"));
        ((ImageView) findViewById(R.id.viewimage_img)).setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imgPath")));
        findViewById(R.id.viewimage_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // My Creations finished itself when it opened this screen, so Back starts it again.
        if (isFromCreation) {
            startActivity(new Intent(this, MyCreation_Activity.class));
        }
        super.onBackPressed();
    }
}
