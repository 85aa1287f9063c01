/*
 * Shows a confirmation dialog with cancel and activate buttons. Activate dismisses the dialog and
 * then runs the callback given to newInstance. The callback lives in a plain field rather than the
 * arguments Bundle, so a fragment the system recreates has no callback and activate only
 * dismisses.
 */
package de.blinkt.stellar.ui.trailScreens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import de.blinkt.openvpn.R
import de.blinkt.openvpn.databinding.LayoutTrialActivationDialogBinding

class TrialActivationDialogFragment : DialogFragment() {

    private var _binding: LayoutTrialActivationDialogBinding? = null
    /**
     * The !! throws once _binding is cleared in onDestroyView, so this accessor may only be used
     * while the view exists.
     */
    private val binding get() = _binding!!
    private var onActivate: (() -> Unit)? = null

    override fun getTheme(): Int {
        return R.style.RoundedCornersDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LayoutTrialActivationDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        binding.btnActivate.setOnClickListener {
            // Dismissal is requested first, so the callback runs with the dialog already on its
            // way out.
            dismiss()
            onActivate?.invoke()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /**
         * The only place onActivate is assigned.
         */
        fun newInstance(onActivate: () -> Unit): TrialActivationDialogFragment {
            return TrialActivationDialogFragment().apply {
                this.onActivate = onActivate
            }
        }
    }
}
