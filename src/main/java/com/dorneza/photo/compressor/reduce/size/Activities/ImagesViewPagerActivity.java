/*
 * Shows the stored results as a swipeable pager. onCreate loads the list from the ResultStore
 * singleton and passes it, together with the pager, to ImagePagerAdapter. The Up arrow goes
 * through onBackPressed.
 */
package com.dorneza.photo.compressor.reduce.size.Activities;

import app.gallery2.ImagePagerAdapter;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dorneza.photo.compressor.reduce.size.R;

import app.media.ResultStore;

import java.util.ArrayList;

public class ImagesViewPagerActivity extends AppCompatActivity {


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_view_pager);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = findViewById(R.id.view_pager_main);

        // A raw ArrayList, so its element type is not checked here.
        ArrayList allPaths = ResultStore.getInstance(this).loadResults();

        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(this, allPaths, viewPager);
        viewPager.setAdapter(pagerAdapter);

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Returns false instead of calling the superclass, so every other menu item is reported as
        // unhandled.
        return false;
    }
}
