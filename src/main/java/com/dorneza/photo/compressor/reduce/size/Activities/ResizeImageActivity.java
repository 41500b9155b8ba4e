/*
 * Builds the resize options screen from the images held in MainActivity.selectedImages. A summary
 * line shows their count and total size, and a spinner offers five target sizes derived from the
 * widest selected image. The quality radio group and the resize area get listeners that receive
 * this activity, and the public fields let them reach the group, spinner and layout. Back, from
 * the toolbar's home item or the system, goes through ActivityHelper.handleBack before the default
 * handling.
 */
package com.dorneza.photo.compressor.reduce.size.Activities;

import com.dorneza.photo.compressor.reduce.size.R;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import listeners.CheckedChangeListener;
import listeners.ResizeClickListener;

import model.ImageItem;

import utils.ActivityHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

/*
 * ResizeImageActivity: lets the user pick the resize options for the selected images
 * */

public class ResizeImageActivity extends AppCompatActivity {

    /**
     * Starts as "medium"; this class only sets the default.
     */
    public String qualityLevel = "medium"; //Default level

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resize_image);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        TextView actionTitle = findViewById(R.id.txt_resize_info);
        modeGroup = findViewById(R.id.rg_quality_level);
        actionLayout = findViewById(R.id.ll_resize);
        sizeSpinner = findViewById(R.id.sp_size);
        int orginalWidth, orginalHeight;
        // With a null or empty selection the summary text is left as it is and the spinner gets no
        // adapter, but the listeners below are still attached.
        if (MainActivity.selectedImages != null && MainActivity.selectedImages.size() > 0) {
            String fileInfo = "";
            fileInfo = MainActivity.selectedImages.size() + " " + getString(R.string.images) + ", ";
            double totalSizeInMB = 0;
            DecimalFormat formatter = new DecimalFormat("##.##");
            // item.size is read as bytes and summed in MB, so three files of 307200 bytes give
            // about 0.88 MB.
            for (ImageItem item : (ArrayList<ImageItem>) MainActivity.selectedImages)
                totalSizeInMB += (double) item.size / 1024 / 1024;
            // Totals under 1 MB are shown in KB, so the 0.88 MB above becomes "900 KB" through the
            // "##.##" pattern.
            if (totalSizeInMB >= 1)
                fileInfo += formatter.format(totalSizeInMB) + " MB";
            else
                fileInfo += formatter.format(totalSizeInMB * 1024) + " KB";
            actionTitle.setText(fileInfo);
            // The reference size is the widest image with its own height; only a strictly larger
            // width replaces it, so ties keep the earlier image.
            orginalWidth = ((ImageItem) MainActivity.selectedImages.get(0)).width;
            orginalHeight = ((ImageItem) MainActivity.selectedImages.get(0)).height;
            if (MainActivity.selectedImages != null && MainActivity.selectedImages.size() > 1)
                for (int i = 0; i < MainActivity.selectedImages.size(); i++) {
                    int itemWidth = ((ImageItem) MainActivity.selectedImages.get(i)).width;
                    int itemHeight = ((ImageItem) MainActivity.selectedImages.get(i)).height;
                    if (orginalWidth < itemWidth) {
                        orginalWidth = itemWidth;
                        orginalHeight = itemHeight;
                    }
                }
            // Integer division truncates: a 4000x3000 reference yields 2000x1500, 1000x750,
            // 666x500 and 500x375 after the original.
            String[] imageSizes = new String[]{
                    orginalWidth + "x" + orginalHeight + "  (Original)",
                    orginalWidth / 2 + "x" + orginalHeight / 2 + "  (50%)",
                    orginalWidth / 4 + "x" + orginalHeight / 4 + "  (25%)",
                    orginalWidth / 6 + "x" + orginalHeight / 6 + "  (16.7%)",
                    orginalWidth / 8 + "x" + orginalHeight / 8 + "  (12.5%)"
            };
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_list_item_1, imageSizes);
            sizeSpinner.setAdapter(dataAdapter);
            // Index 1 is the 50% entry.
            sizeSpinner.setSelection(1); // Default size for resizing
        }


        modeGroup.setOnCheckedChangeListener(new CheckedChangeListener(this));
        actionLayout.setOnClickListener(new ResizeClickListener(this));

    }

    @Override
    public void onBackPressed() {
        ActivityHelper.handleBack(this);

        super.onBackPressed();
    }

    //Popup menu item action
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        final int myId = android.R.id.home;
        if (id == myId) {
            onBackPressed();
            return true;
        }
        return false;
    }

    public RadioGroup modeGroup;
    public Spinner sizeSpinner;
    public LinearLayout actionLayout;

}
