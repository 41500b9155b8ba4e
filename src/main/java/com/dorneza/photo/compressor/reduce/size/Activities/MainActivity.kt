/*
 * Runs the app's home screen, which sends picked images to compression either directly or through
 * a crop step first. onCreate sets up the permission requester for the device's Android version,
 * counts app launches, wires the drawer and the home cards, and shows a first-run guide.
 * openAlbumPicker fills the static PickerSettings and starts the album picker. onActivityResult
 * then either hands the picked URIs to a background loading task, or sends the first one to uCrop.
 * When uCrop returns, the crop result is described as an ImageItem, added to the shared
 * selectedImages list, and CompressOptionsActivity is opened.
 */
package com.dorneza.photo.compressor.reduce.size.Activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import callback.Action
import clicks.ConvertCardListener
import clicks.CropCardListener
import clicks.ResizeCardListener
import com.dorneza.photo.compressor.reduce.size.R
import com.google.android.material.navigation.NavigationView
import com.sangcomz.fishbun.ui.album.ui.AlbumActivity
import com.yalantis.ucrop.UCropActivity
import com.zipoapps.permissions.MultiplePermissionsRequester
import com.zipoapps.premiumhelper.d_2
import com.zipoapps.premiumhelper.PremiumHelper
import com.zipoapps.premiumhelper.ui.rate.RateDialogOptions
import com.zipoapps.premiumhelper.ui.rate.h_2
import app.media.BackgroundTask
import app.media.ResultStore
import app.media.TaskRunner
import guard.crash.ExceptionHandler
import listeners.AdvanceClickListener
import home.HomeClickListener
import home.ImageLoadingTask
import app.compress.MainActivityCallback
import home.PermissionCallback
import imageloading.GlideAdapter
import launch.setup.ActivityInitializer
import model.ImageItem
import picker.PickerSettings
import rating.RateDialogCallback
import androidx.core.content.ContextCompat
import settings.PreferenceStore
import settings.RemoteSettings
import showcase.GuideBuilder
import startup.AppStartupConfig
import tips.ShowcaseListener
import tour.DismissType
import tour.GuideGravity
import tour.PointerType
import utils.ActivityHelper
import utils.FileUtils
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList

class MainActivity : AppCompatActivity() {
    /**
     * Action chosen before picking. onActivityResult compares it with "crop", ignoring case, to
     * pick the crop path, and passes it to CompressOptionsActivity as the "type" extra.
     */
    var pendingAction: String? = ""
    lateinit var usageTracker: ResultStore
    lateinit var drawerLayout: DrawerLayout
    lateinit var toolbar: Toolbar

    lateinit var promoImage1: ImageView
    lateinit var promoImage2: ImageView
    lateinit var promoImage3: ImageView
    lateinit var cardCompress: CardView
    lateinit var cardResize: CardView
    lateinit var cardConvert: CardView
    lateinit var cardCrop: CardView
    lateinit var cardSettings: CardView


    /**
     * Most images the picker may return. It stays 0 until applySizeLimit runs, and openAlbumPicker
     * turns any value of 0 or below into 1.
     */
    var sizeLimit: Int = 0
    /**
     * Source URI of the image being cropped. It is kept between the album result and the crop
     * result, because the crop result only carries the output URI.
     */
    var cropImages: Uri? = null

    //Permissions
    lateinit var permissionsRequester: MultiplePermissionsRequester

    public override fun onCreate(savedInstanceState: Bundle?) {
        // These two calls run before super.onCreate, so they take effect before the activity's own
        // setup.
        ExceptionHandler.process(this)
        ActivityInitializer.attach(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        // API 34 and up also asks for partial "selected photos" access, API 33 asks for
        // READ_MEDIA_IMAGES only, and older versions ask for read and write external storage.
        // hasMediaPermissions checks against the same version split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            permissionsRequester = MultiplePermissionsRequester(
                this, arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                )
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsRequester = MultiplePermissionsRequester(
                this,
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
            )
        } else {
            permissionsRequester = MultiplePermissionsRequester(
                this, arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        }

        usageTracker = ResultStore.getInstance(this@MainActivity)
        // count how often the app has been opened
        val prefs: SharedPreferences = ResultStore.prefs
        // A missing key reads as 0, so the first launch stores 1, the next stores 2, and so on.
        val appUseCount = prefs.getInt("NUMBER_OF_APP_USE", 0) + 1
        val editor = ResultStore.prefs.edit()
        editor.putInt("NUMBER_OF_APP_USE", appUseCount)
        editor.apply()


        // Starts each home-screen session with an empty shared selection.
        selectedImages = ArrayList<ImageItem>()

        toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationIcon(R.drawable.ic_menu)

        drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)

