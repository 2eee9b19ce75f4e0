/*
 * Part of the stand-in backend (see StubBackend): the endpoints of the consult status, chat, history, records screens.
 */
package stubs.backend;

import static stubs.backend.StubBackend.flag;
import static stubs.backend.StubBackend.ok;
import static stubs.backend.StubBackend.refuse;
import static stubs.backend.StubBackend.text;
import static stubs.backend.StubBackend.unauthorized;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

final class ConsultRoutes {

    /** appointment_status: 1 requested (pending), 2 confirmed, 3 cancelled (AppointmentAdapter). */
    static final int APPOINTMENT_PENDING = 1;
    static final int APPOINTMENT_CANCELLED = 3;

    /** HistoryListAdapter's doctor types (1 general practitioner, 3 paediatrician, ...) by specialisation id, as MainActivity pairs them. */
    static final Map<String, Integer> DOCTOR_TYPES = Map.of("0", 1, "1", 3, "4", 7, "6", 9, "7", 10, "8", 11, "9", 13, "10", 14);

    private ConsultRoutes() {
    }

    static void register(StubBackend backend) {
        // status of an active consult
        backend.route("POST", "Member/CancelBooking", request -> cancelBooking(backend, request));
        backend.route("POST", "Member/UpdateBookingStatus", request -> startConsult(backend, request));
        backend.route("POST", "Member/StartAppointmentBooking", request -> startAppointment(backend, request));
        backend.route("POST", "Member/EndTextbasedBooking", request -> endTextConsult(backend, request));
        backend.route("GET", "Member/GetTwilioToken", request -> twilioToken(backend, request));
        backend.route("GET", "Member/GetAdvertise", request -> backend.signedIn(request) == null ? unauthorized()
                : ok(backend.collection("advertisements").deepCopy()));
        // cancellation reasons
        backend.route("GET", "Member/GetCancellationReason", request -> cancellationReasons(backend, request));
        backend.route("POST", "Member/UpdateBookingCancellationReason", request -> updateCancellationReason(backend, request));
        // history, appointments, feedback
        backend.route("GET", "historyScreen/GetBookingHistory", request -> bookingHistory(backend, request));
        backend.route("GET", "Member/GetAppointmentHistory", request -> appointmentHistory(backend, request));
        backend.route("POST", "Member/CancelAppointmentBooking", request -> cancelAppointment(backend, request));
        backend.route("GET", "home/CancelPushNotiReactive", request -> cancelReactivePush(backend, request));
        backend.route("POST", "feedbackAfterPaymentSucceed/Feedback", request -> feedback(backend, request));
        backend.route("POST", "receipt/SendDocument", request -> sendDocument(backend, request));
        // mental health questionnaires
        backend.route("GET", "Member/GetPHQ", request -> phqQuestions(backend, request));
        backend.route("POST", "Member/SubmitPHQ", request -> submitPhq(backend, request));
        backend.route("GET", "getStarted/findMalaysiaPHQ4", request -> backend.signedIn(request) == null ? unauthorized()
                : ok(phq4Of(backend, backend.signedIn(request))));
        backend.route("POST", "getStarted/setMalaysiaPHQ4", request -> submitPhq4(backend, request));
        backend.route("GET", "Member/GetThinkWellConcerns", request -> backend.signedIn(request) == null ? unauthorized()
                : ok(backend.collection("thinkwell_concerns").deepCopy()));
        backend.route("GET", "home/checkMalaysiaUserTextConsultation", request -> backend.signedIn(request) == null ? unauthorized()
                : ok(backend.store.getAsJsonObject("mental_health_text_consultation").deepCopy()));
    }

    // region consult status

    /** The signed-in member's booking named by booking_id, or null. */
    private static JsonObject ownBooking(StubBackend backend, StubBackend.Request request, JsonObject member) {
        JsonObject booking = backend.find("bookings", "id", request.param("booking_id"));
        return booking != null && text(booking, "member_id").equals(text(member, "id")) ? booking : null;
    }

    /** The booking as GetBookingDetail's parser reads it, with its doctor object and the doctor's partner company. */
    static JsonObject detailOf(StubBackend backend, JsonObject booking) {
        JsonObject detail = booking.deepCopy();
        JsonObject doctor = backend.find("doctors", "id", text(booking, "doctor_id"));
        if (!detail.has("doctor") && doctor != null) {
            detail.add("doctor", doctor.deepCopy());
        }
        if (!detail.has("partner_company") && doctor != null && doctor.has("partner_company")) {
            detail.add("partner_company", doctor.get("partner_company").deepCopy());
        }
        return detail;
    }

