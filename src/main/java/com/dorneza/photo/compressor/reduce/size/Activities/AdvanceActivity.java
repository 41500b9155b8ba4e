/*
 * Sets up the advanced resize screen for the images in MainActivity.selectedImages. It shows their
 * count and combined size, offers five scaled sizes based on the widest image, and sets the
 * quality seek bar to run up to 100. The resize-mode radio group, the quality seek bar and the
 * continue button each get a listener object constructed with this activity, which lets those
 * objects reach the public view and setting fields. Back navigation, from the up arrow or the
 * system button, passes through ActivityHelper.handleBack before the default finish.
 */
package com.dorneza.photo.compressor.reduce.size.Activities;

import listeners.AdvanceClickListener;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.compress.ModeCheckListener;
import app.compress.QualitySeekListener;

import model.ImageItem;

import utils.ActivityHelper;
import utils.FileUtils;

import com.dorneza.photo.compressor.reduce.size.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdvanceActivity extends AppCompatActivity {
    public Spinner scaleSpinner;
    public EditText sizeInput;
    public RadioGroup modeGroup;
    public SeekBar qualitySeekBar;
    public LinearLayout resizeButton;
    public static final int defaultOption = 0;
    /**
     * Starting values for the chosen size mode and quality; nothing in onCreate changes them.
     */
    public String sizeMode = "original";
    public int quality = 80;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_advance);
        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        TextView sizeText = findViewById(R.id.tvInfo);
        RadioGroup radioGrp = findViewById(R.id.rgFormat);
        modeGroup = findViewById(R.id.rgResizeMode);
        EditText widthInput = findViewById(R.id.etWidth);
        EditText heightInput = findViewById(R.id.etHeight);
        EditText percentInput = findViewById(R.id.etPercentage);
        sizeInput = findViewById(R.id.etSize);
        SeekBar scaleSeek = findViewById(R.id.sbScale);
        qualitySeekBar = findViewById(R.id.sbQuality);
        // Quality progress runs up to 100, from 1 where setMin exists.
        qualitySeekBar.setMax(100);
        // setMin is called only on API 26 and above.
        if (Build.VERSION.SDK_INT >= 26) {
            qualitySeekBar.setMin(1);
        }
        resizeButton = findViewById(R.id.btnContinue);
        LinearLayout changeQuality = findViewById(R.id.llChangeQuality);
        CheckBox aspectRatio = findViewById(R.id.cbLockAR);
        LinearLayout changeSize = findViewById(R.id.llChangeScale);
        scaleSpinner = findViewById(R.id.spScale);
        // Needs a non-null selection; an empty one gives sizes of 0x0 below.
        int imageCount = MainActivity.selectedImages.size();
        String countText = imageCount + " " + getString(R.string.TEXT_IMAGES) + ", ";
        DecimalFormat df = new DecimalFormat("##.##");
        double totalSize = 0;
        // Adds up each image's size as converted by FileUtils.bytesToMegabytes, and the line below
        // picks the unit: a total of 0.5 is shown as 0.5 × 1024 = "512 KB", while 3.456 becomes
        // "3.46 MB" through the ##.## pattern.
        for ( ImageItem img : (ArrayList<ImageItem>) MainActivity.selectedImages) {
            totalSize += FileUtils.bytesToMegabytes(img.size);
        }
        String sizeDisplay = totalSize >= 1 ? df.format(totalSize) + " MB" : df.format(totalSize * 1024) + " KB";
        sizeText.setText(countText + sizeDisplay);
        // The reference size starts from the first image. With more than one selected, the loop
        // keeps the widest image and takes width and height from that same image. Because the test
        // is strict, a tie keeps the earlier image: 4000x3000 followed by 4000x2000 leaves
        // 4000x3000.
        var refW = MainActivity.selectedImages.isEmpty() ? 0 : ((ImageItem) MainActivity.selectedImages.get(0)).width;
        var refH = MainActivity.selectedImages.isEmpty() ? 0 : ((ImageItem) MainActivity.selectedImages.get(0)).height;
        if (MainActivity.selectedImages.size() > 1) {
            for (int i = 0; i < MainActivity.selectedImages.size(); i++) {
                int curWidth = ((ImageItem) MainActivity.selectedImages.get(i)).width;
                int curHeight = ((ImageItem) MainActivity.selectedImages.get(i)).height;

                if (refW < curWidth) {
                    refW = curWidth;
                    refH = curHeight;
                }
            }

        }

        // Integer division truncates each fraction, so a 4000x3000 reference gives 2000x1500,
        // 1000x750, 666x500 and 500x375 after the original entry; array order is spinner position
        // order, 0 for original through 4 for 12.5%.
        String[] scales = {
                (refW + "x" + refH + "  (Original)"),
                new StringBuilder().append(refW / 2).append("x").append(refH / 2).append("  (50%)").toString(),
                new StringBuilder().append(refW / 4).append("x").append(refH / 4).append("  (25%)").toString(),
                new StringBuilder().append(refW / 6).append("x").append(refH / 6).append("  (16.7%)").toString(),
                new StringBuilder().append(refW / 8).append("x").append(refH / 8).append("  (12.5%)").toString()
        };
        ArrayAdapter<String> scaleAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_list_item_1, scales
        );
        scaleSpinner.setAdapter(scaleAdapter);
        // Preselects position 1, the 50% entry.
        scaleSpinner.setSelection(1);
        modeGroup.setOnCheckedChangeListener(new ModeCheckListener(this));
        qualitySeekBar.setOnSeekBarChangeListener(new QualitySeekListener(this));
        resizeButton.setOnClickListener(new AdvanceClickListener(this, 1));
    }

    @Override
    public final boolean onOptionsItemSelected( MenuItem item) {
        // The up arrow is routed through onBackPressed so it also runs handleBack; any other item
        // returns false and is left to the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public final void onBackPressed() {
        // handleBack runs first; super.onBackPressed then finishes this screen.
        ActivityHelper.handleBack(this);
        super.onBackPressed();
    }

}
