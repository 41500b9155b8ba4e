package com.dorneza.photo.compressor.reduce.size.Activities;

import com.dorneza.photo.compressor.reduce.size.R;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zipoapps.permissions.MultiplePermissionsRequester;

import listeners.CancelListener;
import listeners.PermissionGrantedCallback;
import listeners.RefreshListener;
import listeners.ListUpdateRunnable;
import listeners.ImagesGridBinder;
import listeners.SettingsOpener;

import app.gallery2.FileListAdapter;

import utils.ImageLoadTask;

import model.ImageItem;

import utils.ActivityHelper;
import utils.FileUtils;

import java.io.File;
import java.text.DateFormat;

import java.util.ArrayList;

/* Displays the compressed images in MyCompressedImages */
public class MyCompressedImages extends AppCompatActivity {

    //Recycler view variables
    public RecyclerView recyclerView;
    /**
     * Changed on the main thread only: loadImages clears it first, and its query's rows replace the
     * list once the load is over, so each load replaces the list rather than appending to it.
     */
    public ArrayList images;
    public FileListAdapter adapter;
    /**
     * Grid column count: 2 in portrait and 3 in landscape, set in onCreate and again on every
     * orientation change.
     */
    public int spanCount = 2;

    //Swipe refresher
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * API 33 and above ask only for READ_MEDIA_IMAGES, while older versions ask for both read and
     * write external storage; checkPermissionAndLoad checks the same sets.
     */
    public MultiplePermissionsRequester permissionsRequester;


    @Override


    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_compressed_images);

        // For permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsRequester = new MultiplePermissionsRequester(this,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES});
        } else {
            permissionsRequester = new MultiplePermissionsRequester(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }

        //Toolbar Init
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Must exist before checkPermissionAndLoad runs below, since loading clears and fills this
        // list.
        images = new ArrayList<>();

        //Recyclerview init
        recyclerView = findViewById(R.id.recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));


        // The column count is chosen from the current orientation before the first load, so the
        // first grid already uses it.
        if (getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount = 3;
        } else {
            spanCount = 2;
        }
        //Real time permission check
        checkPermissionAndLoad();


    }

    // Inflating popup menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_compressed_images,menu);

        return super.onCreateOptionsMenu(menu);
    }

    //Live update the spancount in grid view
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only portrait and landscape change the column count and reload; any other orientation
        // value returns without reloading.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                spanCount = 2;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                spanCount = 3;
                break;
            default:
                return;
        }
        checkPermissionAndLoad();
    }

    // Check permission result with multiple callbacks.
    public void checkPermissionAndLoad() {
        // When the check passes, images load at once. Otherwise the requester is passed on with a
        // callback, PermissionGrantedCallback, which loads the images once access is granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ActivityHelper.hasPermissions(MyCompressedImages.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                loadImages();
            } else {
                ActivityHelper.requestPermissions(MyCompressedImages.this, //Accessing the perms
                        permissionsRequester, new PermissionGrantedCallback(this)
                );
            }

        } else {
            if (ActivityHelper.hasPermissions(MyCompressedImages.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES})) {
                loadImages();
            } else {
                ActivityHelper.requestPermissions(MyCompressedImages.this, //Accessing the perms
                        permissionsRequester, new PermissionGrantedCallback(this));
            }
        }
    }

    //Itemselected button
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();
        final int myId = android.R.id.home;

        // Returning true consumes the click. The dialog's positive button goes through
        // SettingsOpener and the negative one through CancelListener.
        if (id == R.id.action_info) {

            //Button action for popup
            new AlertDialog.Builder(MyCompressedImages.this)
                    .setIcon(R.drawable.ic_info)
                    .setTitle(getString(R.string.info_title))
                    .setMessage(getString(R.string.info_message))
                    .setNegativeButton(getString(R.string.cancel), CancelListener.INSTANCE)
                    .setPositiveButton(getString(R.string.open_settings), new SettingsOpener(this))
                    .show();
            return true;

        }
        if (id == myId) {
            onBackPressed();
            return true;
        }


        // Any other item returns false without calling super.
        return false;

    }

    @Override
    public void onBackPressed() {
        ActivityHelper.handleBack(this);

        // Result code 111 is set before super.onBackPressed so the caller receives it when this
        // activity finishes.
        setResult(111);
        super.onBackPressed();
    }

    //Load images that are matching the compressed ones
    public void loadImages() {
        new ImageLoadTask() {
            // This load's rows, read off the main thread while the grid may still draw images.
            private final ArrayList<ImageItem> loaded = new ArrayList<>();

            @Override
            public void doInBackground() {

                // The list is cleared on the UI thread first, so the grid empties before the query
                // refills it.
                runOnUiThread(new ListUpdateRunnable(MyCompressedImages.this));

                String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH,
                        MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.ORIENTATION};

                // Matches images whose bucket display name, the save folder's name, contains
                // "ReducePhotoSize" (LIKE with % on both sides), ordered oldest first by DATE_TAKEN.
                Cursor myCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " like?", new String[]{"%ReducePhotoSize%"}, MediaStore.Images.Media.DATE_TAKEN + " ASC");

                try {

                    // An empty result skips the loop, leaving the list empty. A failure anywhere
                    // in this block is caught below and only printed.
                    if (myCursor.getCount() > 0) {

                        myCursor.moveToFirst();

                        do {
                            // Per-row try: a row that fails is skipped and the remaining rows are
                            // still read.
                            try {
                                int id =  myCursor.getInt(myCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                                String path =  myCursor.getString(myCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                int width =  myCursor.getInt(myCursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
                                int height =  myCursor.getInt(myCursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));
                                long size =  myCursor.getLong(myCursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                                String name = myCursor.getString(myCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                                String realname = myCursor.getString(myCursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));
                                int orientation =  myCursor.getInt(myCursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION));
                                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                                ImageItem item = new ImageItem();
                                item.compressed = true;
                                item.path = path;
                                item.width = width;
                                item.height = height;
                                item.size = size;
                                // The extension comes from the DATA path but the base name from
                                // TITLE. For example, TITLE "photo_1" with extension "jpg" gives
                                // extension ".jpg" and fileName "photo_1.jpg".
                                String fileExt = FileUtils.getExtension(MyCompressedImages.this, Uri.parse(path));
                                item.extension = "." + fileExt;
                                item.fileName = realname + "." + fileExt;
                                item.title = realname;
                                item.contentUri = uri.toString();
                                item.date = DateFormat.getDateInstance().format(new File(path).lastModified());
                                // For example, 1080 and 1920 give "1080x1920".
                                item.resolution = width + "x" + height;

                                loaded.add(item);

                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                        } while (myCursor.moveToNext());

                    }

                    myCursor.close();

                } catch (Exception e) {

                    e.printStackTrace();
                }

            }

            @Override

            public void onPostExecute() {

                // Runs after doInBackground has finished reading the rows; a later load replaces
                // those of an earlier one.
                images.clear();
                images.addAll(loaded);
                new ImagesGridBinder(MyCompressedImages.this).execute();
            }

            @Override

            public void onPreExecute() {
            }
        }.execute();
    }

    public static final int DEFAULT_INDEX = 0;
}
