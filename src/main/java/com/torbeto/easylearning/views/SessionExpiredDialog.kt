/*
 * Shows a title-less dialog saying the session has expired. Tapping OK opens LoginActivity in a
 * fresh task. onCreate sets the style before Android builds the dialog, and onCreateView inflates
 * the bound layout and wires the button.
 */
package com.torbeto.easylearning.views

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.torbeto.easylearning.R
import com.torbeto.easylearning.databinding.FragmentDialogSessionExpiredBinding

class SessionExpiredDialog : DialogFragment() {

    private lateinit var binding: FragmentDialogSessionExpiredBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because DialogFragment attaches the returned view itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_dialog_session_expired,
            container,
            false
        )

        // A transparent window background removes the dialog's default frame colour behind the
        // layout.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.okTextView.setOnClickListener {
            activity?.startActivity(Intent(activity, LoginActivity::class.java).apply {
                // NEW_TASK together with CLEAR_TASK finishes the current task's activities, so
                // Back cannot return to screens from the expired session.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            })
        }

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NO_TITLE, R.style.Theme_Dialog)
    }
}
