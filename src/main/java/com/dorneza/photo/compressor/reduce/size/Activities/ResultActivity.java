/*
 * Shows the outcome of a processing run whose output file paths come from ResultStore.loadResults.
 * With the "type" extra set to "convert" it lists the outputs in a horizontal RecyclerView;
 * otherwise it compares their sizes on disk with the original sizes in
 * MainActivity.selectedImages. The action dialog hands the chosen action to DialogActionListener,
 * and saveFile copies the outputs one by one into a folder, sharing currentIndex and failureCount
 * across its recursive calls. Back and the toolbar arrow clear the shared selection and results,
 * then restart MainActivity as a fresh task.
 */
package com.dorneza.photo.compressor.reduce.size.Activities;

import com.dorneza.photo.compressor.reduce.size.R;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import listeners.NavigationCallback;
import listeners.ResultBackListener;
import listeners.DialogActionListener;
import listeners.ResultNavigationListener;

import app.gallery2.MediaScanNoOpListener;
import app.gallery2.ResultImageAdapter;
import app.media.ResultStore;
import app.media.UriPathUtils;

import utils.ActivityHelper;

import model.ImageItem;

import ads.AppSettings;
import ads.LoadAdCoroutine;

import utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.spi.AbstractInterruptibleChannel;
import java.text.DecimalFormat;
import java.util.ArrayList;

/*
 * ResultActivity : shows info about the images processed in the current session;
 * from here the files can be saved and the user can go back to main to perform more operations. */

public class ResultActivity extends AppCompatActivity {

