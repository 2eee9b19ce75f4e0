/*
 * Works like PhoneListCallAdapter but builds its own list instead of receiving one. The init block
 * picks exactly one number from the user's region in MasterDataUtils and, for Singapore users,
 * from BookingFragment.servicePending. Binding shows that number in a single row. Tapping the row
 * opens the dialer with the number and dismisses the DialogPhoneCallEmergencyNew passed in.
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
import com.project.WhiteCoat.presentation.fragment.booking.BookingFragment
import com.project.WhiteCoat.presentation.fragment.tbtc.ThinkWellContract
import com.project.WhiteCoat.utils.MasterDataUtils

class PhoneNumberListAdapterNew(
    var dialogPhoneCallEmergency: DialogPhoneCallEmergencyNew?
) :
    RecyclerView.Adapter<PhoneNumberListAdapterNew.PhoneNumberViewHolderNew>() {
    val mutableList : ArrayList<String?> = ArrayList()

    fun setTestAdapterListener(listener: PhoneNumberListListener) {
        this.listener = listener
    }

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
        // With one entry, position 0 equals itemCount - 1, so the divider is always hidden.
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
                intent.action = Intent.ACTION_DIAL
                // The number is read at click time from the row's current adapter position.
                val callNumber: String? = mutableList[absoluteAdapterPosition]
                try {
                    intent.data = Uri.parse("tel:$callNumber")
                    ContextCompat.startActivity(itemView.context, intent, null)
                } catch (e: Exception) {
                    InstrumentInjector.log_e("Calling", "" + e.message)
                }
                // Runs whether or not the dialer opened, and because of the !! the dialog
                // reference must be non-null here.
                dialogPhoneCallEmergency!!.dismiss()
            })
        }

        override fun bindItem(item: String) {
            tvPhoneNumber.text = item
        }
    }

    /**
     * The checks run in order, so a user matched as Singaporean never reaches the later branches,
     * and anyone matching none of them gets 999.
     */
    init {
        if (MasterDataUtils.getInstance().isSingaporeUser()) {
            // Read once at construction: a Singapore user with servicePending 2 gets 999, and any
            // other value, such as 1, gives 995. Later changes to servicePending do not update the
            // list.
            if (BookingFragment.servicePending == 2) {
                mutableList.add("999")
            } else {
                mutableList.add("995")
            }
        } else if (MasterDataUtils.getInstance().isIndonesianUser()) {
            mutableList.add("112")
        } else if (MasterDataUtils.getInstance().isVietnameseUser()) {
            mutableList.add("115")
        } else {
            mutableList.add("999")
        }
    }
}
