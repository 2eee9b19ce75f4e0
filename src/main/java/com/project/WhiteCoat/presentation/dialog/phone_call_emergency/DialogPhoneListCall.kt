/*
 * Shows a dialog that fills the window and is anchored at the bottom, with a title and a
 * scrollable list of phone numbers rendered by PhoneListCallAdapter. The dialog passes itself to
 * the adapter so a tap on any number can close it, and the Cancel control closes it too.
 */
package com.project.WhiteCoat.presentation.dialog.phone_call_emergency

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import com.project.WhiteCoat.databinding.DialogPhoneCallEmergencyBinding
import com.project.WhiteCoat.presentation.dialog.WCDialog

class DialogPhoneListCall(
    context: Context,
    private val title: String,
    private val phones: List<String?>
) : WCDialog(context) {

    private lateinit var binding: DialogPhoneCallEmergencyBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window: Window? = window
        if (window != null) {
            // A transparent background lets the inflated layout's own shape show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setGravity(Gravity.BOTTOM)
        }
        binding = DialogPhoneCallEmergencyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvCancel.setOnClickListener {
            this.dismiss()
        }
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(context)
        val phoneNumberListAdapter = PhoneListCallAdapter(this,phones)
        binding.rvPhoneNumberList.layoutManager = linearLayoutManager
        binding.rvPhoneNumberList.adapter = phoneNumberListAdapter
        binding.tvPhoneNumber.text=title
    }

}
