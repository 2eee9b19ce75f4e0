/*
 * Part of the stand-in backend (see StubBackend): the endpoints of the plans, notifications, account, profile, PIN and OTP screens.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class AccountRoutes {

    /** The fields of a member that profile/UpdateProfile may change. */
    private static final String[] PROFILE_FIELDS = {"first_name", "last_name", "email", "phone", "phone_country_id",
            "nric_fin", "nationality", "date_of_birth", "gender", "gender_db", "home_address", "office_address",
            "emergency_first_name", "emergency_last_name", "emergency_phone", "emergency_phone_country_id",
            "emergency_relationship", "country_of_residence", "language_code", "type_id", "front_identification_card_photo",
            "back_identification_card_photo", "birth_certificate_photo", "child_photo", "passport_photo",
            "front_of_driving_license_photo", "back_of_driving_license_photo"};
    /** Of PROFILE_FIELDS, those the profile holds as numbers: "" clears them. */
    private static final List<String> NUMBER_FIELDS = Arrays.asList("phone_country_id", "gender_db",
            "emergency_phone_country_id", "country_of_residence", "type_id");

    /** The fields of Member/Register a new member keeps; empty ones are left out. */
    private static final String[] REGISTER_FIELDS = {"first_name", "last_name", "email", "password", "date_of_birth",
            "phone", "phone_country_id", "country_of_residence", "nationality", "news_letter", "language_code", "nric_fin",
            "gender", "singpass_uuid", "state", "latitude", "longitude"};

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    static void register(StubBackend b) {
        // sign-up, activation, password
        b.route("POST", "Member/Register", r -> register(b, r));
        b.route("POST", "Member/RequestOTP", r -> requestOtp(b, r));
        b.route("POST", "Member/ActivateAccount", r -> activateAccount(b, r));
        b.route("POST", "Member/ForgotPassword", r -> forgotPassword(b, r));
        b.route("POST", "Member/UpdatePassword", r -> updatePassword(b, r));
        b.route("POST", "Member/VerifyAccount", r -> verifyAccount(b, r));
        // PIN codes
        b.route("POST", "Member/RequestPinCode", r -> requestPinCode(b, r, false));
        b.route("POST", "Member/RequestPinCodeViaSMS", r -> requestPinCode(b, r, true));
        b.route("POST", "Member/ActivatePinCode", r -> activatePinCode(b, r));
        b.route("POST", "Member/SetPinCode", r -> setPinCode(b, r));
        // profile
        b.route("POST", "profile/UpdateProfile", r -> updateProfile(b, r));
        b.route("POST", "Member/UpdateAllergiesAndMedicationReactions", r -> updateAllergies(b, r));
        b.route("GET", "Member/GetMemberECard", r -> eCards(b, r));
        // notification details
        b.route("GET", "Member/GetGOCNotificationDetail", r -> notificationDetail(b, r));
        b.route("GET", "Member/GetNewsDetail", r -> notificationDetail(b, r));
        // benefits, subscriptions and plans
        b.route("GET", "Member/GetConsultProfiles", r -> consultProfiles(b, r));
        b.route("POST", "subscriptionActivationCodeScreen/ActivateSubscription", r -> activateSubscription(b, r));
        b.route("POST", "Member/AddConsultProfile", r -> addConsultProfile(b, r));
        b.route("GET", "EatWell/GetHealthPlanList", r -> healthPlans(b, r));
        b.route("GET", "EatWell/GetHealthPlanImage", r -> healthPlanImage(b, r));
        b.route("GET", "callVideoScreen/GetBookingCdmpDetail", r -> cdmpDetail(b, r));
        b.route("GET", "home/GetBookingCdmpRebuy", r -> cdmpRebuy(b, r));
        b.route("GET", "subscriptionActivationCodeScreen/GetConsultProfileType", r -> consultProfileTypes(b, r));
        b.route("POST", "shareChildScreen/ShareChild", r -> shareChild(b, r));
        // marketplace
        b.route("GET", "marketplace/productList", r -> products(b, r));
        b.route("GET", "marketplace/productInfo", r -> product(b, r));
        b.route("GET", "marketplace/getMarketplaceSetting", r -> marketplaceSetting(b, r));
    }

    // region helpers

    private static StubBackend.Reply okWith(String message, JsonElement data) {
        return new StubBackend.Reply(200, StubBackend.envelope(0, message, data));
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static int number(String value, int fallback) {
        try {
            return isBlank(value) ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String sha256(String value) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte part : hash) {
                hex.append(String.format("%02x", part));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The server's form of a personal field the app sends encrypted (AES-256/CBC, Base64, with the
     * key and IV the app and server share); used to match such a field against the stored value.
     */
    private static String encryptField(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec("whitecoat-member-field-key-0001!".getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec("whitecoat-iv-01!".getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sixDigits() {
        return String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
    }

    /** "yyyy/MM/dd" as the app sends dates becomes the "yyyy-MM-ddT00:00:00" the server keeps. */
    private static String storedDate(String date) {
        return date != null && date.matches("\\d{4}/\\d{2}/\\d{2}") ? date.replace('/', '-') + "T00:00:00" : date;
    }

    /** The whole years from a stored date of birth to today, as a server derives the age. */
    private static String ageOf(String storedDate) {
        return String.valueOf(Period.between(LocalDate.parse(storedDate.substring(0, 10)), LocalDate.now()).getYears());
    }

    private static JsonObject memberWithEmail(StubBackend b, String email, JsonObject except) {
        JsonObject found = b.find("members", "email", email == null ? null : email.trim());
        return found == except ? null : found;
    }

    private static JsonObject memberWithPhone(StubBackend b, String phone, int phoneCountryId) {
        for (JsonElement element : b.collection("members")) {
            JsonObject member = element.getAsJsonObject();
            if (StubBackend.text(member, "phone").equals(phone)
                    && number(StubBackend.text(member, "phone_country_id"), 0) == phoneCountryId) {
                return member;
            }
        }
        return null;
    }

    private static List<JsonObject> ownedBy(StubBackend b, String collection, JsonObject member) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : b.collection(collection)) {
            if (StubBackend.text(element.getAsJsonObject(), "member_id").equals(StubBackend.text(member, "id"))) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject withoutOwner(JsonObject record) {
        JsonObject copy = record.deepCopy();
        copy.remove("member_id");
        return copy;
    }

    // endregion

    // region sign-up, activation, password

    /** A new member, not activated until the one-time password sent to the phone is entered; the reply carries its token. */
    private static StubBackend.Reply register(StubBackend b, StubBackend.Request r) {
        for (String required : new String[]{"first_name", "email", "password", "phone", "date_of_birth"}) {
            if (isBlank(r.param(required))) {
                return StubBackend.refuse(400, "Please fill in " + required.replace('_', ' ') + ".");
            }
        }
        int phoneCountryId = number(r.param("phone_country_id"), 0);
        if (memberWithEmail(b, r.param("email"), null) != null) {
            return StubBackend.refuse(400, "The email address is already in use.");
        }
        if (memberWithPhone(b, r.param("phone").trim(), phoneCountryId) != null) {
            return StubBackend.refuse(400, "The mobile number is already in use.");
        }
        JsonObject member = new JsonObject();
        for (String field : REGISTER_FIELDS) {
            // kept as sent, an empty last name included; a blank position is no number the profile can read
            if (r.json.has(field) && !(isBlank(r.param(field)) && (field.equals("latitude") || field.equals("longitude")))) {
                member.add(field, r.json.get(field).deepCopy());
            }
        }
        JsonObject device = new JsonObject();
        device.addProperty("push_token", r.param("push_notification_token"));
        device.addProperty("device_type", r.param("device_type"));
        member.add("device", device);
        String id = b.newId("M");
        member.addProperty("id", id);
        member.addProperty("mem_id", id);
        member.addProperty("member_id", id);
        member.addProperty("code", "WC" + id.substring(1));
        member.addProperty("email", r.param("email").trim());
        member.addProperty("phone", r.param("phone").trim());
        member.addProperty("date_of_birth", storedDate(r.param("date_of_birth")));
        member.addProperty("age", ageOf(StubBackend.text(member, "date_of_birth")));
        if (!isBlank(r.param("gender"))) {
            member.addProperty("gender_db", "male".equalsIgnoreCase(r.param("gender")) ? "1" : "0");
        }
        member.addProperty("activated", false);
        member.addProperty("is_activated_pincode", false);
        member.addProperty("mem_first_login", true);
        member.addProperty("reg_date", StubBackend.now());
        member.add("allergies", new JsonArray());
        member.add("medication_reactions", new JsonArray());
        String token = "at-" + UUID.randomUUID();
        StubBackend.tokens(member).add(token);
        b.collection("members").add(member);
        Map<String, String> signedIn = new LinkedHashMap<>();
        signedIn.put("authorization", "Bearer " + token);
        return StubBackend.ok(b.profileOf(member, new StubBackend.Request(r.method, r.path, r.query, signedIn, "")));
    }

    /** A one-time password for the signed-in account's own phone; key is the SHA-256 of that phone. */
    private static StubBackend.Reply requestOtp(StubBackend b, StubBackend.Request r) {
        JsonObject member = b.signedIn(r);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        String phone = StubBackend.text(member, "phone");
        if (!phone.equals(r.param("phone")) || !sha256(phone).equals(r.param("key"))) {
            return StubBackend.refuse(400, "The mobile number does not belong to this account.");
        }
        member.addProperty("otp_code", sixDigits());
        member.addProperty("otp_requested_on", StubBackend.now());
        return okWith("A code was sent to your mobile number.", new JsonObject());
    }

    private static StubBackend.Reply activateAccount(StubBackend b, StubBackend.Request r) {
        JsonObject member = b.signedIn(r);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        String code = r.param("one_time_password");
        if (isBlank(code) || !code.equals(StubBackend.text(member, "otp_code"))) {
            return StubBackend.refuse(400, "The code is incorrect or has expired.");
        }
        member.remove("otp_code");
        member.addProperty("activated", true);
        return StubBackend.ok(b.profileOf(member, r));
    }

    /** The email comes encrypted as ForgetPasswordFragment sends it, or plain. */
    private static StubBackend.Reply forgotPassword(StubBackend b, StubBackend.Request r) {
        String email = r.param("email");
        if (isBlank(email)) {
            return StubBackend.refuse(400, "Please enter your email address.");
        }
        for (JsonElement element : b.collection("members")) {
            JsonObject member = element.getAsJsonObject();
            String stored = StubBackend.text(member, "email");
            if (!stored.isEmpty() && (stored.equalsIgnoreCase(email.trim()) || encryptField(stored).equals(email.trim()))) {
                member.addProperty("password_reset_requested_on", StubBackend.now());
                return okWith("We have emailed you a link to reset your password.", JsonNull.INSTANCE);
            }
        }
        return StubBackend.refuse(400, "No account is registered with this email address.");
    }

    /** 511 when the new password is the one in use. */
    private static StubBackend.Reply updatePassword(StubBackend b, StubBackend.Request r) {
        JsonObject member = b.signedIn(r);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        String oldPassword = r.param("old_password");
        String newPassword = r.param("new_password");
        if (oldPassword == null || !oldPassword.equals(StubBackend.text(member, "password"))) {
            return StubBackend.refuse(400, "The current password is incorrect.");
        }
        if (isBlank(newPassword)) {
            return StubBackend.refuse(400, "Please enter a new password.");
        }
        if (newPassword.equals(oldPassword)) {
            return StubBackend.refuse(511, "The new password must differ from the current one.");
        }
        member.addProperty("password", newPassword);
        return okWith("Your password has been updated.", JsonNull.INSTANCE);
    }

    /** The signed-in member's own email and password again. */
    private static StubBackend.Reply verifyAccount(StubBackend b, StubBackend.Request r) {
        JsonObject member = b.signedIn(r);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        String email = r.param("email");
        String password = r.param("password");
        if (email == null || !email.trim().equalsIgnoreCase(StubBackend.text(member, "email"))
                || password == null || !password.equals(StubBackend.text(member, "password"))) {
            return StubBackend.refuse(406, "The email or password is incorrect.");
        }
        return StubBackend.ok(true);
    }

    // endregion

    // region PIN codes

    /**
     * Sends a 6-digit PIN by email (the member's own address) or by SMS (key is the SHA-256 of the
     * member's phone). The email code expires after settings_2FA.timeout_resend_pin_code seconds,
     * given as "yyyy/MM/dd HH:mm:ss" UTC; the same count is the SMS resend wait.
     */
    private static StubBackend.Reply requestPinCode(StubBackend b, StubBackend.Request r, boolean viaSms) {
        JsonObject member = b.signedIn(r);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        if (viaSms ? !sha256(StubBackend.text(member, "phone")).equals(r.param("key"))
                : !StubBackend.text(member, "email").equalsIgnoreCase(r.param("email") == null ? "" : r.param("email").trim())) {
            return StubBackend.refuse(400, viaSms ? "The mobile number does not belong to this account."
                    : "The email address does not belong to this account.");
        }
        int seconds = b.store.getAsJsonObject("settings").getAsJsonObject("settings_2FA").get("timeout_resend_pin_code").getAsInt();
        member.addProperty("pin_code", sixDigits());
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject data = new JsonObject();
        data.addProperty("expiration_date", format.format(new Date(System.currentTimeMillis() + seconds * 1000L)));
        data.addProperty("countdown_timer_resend_otp", seconds);
        return okWith(viaSms ? "A PIN code was sent to your mobile number." : "A PIN code was sent to your email address.", data);
    }

    /** data is the SHA-256 of "pin.phoneOrEmail", which the app compares with its own; a PIN is used once. */
    private static StubBackend.Reply activatePinCode(StubBackend b, StubBackend.Request r) {
        JsonObject member = b.signedIn(r);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        String pin = r.param("pin_code");
        String phoneOrEmail = r.param("phone_or_email");
        boolean ownContact = phoneOrEmail != null && (phoneOrEmail.equalsIgnoreCase(StubBackend.text(member, "email"))
                || phoneOrEmail.equals(StubBackend.text(member, "phone")));
        if (isBlank(pin) || !ownContact || !pin.equals(StubBackend.text(member, "pin_code"))) {
            return StubBackend.refuse(400, "The PIN code is incorrect.");
        }
        member.remove("pin_code");
        member.addProperty("is_activated_pincode", true);
        return StubBackend.ok(new JsonPrimitive(sha256(pin + "." + phoneOrEmail)));
    }

    /** The 4-digit PIN a member in Vietnam signs in with. */
    private static StubBackend.Reply setPinCode(StubBackend b, StubBackend.Request r) {
        JsonObject member = b.signedIn(r);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        String pin = r.param("pin_code");
        if (pin == null || !pin.matches("\\d{4}")) {
            return StubBackend.refuse(400, "The PIN code must be 4 digits.");
        }
        member.addProperty("fixed_pin_code", pin);
        return okWith("Your PIN code is set.", JsonNull.INSTANCE);
    }

    // endregion

    // region profile

    /** Name, email and phone may not be emptied; an email in use by another member is refused. */
    private static StubBackend.Reply updateProfile(StubBackend b, StubBackend.Request r) {
        JsonObject member = b.signedIn(r);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        for (String required : new String[]{"first_name", "email", "phone"}) {
            if (r.json.has(required) && isBlank(r.param(required))) {
                return StubBackend.refuse(400, "Please fill in " + required.replace('_', ' ') + ".");
            }
        }
        if (r.json.has("email") && memberWithEmail(b, r.param("email"), member) != null) {
            return StubBackend.refuse(400, "The email address is already in use.");
        }
        for (String field : PROFILE_FIELDS) {
            if (r.json.has(field) && NUMBER_FIELDS.contains(field) && isBlank(r.param(field))) {
                member.remove(field);
            } else if (r.json.has(field)) {
                JsonElement value = r.json.get(field).deepCopy();
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                    value = new JsonPrimitive(field.equals("date_of_birth") ? storedDate(value.getAsString().trim()) : value.getAsString().trim());
                }
                member.add(field, value);
            }
        }
        if (r.json.has("date_of_birth")) {
            member.addProperty("age", ageOf(StubBackend.text(member, "date_of_birth")));
        }
        return StubBackend.ok(b.profileOf(member, r));
    }

    /** The whole allergy and reaction lists of the member, or of one of their children (child_id); the reply is that profile. */
    private static StubBackend.Reply updateAllergies(StubBackend b, StubBackend.Request r) {
        JsonObject member = b.signedIn(r);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        JsonObject target = member;
        String childId = r.param("child_id");
        if (!isBlank(childId)) {
            target = b.find("children", "id", childId);
            if (target == null || !StubBackend.text(target, "parent_id").equals(StubBackend.text(member, "id"))) {
                return StubBackend.refuse(400, "The child was not found.");
            }
        }
        for (String list : new String[]{"allergies", "medication_reactions"}) {
            JsonElement value = r.json.get(list);
            if (value != null && !value.isJsonArray()) {
                return StubBackend.refuse(400, "The " + list.replace('_', ' ') + " must be a list.");
            }
            if (value != null) {
                target.add(list, value.deepCopy());
            }
        }
        return StubBackend.ok(target == member ? b.profileOf(member, r) : target.deepCopy());
    }

    private static StubBackend.Reply eCards(StubBackend b, StubBackend.Request r) {
        JsonObject member = b.signedIn(r);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        JsonArray cards = new JsonArray();
        for (JsonObject card : ownedBy(b, "ecards", member)) {
            cards.add(withoutOwner(card));
        }
        return StubBackend.ok(cards);
    }

    // endregion

    /** One of the member's notifications by newId, with its content. */
    private static StubBackend.Reply notificationDetail(StubBackend b, StubBackend.Request r) {
        JsonObject member = b.signedIn(r);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        JsonObject notification = b.find("notifications", "id", r.param("newId"));
        if (notification == null || !StubBackend.text(notification, "member_id").equals(StubBackend.text(member, "id"))) {
            return StubBackend.refuse(400, "The notification was not found.");
        }
        return StubBackend.ok(withoutOwner(notification));
    }

    // region benefits, subscriptions and plans

    /** The member's (or the child's) benefit and subscription profiles, grouped by service. */
    private static StubBackend.Reply consultProfiles(StubBackend b, StubBackend.Request r) {
        JsonObject member = b.signedIn(r);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        String childId = r.param("child_id") == null ? "" : r.param("child_id");
        Map<String, JsonObject> services = new LinkedHashMap<>();
        for (JsonObject profile : ownedBy(b, "benefit_profiles", member)) {
            if (!StubBackend.text(profile, "child_id").equals(childId)) {
                continue;
            }
            JsonObject service = services.computeIfAbsent(StubBackend.text(profile, "service_type"), key -> {
                JsonObject group = new JsonObject();
                group.add("service_type", profile.get("service_type").deepCopy());
                group.addProperty("service_name", StubBackend.text(profile, "service_name"));
                group.add("profiles", new JsonArray());
                return group;
            });
            JsonObject item = withoutOwner(profile);
            item.remove("child_id");
            item.remove("service_type");
            item.remove("service_name");
            service.getAsJsonArray("profiles").add(item);
        }
        JsonArray list = new JsonArray();
        services.values().forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("services", list);
        return StubBackend.ok(data);
    }

    /** An activation code ("activation_codes") typed on the subscription screen. */
    private static StubBackend.Reply activateSubscription(StubBackend b, StubBackend.Request r) {
        return redeem(b, r, "activation_codes", r.param("active_code"), true);
    }

    /** A corporate or insurance code ("consult_profile_codes") the member typed on the profile type's confirm step. */
    private static StubBackend.Reply addConsultProfile(StubBackend b, StubBackend.Request r) {
        return redeem(b, r, "consult_profile_codes", r.param("code"), false);
    }

    /**
     * Redeems a code of the collection once: the member gets the code's subscription or benefit as a
     * benefit profile, which Member/GetConsultProfiles then lists; data lists the id of the profile added.
     */
    private static StubBackend.Reply redeem(StubBackend b, StubBackend.Request r, String collection, String code,
                                            boolean isSubscription) {
        JsonObject member = b.signedIn(r);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        JsonObject activation = isBlank(code) ? null : b.find(collection, "code", code.trim());
        if (activation == null) {
            return StubBackend.refuse(400, "The activation code is not valid.");
        }
        if (!StubBackend.text(activation, "redeemed_by").isEmpty()) {
            return StubBackend.refuse(400, "The activation code has already been used.");
        }
        activation.addProperty("redeemed_by", StubBackend.text(member, "id"));
        JsonObject profile = new JsonObject();
        profile.addProperty("id", b.newId("BP"));
        profile.addProperty("member_id", StubBackend.text(member, "id"));
        profile.addProperty("child_id", r.param("child_id") == null ? "" : r.param("child_id"));
        profile.add("service_type", activation.get("service_type").deepCopy());
        profile.addProperty("service_name", StubBackend.text(activation, "service_name"));
        profile.addProperty("name", StubBackend.text(activation, "name"));
        profile.addProperty("description", StubBackend.text(activation, "description"));
        profile.addProperty("is_subscription", isSubscription);
        profile.addProperty("is_expired", false);
        profile.addProperty("active_code", StubBackend.text(activation, "code"));
        if (activation.has("profile_type_id")) {
            profile.add("profile_type_id", activation.get("profile_type_id").deepCopy());
        }
        b.collection("benefit_profiles").add(profile);
        JsonArray ids = new JsonArray();
        ids.add(StubBackend.text(profile, "id"));
        return okWith((isSubscription ? "Your subscription " : "Your benefit ") + StubBackend.text(activation, "name")
                + " is now active.", ids);
    }

    /** The member's plans, newest first; page_index counts from 1. */
    private static StubBackend.Reply healthPlans(StubBackend b, StubBackend.Request r) {
        JsonObject member = b.signedIn(r);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        int pageIndex = Math.max(1, number(r.param("page_index"), 1));
        int pageSize = Math.max(1, number(r.param("page_size"), 20));
        List<JsonObject> plans = ownedBy(b, "health_plans", member);
        plans.sort((x, y) -> StubBackend.text(y, "created_date").compareTo(StubBackend.text(x, "created_date")));
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(plans.size(), pageIndex * pageSize); i++) {
            JsonObject plan = new JsonObject();
            for (String key : new String[]{"id", "name", "created_date"}) {
                plan.add(key, plans.get(i).get(key).deepCopy());
            }
            page.add(plan);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_page", (plans.size() + pageSize - 1) / pageSize);
        data.add("health_plans", page);
        return StubBackend.ok(data);
    }

    private static StubBackend.Reply healthPlanImage(StubBackend b, StubBackend.Request r) {
        JsonObject member = b.signedIn(r);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        for (JsonObject plan : ownedBy(b, "health_plans", member)) {
            if (StubBackend.text(plan, "id").equals(r.param("planId"))) {
                JsonObject data = new JsonObject();
                data.addProperty("base64_string", StubBackend.text(plan, "base64_string"));
                data.addProperty("url", b.served(StubBackend.text(plan, "url")));
                return StubBackend.ok(data);
            }
        }
        return StubBackend.refuse(400, "The health plan was not found.");
    }

    /** The programme text of the CDMP package of one of the member's bookings (id is the booking id). */
    private static StubBackend.Reply cdmpDetail(StubBackend b, StubBackend.Request r) {
        JsonObject member = b.signedIn(r);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        JsonObject booking = b.find("bookings", "id", r.param("id"));
        JsonObject detail = b.find("cdmp_programmes", "booking_id", r.param("id"));
        if (booking == null || detail == null || !StubBackend.text(booking, "member_id").equals(StubBackend.text(member, "id"))) {
            return StubBackend.refuse(400, "The CDMP package was not found.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", StubBackend.text(booking, "id"));
        data.addProperty("programme_description", StubBackend.text(detail, "programme_description"));
        data.addProperty("terms_conditions", StubBackend.text(detail, "terms_conditions"));
        return StubBackend.ok(data);
    }

    /** The member's CDMP package that has not ended yet (cdmp_package.end_date of a booking), with its days left. */
    private static StubBackend.Reply cdmpRebuy(StubBackend b, StubBackend.Request r) {
        JsonObject member = b.signedIn(r);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        for (JsonObject booking : ownedBy(b, "bookings", member)) {
            JsonObject cdmp = booking.has("cdmp_package") ? booking.getAsJsonObject("cdmp_package") : null;
            if (cdmp == null || StubBackend.text(cdmp, "end_date").isEmpty()) {
                continue;
            }
            long daysLeft = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(StubBackend.text(cdmp, "end_date").substring(0, 10)));
            if (daysLeft >= 0) {
                JsonObject data = new JsonObject();
                data.addProperty("booking_id", StubBackend.text(booking, "id"));
                data.addProperty("days_left", daysLeft);
                data.addProperty("cdmp_package_name", StubBackend.text(cdmp, "cdmp_program_benefit_name"));
                return StubBackend.ok(data);
            }
        }
        return StubBackend.ok(JsonNull.INSTANCE);
    }

    /** The kinds of profile a member may add ("consult_profile_types"), those of the service when one is given. */
    private static StubBackend.Reply consultProfileTypes(StubBackend b, StubBackend.Request r) {
        if (b.signedIn(r) == null) {
            return StubBackend.unauthorized();
        }
        int serviceType = number(r.param("service_type"), 0);
        JsonArray list = new JsonArray();
        for (JsonElement element : b.collection("consult_profile_types")) {
            JsonObject type = element.getAsJsonObject().deepCopy();
            JsonElement services = type.remove("service_types");
            if (serviceType == 0 || services == null || services.getAsJsonArray().contains(new JsonPrimitive(serviceType))) {
                list.add(type);
            }
        }
        return StubBackend.ok(list);
    }

    /** Invites another parent by e-mail to one of the member's children; the invitation waits for the member of that e-mail. */
    private static StubBackend.Reply shareChild(StubBackend b, StubBackend.Request r) {
        JsonObject member = b.signedIn(r);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        JsonObject child = b.find("children", "id", r.param("child_id"));
        if (child == null || !StubBackend.text(child, "parent_id").equals(StubBackend.text(member, "id"))) {
            return StubBackend.refuse(400, "The child was not found.");
        }
        String email = r.param("email") == null ? "" : r.param("email").trim();
        if (email.isEmpty() || email.equalsIgnoreCase(StubBackend.text(member, "email"))) {
            return StubBackend.refuse(400, "Please enter the e-mail address of another parent.");
        }
        JsonObject invitee = b.find("members", "email", email);
        JsonObject invitation = new JsonObject();
        invitation.addProperty("id", b.newId("SI"));
        invitation.addProperty("member_id", invitee == null ? "" : StubBackend.text(invitee, "id"));
        invitation.addProperty("email", email);
        invitation.addProperty("child_id", StubBackend.text(child, "id"));
        invitation.addProperty("child_name", StubBackend.text(child, "first_name") + " " + StubBackend.text(child, "last_name"));
        invitation.addProperty("full_name", StubBackend.text(member, "first_name") + " " + StubBackend.text(member, "last_name"));
        b.collection("share_child_invitations").add(invitation);
        return okWith("An invitation has been sent to " + email + ".", JsonNull.INSTANCE);
    }

    // endregion

    // region marketplace

    /** The products of the member's country of residence. */
    private static List<JsonObject> productsFor(StubBackend b, JsonObject member) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : b.collection("market_products")) {
            JsonObject product = element.getAsJsonObject();
            if (StubBackend.text(product, "country_id").equals(StubBackend.text(member, "country_of_residence"))) {
                list.add(product);
            }
        }
        return list;
    }

    private static JsonObject bookingOf(StubBackend b, JsonObject member, String bookingId) {
        JsonObject booking = b.find("bookings", "id", bookingId);
        return booking != null && StubBackend.text(booking, "member_id").equals(StubBackend.text(member, "id")) ? booking : null;
    }

    /** pageNum counts from 1; isShowMarketplace is "1" when the member's country has products. */
    private static StubBackend.Reply products(StubBackend b, StubBackend.Request r) {
        JsonObject member = b.signedIn(r);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        if (bookingOf(b, member, r.param("bookingId")) == null) {
            return StubBackend.refuse(400, "The booking was not found.");
        }
        List<JsonObject> products = productsFor(b, member);
        int pageNum = Math.max(1, number(r.param("pageNum"), 1));
        int pageSize = Math.max(1, number(r.param("pageSize"), 20));
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(products.size(), pageNum * pageSize); i++) {
            JsonObject product = products.get(i).deepCopy();
            product.remove("country_id");
            page.add(product);
        }
        JsonObject data = new JsonObject();
        data.add("list", page);
        data.addProperty("isShowMarketplace", products.isEmpty() ? "0" : "1");
        return StubBackend.ok(data);
    }

    private static StubBackend.Reply product(StubBackend b, StubBackend.Request r) {
        if (b.signedIn(r) == null) {
            return StubBackend.unauthorized();
        }
        JsonObject product = b.find("market_products", "productId", r.param("productId"));
        if (product == null) {
            return StubBackend.refuse(400, "The product was not found.");
        }
        JsonObject copy = product.deepCopy();
        copy.remove("country_id");
        return StubBackend.ok(copy);
    }

    private static StubBackend.Reply marketplaceSetting(StubBackend b, StubBackend.Request r) {
        JsonObject member = b.signedIn(r);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        JsonObject booking = bookingOf(b, member, r.param("bookingId"));
        if (booking == null) {
            return StubBackend.refuse(400, "The booking was not found.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("countryId", StubBackend.text(member, "country_of_residence"));
        data.addProperty("isShowMarketplace", productsFor(b, member).isEmpty() ? "0" : "1");
        data.addProperty("serviceTypeId", StubBackend.text(booking, "service_type"));
        return StubBackend.ok(data);
    }

    // endregion
}
