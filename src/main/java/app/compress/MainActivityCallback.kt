/*
 * Handles taps in the main screen's navigation drawer. Each menu id leads to a dialog, a paywall,
 * the rate prompt, the ad-removal launcher or another activity. onNavigationItemSelected branches
 * on the item id and then closes the drawer whatever was picked. The language entry builds a
 * full-screen dialog listing language names and passes the language code array and the dialog to
 * LanguageItemClickListener.
 */
package app.compress

import android.app.Dialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import com.dorneza.photo.compressor.reduce.size.Activities.MainActivity
import com.dorneza.photo.compressor.reduce.size.Activities.MyCompressedImages
import com.dorneza.photo.compressor.reduce.size.R
import com.google.android.material.navigation.NavigationView
import com.zipoapps.premiumhelper.ActivityActions
import com.zipoapps.premiumhelper.PremiumHelper
import com.zipoapps.premiumhelper.util.DialogUtils
import com.zipoapps.premiumhelper.util.PremiumHelperUtils
import config.PaywallPlacement
import utils.ActivityHelper

class MainActivityCallback(
    @JvmField val activity: MainActivity
) : NavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // Ids not listed here do nothing, but the drawer still closes below.
        when (id) {
            R.id.nav_home -> ActivityHelper.beforeNavigation(activity)
            R.id.nav_rate_us -> DialogUtils.showDialog(
                activity,
                activity.getString(R.string.enjoying_our_app),
                activity.getString(R.string.when_you_feel)
            )

            R.id.nav_language -> {
                showLanguageDialog(activity)
            }

            // The two premium entries differ only in which PaywallPlacement key selects the
            // configuration value passed to open.
            R.id.nav_go_premium -> PremiumHelperUtils.open(
                activity,
                PremiumHelper.getInstance().configuration.get(PaywallPlacement.GO_PREMIUM)
            )

            R.id.nav_restore -> PremiumHelperUtils.open(
                activity,
                PremiumHelper.getInstance().configuration.get(PaywallPlacement.RESTORE)
            )

            R.id.nav_rateApp -> {
                val supportFragmentManager = activity.supportFragmentManager
                PremiumHelper.getInstance().rateHelper.showRateDialog(supportFragmentManager, -1, null, null)
            }

            R.id.nav_removeAds -> ActivityActions.Launcher.open(activity)

            // As with the home entry, beforeNavigation runs first, here before MyCompressedImages
            // starts.
            R.id.nav_my_compressed_images -> {
                ActivityHelper.beforeNavigation(activity)
                activity.startActivity(Intent(activity, MyCompressedImages::class.java))
            }
        }
        activity.drawerLayout.closeDrawers()
        // Returning false tells NavigationView not to show the tapped item as selected.
        return false
    }


    private fun showLanguageDialog(context: MainActivity) {

        val languages = context.resources.getStringArray(R.array.languages_code)
        val dialog = Dialog(context, R.style.myFullscreenAlertDialogStyle)
        // With a null parent the root's layout_ attributes are dropped, and the view is sized by
        // setContentView instead.
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_container, null, false)
        dialog.setContentView(inflate)
        // Back press can also dismiss the dialog, besides the close icon wired below.
        dialog.setCancelable(true)
        dialog.show()

        inflate.findViewById<ImageView>(R.id.img_close_dialog).setOnClickListener {
            dialog.dismiss()
        }

        val listView = inflate.findViewById<ListView>(R.id.listView_dialog)
        // Rows show the display-name array, while the code array goes only to the click listener,
        // so the two arrays are read separately.
        listView.adapter = ArrayAdapter(
            context,
            android.R.layout.simple_list_item_1,
            context.resources.getStringArray(R.array.languages_display)
        )


        listView.setOnItemClickListener(
            LanguageItemClickListener(context, languages, dialog)
        )
    }

}
