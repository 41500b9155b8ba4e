/*
 * Shows ImageItem entries from the files list as RecyclerView rows with name, date, size,
 * thumbnail and share, delete and save buttons. onCreateViewHolder inflates a row and
 * FileViewHolder caches its children; onBindViewHolder fills them and attaches fresh click
 * listeners that hold this adapter and the row's position. OpenFullImageListener,
 * ShareImageListener and SaveImageListener read activity and files; SaveImageListener also writes
 * saveSucceeded and calls notifyDataSetChanged, which binds every row again with current
 * positions.
 */
package app.gallery2;

import com.dorneza.photo.compressor.reduce.size.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import model.ImageItem;

import utils.FileUtils;

import listeners.DeleteFileListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class FileListAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    /**
     * Raw list whose elements are cast to ImageItem wherever they are read; listeners change it in
     * place.
     */
    public final ArrayList files;
    /**
     * Result of the last save attempt, reset to true by SaveImageListener before each copy and set
     * false when the copy throws.
     */
    public boolean saveSucceeded = true;

    public FileListAdapter(ArrayList files, Activity activity) {
        this.files = files;
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return this.files.size();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        FileViewHolder fileViewHolder = (FileViewHolder) holder;
        ArrayList<ImageItem> arrayList = this.files;
        fileViewHolder.nameText.setText(arrayList.get(position).fileName);
        fileViewHolder.dateText.setText(arrayList.get(position).date);
        long j = arrayList.get(position).size;
        DecimalFormat decimalFormat = new DecimalFormat("##.##");
        double dC = FileUtils.bytesToMegabytes(j);
        // Values of one MB or more show in MB, smaller ones in KB at 1024 KB per MB, with at most
        // two decimals and no trailing zeros: 2.5 gives "2.5 MB", 0.25 gives "256 KB".
        String strFormat = dC >= 1.0d ? decimalFormat.format(dC) + " MB" : decimalFormat.format(dC * 1024) + " KB";
        fileViewHolder.sizeText.setText(strFormat);

        // Saved items hide both the save button and the badge. Unsaved items show both and set the
        // button's icon, since a recycled row may come from a saved item.
        if (arrayList.get(position).saved) {
            fileViewHolder.saveButton.setVisibility(View.GONE);
            fileViewHolder.savedBadge.setVisibility(View.GONE);
        } else {
            fileViewHolder.saveButton.setVisibility(View.VISIBLE);
            fileViewHolder.savedBadge.setVisibility(View.VISIBLE);
            fileViewHolder.saveButton.setImageResource(R.drawable.ic_save);
        }
        Activity activity = this.activity;
        Glide.with(activity).load(arrayList.get(position).contentUri).fitCenter()
                .into(fileViewHolder.thumbnail);

        // Each bind creates new listeners, so a recycled row never keeps the position of the item
        // it showed before.
        fileViewHolder.itemView.setOnClickListener(new OpenFullImageListener(this, position));

        fileViewHolder.shareButton.setOnClickListener(new ShareImageListener(this, position));
        fileViewHolder.deleteButton.setOnClickListener(new DeleteFileListener(this, position, 1));
        fileViewHolder.saveButton.setOnClickListener(new SaveImageListener(this, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // gives it the parent's layout params.
        View view = LayoutInflater.from(this.activity).inflate(R.layout.item_compressed_image, parent, false);
        return new FileViewHolder(view);
    }

    /**
     * Looks up each child view once when a row is created, so binding does not search the row
     * again.
     */
    public static final class FileViewHolder extends RecyclerView.ViewHolder {
        public final ImageView deleteButton;
        public final TextView dateText;
        public final TextView nameText;
        public final ImageView saveButton;
        public final ImageView savedBadge;
        public final TextView sizeText;
        public final ImageView shareButton;
        public final ImageView thumbnail;

        public FileViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.img_thumbnail);
            this.shareButton = itemView.findViewById(R.id.img_share);
            this.deleteButton = itemView.findViewById(R.id.img_delete);
            this.saveButton = itemView.findViewById(R.id.img_save);
            this.savedBadge = itemView.findViewById(R.id.img_saved_badge);
            this.nameText = itemView.findViewById(R.id.txt_name);
            this.dateText = itemView.findViewById(R.id.txt_date);
            this.sizeText = itemView.findViewById(R.id.txt_size);
        }
    }
}
