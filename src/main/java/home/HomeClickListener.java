package home;

import android.view.View;

import com.dorneza.photo.compressor.reduce.size.Activities.MainActivity;
import com.zipoapps.premiumhelper.PremiumHelper;
import com.zipoapps.premiumhelper.util.PremiumHelperUtils;

import config.PaywallPlacement;

/**
 * Kind 0 is the promo image, which opens the go-premium paywall like the drawer item does; kind 1
 * is the compress card.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public HomeClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                PremiumHelperUtils.open(activity,
                        PremiumHelper.Companion.getInstance().getConfiguration().get(PaywallPlacement.GO_PREMIUM));
                break;
            case 1:
                HomeCards.pickImagesFor(activity, "compress");
                break;
        }
    }
}
