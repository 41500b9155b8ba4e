/*
 * Arrow click handler that moves the adapter's ViewPager to the page before the one it was built
 * for, logging and ignoring any exception.
 */
package app.gallery2;

import android.view.View;

public final class PreviousPageListener implements View.OnClickListener {
    public final int position;
    public final ImagePagerAdapter pagerAdapter;

    public PreviousPageListener(ImagePagerAdapter pagerAdapter, int position) {
        this.pagerAdapter = pagerAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ImagePagerAdapter adapter = this.pagerAdapter;
        try {
            int position = this.position;
            // ImagePagerAdapter hides this arrow on page 0, so a click gives a page of at least 0.
            adapter.pager.setCurrentItem(position - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }
}
