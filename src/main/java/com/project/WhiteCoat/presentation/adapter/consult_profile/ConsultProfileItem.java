package com.project.WhiteCoat.presentation.adapter.consult_profile;

import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;

/**
 * One entry of the benefit profile list: the "add profile" entry, a service header, or a profile
 * body. A header carries only its title and a body only its profile; the add entry carries
 * neither.
 */
public class ConsultProfileItem {
    private final String header;
    private final ConsultProfile consultProfile;

    private ConsultProfileItem(String header, ConsultProfile consultProfile) {
        this.header = header;
        this.consultProfile = consultProfile;
    }

    public static ConsultProfileItem addProfile() {
        return new ConsultProfileItem(null, null);
    }

    public static ConsultProfileItem header(String serviceName) {
        return new ConsultProfileItem(serviceName, null);
    }

    /**
     * The service type is written onto the profile, so a detail screen opened from it knows its
     * service.
     */
    public static ConsultProfileItem body(ConsultProfile consultProfile, int serviceType) {
        if (consultProfile != null) {
            consultProfile.setServiceType(serviceType);
        }
        return new ConsultProfileItem(null, consultProfile);
    }

    public String getHeader() {
        return header;
    }

    public ConsultProfile getConsultProfile() {
        return consultProfile;
    }
}