    /**
     * Stays empty when the intent has no "type" extra, which leads to the compression branch
     * below.
     */
    public String mode = "";
    public ArrayList filePaths;
    public ResultStore store;

    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        if (getIntent().hasExtra("type"))
            mode = getIntent().getExtras().getString("type");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }

        store = ResultStore.getInstance(this);
        // Every loop here and saveFile treat the loaded results as output file path strings.
        filePaths = (ArrayList) store.loadResults();
        ImageView backButton;

        // Counts how many times results were shown
        int i = ResultStore.prefs.getInt("SAVE_COUNTER_NUM", 0) + 1;
        SharedPreferences.Editor editor = ResultStore.prefs.edit();
        editor.putInt("SAVE_COUNTER_NUM", i);
        editor.apply();

        // A failure finding the toolbar views is only logged, so the rest of the screen is still
        // built.
        try {
            backButton = toolbar.findViewById(R.id.img_back);
            statusText = toolbar.findViewById(R.id.txt_status_reduced);
            statusText.setVisibility(View.GONE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {

                    onBackPressed();


                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
        ProgressBar progressBar = findViewById(R.id.progress_reduced);
        TextView title = findViewById(R.id.txt_compressed_size);
        TextView totalSize = findViewById(R.id.txt_total_size);
        TextView totalFiles = findViewById(R.id.txt_total_files);
        final Button viewFiles = findViewById(R.id.btn_view_files);
        MaterialCardView statusLayout = findViewById(R.id.card_status);
        fileList = findViewById(R.id.recycler_view);
        try {

            // Only "convert", in any letter case, shows the file list; the other branch shows the
            // stats card instead.
            if (mode.equalsIgnoreCase("convert")) // if type equals convert
            {

                statusLayout.setVisibility(View.GONE);
                fileList.setVisibility(View.VISIBLE);

                ResultImageAdapter convertedFilesAdapter = null;

                totalFiles.setText(filePaths.size() + " " + getString(R.string.files_converted));
                convertedFilesAdapter = new ResultImageAdapter(filePaths, this);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                fileList.setLayoutManager(mLayoutManager);
                fileList.setAdapter(convertedFilesAdapter);

            } else {

                statusLayout.setVisibility(View.VISIBLE);
                fileList.setVisibility(View.GONE);
                totalFiles.setText(filePaths.size() + " " + getString(R.string.files_compressed));
                totalSize.setText(formatTotalSize());
                title.setText(formatSelectedSize());
                double selectedFileSizeInKB = 0;
                for (String selectedItem : (ArrayList<String>) filePaths) {
                    // sum of the processed files in MB
                    selectedFileSizeInKB += (double) new File(selectedItem).length() / 1024 / 1024;
                }
                // Outputs are summed in MB and scaled back to KB so both totals share a unit.
                selectedFileSizeInKB *= 1024;

                double allFileSizeInKB = 0;
                for (ImageItem selectedFile : (ArrayList<ImageItem>) MainActivity.selectedImages)
                    allFileSizeInKB += (double) selectedFile.size / 1024 / 1024;
                allFileSizeInKB = allFileSizeInKB * 1024;

                // Output as a truncated share of the original: 512 KB of output from 2048 KB gives
                // 25, so the status shows 75 followed by the size_reduced text and the bar shows
                // 25.
                int reducedSizePercent = (int) ((selectedFileSizeInKB * 100) / allFileSizeInKB);

                // At 100 or more the outputs are not smaller, so the status text stays hidden.
                if (reducedSizePercent < 100) {
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText((100 - reducedSizePercent) + "% " + getString(R.string.size_reduced));
                }

                progressBar.setProgress(reducedSizePercent); // share of the original size that is left
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        BottomNavigationView navView = findViewById(R.id.bottom_navigation);

        NavigationCallback navigationCallback = new NavigationCallback(this, navView);
        navView.setOnItemSelectedListener(new ResultNavigationListener(this));

        AppSettings appSettings = AppSettings.Companion.getInstance();

        // Launched on the activity's lifecycle scope, so the coroutine is cancelled when the
        // activity is destroyed.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadAdCoroutine(1000, appSettings,
                        this, -1, navigationCallback, null
                )
        );

        viewFiles.setOnClickListener(new ResultBackListener(this));

    }

    //Returning main from current
    public void returnToMain() {

        ActivityHelper.handleBack(this);
        // NEW_TASK with CLEAR_TASK discards the task's activities, so MainActivity becomes its
        // only activity and back from it does not return here.
        Intent intent = new Intent(ResultActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override

    public void onBackPressed() {
        // Both shared lists are emptied before leaving, and returnToMain replaces the default back
        // handling.
        if (MainActivity.selectedImages != null)
            MainActivity.selectedImages.clear();

        filePaths.clear();

        returnToMain();
    }

    //Copies the processed files one after another into the destination folder
    public void saveFile(File sourcePath, final File destination) {

        // Copies one output per call, then calls itself for the next; sourcePath should be the
        // filePaths entry at currentIndex, because the name is taken from
        // MainActivity.selectedImages at that same index.
        AbstractInterruptibleChannel inputChannel = null;
        AbstractInterruptibleChannel outputChannel = null;

        String targetFileName;
        String newFilePath;

        // The name is the last "/" segment of the original image's path, resolved from sourceUri
        // when that is set.
        newFilePath = ((((ImageItem) MainActivity.selectedImages.get(currentIndex))
                .sourceUri != null) ?
                UriPathUtils.getFilePath(this,
                        Uri.parse(((ImageItem) MainActivity.selectedImages.get(currentIndex)).sourceUri))
                : ((ImageItem) MainActivity.selectedImages.get(currentIndex)).path);
        targetFileName = newFilePath.split("/")[newFilePath.split("/").length - 1];
        String newName = targetFileName;

        int count = 1;
        boolean done = false;

        // Counts up until a free name is found: if photo.jpg exists, photo_1.jpg is tried, then
        // photo_2.jpg. Only the parts before the first and second dots are kept.
        while (!done) {

            if (new File(destination, newName).exists()) {

                String tempName = targetFileName;
                String[] nameAndExt = tempName.split("\\.");
                newName =
                        nameAndExt[0] + "_" + count + "."
                                + nameAndExt[1];
                count++;
            } else
                done = true;
        }

        File destinationFile = new File(destination.getPath(), newName);
        try {

            // transferTo copies the whole source from offset 0, then the scan registers the new
            // file with the media store, with no MIME types and a listener that ignores the
            // result.
            FileChannel fileChannelInput = new FileInputStream(sourcePath).getChannel();
            inputChannel = fileChannelInput;
            FileChannel fileChannelOutput = new FileOutputStream(
                    destinationFile).getChannel();
            outputChannel = fileChannelOutput;

            fileChannelInput.transferTo(0, fileChannelInput.size(),
                    fileChannelOutput);

            MediaScannerConnection.scanFile(
                    ResultActivity.this,

                    new String[]{
                            destinationFile.toString()
                    },

                    null,
                    new MediaScanNoOpListener()
            );

        } catch (Exception e) {

            // A failed copy is counted rather than ending the run; finally closes whichever
            // channels opened.
            failureCount++;
            e.printStackTrace();

        } finally {

            try {
                if (inputChannel != null) {
                    inputChannel.close();
                }
                if (outputChannel != null) {
                    outputChannel.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }


        // Recursion depth grows with the file count. When the run ends, currentIndex returns to 0
        // and the toast reports failureCount.
        currentIndex++;
        if (currentIndex < filePaths.size() && filePaths.size() != 1) {
            try {
                saveFile(new File((String) filePaths.get(currentIndex)), destination);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            currentIndex = 0;
            final int finalErrorCount = failureCount;
            Toast toast;
            if (finalErrorCount > 0) {
                toast = Toast.makeText(this,
                        getString(R.string.files_not_saved,
                                String.valueOf(finalErrorCount)), Toast.LENGTH_LONG);
            } else {
                toast = Toast.makeText(this,
                        getString(R.string.files_saved), Toast.LENGTH_SHORT);
            }
            toast.show();
        }


    }

    /**
     * 1572864 bytes of originals give "1.5 MB"; 512000 bytes give about 0.49 MB, shown as "500
     * KB".
     */
    public String formatTotalSize() {
        double totalSizeInMB = 0;
        DecimalFormat formatter = new DecimalFormat("##.##");
        for (ImageItem item : (ArrayList<ImageItem>) MainActivity.selectedImages)
            totalSizeInMB += (double) item.size / 1024 / 1024;
        return formatter.format(totalSizeInMB >= 1 ? totalSizeInMB : totalSizeInMB * 1024) + (totalSizeInMB >= 1 ? " MB" : " KB");
    }

    /**
     * Same formatting as formatTotalSize, over the outputs' current lengths on disk.
     */
    public String formatSelectedSize() {
        double selectedFileSizeInMb = 0; // in MB
        DecimalFormat formatter = new DecimalFormat("##.##");
        for (String filePath : (ArrayList<String>) filePaths) {
            selectedFileSizeInMb += (double) new File(filePath).length() / 1024 / 1024; // selected compressed images
        }
        return formatter.format(selectedFileSizeInMb >= 1 ? selectedFileSizeInMb : selectedFileSizeInMb * 1024) + (selectedFileSizeInMb >= 1 ? " MB" : " KB");
    }

    /**
     * Only "save", in any case, gets the save texts and the save directory; any other action gets
     * the discard texts. Cancel only dismisses, and the action button receives the dialog and
     * action.
     */
    public void showActionDialog(String action) {
        AlertDialog.Builder myBuilder = new AlertDialog.Builder(ResultActivity.this);

        View dialogView = LayoutInflater.from(ResultActivity.this).inflate(R.layout.dialog_action, null, false);
        // custom content view, cancelable
        myBuilder.setView(dialogView);
        myBuilder.setCancelable(true);

        final Dialog dialog = myBuilder.create();
        dialog.show();
        final TextView txtDialogTitle = dialogView.findViewById(R.id.txt_dialog_title);
        TextView txtDialogMessage = dialogView.findViewById(R.id.txt_dialog_message);
        TextView btnCancel = dialogView.findViewById(R.id.txt_cancel);
        TextView btnAction = dialogView.findViewById(R.id.txt_action);

        //Popup message
        String message = "";
        if (action.equalsIgnoreCase("save")) {
            txtDialogTitle.setText(getResources().getString(R.string.save_title));
            message = getResources().getString(R.string.save_message) + FileUtils.getSaveDirectory();
        } else {
            txtDialogTitle.setText(getString(R.string.discard_title));
            message = getString(R.string.discard_message);
        }
        txtDialogMessage.setText(message);
        btnCancel.setOnClickListener(new DismissClickListener(dialog));
        btnAction.setOnClickListener(new DialogActionListener(this, dialog, action));
    }

    /**
     * Shared by recursive saveFile calls to index both filePaths and MainActivity.selectedImages.
     */
    public int currentIndex = 0;
    public int pendingCount = 0;
    public int failureCount = 0;

    public TextView statusText;

    public RecyclerView fileList;


    public static final int ZERO_VALUE = 0;
}
