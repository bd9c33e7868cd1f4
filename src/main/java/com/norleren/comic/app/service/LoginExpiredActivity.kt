/*
 * Shows a bottom-sheet dialog with the authorization layout and closes the activity as soon as the
 * dialog is dismissed, so the activity exists only to host that sheet.
 */
package com.norleren.comic.app.service

import android.content.DialogInterface
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norleren.comic.R

class LoginExpiredActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            // After recreation the fragment manager restores the dialog, so showing it again would
            // add a second one.
            LoginDialogFragment().show(supportFragmentManager, LoginDialogFragment.TAG)
        }


    }

    class LoginDialogFragment : BottomSheetDialogFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.authorization_frag, container,false)
        }

        override fun onDismiss(dialog: DialogInterface?) {
            super.onDismiss(dialog)
            // Finishing the host here means dismissing the sheet also leaves the activity.
            activity?.finish()
        }

        companion object {
            /**
             * Used as the fragment tag when the dialog is shown.
             */
            val TAG:String = "login_expired"

        }
    }

}