    /** A booking whose doctor is ready (2) gets its video room, which Connect asks a token for. */
    static void setStatus(JsonObject booking, String status, int value) {
        booking.addProperty("status", status);
        booking.addProperty("status_value", value);
        if (value == 2 && text(booking, "twilio_room").isEmpty()) {
            booking.addProperty("twilio_room", "room-" + text(booking, "id"));
        }
    }

    /** Only a booking still waiting for the doctor (status 1 or 2) can be cancelled; else 400. */
    private static StubBackend.Reply cancelBooking(StubBackend backend, StubBackend.Request request) {
        JsonObject member = backend.signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        JsonObject booking = ownBooking(backend, request, member);
        if (booking == null) {
            return refuse(400, "The booking was not found.");
        }
        int status = booking.get("status_value").getAsInt();
        if (status != 1 && status != 2) {
            return refuse(400, "This consultation can no longer be cancelled.");
        }
        setStatus(booking, "Cancelled", -1);
        booking.addProperty("cancelled_on", StubBackend.now());
        return ok(JsonNull.INSTANCE);
    }

    /** The member joins: a booking at status 2 (doctor ready) moves to 3 (consulting). */
    private static StubBackend.Reply startConsult(StubBackend backend, StubBackend.Request request) {
        JsonObject member = backend.signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        JsonObject booking = ownBooking(backend, request, member);
        if (booking == null) {
            return refuse(400, "The booking was not found.");
        }
        if (booking.get("status_value").getAsInt() != 2) {
            return refuse(400, "The doctor is not ready for this consultation.");
        }
        setStatus(booking, "Consulting", 3);
        booking.addProperty("consultant_begin_date", StubBackend.now());
        booking.addProperty("consultant_begin_chat_date", StubBackend.now());
        booking.addProperty("cur_lat", request.param("curLat"));
        booking.addProperty("cur_lng", request.param("curLng"));
        return ok(detailOf(backend, booking));
    }

    /** The member starts an upcoming appointment (status 0, or 2 once its doctor is ready): the doctor it is booked with is ready (2). */
    private static StubBackend.Reply startAppointment(StubBackend backend, StubBackend.Request request) {
        JsonObject member = backend.signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        JsonObject booking = ownBooking(backend, request, member);
        if (booking == null) {
            return refuse(400, "The booking was not found.");
        }
        int status = booking.get("status_value").getAsInt();
        if ((status != 0 && status != 2) || text(booking, "appointment_time").isEmpty()) {
            return refuse(400, "This appointment can't be started.");
        }
        setStatus(booking, "Doctor ready", 2);
        return ok(detailOf(backend, booking));
    }

    /** Ends a text consult in progress (status 3 → 4). */
    private static StubBackend.Reply endTextConsult(StubBackend backend, StubBackend.Request request) {
        JsonObject member = backend.signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        JsonObject booking = ownBooking(backend, request, member);
        if (booking == null) {
            return refuse(400, "The booking was not found.");
        }
        if (booking.get("status_value").getAsInt() != 3) {
            return refuse(400, "This consultation is not in progress.");
        }
        setStatus(booking, "Consult end", 4);
        booking.addProperty("consultant_end_date", StubBackend.now());
        return ok(detailOf(backend, booking));
    }

    /** A video token for the signed-in member's room (the query id), kept on the booking. */
    private static StubBackend.Reply twilioToken(StubBackend backend, StubBackend.Request request) {
        JsonObject member = backend.signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        String room = request.param("id");
        if (room == null || room.isEmpty()) {
            return refuse(400, "The room is missing.");
        }
        String token = "video-" + UUID.randomUUID();
        JsonObject booking = backend.find("bookings", "twilio_room", room);
        if (booking != null) {
            booking.addProperty("video_token", token);
        }
        return ok(new JsonPrimitive(token));
    }

    // endregion

    // region cancellation reasons

    private static StubBackend.Reply cancellationReasons(StubBackend backend, StubBackend.Request request) {
        if (backend.signedIn(request) == null) {
            return unauthorized();
        }
        JsonObject data = new JsonObject();
        data.add("reasons", backend.collection("cancellation_reasons").deepCopy());
        return ok(data);
    }

