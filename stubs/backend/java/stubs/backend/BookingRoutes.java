/*
 * Part of the stand-in backend (see StubBackend): the endpoints of the booking: doctors, consult profiles, draft bookings, pre-consult, time slots, promo codes screens.
 *
 * A booking starts as a draft ("draft_bookings", one per member, patient and service type, reused
 * while it is open) and becomes a booking ("bookings") when preConsult/UpdateBooking submits it:
 * "Pending" (status_value 1, waiting for the doctor) for a consult now, "Appointment" for a
 * booked time slot. Benefits are the member's "consult_profiles"; promo codes come from
 * "promo_codes" and are held per patient in "applied_promo_codes".
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import static stubs.backend.StubBackend.flag;
import static stubs.backend.StubBackend.ok;
import static stubs.backend.StubBackend.refuse;
import static stubs.backend.StubBackend.text;
import static stubs.backend.StubBackend.unauthorized;

/**
 * Registers the booking endpoints on a StubBackend and wraps each one in withMember, so a request
 * with no signed-in member gets unauthorized() and every handler receives the member record. The
 * handlers read and change the backend's shared JSON collections in place. prepareForBooking finds
 * or creates the draft for a patient and service type, and the photo routes append to that draft's
 * lists. updateBooking copies the draft with the posted fields into "bookings", marks any chosen
 * time slot as booked and removes the draft, so it needs a draft that only prepareForBooking
 * creates here. patient() resolves an empty child_id to the member, and a child counts only if it
 * names the member as parent; listsNumber treats a record with no array under the key as covering
 * every number. Slots are matched by formatting their date and "time" (12- or 24-hour) as
 * yyyy-MM-dd'T'HH:mm:ss, and promo codes are held one per member and child, with a new apply
 * replacing the old code.
 */
final class BookingRoutes {
    /** CheckConsultProfile refusals, as BookingFormFragment.onCheckAndPrepareBookingFailure reads them. */
    static final int BENEFIT_USED_UP_MAY_PROCEED = 437;
    static final int BENEFIT_CHANGED = 464;
    static final int BENEFIT_EXPIRED = 465;
    static final int BENEFIT_USED_UP = 466;

    private BookingRoutes() {
    }

    static void register(StubBackend b) {
        // benefits
        b.route("GET", "getStarted/GetConsultProfile", r -> withMember(b, r, m -> consultProfiles(b, r, m)));
        b.route("POST", "getStarted/CheckConsultProfile", r -> withMember(b, r, m -> checkConsultProfile(b, r, m)));
        b.route("POST", "Member/SendMailVerifyingConsultProfile", r -> withMember(b, r, m -> sendVerifyingMail(b, r, m)));
        b.route("GET", "Member/CheckProfileForTextBased", r -> withMember(b, r, m -> checkProfileForTextBased(b, m)));
        // patient and address
        b.route("POST", "Member/CheckChildLocked", r -> withMember(b, r, m -> checkChildLocked(b, r, m)));
        b.route("POST", "getStarted/UpdateLocationDetection", r -> withMember(b, r, m -> updateLocation(r, m)));
        b.route("POST", "getStarted/CreateDeliveryAddress", r -> withMember(b, r, m -> createDeliveryAddress(b, r, m)));
        // draft booking and pre-consult
        b.route("POST", "getStarted/PrepareForBooking", r -> withMember(b, r, m -> prepareForBooking(b, r, m)));
        b.route("POST", "Member/UploadSymptomPhoto", r -> withMember(b, r, m -> uploadPhoto(b, r, m, "symptom_photos", "file")));
        b.route("POST", "Member/DeleteSymptomPhoto", r -> withMember(b, r, m -> deleteSymptomPhoto(b, r, m)));
        b.route("POST", "Member/UploadSpecialistReferralLetterPhoto",
                r -> withMember(b, r, m -> uploadPhoto(b, r, m, "specialist_referral_letter_photos", "letter_name")));
        b.route("POST", "preConsult/UpdateBooking", r -> withMember(b, r, m -> updateBooking(b, r, m)));
        // appointments
        b.route("GET", "Member/GetTextbasedAppointmentSchedule", r -> withMember(b, r, m -> textBasedSchedule(b, r)));
        b.route("POST", "Member/RescheduleAppointmentBooking", r -> withMember(b, r, m -> reschedule(b, r, m)));
        // promo codes: getStarted/ApplyPromoCode (ID) and Member/CheckUpfrontPromoCode (VN) both apply one
        b.route("POST", "getStarted/ApplyPromoCode", r -> withMember(b, r, m -> applyPromoCode(b, r, m)));
        b.route("POST", "Member/CheckUpfrontPromoCode", r -> withMember(b, r, m -> applyPromoCode(b, r, m)));
        b.route("POST", "Member/RemoveUpfrontPromoCode", r -> withMember(b, r, m -> removePromoCode(b, r, m)));
        b.route("POST", "getStarted/CheckAndRemoveAppliedPromoCode", r -> withMember(b, r, m -> removePromoCode(b, r, m)));
        b.route("GET", "getStarted/GetAppliedPromoCode", r -> withMember(b, r, m -> appliedPromoCode(b, r, m)));
        b.route("GET", "Member/GetListUpfrontPromoCode", r -> withMember(b, r, m -> appliedPromoCodes(b, r, m)));
    }

