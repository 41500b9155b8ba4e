/*
 * Feeds a ViewPager one page per image string, each page with the image and previous and next
 * arrows. instantiateItem inflates the page, adds it to the container and returns the view itself
 * as the page key, which isViewFromObject matches by identity and destroyItem removes. The arrows'
 * listeners move the pager field, so that field must be the ViewPager using this adapter.
 */
package app.gallery2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorneza.photo.compressor.reduce.size.R;
import com.dorneza.photo.compressor.reduce.size.Activities.ImagesViewPagerActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public final class ImagePagerAdapter extends PagerAdapter {
    public final ImagesViewPagerActivity activity;
    public final ArrayList images;
    public final LayoutInflater inflater;
    public final ViewPager pager;

    public ImagePagerAdapter(ImagesViewPagerActivity activity, ArrayList images, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
        this.images = images;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires item_pager_image to have a LinearLayout root.
        LinearLayout linearLayout = (LinearLayout) object;
        container.removeView(linearLayout);
    }

    @Override
    public final int getCount() {
        return this.images.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = this.inflater.inflate(R.layout.item_pager_image, container, false);
        ImageView pageImage = view.findViewById(R.id.img_page);
        ImageView nextButton = view.findViewById(R.id.img_next);
        ImageView previousButton = view.findViewById(R.id.img_previous);
        ArrayList arrayList = this.images;
        // With three images, page 0 shows only next, page 1 both arrows and page 2 only previous;
        // a single image hides both, so a visible arrow always leads to an existing page.
        if (arrayList.size() <= 1) {
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        } else {
            if (position == 0) {
                previousButton.setVisibility(View.GONE);
            } else {
                previousButton.setVisibility(View.VISIBLE);
            }
            if (position == arrayList.size() - 1) {
                nextButton.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
            }
        }
        nextButton.setOnClickListener(new NextPageListener(this, position));
        previousButton.setOnClickListener(new PreviousPageListener(this, position));
        ImagesViewPagerActivity activity = this.activity;
        // Each element is cast to String and handed to Glide as the image source.
        Glide.with(activity).load((String) arrayList.get(position)).fitCenter().into(pageImage);
        container.addView(view);
        return view;
    }
}
