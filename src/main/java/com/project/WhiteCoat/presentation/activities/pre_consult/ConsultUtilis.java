package com.project.WhiteCoat.presentation.activities.pre_consult;

import com.project.WhiteCoat.remote.StatusInfo;

/**
 * Hands the result of the pre-consult flow back to the main screen: PreConsultNewActivity stores
 * the booking status (with whether the consult was direct) and the service type before it
 * finishes, and MainActivity reads them on the 1008 result and then clears the status.
 */
public class ConsultUtilis {

    private static ConsultUtilis instance;

    private StatusInfo statusInfo;
    private int consultDirect;
    private int serviceType;

    public static synchronized ConsultUtilis getInstance() {
        if (instance == null) {
            instance = new ConsultUtilis();
        }
        return instance;
    }

    public StatusInfo getStatusInfo() {
        return statusInfo;
    }

    public int getConsultDirect() {
        return consultDirect;
    }

    /**
     * A null statusInfo with 0 clears what the last consult left.
     */
    public void setStatusInfo(StatusInfo statusInfo, int consultDirect) {
        this.statusInfo = statusInfo;
        this.consultDirect = consultDirect;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }
}
