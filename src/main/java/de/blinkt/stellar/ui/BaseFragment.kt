package de.blinkt.stellar.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Inflates the screen's view binding and offers a modal progress spinner. The binding is never
 * cleared, so late network callbacks can still touch it after the view is gone.
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    protected lateinit var binding: VB
        private set

    private var progressDialog: Dialog? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = bindingInflater(inflater, container, false)
        return binding.root
    }

    /**
     * May be called from any thread: the work is posted to the main thread, so show and hide keep
     * the order in which they were called.
     */
    fun showProgressIndicator() {
        mainHandler.post {
            val context = context ?: return@post
            if (progressDialog?.isShowing == true) return@post
            progressDialog = Dialog(context).apply {
                setContentView(ProgressBar(context))
                setCancelable(false)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                show()
            }
        }
    }

    /**
     * Safe from any thread and without a prior show.
     */
    fun hideProgressIndicator() {
        mainHandler.post { dismissProgress() }
    }

    override fun onDestroyView() {
        dismissProgress()
        super.onDestroyView()
    }

    private fun dismissProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }
}