        // The toggle draws the toolbar's drawer icon and links it to the drawer. syncState keeps
        // the icon in step with the drawer's open or closed state.
        val toggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close)
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()


        val navView = findViewById<NavigationView>(R.id.nav_view)

        navView.setCheckedItem(R.id.nav_home)
        // Drawer menu clicks go to MainActivityCallback, which holds a reference to this activity.
        navView.setNavigationItemSelectedListener(MainActivityCallback(this@MainActivity))


        promoImage1 = findViewById<ImageView>(R.id.promoImage1)
        promoImage2 = findViewById<ImageView>(R.id.promoImage2)
        promoImage3 = findViewById<ImageView>(R.id.promoImage3)

        cardCompress = findViewById<CardView>(R.id.cardCompress)
        cardResize = findViewById<CardView>(R.id.cardResize)
        cardConvert = findViewById<CardView>(R.id.cardConvert)
        cardCrop = findViewById<CardView>(R.id.cardCrop)
        cardSettings = findViewById<CardView>(R.id.cardSettings)


        // The second constructor argument is passed to each listener as given. The first promo
        // image and the compress card share one listener class but get different values.
        promoImage1.setOnClickListener(HomeClickListener(this,0))
        cardCompress.setOnClickListener(HomeClickListener(this,1))
        cardResize.setOnClickListener(ResizeCardListener(this,1))
        cardConvert.setOnClickListener(ConvertCardListener(this,1))
        cardCrop.setOnClickListener(CropCardListener(this,4))
        cardSettings.setOnClickListener(AdvanceClickListener(this,2))


        // The key defaults to true, so the guide on the compress card appears until something
        // stores false under HOME_PAGE_GUIDE.
        if (ResultStore.prefs.getBoolean("HOME_PAGE_GUIDE", true)) {
            startHomeShowcase(cardCompress)
        }
    }


    override fun onBackPressed() {
        // An open drawer takes the back press first and is closed without leaving the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers()
            return
        }

        var proceed = false
        val premiumHelper = PremiumHelper.getInstance()
        val rateHelper = premiumHelper.rateHelper
        val configuration = rateHelper.a
        // decide whether the rate dialog is shown instead of leaving right away
        val showRateDialog: Boolean = if (configuration.getBoolean(RemoteSettings.rateDialogEnabled)) {
            when (configuration.get(RemoteSettings.rateDialogMode)) {
                RateDialogOptions.ValidationMode.VALIDATE_INTENT ->
                    PreferenceStore.Accessor.readString(rateHelper.b, "rate_intent", "") == "positive"
                RateDialogOptions.ValidationMode.ALL -> true
                RateDialogOptions.ValidationMode.NONE -> false
            }
        } else {
            false
        }
        // When the rate dialog is shown, proceed stays false, so the activity stays open and
        // RateDialogCallback handles what comes next.
        if (showRateDialog) {
            h_2.d(this, RateDialogCallback(this, premiumHelper))
        } else {
            proceed = premiumHelper.z.i(this)
        }
        // Otherwise the default back action runs only when premiumHelper.z.i(this) returns true.
        if (proceed) {
            super.onBackPressed()
        }
    }

        override fun onResume() {
        super.onResume()

        val navView = findViewById<NavigationView>(R.id.nav_view)
        val menu = navView.getMenu()
        val menuItem = menu.findItem(R.id.nav_removeAds)

        val menuRateApp = menu.findItem(R.id.nav_rateApp)

        // Runs on every resume, so a change in d_2.b() takes effect the next time the screen
        // appears. When it returns true, the promo images and the remove-ads item are hidden and
        // the rate item is retitled. When it returns false, all are shown again.
        if (d_2.b()) {
            menuRateApp.setTitle(R.string.reset_paywall)
            promoImage1.setVisibility(View.GONE)
            promoImage2.setVisibility(View.GONE)
            promoImage3.setVisibility(View.GONE)

            menuItem.setVisible(false)
        } else {
            menuRateApp.setTitle(R.string.rate_app)
            promoImage1.setVisibility(View.VISIBLE)
            promoImage2.setVisibility(View.VISIBLE)
            promoImage3.setVisibility(View.VISIBLE)

            menuItem.setVisible(true)
        }
    }


    fun openAlbumPicker() {
        // selectedImages is a static variable
        if (selectedImages != null) {
            selectedImages!!.clear()
        } else {
            selectedImages = ArrayList<ImageItem>()
        }
        // night mode uses a different action bar color
        val color: Int = if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            resources.getColor(R.color.toolbar_dark)
        } else {
            resources.getColor(R.color.toolbar_light)
        }
        val activityRef = WeakReference<Activity>(this)
        val fragmentRef = WeakReference<Fragment?>(null)
        val adapter = GlideAdapter(5)
        // All picker options below are written after refresh() and read later by AlbumActivity.
        // They must therefore be set before the intent is started.
        PickerSettings.refresh()
        PickerSettings.imageAdapter = adapter
        PickerSettings.reachLimitAutoClose = false
        val limit = sizeLimit
        // For example, sizeLimit 50000 lets up to 50000 images be picked, while sizeLimit 0 or -3
        // allows 1.
        PickerSettings.maxCount = if (limit <= 0) 1 else limit
        PickerSettings.pickerColumnCount = 4
        PickerSettings.actionBarColor = color
        PickerSettings.statusBarColor = color
        PickerSettings.actionBarTitleColor = resources.getColor(R.color.picker_title)
        PickerSettings.albumPortraitColumns = 2
        PickerSettings.albumLandscapeColumns = 3
        PickerSettings.lightStatusBar = true
        PickerSettings.okButtonDrawable = ContextCompat.getDrawable(this, R.drawable.orangebtn)
        PickerSettings.allDoneButtonDrawable = ContextCompat.getDrawable(this, R.drawable.orangebtn_all)
        PickerSettings.allViewTitle = getString(R.string.all_photos)
        PickerSettings.actionBarTitle = getString(R.string.compressImagesSummary)
        PickerSettings.messageLimitReached = getString(R.string.limit_reached_message)
        PickerSettings.messageNothingSelected = getString(R.string.nothing_selected_message)
        PickerSettings.reachLimitAutoClose = false
        PickerSettings.premiumUser = d_2.b()

        val activity = activityRef.get()
        val fragment = fragmentRef.get()
        // The context comes from the activity if it is still referenced, otherwise from the
        // fragment. The picker's fallback strings and dimensions are read from it.
        val context: Context? = if (activity != null) {
            activity
        } else if (fragment != null) {
            fragment.context
        } else {
            null
        }
        if (context == null) {
            throw NullPointerException("Activity or Fragment Null")
        }
        if (PickerSettings.cameraEnabled) {
            PickerSettings.cameraEnabled = true
        }
        // fall back to the picker's own texts where none were given
        if (PickerSettings.messageNothingSelected.length == 0) {
            PickerSettings.messageNothingSelected = context.getString(R.string.msg_no_selected)
        }
        if (PickerSettings.messageLimitReached.length == 0) {
            PickerSettings.messageLimitReached = context.getString(R.string.msg_full_image)
        }
        if (PickerSettings.allViewTitle.length == 0) {
            PickerSettings.allViewTitle = context.getString(R.string.str_all_view)
        }
        if (PickerSettings.actionBarTitle.length == 0) {
            PickerSettings.actionBarTitle = context.getString(R.string.album)
        }
        val thumbnailSize = PickerSettings.albumThumbnailSize
        // Int.MAX_VALUE marks an unset thumbnail size, which is then replaced by the
        // album_thumbnail_size dimension in pixels. Any other value is kept.
        PickerSettings.albumThumbnailSize = if (thumbnailSize == Int.MAX_VALUE) {
            context.resources.getDimension(R.dimen.album_thumbnail_size).toInt()
        } else {
            thumbnailSize
        }
        val intent = Intent(context, AlbumActivity::class.java)
        if (activity != null) {
            // The result comes back to onActivityResult under ALBUM_REQUEST_CODE.
            activity.startActivityForResult(intent, ALBUM_REQUEST_CODE)
            return
        }
        if (fragment == null) {
            throw NullPointerException("Activity or Fragment Null")
        }
        fragment.startActivityForResult(intent, ALBUM_REQUEST_CODE)
    }

    /**
     * Picks the selection limit for the next picker launch, so it should run before
     * openAlbumPicker. "crop" gives 1. Any other action gives 50000 when d_2.b() returns true and
     * 1 otherwise. A null action throws inside the try, and the exception is only printed, so
     * sizeLimit keeps its earlier value.
     */
    fun applySizeLimit(action: String?) {
        try {
            if (action!! == "crop") sizeLimit = 1
            else if (d_2.b()) sizeLimit = 50000
            else sizeLimit = 1
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The result is delivered through PermissionCallback, which is given this activity and the
     * caller's Action.
     */
    fun requestMediaPermissions(callback: Action<AppStartupConfig>) {
        ActivityHelper.requestPermissions(
            this,
            permissionsRequester,
            PermissionCallback(this, callback)
        )
    }

    fun hasMediaPermissions(): Boolean {
        // On API 34 and up, either full image access or partial selected-photos access counts as
        // granted. Below API 33, both storage permissions are required.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return ActivityHelper.hasPermissions(
                this,
                arrayOf<String>(Manifest.permission.READ_MEDIA_IMAGES)
            ) || ActivityHelper.hasPermissions(
                this, arrayOf<String>(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ActivityHelper.hasPermissions(
                this,
                arrayOf<String>(Manifest.permission.READ_MEDIA_IMAGES)
            )
        } else {
            return ActivityHelper.hasPermissions(
                this, arrayOf<String>(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        }
    }


    /**
     * Both results are handled here. The album result under code 27 and the uCrop result under
     * code 69 are told apart by requestCode.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == ALBUM_REQUEST_CODE) {
            // A cancelled pick or a missing Intent leaves the screen as it is.
            if (resultCode == RESULT_OK && data != null) {
                val cropResult =
                    data.getParcelableArrayListExtra<Uri>("intent_path")


                // Only the first picked URI is cropped, even when more than one came back.
                if (pendingAction.equals("crop", ignoreCase = true)) {
                    cropImages = cropResult!![0]
                    val cacheDir = this.cacheDir
                    val fileName = StringBuilder("crop_").append(System.currentTimeMillis()).append(".")
                    val source = cropResult[0]
                    // "jpeg" is kept when no extension can be found or the lookup throws.
                    var extension = "jpeg"

                    try {
                        val found: String?
                        if (source.scheme != null && source.scheme == "content") {
                            found = MimeTypeMap.getSingleton()
                                .getExtensionFromMimeType(contentResolver.getType(source))
                        } else {
                            found = MimeTypeMap.getFileExtensionFromUrl(
                                Uri.fromFile(File(source.path))
                                    .toString()
                            )
                        }
                        if (found != null && !found.isEmpty()) {
                            extension = found
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                    // The output goes into the app cache as crop_<currentTimeMillis>.<extension>,
                    // for example crop_<millis>.png.
                    val destination = Uri.fromFile(
                        File(
                            cacheDir,
                            fileName.append(extension).toString()
                        )
                    )
                    // hand the picked image to uCrop
                    val cropIntent = Intent()
                    val extras = Bundle()
                    // These extra keys are the ones UCropActivity reads for its input and output
                    // URIs. The cropped file is written to the destination set here.
                    extras.putParcelable("com.yalantis.ucrop.InputUri", cropImages)
                    extras.putParcelable("com.yalantis.ucrop.OutputUri", destination)
                    cropIntent.setClass(this, UCropActivity::class.java)
                    cropIntent.putExtras(extras)
                    startActivityForResult(cropIntent, CROP_REQUEST_CODE)
                } else {
                    // Without "crop", every picked URI goes to ImageLoadingTask, which is run by a
                    // TaskRunner on the task's own executor.
                    val task: BackgroundTask = ImageLoadingTask(this, cropResult)
                    val runner = TaskRunner(task)
                    task.executor.execute(runner)
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == CROP_REQUEST_CODE) {
            // Only a successful crop reaches this branch. The output URI is read back from the
            // result extras.
            val resultUri = data!!.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")
            val options = BitmapFactory.Options()
            // Decoding with inJustDecodeBounds only fills outWidth and outHeight, so the size is
            // known without loading the pixels. If opening the stream throws, the exception is
            // printed and the sizes keep whatever values the options object already holds.
            options.inJustDecodeBounds = true
            try {
                getContentResolver().openInputStream(resultUri!!).use {
                    BitmapFactory.decodeStream(
                        it,
                        null,
                        options
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val imageWidth = options.outWidth
            val imageHeight = options.outHeight

            val imageItem = ImageItem()
            imageItem.path = resultUri!!.path
            if (cropImages != null) {
                imageItem.uri = cropImages.toString()
            }
            imageItem.width = imageWidth
            imageItem.height = imageHeight
            // The byte size and name come from the cropped file in the cache. The extension,
            // below, comes from the original source URI in cropImages.
            imageItem.size = File(resultUri.path).length()
            imageItem.extension = "." + FileUtils.getExtension(this, cropImages)
            // Splits the path on "/", drops trailing empty parts, and takes the last segment. For
            // example, ".../cache/crop_5.png" gives "crop_5.png".
            imageItem.fileName = resultUri.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()[resultUri.path!!.split("/".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray().size - 1]
            // Keeps the text before the first dot of the last segment. "crop_5.png" gives
            // "crop_5", and "a.b.png" would give "a".
            imageItem.baseName = resultUri.path!!.split("/".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()[resultUri.path!!.split("/".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray().size - 1].split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()[0]
            imageItem.source = resultUri.path
            // For example, width 1080 and height 720 give "1080x720".
            imageItem.resolution = "${imageWidth}x$imageHeight"
            selectedImages!!.add(imageItem)
            val intent = Intent(this, CompressOptionsActivity::class.java)
            intent.putExtra("type", pendingAction)
            startActivity(intent)
            // The crop result is added to the shared list, the compress options screen is opened,
            // and this home screen is closed.
            finish()
        }
    }

    /**
     * Shows a guide over the given view, with the compress title and summary and a circle pointer.
     * ShowcaseListener receives the guide's events.
     */
    fun startHomeShowcase(view: View) {
        val title: String = this.getString(R.string.compressImages)
        val contentText: String? = this.getString(R.string.compressImagesSummary)
        val anywhere: DismissType? = DismissType.anywhere
        val showcaseListener = ShowcaseListener(this, 4)
        val builder = GuideBuilder(this, view)
        builder.gravity = GuideGravity.auto
        // DismissType.anywhere is used when present. targetView is only the fallback for null.
        builder.dismissType = if (anywhere == null) DismissType.targetView else anywhere
        builder.pointerType = PointerType.circle
        val density = resources.displayMetrics.density

        builder.setTitle(title)
        if (contentText != null) {
            builder.setContentText(contentText)
        }

        builder.setTitleTextSize(17)
        builder.setContentTextSize(13)

        builder.guideListener = showcaseListener
        // build() is called after all options are set, so later changes to the builder are not
        // part of this guide.
        builder.build()

    }


    companion object {
        /**
         * Request codes that let onActivityResult tell the album picker's result apart from
         * uCrop's result.
         */
        private const val ALBUM_REQUEST_CODE = 27
        private const val CROP_REQUEST_CODE = 69

        /**
         * Exposed as a static field, so other classes read and write the same list.
         * openAlbumPicker clears it before each pick, and a finished crop appends one item to it.
         */
        @JvmField
        var selectedImages: ArrayList<ImageItem> = ArrayList()
    }
}
