/*
 * Arrow click handler that moves the adapter's ViewPager to the page after the one it was built
 * for; any exception from setCurrentItem is logged and ignored.
 */
package app.gallery2;

import android.view.View;

public final class NextPageListener implements View.OnClickListener {
    public final int position;
    public final ImagePagerAdapter pagerAdapter;

    public NextPageListener(ImagePagerAdapter pagerAdapter, int position) {
        this.pagerAdapter = pagerAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ImagePagerAdapter adapter = this.pagerAdapter;
        try {
            adapter.pager.setCurrentItem(this.position + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
