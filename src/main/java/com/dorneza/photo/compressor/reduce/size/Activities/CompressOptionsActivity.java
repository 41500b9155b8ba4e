/*
 * Lets the user pick one of four compression presets for the images in
 * MainActivity.selectedImages, first filling that shared list when the screen is opened by an
 * image share intent. A shared URI whose text contains a dot is read as a file through
 * UriFileHelper, and any other is looked up in MediaStore by its trailing id. Both routes append
 * ImageItem objects and then call refreshViews followed by bindClickListeners. That order matters
 * because refreshViews is what assigns the card, button and preview fields that bindClickListeners
 * registers on. Card clicks set selectedOption and outline the chosen card; continue hands options
 * 1–3 to CompressionActivity, while option 4 collects a target size in a dialog.
 */
package com.dorneza.photo.compressor.reduce.size.Activities;

import io.UriFileHelper;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.compress.GuideRunnable;
import app.compress.SizeDialogListener;

import app.gallery2.CompressOptionsAdapter;

import app.media.ResultStore;

import model.ImageItem;

import utils.ActivityHelper;
import utils.FileUtils;

import com.dorneza.photo.compressor.reduce.size.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.material.card.MaterialCardView;
import com.zipoapps.premiumhelper.d_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import showcase.GuideBuilder;
import tour.DismissType;
import tour.GuideGravity;
import tour.GuideListener;
import tour.PointerType;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class CompressOptionsActivity extends AppCompatActivity implements View.OnClickListener {

    public MaterialCardView option1Card;
    public MaterialCardView option2Card;
    public MaterialCardView option3Card;
    public MaterialCardView option4Card;
    public LinearLayout continueButton;
    /**
     * Set by card clicks, from 1 for option1Card through 4 for option4Card, and sent as option_id;
     * starts at 2.
     */
    public int selectedOption = 2;

    /**
     * Filled by computeDimensions from the first selected image and shown only in the single-image
     * layout.
     */
    public int smallWidth;
    public int smallHeight;
    public int mediumWidth;
    public int mediumHeight;
    public int largeWidth;
    public int largeHeight;

    public ImageView previewImage;
    /**
     * Assigned first in onCreate, before refreshViews reads the guide flag from ResultStore.prefs.
     */
    public ResultStore preferences;
    public FrameLayout singlePreviewFrame;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_options);
        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        preferences = ResultStore.getInstance(this);
        // Any exception while reading the intent or importing images is printed, and the screen
        // stays as inflated, possibly without click listeners.
        try {
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();

            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if (type.startsWith("image/")) {
                    Uri imageUri1 = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (imageUri1 != null) {
                        ArrayList<Uri> paths = new ArrayList<>();
                        paths.add(imageUri1);
                        if (imageUri1.toString().contains(".")) addImagesFromUris(paths);
                        else addImagesFromMediaStore(paths);
                        // Skips the else branch's setup because the add methods call refreshViews
                        // and bindClickListeners themselves; the MediaStore route does so only
                        // when its query finds rows.
                        return;
                    }
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
                if (type.startsWith("image/")) {
                    ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    if (imageUris != null && imageUris.size() > 0) {
                        // When d_2.b() returns false and several URIs arrive, a toast is shown but
                        // the import still goes ahead.
                        if (!d_2.b() && imageUris.size() > 1) {
                            Toast.makeText(this, getString(R.string.TEXT_CAN_COMPRESS_ONE_AT_A_TIME), Toast.LENGTH_SHORT).show();
                        }
                        // The first URI alone decides the route for the whole batch.
                        if (imageUris.get(0).toString().contains(".")) addImagesFromUris(imageUris);
                        else addImagesFromMediaStore(imageUris);
                        return;
                    }
                }
            } else {
                // Opened without a share action, the screen is built from whatever
                // MainActivity.selectedImages already holds.
                refreshViews();
                bindClickListeners();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it also returns to a fresh MainActivity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    /*
     * show options guide
     *
     * */
    public void startOptionsShowcase(android.view.View view) {
        // Builds a one-off guide pointing at the given view; dismissing it anywhere stores
        // OPTIONS_PAGE_GUIDE as false, so later refreshViews calls no longer schedule it.
        String title = getString(R.string.title_options_guide);
        String details = getString(R.string.text_options_guide);
        DismissType type = DismissType.anywhere;
        GuideListener listener = new GuideListener() {
            @Override
            public final void onDismiss() {
                // apply writes the flag asynchronously, but the in-memory preferences already
                // return false on the next read.
                ResultStore.prefs.edit().putBoolean("OPTIONS_PAGE_GUIDE", false).apply();
            }
        };
        GuideBuilder showcaseView = new GuideBuilder(CompressOptionsActivity.this, view);
        showcaseView.setGravity(GuideGravity.auto);
        // type is fixed to anywhere just above, so the targetView fallback is not used here.
        showcaseView.setDismissType(type == null ? DismissType.targetView : type);
        showcaseView.setPointerType(PointerType.circle);

        float density = this.getResources().getDisplayMetrics().density;

        showcaseView.setTitle(title);
        if (details != null) showcaseView.setContentText(details);
        // The title size works out to 17 and the content size to 13.
        showcaseView.setTitleTextSize(19 - 2);
        showcaseView.setContentTextSize(15 - 2);

        showcaseView.setGuideListener(listener);
        showcaseView.build();
    }

    /**
     * Requires refreshViews to have run, since the card, button and preview fields are only
     * assigned there; every registered view reports to onClick.
     */
    public final void bindClickListeners() {
        option1Card.setOnClickListener(this);
        option2Card.setOnClickListener(this);
        option3Card.setOnClickListener(this);
        option4Card.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        singlePreviewFrame.setOnClickListener(this);
        previewImage.setOnClickListener(this);
    }

    /**
     * Looks up the views and stores the ones other methods use in fields. It then fills either the
     * grid layout for several images or the single-image layout with a preview and preset sizes,
     * and finally sets the total size.
     */
    @SuppressLint("SetTextI18n")
    public final void refreshViews() {
        GridView imagesGrid = findViewById(R.id.imagesGrid);
        option1Card = findViewById(R.id.option1Card);
        option2Card = findViewById(R.id.option2Card);
        option3Card = findViewById(R.id.option3Card);
        option4Card = findViewById(R.id.option4Card);
        TextView imageCountText = findViewById(R.id.tvImagesCount);
        TextView totalSizeText = findViewById(R.id.tvTotalSize);
        continueButton = findViewById(R.id.btnContinue);
        singlePreviewFrame = findViewById(R.id.singlePreviewFrame);
        previewImage = findViewById(R.id.singlePreview);
        TextView optionTxt1 = findViewById(R.id.smallImagesInfo);
        TextView optionTxt2 = findViewById(R.id.mediumImagesInfo);
        TextView optionTxt3 = findViewById(R.id.largeImagesInfo);
        TextView dimsText = findViewById(R.id.tvDimensions);
        LinearLayout singleInfoLayout = findViewById(R.id.singleImageLayout);
        TextView singleImageTxt1 = findViewById(R.id.smallSingleImage);
        TextView singleImageTxt2 = findViewById(R.id.mediumSingleImage);
        TextView singleImageTxt3 = findViewById(R.id.largeSingleImage);
        // The flag defaults to true when it was never stored; the guide is posted 2000 ms later on
        // a Handler bound to the calling thread's looper.
        boolean showGuide = ResultStore.prefs.getBoolean("OPTIONS_PAGE_GUIDE", true);
        if (showGuide) {
            new Handler().postDelayed(new GuideRunnable(this), 2000);
        }

        // Returns only after the fields above are assigned, so bindClickListeners can still run on
        // a null selection.
        if (MainActivity.selectedImages == null) return;
        try {
            // More than one image shows a three-column grid fed by CompressOptionsAdapter, which
            // receives this activity through its activity field.
            if (MainActivity.selectedImages.size() > 1) {
                singleInfoLayout.setVisibility(View.GONE);
                singlePreviewFrame.setVisibility(View.GONE);
                imagesGrid.setVisibility(View.VISIBLE);
                imageCountText.setText(MainActivity.selectedImages.size() + " " + getString(R.string.TEXT_IMAGES));

                try {
                    imagesGrid.setNumColumns(3);
                    CompressOptionsAdapter adapter = new CompressOptionsAdapter();
                    adapter.activity = this;
                    imagesGrid.setAdapter(adapter);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                singleInfoLayout.setVisibility(View.VISIBLE);
                singlePreviewFrame.setVisibility(View.VISIBLE);
                imagesGrid.setVisibility(View.GONE);
                computeDimensions();
                dimsText.setText(((ImageItem) MainActivity.selectedImages.get(0)).resolution);
                optionTxt1.setText(getResources().getString(R.string.TEXT_SMALL) + " \n(" + smallWidth + "x" + smallHeight + ")");
                optionTxt2.setText(getResources().getString(R.string.TEXT_MEDIUM) + " \n(" + mediumWidth + "x" + mediumHeight + ")");
                optionTxt3.setText(getResources().getString(R.string.TEXT_LARGE) + " \n(" + largeWidth + "x" + largeHeight + ")");
                imageCountText.setText(MainActivity.selectedImages.size() + " " + getString(R.string.TEXT_IMAGES));
                String imagePath = ((ImageItem) MainActivity.selectedImages.get(0)).source;
                // source holds a file path from addImagesFromUris or a content URI string from
                // addImagesFromMediaStore. A null source is still sent through Glide as an
                // explicit null String with DiskCacheStrategy.ALL.
                if (imagePath == null) {
                    RequestManager glideRequest = Glide.with(this);
                    RequestBuilder glide = glideRequest.asDrawable().load((String) null);
                    ((RequestBuilder) glide.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).fitCenter()).into(previewImage);
                } else {
                    RequestManager glideRequest = Glide.with(this);
                    glideRequest.load(MainActivity.selectedImages.get(0).source).fitCenter().into(previewImage);
                }

            }

            // Computed for both layouts from the whole shared list.
            String totalSize = formatTotalSize();
            totalSizeText.setText(totalSize);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The nested not-equal checks amount to a dispatch on the clicked view's id; each card
        // branch sets selectedOption and outlines that card.
        int id = v.getId();
        if (id != R.id.option1Card) {
            if (id != R.id.option2Card) {
                if (id != R.id.option3Card) {
                    if (id != R.id.option4Card) {
                        if (id != R.id.btnContinue) {
                            // The preview opens FullImageActivity with the first item's path, not
                            // its source.
                            if (id == R.id.singlePreview && MainActivity.selectedImages != null) {
                                Intent intent = new Intent(this, FullImageActivity.class);
                                intent.putExtra("image_uri", ((ImageItem) MainActivity.selectedImages.get(0)).path);
                                this.startActivity(intent);
                            }
                        } else if (selectedOption == 4) {
                            Toast.makeText(this, getString(R.string.TEXT_FEATURE_WORK_IN_PROGRESS), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(this, CompressionActivity.class);
                            intent.putExtra("coming_from", "compress");
                            intent.putExtra("option_id", selectedOption);
                            this.startActivity(intent);
                            // Finishing removes this screen from the back stack once compression
                            // starts.
                            finish();
                        }
                    } else {
                        selectedOption = 4;
                        highlightOption(option4Card);
                        // Option 4 also opens a size dialog. Its unit spinner lists KB, MB and
                        // Bytes with KB at position 0, and SizeDialogListener receives the input
                        // field, the spinner and the dialog for its compress button.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        LayoutInflater inflater = LayoutInflater.from(this);
                        View dialogView = inflater.inflate(R.layout.itm_dlg_size_input, null, false);
                        builder.setView(dialogView);
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        EditText sizeInput = dialogView.findViewById(R.id.et_Size);
                        Button dialogCompress = dialogView.findViewById(R.id.btnDlgCompress);
                        Spinner unitSpinner = dialogView.findViewById(R.id.spUnit);
                        String[] units = {"KB", "MB", "Bytes"};
                        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, units);
                        unitSpinner.setAdapter(spinnerAdapter);

                        dialogCompress.setOnClickListener(new SizeDialogListener(this, sizeInput, unitSpinner, alertDialog));
                    }
                } else {
                    selectedOption = 3;
                    highlightOption(option3Card);
                }
            } else {
                selectedOption = 2;
                highlightOption(option2Card);
            }
        } else {
            selectedOption = 1;
            highlightOption(option1Card);
        }
    }

    /**
     * Static and reads only the shared list, which must be non-null. It uses the same unit rule as
     * elsewhere: a total of 0.25 becomes 0.25 × 1024 = "256 KB".
     */
    public static String formatTotalSize() {
        NumberFormat df = new DecimalFormat("##.##");
        double totalSize = 0;
        for ( ImageItem img : (ArrayList<ImageItem>) MainActivity.selectedImages) {
            totalSize += FileUtils.bytesToMegabytes(img.size);
        }
        return totalSize >= 1 ? df.format(totalSize) + " MB" : df.format(totalSize * 1024) + " KB";
    }

    /**
     * Resets all four outlines to white before marking the given card in background_blue, so
     * exactly one card is outlined after each call.
     */
    public final void highlightOption(MaterialCardView card) {
        option1Card.setStrokeColor(getResources().getColor(R.color.white));
        option2Card.setStrokeColor(getResources().getColor(R.color.white));
        option3Card.setStrokeColor(getResources().getColor(R.color.white));
        option4Card.setStrokeColor(getResources().getColor(R.color.white));
        card.setStrokeColor(getResources().getColor(R.color.background_blue));
    }

    /**
     * Uses only the first image, and a side of 3000 or more switches to smaller factors. A
     * 4000x3000 image gives small 1000x750 and large 2000x1500, while a 2000x1500 image gives
     * small 1000x750 and keeps 2000x1500 for large. The int cast truncates, so 1999 × 0.5 gives
     * 999.
     */
    public final void computeDimensions() {
        int i = ((ImageItem) MainActivity.selectedImages.get(0)).width;
        int height = ((ImageItem) MainActivity.selectedImages.get(0)).height;
        if (i >= 3000 || height >= 3000) {
            smallWidth = (int) (i * 0.25);
            smallHeight = (int) (height * 0.25);
        } else {
            smallWidth = (int) (i * 0.5);
            smallHeight = (int) (height * 0.5);
        }

        if (i >= 3000 || height >= 3000) {
            mediumWidth = (int) (i * 0.25);
            mediumHeight = (int) (height * 0.25);
        } else {
            mediumWidth = (int) (i * 0.5);
            mediumHeight = (int) (height * 0.5);
        }

        if (i >= 3000 || height >= 3000) {
            largeWidth = (int) (i * 0.5);
            largeHeight = (int) (height * 0.5);
        } else {
            largeWidth = i;
            largeHeight = height;
        }
    }

    public final void addImagesFromUris(ArrayList fileUris) {
        // Each URI is handled in its own try, so a failing URI is skipped and the rest are still
        // added. Items are appended to any existing selection, and the list is created if it is
        // null.
        for (int i = 0; i < fileUris.size(); i++) {
            try {
                File sourceFile = UriFileHelper.getFileFromUri(this, (Uri) fileUris.get(i));
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decoding fills outWidth and outHeight without allocating the
                // bitmap's pixels.
                options.inJustDecodeBounds = true;
                try {
                    BitmapFactory.decodeFile(sourceFile.getPath(), options);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                var width = options.outWidth;
                var height = options.outHeight;
                ImageItem imageItem = new ImageItem();
                imageItem.path = sourceFile.getPath();
                imageItem.width = width;
                imageItem.height = height;
                imageItem.resolution = width + "x" + height;
                imageItem.size = sourceFile.length();
                // Here both path and source hold the local file path, unlike the MediaStore route,
                // where source is a content URI.
                imageItem.source = sourceFile.getPath();
                imageItem.extension = "." + FileUtils.getExtension(this, Uri.fromFile(sourceFile));
                imageItem.fileName = sourceFile.getName();
                imageItem.title = sourceFile.getName();
                if (MainActivity.selectedImages == null) MainActivity.selectedImages = new ArrayList<>();
                MainActivity.selectedImages.add(imageItem);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Runs once after the loop, even when every URI failed.
        refreshViews();
        bindClickListeners();
    }

    public final void addImagesFromMediaStore(ArrayList imageUris) {
        String[] projections = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.TITLE, MediaStore.Images.ImageColumns.ORIENTATION};

        // Builds one "_id=?" clause per URI joined by OR, with each argument taken from the URI's
        // last path segment: URIs ending in 42 and 57 give "_id=? OR _id=?" with arguments {"42",
        // "57"}.
        StringBuilder selectionBuilder = null;
        int iterationCount = imageUris.size();
        // When d_2.b() returns false and several URIs were passed, only the first is queried.
        if (!d_2.b() && imageUris.size() > 1) {
            iterationCount = 1;
        }
        String[] selectionArgs = new String[iterationCount];
        for (int i = 0; i < iterationCount; i++) {
            if (selectionBuilder == null) selectionBuilder = new StringBuilder(MediaStore.Images.Media._ID + "=?");
            else selectionBuilder.append(" OR ").append(MediaStore.Images.Media._ID).append("=?");
            var pathSegments = ((Uri) imageUris.get(i)).toString().split("/");
            selectionArgs[i] = pathSegments[pathSegments.length - 1];
        }
        // Rows come back newest DATE_TAKEN first, so items are appended in that order rather than
        // in share order.
        String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        // An empty URI list leaves the builder null, and a null cursor fails on getCount; both
        // throw into the outer catch.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections, selectionBuilder.toString(), selectionArgs, orderBy)) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // Each row has its own try, so a row where getColumnIndexOrThrow fails is
                    // skipped.
                    try {
                        int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                        String path = cursor.getString((cursor).getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        int width = (cursor).getInt((cursor).getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
                        int height = (cursor).getInt((cursor).getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));
                        long size = (cursor).getLong((cursor).getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                        String fileName = (cursor).getString((cursor).getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                        String fileTitle = (cursor).getString((cursor).getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));
                        int orientation = (cursor).getInt((cursor).getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION));
                        Uri imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        ImageItem imageItem = new ImageItem();
                        imageItem.path = path;
                        imageItem.width = width;
                        imageItem.height = height;
                        imageItem.size = size;
                        // The extension comes from the DATA path, and fileName is TITLE plus that
                        // extension; source is the content URI rebuilt from the row id.
                        var type = FileUtils.getExtension(this, Uri.parse(path));
                        imageItem.extension = "." + type;
                        imageItem.fileName = fileTitle + "." + type;
                        imageItem.title = fileTitle;
                        imageItem.source = imageUri.toString();
                        imageItem.resolution = width + "x" + height;
                        if (MainActivity.selectedImages == null) MainActivity.selectedImages = new ArrayList<>();
                        MainActivity.selectedImages.add(imageItem);
                    } catch (Exception ignore) {
                        ignore.printStackTrace();
                    }
                } while (cursor.moveToNext());
                // Views are refreshed only when at least one row matched; otherwise only a toast
                // is shown and no click listeners are set.
                refreshViews();
                bindClickListeners();
            } else {
                Toast.makeText(this, getString(R.string.TEXT_CANNOT_ACCESS_IMAGES), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        // Does not call super: it restarts MainActivity as the root of a cleared task and
        // finishes, so back from here always lands on a fresh main screen.
        ActivityHelper.handleBack(this);
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

}
