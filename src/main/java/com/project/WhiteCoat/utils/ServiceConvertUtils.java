package com.project.WhiteCoat.utils;

import com.project.WhiteCoat.constant.ServiceType;

/**
 * Maps the numeric service type the app stores (consult_type, servicePending) to the service name
 * used in tracking events, the same names the home screen's service cards report.
 */
public class ServiceConvertUtils {

    private ServiceConvertUtils() {
    }

    /**
     * "" for a service type without a name.
     */
    public static String getServiceString(int serviceType) {
        switch (serviceType) {
            case 1:
                return String.valueOf(ServiceType.GP);
            case 2:
                return "Mental Wellness";
            case 3:
                return "Paediatrician";
            case 4:
                return "Supervised ART";
            case 7:
                return String.valueOf(ServiceType.ObGyn);
            case 8:
                return "Think Well";
            case 9:
                return String.valueOf(ServiceType.Urology);
            case 10:
                return String.valueOf(ServiceType.Gastroenterology);
            case 11:
                return String.valueOf(ServiceType.Cardiology);
            case 12:
                return String.valueOf(ServiceType.Orthopaedic);
            case 13:
                return String.valueOf(ServiceType.Dermatology);
            case 14:
                return String.valueOf(ServiceType.Ophthalmology);
            case 15:
                return String.valueOf(ServiceType.RenalMedicine);
            case 16:
                return String.valueOf(ServiceType.Endocrinology);
            case 17:
                return "Nutritionist";
            case 18:
                return String.valueOf(ServiceType.Psychiatrist);
            case 20:
                return "Mental Health Services";
            default:
                return "";
        }
    }
}
