package de.blinkt.stellar.activities.wizard

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.setupdesign.GlifLayout

/**
 * A setup-wizard page: shows [layoutRes] (its root is a GlifLayout) with the page's icon, title
 * and description, then lets the page bind its views and start its work. Activities the page
 * starts with [startActivityForResult] report back through [onActivityResult].
 */
abstract class SetupWizardActivity(
    private val layoutRes: Int,
    private val iconRes: Int,
    private val titleRes: Int,
    private val descriptionRes: Int
) : AppCompatActivity() {

    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onActivityResult(it.resultCode, it.data)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
        val layout = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as GlifLayout
        layout.setIcon(ContextCompat.getDrawable(this, iconRes))
        layout.setHeaderText(titleRes)
        layout.setDescriptionText(descriptionRes)
        bindViews()
        setupActions()
    }

    protected abstract fun bindViews()

    protected abstract fun setupActions()

    fun startActivityForResult(intent: Intent) = resultLauncher.launch(intent)

    open fun onActivityResult(resultCode: Int, data: Intent?) {}
}