    /** For a cancelled booking: a known reason id; an "other" reason needs its text. */
    private static StubBackend.Reply updateCancellationReason(StubBackend backend, StubBackend.Request request) {
        JsonObject member = backend.signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        JsonObject booking = ownBooking(backend, request, member);
        if (booking == null || booking.get("status_value").getAsInt() != -1) {
            return refuse(400, "No cancelled booking was found.");
        }
        JsonObject reason = backend.find("cancellation_reasons", "id", request.param("cancellation_reason_id"));
        if (reason == null) {
            return refuse(400, "Please choose a reason.");
        }
        String other = request.param("other_reason");
        if (flag(reason, "is_other") && (other == null || other.trim().isEmpty())) {
            return refuse(400, "Please tell us the reason.");
        }
        booking.addProperty("cancellation_reason_id", reason.get("id").getAsInt());
        booking.addProperty("other_reason", flag(reason, "is_other") ? other.trim() : "");
        return ok(JsonNull.INSTANCE);
    }

    // endregion

    // region history, appointments, feedback

    /** page_index counts from 1; page_size defaults to 10. */
    private static JsonObject page(List<JsonObject> records, StubBackend.Request request, String key) {
        int pageIndex = Math.max(1, number(request.param("page_index"), 1));
        int pageSize = Math.max(1, number(request.param("page_size"), 10));
        JsonArray items = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(records.size(), pageIndex * pageSize); i++) {
            items.add(records.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_page", (records.size() + pageSize - 1) / pageSize);
        data.add(key, items);
        return data;
    }

    private static List<JsonObject> ownRecords(StubBackend backend, String collection, JsonObject member,
                                               Predicate<JsonObject> filter, String newestKey) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : backend.collection(collection)) {
            JsonObject record = element.getAsJsonObject();
            if (text(record, "member_id").equals(text(member, "id")) && filter.test(record)) {
                list.add(record);
            }
        }
        list.sort((a, b) -> text(b, newestKey).compareTo(text(a, newestKey)));
        return list;
    }

    /** The member's completed consultations, newest first, as HistoryBookingInfo reads them. */
    private static StubBackend.Reply bookingHistory(StubBackend backend, StubBackend.Request request) {
        JsonObject member = backend.signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject booking : ownRecords(backend, "bookings", member,
                booking -> text(booking, "status").equalsIgnoreCase("Completed"), "created_on")) {
            JsonObject doctor = backend.find("doctors", "id", text(booking, "doctor_id"));
            JsonObject entry = new JsonObject();
            entry.addProperty("id", text(booking, "id"));
            entry.addProperty("type", text(booking, "child_id").isEmpty() ? "Self" : "Child");
            entry.addProperty("created_on", text(booking, "created_on"));
            entry.addProperty("consultant_begin_date", text(booking, "consultant_begin_date"));
            entry.addProperty("doctor_first_name", text(doctor, "first_name"));
            entry.addProperty("doctor_last_name", text(doctor, "last_name"));
            entry.addProperty("doctor_type", DOCTOR_TYPES.getOrDefault(text(doctor, "specialisation_id"), 0));
            entry.addProperty("booking_consultation_type", number(text(booking, "booking_consultation_type"), 0));
            entry.addProperty("can_rebuy", flag(booking, "can_rebuy"));
            entry.addProperty("rebuy_expired_date", text(booking, "rebuy_expired_date"));
            entries.add(entry);
        }
        return ok(page(entries, request, "bookings"));
    }

    /** The member's appointments and the bookings of a booked slot, newest first; the doctor type as history's. */
    private static StubBackend.Reply appointmentHistory(StubBackend backend, StubBackend.Request request) {
        JsonObject member = backend.signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject appointment : ownRecords(backend, "appointments", member, record -> true, "appointment_time")) {
            JsonObject entry = appointment.deepCopy();
            entry.remove("member_id");
            entries.add(withDoctorType(backend, entry));
        }
        for (JsonObject booking : ownRecords(backend, "bookings", member,
                booking -> text(booking, "status").equals("Appointment"), "appointment_time")) {
            entries.add(withDoctorType(backend, appointmentOf(backend, booking)));
        }
        entries.sort((a, b) -> text(b, "appointment_time").compareTo(text(a, "appointment_time")));
        return ok(page(entries, request, "appointments"));
    }

    /** A booking of a booked slot as an appointment of the list, in the status it holds (pending until confirmed), its clinic the slot's. */
    static JsonObject appointmentOf(StubBackend backend, JsonObject booking) {
        JsonObject doctor = backend.find("doctors", "id", text(booking, "doctor_id"));
        JsonObject slot = doctor == null ? null : BookingRoutes.slotAt(backend, text(doctor, "id"), 0, text(booking, "appointment_time"));
        int serviceType = number(text(booking, "service_type"), 0);
        JsonObject entry = new JsonObject();
        entry.addProperty("booking_id", text(booking, "id"));
        entry.addProperty("booking_code", text(booking, "code"));
        entry.addProperty("consult_type", serviceType == 1 ? 1 : 2);
        entry.addProperty("appointment_type", number(text(booking, "appointment_type"), 0));
        entry.addProperty("doctor_id", text(booking, "doctor_id"));
        entry.addProperty("doctor_name", doctor == null ? "" : (text(doctor, "first_name") + " " + text(doctor, "last_name")).trim());
        entry.addProperty("specialisation_name", text(doctor, "specialisation"));
        entry.addProperty("appointment_time", text(booking, "appointment_time"));
        entry.addProperty("timezone", text(booking, "timezone"));
        entry.addProperty("appointment_status", number(text(booking, "appointment_status"), APPOINTMENT_PENDING));
        entry.addProperty("service_type", serviceType);
        entry.addProperty("child_name", text(booking, "child_id").isEmpty() ? ""
                : (text(booking, "first_name") + " " + text(booking, "last_name")).trim());
        entry.addProperty("clinic_name", text(slot, "clinic_name"));
        entry.addProperty("clinic_address", text(slot, "clinic_address"));
        return entry;
    }

    /** The list labels a row by its service_type: a doctor's type by specialisation (DOCTOR_TYPES), consult_type 1 for a GP, else 2. */
    private static JsonObject withDoctorType(StubBackend backend, JsonObject entry) {
        JsonObject doctor = backend.find("doctors", "id", text(entry, "doctor_id"));
        Integer type = doctor == null ? null : DOCTOR_TYPES.get(text(doctor, "specialisation_id"));
        if (type != null) {
            entry.addProperty("service_type", type);
            entry.addProperty("consult_type", type == 1 ? 1 : 2);
        }
        return entry;
    }

    /** A cancelled or unknown appointment is refused with 400. */
    private static StubBackend.Reply cancelAppointment(StubBackend backend, StubBackend.Request request) {
        JsonObject member = backend.signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        JsonObject appointment = backend.find("appointments", "booking_id", request.param("booking_id"));
        JsonObject booking = ownBooking(backend, request, member);
        if (appointment == null && booking != null && text(booking, "status").equals("Appointment")) {
            appointment = booking; // a booked slot's booking, listed as an appointment in the status it holds
            appointment.addProperty("appointment_status", number(text(booking, "appointment_status"), APPOINTMENT_PENDING));
        }
        if (appointment == null || !text(appointment, "member_id").equals(text(member, "id"))) {
            return refuse(400, "The appointment was not found.");
        }
        if (appointment.get("appointment_status").getAsInt() == APPOINTMENT_CANCELLED) {
            return refuse(400, "The appointment is already cancelled.");
        }
        appointment.addProperty("appointment_status", APPOINTMENT_CANCELLED);
        appointment.addProperty("cancel_reason_id", request.param("cancel_reason_id"));
        appointment.addProperty("cancel_reason", request.param("cancel_reason"));
        return ok(JsonNull.INSTANCE);
    }

    private static StubBackend.Reply cancelReactivePush(StubBackend backend, StubBackend.Request request) {
        JsonObject member = backend.signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        member.addProperty("reactive_push_waiting", false);
        return ok(JsonNull.INSTANCE);
    }

    /** Feedback on one of the member's bookings; the text must not be empty. */
    private static StubBackend.Reply feedback(StubBackend backend, StubBackend.Request request) {
        JsonObject member = backend.signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        JsonObject booking = ownBooking(backend, request, member);
        if (booking == null) {
            return refuse(400, "The booking was not found.");
        }
        String content = request.param("content");
        if (content == null || content.trim().isEmpty()) {
            return refuse(400, "Please write your feedback.");
        }
        booking.addProperty("feedback", true);
        booking.addProperty("feedback_content", content.trim());
        return ok(JsonNull.INSTANCE);
    }

    /** E-mails a document of one of the member's bookings: kept in "sent_documents"; an address is required. */
    private static StubBackend.Reply sendDocument(StubBackend backend, StubBackend.Request request) {
        JsonObject member = backend.signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        JsonObject booking = ownBooking(backend, request, member);
        if (booking == null) {
            return refuse(400, "The booking was not found.");
        }
        JsonElement emails = request.json.get("emails");
        if (emails == null || !emails.isJsonArray() || emails.getAsJsonArray().isEmpty()) {
            return refuse(400, "Please enter an email address.");
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("booking_id", text(booking, "id"));
        sent.addProperty("document_type", number(request.param("document_type"), 0));
        sent.add("emails", emails.deepCopy());
        sent.addProperty("sent_on", StubBackend.now());
        backend.collection("sent_documents").add(sent);
        return ok(true);
    }

    // endregion

    // region questionnaires

    private static StubBackend.Reply phqQuestions(StubBackend backend, StubBackend.Request request) {
        int serviceType = number(request.param("service_type"), -1);
        JsonArray questions = new JsonArray();
        for (JsonElement element : backend.collection("phq_questions")) {
            JsonObject question = element.getAsJsonObject();
            if (question.get("service_type").getAsInt() == serviceType) {
                JsonObject copy = question.deepCopy();
                copy.remove("service_type");
                questions.add(copy);
            }
        }
        return ok(questions);
    }

    /** Every question of the service type answered with one of its values; the score is their sum. */
    private static StubBackend.Reply submitPhq(StubBackend backend, StubBackend.Request request) {
        JsonObject member = backend.signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        int serviceType = number(request.param("service_type"), -1);
        JsonArray answers = request.json.has("answers") && request.json.get("answers").isJsonArray()
                ? request.json.getAsJsonArray("answers") : new JsonArray();
        int total = 0;
        int asked = 0;
        for (JsonElement element : backend.collection("phq_questions")) {
            JsonObject question = element.getAsJsonObject();
            if (question.get("service_type").getAsInt() != serviceType) {
                continue;
            }
            asked++;
            Integer value = null;
            for (JsonElement answer : answers) {
                if (text(answer.getAsJsonObject(), "question_id").equals(text(question, "id"))) {
                    value = number(text(answer.getAsJsonObject(), "value"), -1);
                }
            }
            boolean allowed = false;
            for (JsonElement option : question.getAsJsonArray("answers")) {
                allowed |= value != null && option.getAsJsonObject().get("value").getAsInt() == value;
            }
            if (!allowed) {
                return refuse(400, "Please answer every question.");
            }
            total += value;
        }
        if (asked == 0) {
            return refuse(400, "There is no questionnaire for this service.");
        }
        JsonObject result = new JsonObject();
        result.addProperty("id", backend.newId("PHQ"));
        result.addProperty("member_id", text(member, "id"));
        result.addProperty("service_type", serviceType);
        result.addProperty("total_score", total);
        result.add("answers", answers.deepCopy());
        backend.collection("phq_results").add(result);
        JsonObject data = new JsonObject();
        data.add("id", result.get("id"));
        data.addProperty("total_score", total);
        return ok(data);
    }

    /** The PHQ-4 form, with the member's last choices when they sent one. */
    private static JsonObject phq4Of(StubBackend backend, JsonObject member) {
        JsonObject saved = member.has("phq4") ? member.getAsJsonObject("phq4") : null;
        return saved != null ? saved.deepCopy() : backend.store.getAsJsonObject("phq4").deepCopy();
    }

    /** Each detail's choice must be one of its choices' ids. */
    private static StubBackend.Reply submitPhq4(StubBackend backend, StubBackend.Request request) {
        JsonObject member = backend.signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        JsonArray details = request.json.has("details") && request.json.get("details").isJsonArray()
                ? request.json.getAsJsonArray("details") : new JsonArray();
        if (details.size() == 0) {
            return refuse(400, "Please answer every question.");
        }
        for (JsonElement element : details) {
            JsonObject detail = element.getAsJsonObject();
            JsonObject chosen = detail.has("choice") && detail.get("choice").isJsonObject() ? detail.getAsJsonObject("choice") : null;
            boolean known = false;
            if (chosen != null && detail.has("choices") && detail.get("choices").isJsonArray()) {
                for (JsonElement choice : detail.getAsJsonArray("choices")) {
                    known |= text(choice.getAsJsonObject(), "id").equals(text(chosen, "id"));
                }
            }
            if (!known) {
                return refuse(400, "Please answer every question.");
            }
        }
        member.add("phq4", request.json.deepCopy());
        return ok(true);
    }

    // endregion

    private static int number(String text, int fallback) {
        try {
            return text == null || text.isEmpty() ? fallback : (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