    private interface MemberRoute {
        StubBackend.Reply handle(JsonObject member);
    }

    private static StubBackend.Reply withMember(StubBackend b, StubBackend.Request request, MemberRoute route) {
        JsonObject member = b.signedIn(request);
        return member == null ? unauthorized() : route.handle(member);
    }

    // region patients

    private static String param(StubBackend.Request request, String name) {
        String value = request.param(name);
        return value == null ? "" : value.trim();
    }

    /** The patient of a child_id: the member for "", else one of the member's children, or null. */
    private static JsonObject patient(StubBackend b, JsonObject member, String childId) {
        if (childId.isEmpty()) {
            return member;
        }
        JsonObject child = b.find("children", "id", childId);
        return child != null && text(child, "parent_id").equals(text(member, "id")) ? child : null;
    }

    private static boolean isMine(JsonObject record, JsonObject member) {
        return record != null && text(record, "member_id").equals(text(member, "id"));
    }

    private static int number(String text, int fallback) {
        try {
            return text == null || text.isEmpty() ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static boolean listsNumber(JsonObject record, String key, int value) {
        if (!record.has(key) || !record.get(key).isJsonArray()) {
            return true;
        }
        for (JsonElement element : record.getAsJsonArray(key)) {
            if (element.getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    // endregion

    // region benefits

    /** The member's benefits for the service; a child patient sees only those that cover children. */
    private static StubBackend.Reply consultProfiles(StubBackend b, StubBackend.Request request, JsonObject member) {
        String childId = param(request, "child_id");
        if (patient(b, member, childId) == null) {
            return refuse(400, "The patient was not found.");
        }
        int serviceType = number(param(request, "service_type"), 0);
        JsonArray profiles = new JsonArray();
        for (JsonElement element : b.collection("consult_profiles")) {
            JsonObject profile = element.getAsJsonObject();
            if (!isMine(profile, member) || (!childId.isEmpty() && !flag(profile, "covers_children"))
                    || !listsNumber(profile, "service_types", serviceType)) {
                continue;
            }
            JsonObject shown = profile.deepCopy();
            shown.remove("member_id");
            shown.remove("covers_children");
            shown.remove("service_types");
            profiles.add(shown);
        }
        JsonObject data = new JsonObject();
        data.add("profiles", profiles);
        data.addProperty("is_pim_user", flag(member, "is_pim_user"));
        data.addProperty("think_well_msg_above_16_age", "");
        return ok(data);
    }

    private static StubBackend.Reply checkConsultProfile(StubBackend b, StubBackend.Request request, JsonObject member) {
        JsonObject profile = b.find("consult_profiles", "id", param(request, "consult_profile_id"));
        String childId = param(request, "child_id");
        if (!isMine(profile, member) || patient(b, member, childId) == null
                || (!childId.isEmpty() && !flag(profile, "covers_children"))
                || !listsNumber(profile, "service_types", number(param(request, "service_type"), 0))) {
            return refuse(BENEFIT_CHANGED, "This benefit can't be used for this consult any more.");
        }
        if (flag(profile, "is_expired")) {
            return refuse(BENEFIT_EXPIRED, "This benefit has expired.");
        }
        if ("0".equals(text(profile, "visit_balance"))) {
            return refuse(flag(profile, "continue_preferred_consult_fee") ? BENEFIT_USED_UP_MAY_PROCEED : BENEFIT_USED_UP,
                    "This benefit is fully utilised.");
        }
        return ok(true);
    }

    /**
     * Before a text-based consult (mental wellness, service 2): a member with no benefit for it pays
     * the fee, which retail_message notes (null when a benefit covers it).
     */
    private static StubBackend.Reply checkProfileForTextBased(StubBackend b, JsonObject member) {
        JsonObject data = new JsonObject();
        data.addProperty("retail_message", "You have no benefit for this service, so the consultation fee is charged to you.");
        for (JsonElement element : b.collection("consult_profiles")) {
            JsonObject profile = element.getAsJsonObject();
            if (isMine(profile, member) && !flag(profile, "is_expired") && listsNumber(profile, "service_types", 2)) {
                data.add("retail_message", JsonNull.INSTANCE);
            }
        }
        return ok(data);
    }

    /** "email" carries the consult profile id, as BookingFormFragment sends it. */
    private static StubBackend.Reply sendVerifyingMail(StubBackend b, StubBackend.Request request, JsonObject member) {
        JsonObject profile = b.find("consult_profiles", "id", param(request, "email"));
        if (!isMine(profile, member)) {
            return refuse(400, "The benefit was not found.");
        }
        profile.addProperty("verification_mail_sent_on", StubBackend.now());
        return ok(true);
    }

    // endregion

    // region patient and address

    private static StubBackend.Reply checkChildLocked(StubBackend b, StubBackend.Request request, JsonObject member) {
        String childId = param(request, "child_id");
        JsonObject child = childId.isEmpty() ? null : patient(b, member, childId);
        if (child == null) {
            return refuse(400, "The child was not found.");
        }
        if (flag(child, "locked")) {
            return refuse(403, "This child's profile is locked. Please contact us to unlock it.");
        }
        return ok(JsonNull.INSTANCE);
    }

    /** Keeps the posted LocationAddress as the member's consult_address (ProfileInfo reads it there). */
    private static StubBackend.Reply updateLocation(StubBackend.Request request, JsonObject member) {
        if (param(request, "location_address").isEmpty()) {
            return refuse(400, "Please enter the address you consult from.");
        }
        JsonObject address = request.json.deepCopy();
        address.remove("address_info");
        member.add("consult_address", address);
        return ok(JsonNull.INSTANCE);
    }

    private static StubBackend.Reply createDeliveryAddress(StubBackend b, StubBackend.Request request, JsonObject member) {
        if (param(request, "address").isEmpty()) {
            return refuse(400, "Please enter the address.");
        }
        JsonObject address = request.json.deepCopy();
        String id = b.newId("A");
        address.addProperty("id", id);
        address.addProperty("mem_delivery_address_id", id);
        address.addProperty("member_id", text(member, "id"));
        address.addProperty("created_on", StubBackend.now());
        if (flag(address, "is_default")) {
            for (JsonElement element : b.collection("delivery_addresses")) {
                if (isMine(element.getAsJsonObject(), member)) {
                    element.getAsJsonObject().addProperty("is_default", false);
                }
            }
        }
        b.collection("delivery_addresses").add(address);
        return ok(true);
    }

    // endregion

    // region draft booking and pre-consult

    /**
     * The open draft of the patient and service (or of the posted booking_id) with the chosen
     * benefit ("benefitId", as PrepareBookingRequest names it), made when there is none.
     */
    private static StubBackend.Reply prepareForBooking(StubBackend b, StubBackend.Request request, JsonObject member) {
        String childId = param(request, "child_id");
        if (patient(b, member, childId) == null) {
            return refuse(400, "The patient was not found.");
        }
        int serviceType = number(param(request, "service_type"), 0);
        if (serviceType == 0) {
            return refuse(400, "The service is missing.");
        }
        String benefitId = param(request, "benefitId");
        JsonObject benefit = b.find("consult_profiles", "id", benefitId);
        if (!benefitId.isEmpty() && !isMine(benefit, member)) {
            return refuse(BENEFIT_CHANGED, "This benefit can't be used for this consult any more.");
        }
        if (!benefitId.isEmpty() && benefit.has("eap")) {
            // an employee assistance programme's benefit is used by phone: its company and numbers, no draft
            JsonObject data = new JsonObject();
            data.add("eapVo", benefit.get("eap").deepCopy());
            return ok(data);
        }
        JsonObject draft = b.find("draft_bookings", "id", param(request, "booking_id"));
        if (!isMine(draft, member)) {
            draft = null;
            for (JsonElement element : b.collection("draft_bookings")) {
                JsonObject open = element.getAsJsonObject();
                if (isMine(open, member) && text(open, "child_id").equals(childId) && number(text(open, "service_type"), 0) == serviceType) {
                    draft = open;
                }
            }
        }
        if (draft == null) {
            draft = new JsonObject();
            String id = b.newId("B");
            draft.addProperty("id", id);
            draft.addProperty("code", "BK" + id.substring(1));
            draft.addProperty("member_id", text(member, "id"));
            draft.addProperty("child_id", childId);
            draft.addProperty("service_type", serviceType);
            draft.addProperty("created_on", StubBackend.now());
            draft.add("symptom_photos", new JsonArray());
            draft.add("specialist_referral_letter_photos", new JsonArray());
            b.collection("draft_bookings").add(draft);
        }
        draft.addProperty("benefit_id", benefitId);

        JsonObject data = new JsonObject();
        data.addProperty("booking_id", text(draft, "id"));
        data.addProperty("booking_code", text(draft, "code"));
        data.addProperty("child_id", childId);
        data.add("symptoms", new JsonArray());
        data.add("symptom_photos", draft.get("symptom_photos").deepCopy());
        data.add("medications", new JsonArray());
        data.add("medication_reactions", new JsonArray());
        data.add("allergies", new JsonArray());
        data.add("specialist_referral_letter_photos", draft.get("specialist_referral_letter_photos").deepCopy());
        return ok(data);
    }

    /** One text part of a multipart/form-data body, or "" (a file part gives its file name). */
    private static String part(StubBackend.Request request, String name) {
        String type = request.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return "";
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").trim();
        for (String section : request.body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = section.indexOf("\r\n\r\n");
            if (end < 0 || !section.contains("name=\"" + name + "\"")) {
                continue;
            }
            String head = section.substring(0, end);
            int fileName = head.indexOf("filename=\"");
            if (fileName >= 0) {
                return head.substring(fileName + "filename=\"".length(), head.indexOf('"', fileName + "filename=\"".length()));
            }
            String value = section.substring(end + 4);
            return value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
        }
        return "";
    }

    private static JsonObject openDraft(StubBackend b, JsonObject member, String bookingId) {
        JsonObject draft = b.find("draft_bookings", "id", bookingId);
        return isMine(draft, member) ? draft : null;
    }

    /** Adds a photo ({booking_id, name, url}) to one list of the draft; nameField names the part giving its name. */
    private static StubBackend.Reply uploadPhoto(StubBackend b, StubBackend.Request request, JsonObject member, String list, String nameField) {
        JsonObject draft = openDraft(b, member, part(request, "booking_id"));
        if (draft == null) {
            return refuse(400, "The booking was not found.");
        }
        String name = part(request, nameField);
        if (name.isEmpty() || part(request, "file").isEmpty()) {
            return refuse(400, "The photo is missing.");
        }
        JsonObject photo = new JsonObject();
        photo.addProperty("booking_id", text(draft, "id"));
        photo.addProperty("name", name);
        photo.addProperty("url", b.baseUrl() + "files/" + text(draft, "id") + "/" + name);
        draft.getAsJsonArray(list).add(photo);
        return ok(photo.deepCopy());
    }

    private static StubBackend.Reply deleteSymptomPhoto(StubBackend b, StubBackend.Request request, JsonObject member) {
        JsonObject draft = openDraft(b, member, param(request, "booking_id"));
        if (draft == null) {
            return refuse(400, "The booking was not found.");
        }
        JsonArray photos = draft.getAsJsonArray("symptom_photos");
        for (JsonElement photo : photos) {
            if (text(photo.getAsJsonObject(), "name").equals(param(request, "name"))) {
                photos.remove(photo);
                return ok(true);
            }
        }
        return refuse(400, "The photo was not found.");
    }

    /**
     * Submits the draft with what the pre-consult pages collected. An appointment takes its time
     * slot (the doctor's, or for appointment_type 3 a text-based one of the service, save text a
     * counsellor (20), whose slot page lists its doctor's), which must still be free.
     */
    private static StubBackend.Reply updateBooking(StubBackend b, StubBackend.Request request, JsonObject member) {
        JsonObject draft = openDraft(b, member, param(request, "booking_id"));
        if (draft == null) {
            return refuse(400, "The booking was not found.");
        }
        JsonObject patient = patient(b, member, text(draft, "child_id"));
        int serviceType = number(param(request, "service_type"), 0);
        if (serviceType == 0) {
            serviceType = number(text(draft, "service_type"), 0);
        }
        JsonElement appointment = request.json.get("appointment");
        JsonObject slot = null;
        if (appointment != null && appointment.isJsonObject()) {
            JsonObject asked = appointment.getAsJsonObject();
            String time = text(asked, "appointment_time");
            if (time.isEmpty()) {
                return refuse(400, "Please select a time slot.");
            }
            slot = number(text(asked, "appointment_type"), 0) == 3 && serviceType != 20
                    ? freeSlot(b, null, serviceType, time)
                    : freeSlot(b, param(request, "doctor_id"), 0, time);
            if (slot == null) {
                return refuse(400, "This time slot is no longer available. Please select another.");
            }
        }

        JsonObject booking = draft.deepCopy();
        for (java.util.Map.Entry<String, JsonElement> entry : request.json.entrySet()) {
            if (!entry.getKey().equals("booking_id") && !entry.getKey().equals("booking_code")) {
                booking.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        booking.addProperty("service_type", serviceType);
        booking.addProperty("type", text(draft, "child_id").isEmpty() ? "Myself" : "Child");
        booking.addProperty("first_name", text(patient, "first_name"));
        booking.addProperty("last_name", text(patient, "last_name"));
        booking.addProperty("is_waiting_payment", false);
        booking.addProperty("sub_status", "");
        booking.addProperty("sub_status_value", 0);
        // the zone of the times the stand-in keeps (StubBackend.now), as the seed's records name theirs
        booking.addProperty("timezone", "UTC");
        if (slot != null) {
            slot.addProperty("booked", true);
            booking.addProperty("status", "Appointment");
            booking.addProperty("status_value", 0);
            booking.addProperty("appointment_status", ConsultRoutes.APPOINTMENT_PENDING);
            booking.addProperty("appointment_time", text(appointment.getAsJsonObject(), "appointment_time"));
            booking.addProperty("appointment_type", number(text(appointment.getAsJsonObject(), "appointment_type"), 0));
        } else {
            booking.addProperty("status", "Pending");
            booking.addProperty("status_value", 1);
        }
        if (serviceType == 20 || (slot != null && number(text(appointment.getAsJsonObject(), "appointment_type"), 0) == 3)) {
            // text a counsellor, or a text-based slot: a text-based session, whose chat opens when the doctor is ready
            booking.addProperty("booking_consultation_type", 6);
        }
        b.collection("draft_bookings").remove(draft);
        b.collection("bookings").add(booking);
        return ok(booking.deepCopy());
    }

    // endregion

    // region appointments

    private static final String APPOINTMENT_TIME = "yyyy-MM-dd'T'HH:mm:ss";

    /** A slot's date and time ("09:00 AM", or "09:00") as the app sends appointment_time. */
    private static String appointmentTimeOf(JsonObject slot) {
        String time = text(slot, "time").trim();
        for (String pattern : new String[]{"hh:mm a", "HH:mm"}) {
            SimpleDateFormat parse = new SimpleDateFormat("yyyy-MM-dd " + pattern, Locale.ENGLISH);
            parse.setLenient(false);
            try {
                return new SimpleDateFormat(APPOINTMENT_TIME, Locale.ENGLISH).format(parse.parse(text(slot, "date") + " " + time));
            } catch (ParseException ignored) {
            }
        }
        return "";
    }

    /** The free slot at appointmentTime: of the doctor, or (doctorId null) a text-based one of the service. */
    private static JsonObject freeSlot(StubBackend b, String doctorId, int serviceType, String appointmentTime) {
        JsonObject slot = slotAt(b, doctorId, serviceType, appointmentTime);
        return slot == null || flag(slot, "booked") ? null : slot;
    }

    static JsonObject slotAt(StubBackend b, String doctorId, int serviceType, String appointmentTime) {
        for (JsonElement element : b.collection("time_slots")) {
            JsonObject slot = element.getAsJsonObject();
            boolean ofThisKind = doctorId == null
                    ? flag(slot, "text_based") && number(text(slot, "service_type"), 0) == serviceType
                    : !flag(slot, "text_based") && text(slot, "doctor_id").equals(doctorId);
            if (ofThisKind && appointmentTimeOf(slot).equals(appointmentTime)) {
                return slot;
            }
        }
        return null;
    }

    /**
     * The free text-based slots of service_type on request_date, in the shape of the doctor's schedule; for a
     * specialist's service type (an Indonesian appointment's reschedule asks so), the slots of its doctors.
     */
    private static StubBackend.Reply textBasedSchedule(StubBackend b, StubBackend.Request request) {
        String date = param(request, "request_date");
        int serviceType = number(param(request, "service_type"), 0);
        if (date.isEmpty()) {
            return refuse(400, "The date is missing.");
        }
        return ok(b.scheduleOf(slot -> flag(slot, "text_based") ? number(text(slot, "service_type"), 0) == serviceType
                : Integer.valueOf(serviceType).equals(ConsultRoutes.DOCTOR_TYPES.get(
                        text(b.find("doctors", "id", text(slot, "doctor_id")), "specialisation_id"))),
                date, 0));
    }

    /**
     * Moves an upcoming appointment (a booking, or one of the listed "appointments") to another free slot of its
     * doctor, at the time in the zone the stand-in lays its slots; the old slot is freed.
     */
    private static StubBackend.Reply reschedule(StubBackend b, StubBackend.Request request, JsonObject member) {
        JsonObject booking = b.find("bookings", "id", param(request, "booking_id"));
        if (booking == null) {
            booking = b.find("appointments", "booking_id", param(request, "booking_id"));
        }
        if (!isMine(booking, member) || text(booking, "appointment_time").isEmpty() || !StubBackend.isActiveBooking(booking)) {
            return refuse(400, "Only an upcoming appointment can be rescheduled.");
        }
        String time = param(request, "appointment_time");
        if (time.isEmpty()) {
            return refuse(400, "Please select a time slot.");
        }
        String doctorId = text(booking, "doctor_id");
        JsonObject slot = freeSlot(b, doctorId, 0, time);
        if (slot == null) {
            return refuse(400, "This time slot is no longer available. Please select another.");
        }
        JsonObject old = slotAt(b, doctorId, 0, text(booking, "appointment_time"));
        if (old != null) {
            old.addProperty("booked", false);
        }
        slot.addProperty("booked", true);
        booking.addProperty("appointment_time", time);
        booking.addProperty("timezone", "UTC");
        if (booking.has("appointment") && booking.get("appointment").isJsonObject()) {
            booking.getAsJsonObject("appointment").addProperty("appointment_time", time);
        }
        booking.addProperty("reschedule_reason", number(param(request, "cancel_reason"), 0));
        return ok(JsonNull.INSTANCE);
    }

    // endregion

    // region promo codes

    private static JsonObject appliedCode(StubBackend b, JsonObject member, String childId) {
        for (JsonElement element : b.collection("applied_promo_codes")) {
            JsonObject applied = element.getAsJsonObject();
            if (isMine(applied, member) && text(applied, "child_id").equals(childId)) {
                return applied;
            }
        }
        return null;
    }

    static JsonObject promoOf(StubBackend b, String code) {
        JsonObject promo = b.find("promo_codes", "promo_code", code);
        if (promo == null) {
            return null;
        }
        JsonObject shown = promo.deepCopy();
        shown.remove("service_types");
        shown.addProperty("is_applies", true);
        return shown;
    }

    /** Holds the code for the patient (one at a time), if it exists and covers the booking's service. */
    private static StubBackend.Reply applyPromoCode(StubBackend b, StubBackend.Request request, JsonObject member) {
        String childId = param(request, "child_id");
        String code = param(request, "promo_code");
        if (patient(b, member, childId) == null) {
            return refuse(400, "The patient was not found.");
        }
        if (code.isEmpty()) {
            return refuse(400, "Please enter a promo code.");
        }
        JsonObject promo = b.find("promo_codes", "promo_code", code);
        JsonObject draft = openDraft(b, member, param(request, "booking_id"));
        if (promo == null || (draft != null && !listsNumber(promo, "service_types", number(text(draft, "service_type"), 0)))) {
            return refuse(400, "This promo code is not valid.");
        }
        JsonObject applied = appliedCode(b, member, childId);
        if (applied == null) {
            applied = new JsonObject();
            applied.addProperty("member_id", text(member, "id"));
            applied.addProperty("child_id", childId);
            b.collection("applied_promo_codes").add(applied);
        }
        applied.addProperty("promo_code", text(promo, "promo_code"));
        return ok(promoOf(b, text(promo, "promo_code")));
    }

    /** Releases the patient's code; with promo_code given, only when that is the one held. */
    private static StubBackend.Reply removePromoCode(StubBackend b, StubBackend.Request request, JsonObject member) {
        JsonObject applied = appliedCode(b, member, param(request, "child_id"));
        String code = param(request, "promo_code");
        if (!code.isEmpty() && (applied == null || !code.equalsIgnoreCase(text(applied, "promo_code")))) {
            return refuse(400, "This promo code is not applied.");
        }
        if (applied != null) {
            b.collection("applied_promo_codes").remove(applied);
        }
        return ok(JsonNull.INSTANCE);
    }

    private static StubBackend.Reply appliedPromoCode(StubBackend b, StubBackend.Request request, JsonObject member) {
        JsonObject applied = appliedCode(b, member, param(request, "child_id"));
        JsonObject promo = applied == null ? null : promoOf(b, text(applied, "promo_code"));
        return ok(promo == null ? JsonNull.INSTANCE : promo);
    }

    private static StubBackend.Reply appliedPromoCodes(StubBackend b, StubBackend.Request request, JsonObject member) {
        JsonObject applied = appliedCode(b, member, param(request, "child_id"));
        JsonArray list = new JsonArray();
        JsonObject promo = applied == null ? null : b.find("promo_codes", "promo_code", text(applied, "promo_code"));
        if (promo != null && listsNumber(promo, "service_types", number(param(request, "service_type"), 0))) {
            list.add(promoOf(b, text(promo, "promo_code")));
        }
        JsonObject data = new JsonObject();
        data.add("list_upfront_promo_code", list);
        return ok(data);
    }

    // endregion
}
