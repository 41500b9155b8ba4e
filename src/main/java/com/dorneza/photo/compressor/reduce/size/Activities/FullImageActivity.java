/*
 * Shows one image full screen from the "image_uri" string extra and lets the user share it or go
 * back. onCreate stores that string in imageUri, loads it into the image view with Glide, then
 * builds an ImageLoadConfig around the same view. The share action later turns the same string
 * into a file and a content URI through FileProvider. Errors during setup are printed and
 * swallowed, so the screen still opens.
 */
package com.dorneza.photo.compressor.reduce.size.Activities;

import callbacks.ActivityCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.dorneza.photo.compressor.reduce.size.R;

import app.zoom.ImageLoadConfig;

import utils.ActivityHelper;

import com.bumptech.glide.Glide;

import java.io.File;

public class FullImageActivity extends AppCompatActivity {

    /**
     * Stays null if reading the extra fails (for example, when there are no extras), and the share
     * action then does nothing.
     */
    public String imageUri = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_full_image);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        try {
            // getExtras() can be null, which throws here before imageUri is assigned; the catch
            // below absorbs it.
            this.imageUri = getIntent().getExtras().getString("image_uri");

            ImageView imageView = findViewById(R.id.image_item);

            Glide.with(this).load(imageUri).fitCenter().into(imageView);

            ImageLoadConfig.Builder builder = new ImageLoadConfig.Builder();
            builder.animated = false;
            ActivityCallback callback = new ActivityCallback(8);
            callback.activity = this;
            builder.callback = callback;
            builder.imageView = imageView;
            builder.build();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_full_screen_image, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            if (imageUri != null) {
                try {
                    File file = new File(imageUri.replace("file://", "").trim());

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                            "com.dorneza.photo.compressor.reduce.size.provider", file));
                    intent.setType("image/*");

                    ActivityHelper.startShareIntent(this, intent, getString(R.string.share_via));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reports the item as handled even when there was nothing to share.
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // Runs the helper first, because the superclass call finishes the activity.
        ActivityHelper.handleBack(this);
        super.onBackPressed();
    }

}
