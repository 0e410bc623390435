/*
 * Shows the recovered media list in a four-column staggered grid and lets the user delete or
 * restore each item. The list comes from RecoveryData.liveFiles. An observer pushes each new list
 * into FileListAdapter, and the adapter's two click lambdas call back into this activity. One
 * opens a delete confirmation dialog and the other starts a restore that depends on purchase
 * state. Full-screen flags are reapplied whenever the window regains focus, and the toolbar menu
 * opens privacy text, a store listing or a share chooser.
 */
package com.dravatix.videorecovery.activitys

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.dravatix.videorecovery.FileCallback
import com.dravatix.videorecovery.FileRestoreTask
import com.dravatix.videorecovery.HideFilesTask
import com.dravatix.videorecovery.MediaItem
import com.dravatix.videorecovery.R
import com.dravatix.videorecovery.RecoverApplication
import com.dravatix.videorecovery.RecoveryData
import com.dravatix.videorecovery.gallery.FileListAdapter
import com.dravatix.videorecovery.subscribe.SubscribeActivity
import java.io.File

class SearchScreenActivity : AppCompatActivity() {
    companion object {
        @JvmField
        var screenWidth = 0
    }

    private var toolbar: Toolbar? = null
    /**
     * Assigned in onCreate before the observer, dialog and restore callbacks that touch it can
     * run. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var searchAdapter: FileListAdapter

    private fun hideSystemUi() {
        val rootView = getWindow().getDecorView()
        // Lays content out as if the status and navigation bars were absent, and hides both. The
        // bars can come back and clear these flags, so onWindowFocusChanged calls this again.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    private fun setupBannerAd() {
        // Purchased users see no ad, and the container is set to GONE so it takes no layout space.
        // Otherwise the ads SDK is initialized and a smart banner is added into that container and
        // loaded.
        if (!RecoverApplication.isPurchased()) {
            MobileAds.initialize(this)
            val adView = AdView(this)
            adView.setAdSize(AdSize.SMART_BANNER)
            adView.setAdUnitId(this.getString(R.string.banner_ad_unit_id))
            this.findViewById<RelativeLayout>(R.id.adLayout).addView(adView)
            adView.loadAd(AdRequest.Builder().build())
        } else {
            val adContainer = this.findViewById<RelativeLayout>(R.id.adLayout)
            adContainer.visibility = View.GONE
        }
    }

    /**
     * Shared listener for the negative button. It only cancels the dialog.
     */
    private object DialogCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }
    }

    private fun showDeleteConfirmation(file: MediaItem) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(this.getString(R.string.delete_photo))
        builder.setCancelable(true)
        builder.setPositiveButton(this.getString(R.string.yes), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.cancel()
                HideFilesTask(this@SearchScreenActivity, arrayListOf(file), this@SearchScreenActivity).execute()
                // Removing from the list object that liveFiles holds does not post a new value, so
                // the observer in onCreate does not fire and the adapter is told to redraw
                // directly. If liveFiles has no value yet, the safe call skips the remove.
                val files = RecoveryData.liveFiles.value
                files?.remove(file)
                searchAdapter.notifyDataSetChanged()
            }
        })
        builder.setNegativeButton(this.getString(R.string.no), DialogCancelListener)
        val alert = builder.create()
        alert.show()
    }

    /**
     * After the default back handling, the home screen is started explicitly and this activity is
     * finished.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        this.startActivity(Intent(this, HomeScreenActivity::class.java))
        this.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_search_screen)
        this.hideSystemUi()
        this.toolbar = this.findViewById<Toolbar>(R.id.anim_toolbar)
        this.setSupportActionBar(this.toolbar)
        // The !! relies on setSupportActionBar having installed the toolbar just above.
        this.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar!!.setTitle(R.string.deleted_photos)
        this.setupBannerAd()
        screenWidth = (this.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.width
        val DCIMfolder = Environment.getExternalStorageDirectory()
        Log.d("DCIMfolder", DCIMfolder.getPath().toString() + "/" + "PhotoRecovery_CD")

        // The first lambda handles delete clicks: it logs its analytics event as soon as the
        // dialog opens, before the user confirms or cancels. The second lambda handles restore
        // clicks.
        searchAdapter = FileListAdapter(
            this,
            { file -> showDeleteConfirmation(file); FirebaseAnalytics.getInstance(this).logEvent("DeleteFileEvent", null)},
            { file ->
                if (RecoverApplication.isPurchased()) {
                    //-- If App Subscribed
                    FirebaseAnalytics.getInstance(this).logEvent("RecoverFileEvent", null)
                    // Restore runs only for purchased users. The callback just redraws the grid
                    // when the task calls onFile, and it does not change the list itself.
                    FileRestoreTask(this, arrayListOf(file), this,object : FileCallback {
                        override fun onFile(file: File?) {
                            searchAdapter.notifyDataSetChanged()
                        }
                    }).execute()
                } else {
                    //--If App Not Subscribed
                    val intent = SubscribeActivity.createIntent(this.applicationContext)
                    // Users who have not purchased are sent to the subscription screen instead,
                    // and the item is left as it is.
                    this.startActivity(intent)
                }
            }
        )
        val resultRecyclerView = this.findViewById<RecyclerView>(R.id.recyclerView)
        resultRecyclerView.adapter = searchAdapter
        // Four fixed columns scrolling vertically. LinearLayout.VERTICAL has the same value as
        // StaggeredGridLayoutManager.VERTICAL.
        resultRecyclerView.layoutManager = StaggeredGridLayoutManager(4, LinearLayout.VERTICAL)
        // With this activity as lifecycle owner, the current list is delivered at once if one is
        // set, and again on each new value while the activity is started. The adapter receives the
        // whole list each time.
        RecoveryData.liveFiles.observe(this, object : Observer<ArrayList<MediaItem>> {
            override fun onChanged(files: ArrayList<MediaItem>) {
                searchAdapter.setFiles(files)
                searchAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = this.getMenuInflater()
        inflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            // The toolbar up arrow goes to the home screen without calling super, so it does not
            // depend on a parent activity being declared.
            android.R.id.home -> {
                startActivity(Intent(this, HomeScreenActivity::class.java))
                this.finish()
                return true
            }
            R.id.privacy -> {
                this.startActivity(FullTextViewActivity.createIntent(this, "PRIVACY"))
                return true
            }
            R.id.rate_us -> {
                // NEW_TASK opens the store listing outside this app's task.
                val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"))
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(i)
                return true
            }
            R.id.share_app -> {
                val sendIntent = Intent(Intent.ACTION_SEND)
                sendIntent.type = "text/plain"
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a fabulous  recovery video application called video recovery. Check it out: https://play.google.com/store/apps/details?id=com.example.app")
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // Wrapping the send intent in a chooser makes the user pick the target app each
                // time instead of reusing a default.
                this.startActivity(Intent.createChooser(sendIntent, "Share with Friends"))
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplied only when focus returns, for example after a dialog closes, because the bars
        // may have reappeared in the meantime.
        if (hasFocus) {
            this.hideSystemUi()
        }
    }
}
