/*
 * Lists the phone numbers given at construction and opens the dialer for the tapped one. The
 * constructor copies the numbers into mutableList, and onBindViewHolder shows them. Each row's
 * click handler builds an ACTION_DIAL intent and then dismisses the owning dialog. A null list
 * leaves the adapter with no rows.
 */
package com.project.WhiteCoat.presentation.dialog.phone_call_emergency

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fullstory.instrumentation.InstrumentInjector
import com.project.WhiteCoat.R
import com.project.WhiteCoat.presentation.fragment.tbtc.ThinkWellContract

class PhoneListCallAdapter(
    var dialogPhoneCallEmergency: DialogPhoneListCall?,
    phones: List<String?>?
) :
    RecyclerView.Adapter<PhoneListCallAdapter.PhoneNumberViewHolderNew>() {
    val mutableList : ArrayList<String?> = ArrayList()

    fun setTestAdapterListener(listener: PhoneNumberListListener) {
        this.listener = listener
    }

    /**
     * Reading this before setTestAdapterListener has been called throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: PhoneNumberListListener
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneNumberViewHolderNew {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_phone_number, parent, false)
        return PhoneNumberViewHolderNew(view)
    }

    override fun getItemCount(): Int {
        return mutableList.size
    }

    var position = -1
    override fun onBindViewHolder(holder: PhoneNumberViewHolderNew, position: Int) {
        this.position = position
        // Hides the divider below the final row; for three numbers, only the row at index 2 loses
        // it.
        if (position == itemCount - 1) holder.divider.visibility = View.GONE
        holder.tvPhoneNumber.text = mutableList[position]
    }

    interface PhoneNumberListListener {

        fun onNumberClicked(number: String)
    }

    inner class PhoneNumberViewHolderNew(itemView: View) :
        RecyclerView.ViewHolder(itemView), ThinkWellContract.Presenter.ItemView {
        val tvPhoneNumber: TextView
        val divider: View

        init {
            tvPhoneNumber = itemView.findViewById<TextView>(R.id.tvPhoneNumber)!!
            divider = itemView.findViewById<View>(R.id.divider)!!
            itemView.setOnClickListener(View.OnClickListener {
                val intent = Intent()
                // ACTION_DIAL only prefills the dialer, so the user still places the call.
                intent.action = Intent.ACTION_DIAL
                val callNumber: String? = mutableList[absoluteAdapterPosition]
                try {
                    // The string template turns a null entry into the text tel:null.
                    intent.data = Uri.parse("tel:$callNumber")
                    ContextCompat.startActivity(itemView.context, intent, null)
                } catch (e: Exception) {
                    // A launch failure, such as having no app to handle the intent, is only
                    // logged, and the dialog is still dismissed below.
                    InstrumentInjector.log_e("Calling", "" + e.message)
                }
                dialogPhoneCallEmergency!!.dismiss()
            })
        }

        override fun bindItem(item: String) {
            tvPhoneNumber.text = item
        }
    }

    init {
        // The list is copied, so later changes to the caller's list do not reach the adapter; null
        // entries are kept.
        if (phones != null) {
            mutableList.clear()
            this.mutableList.addAll(phones)
        }
    }
}
