package app.gallery2;

import com.dorneza.photo.compressor.reduce.size.R;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import model.ImageItem;

import utils.ActivityHelper;

import java.io.File;

public final class ShareImageListener implements View.OnClickListener {
    public final FileListAdapter adapter;
    public final int position;

    public ShareImageListener(FileListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        FileListAdapter adapter = this.adapter;
        Activity activity = adapter.activity;
        int position = this.position;
        String path = new File(((ImageItem) adapter.files.get(position)).path).getPath();
        try {
            File file = new File(path.replace("file://", "").trim());
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String authority = "com.dorneza.photo.compressor.reduce.size.provider";
            // getUriForFile throws IllegalArgumentException for a file outside the paths
            // configured for this authority; the catch below only logs it, so nothing is shared.
            Uri uri = FileProvider.getUriForFile(activity, authority, file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            String title = activity.getString(R.string.share_image);
            ActivityHelper.startShareIntent(activity, intent, title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
