/*
 * Sets up the format-conversion screen for MainActivity.selectedImages. It shows the image count
 * and combined size, then gives the target-format group, the compression-mode group and the
 * continue button listener objects constructed with this activity. targetFormat and
 * compressionMode are public, start at jpeg and default, and can be reached through that activity
 * reference. Back navigation runs ActivityHelper.handleBack before the default finish.
 */
package com.dorneza.photo.compressor.reduce.size.Activities;

import app.compress.ConvertClickListener;
import app.compress.FormatCheckListener;
import app.compress.QualityCheckListener;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import model.ImageItem;

import utils.ActivityHelper;
import utils.FileUtils;

import com.dorneza.photo.compressor.reduce.size.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ConvertActivity extends AppCompatActivity {
    public RadioGroup formatGroup;
    public RadioGroup qualityGroup;
    public LinearLayout convertButton;
    public TextView sizeText;
    /**
     * Starting choices; nothing in onCreate changes them.
     */
    public String targetFormat = "jpeg";
    public String compressionMode = "default";
    public static final int defaultIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_convert);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        sizeText = findViewById(R.id.tvInfo);
        formatGroup = findViewById(R.id.rgTargetFormat);
        qualityGroup = findViewById(R.id.rgCompressionMode);
        convertButton = findViewById(R.id.btnContinue);

        // With a null list the summary is skipped and tvInfo keeps its layout text.
        if (MainActivity.selectedImages != null) {
            TextView tvTotalImages = sizeText;
            int totalImages = MainActivity.selectedImages.size();
            String totalSizeText = totalImages + " " + getString(R.string.TEXT_IMAGES) + ", ";
            DecimalFormat df = new DecimalFormat("##.##");
            // Uses the same unit rule as the other screens: 0.5 from bytesToMegabytes shows as 512
            // KB and 1.237 as 1.24 MB. The text is the count, the TEXT_IMAGES label, a comma, then
            // the size.
            double totalSize = 0;
            for ( ImageItem img : (ArrayList<ImageItem>) MainActivity.selectedImages) {
                totalSize += FileUtils.bytesToMegabytes(img.size);
            }
            if (totalSize >= 1) {
                totalSizeText += df.format(totalSize) + " MB";
            } else {
                totalSizeText += df.format(totalSize * 1024) + " KB";
            }
            tvTotalImages.setText(totalSizeText);
        }
        boolean none = MainActivity.selectedImages == null || MainActivity.selectedImages.isEmpty();
        var refW = none ? 0 : ((ImageItem) MainActivity.selectedImages.get(0)).width;
        var refH = none ? 0 : ((ImageItem) MainActivity.selectedImages.get(0)).height;
        if (MainActivity.selectedImages != null && MainActivity.selectedImages.size() > 1) {
            for (int i = 0; i < MainActivity.selectedImages.size(); i++) {
                int curWidth = ((ImageItem) MainActivity.selectedImages.get(i)).width;
                int curHeight = ((ImageItem) MainActivity.selectedImages.get(i)).height;
                if (refW < curWidth) {
                    refW = curWidth;
                }
            }
        }

        // Each listener receives this activity, through which it can reach the public groups,
        // button, text view and setting fields.
        qualityGroup.setOnCheckedChangeListener(new QualityCheckListener(this));

        formatGroup.setOnCheckedChangeListener(new FormatCheckListener(this));

        convertButton.setOnClickListener(new ConvertClickListener(this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is routed through onBackPressed so handleBack runs on both back paths;
        // other items return false.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public final void onBackPressed() {
        // handleBack runs before super.onBackPressed finishes the screen.
        ActivityHelper.handleBack(this);
        super.onBackPressed();
    }

}
