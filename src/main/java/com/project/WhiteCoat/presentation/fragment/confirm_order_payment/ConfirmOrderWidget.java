package com.project.WhiteCoat.presentation.fragment.confirm_order_payment;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.MedicalService;
import com.project.WhiteCoat.remote.MedicalServiceType;
import com.project.WhiteCoat.remote.PackageMedicalService;
import com.project.WhiteCoat.remote.PrescriptionInfo;
import com.project.WhiteCoat.utils.Utility;

/**
 * Builds the read-only rows of the confirm-order summary: one per medication, medical service,
 * package of services and the service-type fee. The caller adds each row to its container.
 */
public class ConfirmOrderWidget {

    private final Context context;

    public ConfirmOrderWidget(Context context) {
        this.context = context;
    }

    /**
     * A medication with its quantity; the amount is shown only when isShowPrice is set. A given
     * convertView is reused instead of inflating a new row.
     */
    public View getPrescriptionGroupView(View convertView, PrescriptionInfo prescriptionInfo, boolean isShowPrice) {
        View view = convertView != null ? convertView : inflateRow(null);
        TextView tvName = view.findViewById(R.id.tvItemName);
        TextView tvPrice = view.findViewById(R.id.tvItemPrice);
        TextView tvDetail = view.findViewById(R.id.tvItemDetail);

        tvName.setText(prescriptionInfo.getName());
        tvDetail.setVisibility(View.VISIBLE);
        tvDetail.setText(String.format("%s %s", context.getString(R.string.text_quantity),
                Utility.getDecimalFormatted(prescriptionInfo.getQuantity())));
        if (isShowPrice) {
            tvPrice.setVisibility(View.VISIBLE);
            tvPrice.setText(Utility.getMoneyFormatted(prescriptionInfo.getAmount()));
        } else {
            tvPrice.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * One line of HTML text, with LinearLayout params so the caller can set its margins.
     */
    public View createInlineTextItem(String htmlText) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(Html.fromHtml(htmlText));
        return textView;
    }

    /**
     * The price is shown only when the booking's service type is billed (isShowInBill).
     */
    public View getMedicalServiceView(MedicalService medicalService, ViewGroup parent, boolean isShowInBill) {
        View view = inflateRow(parent);
        TextView tvName = view.findViewById(R.id.tvItemName);
        TextView tvPrice = view.findViewById(R.id.tvItemPrice);
        TextView tvDetail = view.findViewById(R.id.tvItemDetail);

        tvName.setText(medicalService.nameDisplay);
        if (!TextUtils.isEmpty(medicalService.shortDescription)) {
            tvDetail.setVisibility(View.VISIBLE);
            tvDetail.setText(medicalService.shortDescription);
        }
        tvPrice.setVisibility(isShowInBill ? View.VISIBLE : View.GONE);
        tvPrice.setText(Utility.getMoneyFormatted(medicalService.price));
        return view;
    }

    /**
     * The package's amount (shown only when billed), with the names of the services it includes.
     */
    public View getPackageMedicalServiceView(PackageMedicalService packageMedicalService, ViewGroup parent, boolean isShowInBill) {
        View view = inflateRow(parent);
        TextView tvName = view.findViewById(R.id.tvItemName);
        TextView tvPrice = view.findViewById(R.id.tvItemPrice);
        ViewGroup content = view.findViewById(R.id.layoutItemContent);

        tvName.setText(packageMedicalService.name);
        tvPrice.setVisibility(isShowInBill ? View.VISIBLE : View.GONE);
        tvPrice.setText(Utility.getMoneyFormatted(packageMedicalService.amount));
        if (Utility.isNotEmpty(packageMedicalService.medicalServices)) {
            for (MedicalService service : packageMedicalService.medicalServices) {
                content.addView(createInlineTextItem(TextUtils.htmlEncode(String.valueOf(service.nameDisplay))));
            }
        }
        return view;
    }

    /**
     * The fee of the booking's medical service type, always with its price.
     */
    public View getMedicalServiceTypeView(MedicalServiceType medicalServiceType, ViewGroup parent) {
        View view = inflateRow(parent);
        TextView tvName = view.findViewById(R.id.tvItemName);
        TextView tvPrice = view.findViewById(R.id.tvItemPrice);

        tvName.setText(R.string.service_fee);
        tvPrice.setText(Utility.getMoneyFormatted(medicalServiceType.price));
        view.findViewById(R.id.viewItemDivider).setVisibility(View.GONE);
        return view;
    }

    private View inflateRow(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_order_line, parent, false);
    }
}
