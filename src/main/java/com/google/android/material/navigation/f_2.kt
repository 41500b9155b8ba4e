package com.google.android.material.navigation

import android.app.Dialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import androidx.appcompat.view.menu.MenuBuilder
import com.dorneza.photo.compressor.reduce.size.Activities.MainActivity
import com.dorneza.photo.compressor.reduce.size.Activities.MyCompressedImages
import com.dorneza.photo.compressor.reduce.size.R
import com.zipoapps.premiumhelper.ActivityActions
import com.zipoapps.premiumhelper.PremiumHelper
import com.zipoapps.premiumhelper.util.DialogUtils
import com.zipoapps.premiumhelper.util.PremiumHelperUtils
import app.compress.LanguageItemClickListener
import app.compress.MainActivityCallback
import config.PaywallPlacement
import helper.ActivityHelper

class f_2(
    @JvmField val c: NavigationView
) : MenuBuilder.Callback {
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        // Without a listener nothing runs, the drawer stays open and the selection is reported
        // unhandled.
        val listener = c.listener ?: return false

        // Assumes the listener is a MainActivityCallback; any other type throws ClassCastException
        // here.
        val callback = listener as MainActivityCallback
        val id = item.itemId
        val activity = callback.activity

        when (id) {
            R.id.nav_home -> ActivityHelper.open(activity, "main_drawer")
            R.id.nav_rate_us -> DialogUtils.showDialog(
                activity,
                activity.getString(R.string.enjoying_our_app),
                activity.getString(R.string.when_you_feel)
            )

            R.id.nav_language -> {
                showLanguageDialog(activity)
            }

            R.id.nav_go_premium -> PremiumHelperUtils.open(
                activity,
                PremiumHelper.getInstance().configuration.get(PaywallPlacement.GO_PREMIUM)
            )

            R.id.nav_restore -> PremiumHelperUtils.open(
                activity,
                PremiumHelper.getInstance().configuration.get(PaywallPlacement.RESTORE)
            )

            // Matched by raw resource id rather than an R constant.
            2131362506 -> {
                val supportFragmentManager = activity.supportFragmentManager
                PremiumHelper.getInstance().rateHelper.showRateDialog(supportFragmentManager, -1, null, null)
            }

            2131362597 -> ActivityActions.Launcher.open(activity)

            R.id.nav_my_compressed_images -> {
                ActivityHelper.beforeNavigation(activity)
                activity.startActivity(Intent(activity, MyCompressedImages::class.java))
            }
        }
        // Runs after every selection, including ids not listed above, so the drawer always closes.
        activity.drawerLayout.c()
        // Returns false even when an item was acted on.
        return false
    }


    override fun onMenuModeChange(menu: MenuBuilder) = Unit

    private fun showLanguageDialog(context: MainActivity) {

        // The list rows come from languages_display while the click listener receives this array,
        // so the two arrays should keep the same order.
        val languages = context.resources.getStringArray(R.array.languages_code)
        val dialog = Dialog(context, R.style.myFullscreenAlertDialogStyle)
        // Inflated without a parent, so root layout params are ignored; setContentView supplies
        // the dialog's own.
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_container, null, false)
        dialog.setContentView(inflate)
        dialog.setCancelable(true)
        dialog.show()

        inflate.findViewById<ImageView>(R.id.img_close_dialog).setOnClickListener {
            dialog.dismiss()
        }

        val listView = inflate.findViewById<ListView>(R.id.listView_dialog)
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
