/*
 * Part of the stand-in backend (see StubBackend): the endpoints of the medication, delivery, addresses, cards and payment screens,
 * and the maps service's geocoding of delivery addresses (Google's geocoding API, which can't be reached here).
 */
package stubs.backend;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A booking's order (the prescribed items the member picked, how they reach the member and what
 * it costs) is worked out from the booking record: CalculationCost quotes it, CompleteBooking
 * places it and opens a payment on the member's card, and the payment link then charges that card
 * once the billing service hands back a verified nonce. Cards, delivery addresses and medication
 * reminders are the member's own records.
 */
final class PaymentRoutes {

    private static final String[] ITEM_LISTS = {"prescription", "medical_service", "package_prescription", "package_medical_service"};
    private static final String PAYMENT_PATH = "PayPalGateway/Payment";
    private static final String GATEWAY_PATH = "PaymentGateway/Pay";
    private static final String ACME_CHECKOUT = "AcmeDbsGateway/Checkout";

    private final StubBackend b;

    private PaymentRoutes(StubBackend backend) {
        this.b = backend;
    }

    static void register(StubBackend backend) {
        PaymentRoutes r = new PaymentRoutes(backend);
        // order and payment
        backend.route("GET", "medicationsSelectScreen/GetPhamacies", r::pharmacies);
        backend.route("POST", "paymentDetails/CalculationCost", r::calculationCost);
        backend.route("POST", "Member/ReCalculationCost", r::calculationCost);
        backend.route("POST", "paymentDetails/CompleteBooking", r::completeBooking);
        backend.route("POST", "paymentDetails/CheckPromoCode", r::checkPromoCode);
        backend.route("POST", "Member/CompleteBookingForVN", r::completeBooking);
        backend.route("POST", "Member/CheckPendingPayment", r::checkPendingPayment);
        backend.route("GET", PAYMENT_PATH, r::pay);
        backend.route("POST", "AcmeDbsGateway/Pay", r::acmePay);
        backend.route("GET", ACME_CHECKOUT, r::acmeCheckout);
        backend.route("POST", "Member/GenerateReceipt", r::generateReceipt);
        backend.route("GET", "Member/GetPaymentInstruction", r::paymentInstructions);
        backend.route("POST", "Member/UpdatePaymentScreenForDelivery", r::choosePaymentMethod);
        // cards
        backend.route("GET", "paymentDetails/GetCardList", r::cards);
        backend.route("POST", "paymentMethodDetailScreen/SetDefaultCard", r::setDefaultCard);
        backend.route("POST", "paymentMethodDetailScreen/DeleteCard", r::deleteCard);
        backend.route("GET", "PayPalGateway/GetToken", r::clientToken);
        backend.route("POST", "PayPalGateway/AddCard", r::addPayPalCard);
        // delivery addresses
        backend.route("GET", "Member/GetDeliveryAddressInfo", r::addresses);
        backend.route("POST", "getStarted/CreateDeliveryAddress", request -> r.saveAddress(request, false, false));
        backend.route("POST", "getStarted/CreateDeliveryAddressInfo", request -> r.saveAddress(request, false, true));
        backend.route("POST", "Member/UpdateDeliveryAddress", request -> r.saveAddress(request, true, false));
        backend.route("POST", "deliveryAddressInfo/UpdateDeliveryAddressInfo", request -> r.saveAddress(request, true, true));
        backend.route("POST", "deliveryAddressInfo/DeleteDeliveryAddress", r::deleteAddress);
        backend.route("POST", "Member/DeleteDeliveryLocation", r::deleteAddress);
        backend.route("POST", "Member/ChangeDeliveryAddress", r::changeDeliveryAddress);
        backend.route("GET", "maps/api/geocode/json", r::geocode);
        // medication reminders
        backend.route("GET", "Member/MedicationReminder/FilterByDate", r::reminders);
        backend.route("POST", "Member/MedicationReminder", request -> r.saveReminder(request, false));
        backend.route("PUT", "Member/MedicationReminder", request -> r.saveReminder(request, true));
    }

    // region helpers

    private JsonObject ownBooking(JsonObject member, String bookingId) {
        JsonObject booking = b.find("bookings", "id", bookingId);
        return booking != null && StubBackend.text(booking, "member_id").equals(StubBackend.text(member, "id")) ? booking : null;
    }

    private JsonObject own(String collection, JsonObject member, String id) {
        JsonObject record = b.find(collection, "id", id);
        return record != null && StubBackend.text(record, "member_id").equals(StubBackend.text(member, "id")) ? record : null;
    }

    private JsonArray ownList(String collection, JsonObject member) {
        JsonArray list = new JsonArray();
        for (JsonElement element : b.collection(collection)) {
            if (StubBackend.text(element.getAsJsonObject(), "member_id").equals(StubBackend.text(member, "id"))) {
                JsonObject copy = element.getAsJsonObject().deepCopy();
                copy.remove("member_id");
                list.add(copy);
            }
        }
        return list;
    }

    private static double number(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        if (element == null || element.isJsonNull()) {
            return 0;
        }
        try {
            return element.getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static boolean open(JsonObject item) {
        int status = (int) number(item, "status_value");
        return status == 0 || status == 1;
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element != null && element.isJsonPrimitive()) {
            try {
                element = JsonParser.parseString(element.getAsString());
            } catch (RuntimeException e) {
                element = null;
            }
        }
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    // endregion

    // region order and payment

    private StubBackend.Reply pharmacies(StubBackend.Request request) {
        if (b.signedIn(request) == null) {
            return StubBackend.unauthorized();
        }
        JsonObject data = new JsonObject();
        data.add("whitecoat", b.collection("pharmacies").deepCopy());
        data.add("external", new JsonArray());
        return StubBackend.ok(data);
    }

    /**
     * The booking priced for the request: the items marked selected (by id and type), the CDMP
     * package if selected and the marketplace goods are bought, delivery costs the settings'
     * delivery fee unless the bought medication reaches the free shipping threshold,
     * self-collection is free. Null with the refusal in refusal[0].
     */
    private JsonObject priced(JsonObject member, JsonObject body, StubBackend.Reply[] refusal) {
        JsonObject booking = ownBooking(member, StubBackend.text(body, "booking_id"));
        if (booking == null) {
            refusal[0] = StubBackend.refuse(400, "The booking was not found.");
            return null;
        }
        if (StubBackend.flag(booking, "is_paid")) {
            refusal[0] = StubBackend.refuse(400, "This booking is already paid.");
            return null;
        }
        JsonObject order = booking.deepCopy();
        JsonArray picked = array(body, "medications");
        double medication = 0;
        double packages = 0;
        double services = 0;
        double packageServices = 0;
        boolean anyMedication = false;
        for (String list : ITEM_LISTS) {
            JsonArray items = array(order, list);
            order.add(list, items);
            for (JsonElement element : items) {
                JsonObject item = element.getAsJsonObject();
                boolean selected = picked(picked, StubBackend.text(item, "id"), typeOf(list));
                item.addProperty("selected", selected);
                if (!selected || !open(item)) {
                    continue;
                }
                switch (list) {
                    case "prescription":
                        medication += number(item, "amount");
                        anyMedication = true;
                        break;
                    case "package_prescription":
                        packages += number(item, "amount");
                        anyMedication = true;
                        break;
                    case "medical_service":
                        services += number(item, "price");
                        break;
                    default:
                        packageServices += number(item, "amount");
                        break;
                }
            }
        }
        // the booking's CDMP package, sent by its programme benefit id
        double cdmp = 0;
        JsonElement cdmpPackage = order.get("cdmp_package");
        if (cdmpPackage != null && cdmpPackage.isJsonObject()) {
            boolean selected = picked(picked, StubBackend.text(cdmpPackage.getAsJsonObject(), "cdmp_program_benefit_id"), "cdmp_package");
            cdmpPackage.getAsJsonObject().addProperty("selected", selected);
            cdmp = selected ? number(cdmpPackage.getAsJsonObject(), "total_amount") : 0;
        }
        JsonObject goods = marketplaceFee(booking, body, anyMedication);
        order.remove("marketplace_cart");
        order.remove("marketplaceFee");
        if (goods != null) {
            order.add("marketplaceFee", goods);
        }

        JsonObject settings = b.store.getAsJsonObject("settings");
        String deliveryType = StubBackend.text(body, "delivery_type");
        double delivery = 0;
        order.remove("delivery_address");
        order.remove("pharmacy");
        if (deliveryType.equalsIgnoreCase("deliver") || deliveryType.equalsIgnoreCase("express")) {
            JsonObject address = own("delivery_addresses", member, StubBackend.text(body, "delivery_address_id"));
            if (address == null) {
                refusal[0] = StubBackend.refuse(400, "Please choose a delivery address.");
                return null;
            }
            if (number(address, "can_deliver") == 0) {
                refusal[0] = StubBackend.refuse(400, "We do not deliver to this address.");
                return null;
            }
            JsonObject deliverTo = address.deepCopy();
            deliverTo.remove("member_id");
            deliverTo.addProperty("mem_delivery_address_id", StubBackend.text(address, "id"));
            deliverTo.addProperty("phone", StubBackend.text(member, "phone"));
            deliverTo.addProperty("phone_country_id", number(member, "phone_country_id"));
            JsonObject slot = timeslot(StubBackend.text(body, "delivery_timeslot_id"));
            if (slot != null) {
                deliverTo.addProperty("timeslot_id", StubBackend.text(slot, "id"));
                deliverTo.addProperty("start_time", StubBackend.text(slot, "start_time"));
                deliverTo.addProperty("end_time", StubBackend.text(slot, "end_time"));
                deliverTo.addProperty("date", StubBackend.text(body, "delivery_date"));
            }
            JsonArray addresses = new JsonArray();
            addresses.add(deliverTo);
            order.add("delivery_address", addresses);
            order.addProperty("delivery_type", deliveryType.toLowerCase(Locale.ROOT));
            double threshold = number(settings, "free_shipping_threshold");
            if (anyMedication && (threshold <= 0 || medication + packages < threshold)) {
                delivery = number(settings, "delivery_fee");
            }
        } else {
            String pharmacyId = StubBackend.text(body, "pharmacy_id");
            JsonObject pharmacy = b.find("pharmacies", "id", pharmacyId);
            if (anyMedication && pharmacy == null) {
                refusal[0] = StubBackend.refuse(400, "Please choose a pharmacy.");
                return null;
            }
            if (pharmacy != null) {
                JsonArray pharmacies = new JsonArray();
                pharmacies.add(pharmacy.deepCopy());
                order.add("pharmacy", pharmacies);
            }
            order.addProperty("delivery_type", "self_collect");
        }

        double consultation = order.has("total_cost_consulation")
                ? number(order, "total_cost_consulation") : number(settings, "consultant_fee");
        JsonObject promo = BookingRoutes.promoOf(b, StubBackend.text(booking, "applied_promo_code"));
        double discount = promo == null ? 0 : Math.min(number(promo, "amount"), consultation);
        double grandTotal = money(consultation - discount + medication + packages + services + packageServices + delivery + cdmp
                + (goods == null ? 0 : number(goods, "totalAmount")));
        order.addProperty("booking_id", StubBackend.text(booking, "id"));
        order.addProperty("booking_code", StubBackend.text(booking, "code"));
        order.addProperty("total_cost_consulation", money(consultation));
        order.addProperty("total_cost_consulation_after_discount", money(consultation - discount));
        order.add("promo_code", promo);
        order.addProperty("total_cost_prescription", money(medication));
        order.addProperty("subtotal_cost_package_prescription", money(packages));
        order.addProperty("subtotal_cost_medical_service", money(services));
        order.addProperty("subtotal_cost_package_medical_service", money(packageServices));
        order.addProperty("delivery_fee", money(delivery));
        order.addProperty("grand_total", grandTotal);
        order.addProperty("grand_total_v2", grandTotal);
        order.addProperty("grand_total_payment", grandTotal);
        order.addProperty("grand_total_payment_v2", grandTotal);
        order.addProperty("allow_promo_code", true);
        order.remove("member_id");
        return order;
    }

    /** Whether the app's list of items marks the item of that id and type as selected. */
    private static boolean picked(JsonArray picked, String id, String type) {
        boolean selected = false;
        for (JsonElement pick : picked) {
            JsonObject p = pick.getAsJsonObject();
            if (StubBackend.text(p, "id").equals(id) && type.equals(StubBackend.text(p, "type"))) {
                selected = StubBackend.flag(p, "selected");
            }
        }
        return selected;
    }

    /**
     * The booking's marketplace goods priced from the store's products, in the form the app reads;
     * null for an empty cart. A quote carries the cart (marketplaceFee.cartList: productId and
     * productPurchaseQuantity), which the booking keeps for the order placed after it. Goods travel
     * with the medicine at no extra cost; alone they cost the delivery fee unless they reach the free
     * shipping threshold. No tax.
     */
    private JsonObject marketplaceFee(JsonObject booking, JsonObject body, boolean withMedicine) {
        JsonElement cart = body.get("marketplaceFee");
        if (cart != null && cart.isJsonObject()) {
            booking.add("marketplace_cart", array(cart.getAsJsonObject(), "cartList").deepCopy());
        }
        JsonArray details = new JsonArray();
        double itemsFee = 0;
        for (JsonElement element : array(booking, "marketplace_cart")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = b.find("market_products", "productId", StubBackend.text(line, "productId"));
            int quantity = (int) number(line, "productPurchaseQuantity");
            if (product == null || quantity <= 0) {
                continue;
            }
            double price = number(product, "productPrice");
            JsonObject detail = new JsonObject();
            detail.addProperty("id", StubBackend.text(product, "productId"));
            detail.addProperty("productId", StubBackend.text(product, "productId"));
            detail.addProperty("name", StubBackend.text(product, "productName"));
            detail.addProperty("brand", StubBackend.text(product, "productBrand"));
            detail.addProperty("description", StubBackend.text(product, "productDescription"));
            detail.addProperty("coverImage", StubBackend.text(product, "productCoverImage"));
            detail.addProperty("quantity", quantity);
            detail.addProperty("sellingPrice", money(price));
            detail.addProperty("itemFee", money(price * quantity));
            detail.addProperty("canDelete", false);
            details.add(detail);
            itemsFee += price * quantity;
        }
        if (details.size() == 0) {
            return null;
        }
        JsonObject settings = b.store.getAsJsonObject("settings");
        double threshold = number(settings, "free_shipping_threshold");
        double delivery = !withMedicine && (threshold <= 0 || itemsFee < threshold) ? number(settings, "delivery_fee") : 0;
        JsonObject fee = new JsonObject();
        fee.addProperty("bookingId", StubBackend.text(booking, "id"));
        fee.add("detailList", details);
        fee.addProperty("totalItemFee", money(itemsFee));
        fee.addProperty("isNeedDeliveryFee", delivery > 0);
        fee.addProperty("deliveryFee", money(delivery));
        fee.addProperty("standardFee", money(itemsFee + delivery));
        fee.addProperty("taxRate", 0.0);
        fee.addProperty("taxFee", 0.0);
        fee.addProperty("totalAmount", money(itemsFee + delivery));
        fee.addProperty("isPaid", false);
        return fee;
    }

    private static String typeOf(String list) {
        switch (list) {
            case "prescription":
                return "medication";
            case "medical_service":
                return "service";
            default:
                return "package";
        }
    }

    private JsonObject timeslot(String id) {
        for (JsonElement element : array(b.store.getAsJsonObject("settings"), "timeslots")) {
            if (!id.isEmpty() && id.equals(StubBackend.text(element.getAsJsonObject(), "id"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private StubBackend.Reply calculationCost(StubBackend.Request request) {
        JsonObject member = b.signedIn(request);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        StubBackend.Reply[] refusal = new StubBackend.Reply[1];
        JsonObject order = priced(member, request.json, refusal);
        return order == null ? refusal[0] : StubBackend.ok(order);
    }

    /** A promo code of the store that covers the booking's service is held on the booking and priced in; another is refused. */
    private StubBackend.Reply checkPromoCode(StubBackend.Request request) {
        JsonObject member = b.signedIn(request);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        JsonObject booking = ownBooking(member, StubBackend.text(request.json, "booking_id"));
        JsonObject promo = b.find("promo_codes", "promo_code", StubBackend.text(request.json, "promo_code"));
        if (booking != null && (promo == null || !BookingRoutes.listsNumber(promo, "service_types", (int) number(booking, "service_type")))) {
            return StubBackend.refuse(400, "This promo code is not valid.");
        }
        if (booking != null) {
            booking.addProperty("applied_promo_code", StubBackend.text(promo, "promo_code"));
        }
        return calculationCost(request);
    }

    /**
     * Places the order priced as CalculationCost does. Something to pay opens a payment on the
     * given card (else the member's default card): a PayPal card pays through the payment link
     * (repay_url, to which the app appends the signature), any other card on the gateway's page
     * (pay_url). Nothing to pay completes the booking at once.
     */
    private StubBackend.Reply completeBooking(StubBackend.Request request) {
        JsonObject member = b.signedIn(request);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        StubBackend.Reply[] refusal = new StubBackend.Reply[1];
        JsonObject order = priced(member, request.json, refusal);
        if (order == null) {
            return refusal[0];
        }
        JsonObject booking = ownBooking(member, StubBackend.text(request.json, "booking_id"));
        double grandTotal = number(order, "grand_total");
        JsonArray payments = new JsonArray();
        if (grandTotal > 0) {
            String cardId = StubBackend.text(request.json, "card_id");
            JsonObject card = cardId.isEmpty() ? null : own("cards", member, cardId);
            if (card == null && "Acme".equals(StubBackend.text(request.json, "payment_method"))) {
                // paid on the Acme gateway's page rather than with a saved card
                card = new JsonObject();
                card.addProperty("type", "Acme");
            }
            if (card == null) {
                for (JsonElement element : b.collection("cards")) {
                    JsonObject candidate = element.getAsJsonObject();
                    if (StubBackend.text(candidate, "member_id").equals(StubBackend.text(member, "id")) && StubBackend.flag(candidate, "is_default")) {
                        card = candidate;
                    }
                }
            }
            if (card == null) {
                return StubBackend.refuse(400, "Please add a payment method.");
            }
            JsonObject payment = new JsonObject();
            JsonObject paidWith = new JsonObject();
            paidWith.addProperty("id", StubBackend.text(card, "id"));
            paidWith.addProperty("maskedcard", StubBackend.text(card, "masked_card"));
            paidWith.addProperty("type", StubBackend.text(card, "type"));
            paidWith.addProperty("is_from_paypal", StubBackend.flag(card, "is_from_paypal"));
            paidWith.addProperty("is_from_zalopay", StubBackend.flag(card, "is_from_zalopay"));
            paidWith.addProperty("email", StubBackend.text(card, "email"));
            String bookingId = StubBackend.text(booking, "id");
            payment.add("card", paidWith);
            payment.addProperty("ref_no", b.newId("PAY"));
            payment.addProperty("amount", grandTotal);
            payment.addProperty("repay_url", PAYMENT_PATH + "?booking_id=" + bookingId + "&hash=");
            payment.addProperty("pay_url", b.baseUrl() + GATEWAY_PATH + "?booking_id=" + bookingId + "&hash=");
            payments.add(payment);
        }
        for (String key : new String[]{"prescription", "medical_service", "package_prescription", "package_medical_service",
                "delivery_type", "delivery_address", "pharmacy", "total_cost_consulation", "total_cost_prescription",
                "subtotal_cost_package_prescription", "subtotal_cost_medical_service", "subtotal_cost_package_medical_service",
                "delivery_fee", "grand_total", "grand_total_v2", "grand_total_payment", "grand_total_payment_v2", "cdmp_package", "marketplaceFee"}) {
            if (order.has(key)) {
                booking.add(key, order.get(key).deepCopy());
            } else {
                booking.remove(key);
            }
        }
        booking.addProperty("note_to_driver", StubBackend.text(request.json, "note_to_driver"));
        booking.addProperty("delivery_contact_number", StubBackend.text(request.json, "delivery_contact_number"));
        booking.add("payment", payments);
        if (grandTotal > 0) {
            booking.addProperty("is_waiting_payment", true);
        } else {
            markPaid(booking, 0);
        }
        JsonObject reply = ConsultRoutes.detailOf(b, booking);
        reply.remove("member_id");
        return StubBackend.ok(reply);
    }

    private void markPaid(JsonObject booking, double amount) {
        booking.addProperty("is_paid", true);
        booking.addProperty("is_waiting_payment", false);
        booking.addProperty("paid_amount", amount);
        booking.addProperty("paid_on", StubBackend.now());
        booking.addProperty("status", "Completed");
        booking.addProperty("status_value", 5);
    }

    private StubBackend.Reply checkPendingPayment(StubBackend.Request request) {
        JsonObject member = b.signedIn(request);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        JsonObject booking = ownBooking(member, request.param("booking_id"));
        if (booking == null) {
            return StubBackend.refuse(400, "The booking was not found.");
        }
        JsonObject data = new JsonObject();
        boolean pending = StubBackend.flag(booking, "is_payment_processing");
        data.addProperty("is_pending_payment", pending);
        return pending ? new StubBackend.Reply(200, StubBackend.envelope(516, "Your last payment is still being processed.", data))
                : StubBackend.ok(data);
    }

    /** The signature the app puts on a payment link: SHA-256 of ref, code and grand total. */
    static String signature(String ref, String code, double grandTotal) {
        String total = String.valueOf(grandTotal);
        if (total.endsWith(".0")) {
            total = total.substring(0, total.length() - 2);
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(String.format("ref=%s&code=%s&grand_total=%s", ref, code, total).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte value : hash) {
                hex.append(String.format("%02x", value));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The booking's payment link. Without a nonce it answers the amount and the stored card's
     * nonce, which the billing service must verify (3-D Secure) first; with a verified nonce (any
     * other) it charges the card and the booking is paid.
     */
    private StubBackend.Reply pay(StubBackend.Request request) {
        JsonObject member = b.signedIn(request);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        JsonObject booking = ownBooking(member, request.param("booking_id"));
        JsonArray payments = booking == null ? new JsonArray() : array(booking, "payment");
        if (payments.size() == 0) {
            return StubBackend.refuse(400, "There is no payment for this booking.");
        }
        if (StubBackend.flag(booking, "is_paid")) {
            return StubBackend.refuse(400, "This booking is already paid.");
        }
        JsonObject payment = payments.get(payments.size() - 1).getAsJsonObject();
        double amount = number(payment, "amount");
        String hash = request.param("hash");
        if (hash == null || !hash.equals(signature(StubBackend.text(payment, "ref_no"), StubBackend.text(booking, "code"), amount))) {
            return StubBackend.refuse(400, "The payment link is not valid.");
        }
        String storedNonce = "vaulted-" + StubBackend.text(payment.getAsJsonObject("card"), "id");
        String nonce = request.param("nonce");
        if (nonce == null || nonce.isEmpty()) {
            JsonObject data = new JsonObject();
            data.addProperty("payment_amount", String.format(Locale.ENGLISH, "%.2f", amount));
            data.addProperty("payment_method_nonce", storedNonce);
            return StubBackend.ok(data);
        }
        if (nonce.equals(storedNonce)) {
            return StubBackend.refuse(400, "The card must be verified with 3-D Secure first.");
        }
        payment.addProperty("nonce", nonce);
        markPaid(booking, amount);
        return StubBackend.ok(JsonNull.INSTANCE);
    }

    /** The Acme gateway, a billing service: the booking's payment opens on the gateway's checkout page. */
    private StubBackend.Reply acmePay(StubBackend.Request request) {
        JsonObject member = b.signedIn(request);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        JsonObject booking = ownBooking(member, request.param("jwt"));
        if (booking == null || array(booking, "payment").size() == 0) {
            return StubBackend.refuse(400, "There is no payment for this booking.");
        }
        if (StubBackend.flag(booking, "is_paid")) {
            return StubBackend.refuse(400, "This booking is already paid.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("acme_payment_gateway_url", b.baseUrl() + ACME_CHECKOUT + "?booking_id=" + StubBackend.text(booking, "id"));
        return StubBackend.ok(data);
    }

    /** The gateway's checkout page answers unpaid: it sends the app back to the address that ends with FAILED. */
    private StubBackend.Reply acmeCheckout(StubBackend.Request request) {
        String back = b.baseUrl() + ACME_CHECKOUT + "?booking_id=" + request.param("booking_id") + "&status=FAILED";
        String html = "<!DOCTYPE html><html><body><p>The payment was not made.</p><a id=\"back\" href=\"" + back + "\">Back</a>"
                + (request.param("status") == null ? "<script>location.href = document.getElementById('back').href;</script>" : "")
                + "</body></html>";
        return new StubBackend.Reply(200, null, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private StubBackend.Reply generateReceipt(StubBackend.Request request) {
        JsonObject member = b.signedIn(request);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        JsonObject booking = ownBooking(member, request.param("booking_id"));
        if (booking == null) {
            return StubBackend.refuse(400, "The booking was not found.");
        }
        if (!StubBackend.flag(booking, "is_paid")) {
            return StubBackend.refuse(400, "The booking is not paid yet.");
        }
        if (!booking.has("receipt_no")) {
            booking.addProperty("receipt_no", b.newId("RC"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("receipt_no", StubBackend.text(booking, "receipt_no"));
        return StubBackend.ok(data);
    }

    /** The ways to pay offered in the member's country of residence. */
    private StubBackend.Reply paymentInstructions(StubBackend.Request request) {
        JsonObject member = b.signedIn(request);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        if (ownBooking(member, request.param("booking_id")) == null) {
            return StubBackend.refuse(400, "The booking was not found.");
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : b.collection("payment_method_instructions")) {
            JsonObject method = element.getAsJsonObject();
            if (number(method, "country_id") == number(member, "country_of_residence")) {
                JsonObject copy = method.deepCopy();
                copy.remove("country_id");
                list.add(copy);
            }
        }
        JsonObject data = new JsonObject();
        data.add("payment_method_instructions", list);
        return StubBackend.ok(data);
    }

    /** Records the way the member pays an unpaid booking (one offered in their country). */
    private StubBackend.Reply choosePaymentMethod(StubBackend.Request request) {
        JsonObject member = b.signedIn(request);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        JsonObject booking = ownBooking(member, request.param("booking_id"));
        if (booking == null || StubBackend.flag(booking, "is_paid")) {
            return StubBackend.refuse(400, "This booking cannot be paid now.");
        }
        JsonObject method = b.find("payment_method_instructions", "id", request.param("payment_method_id"));
        if (method == null || number(method, "country_id") != number(member, "country_of_residence")) {
            return StubBackend.refuse(400, "Please choose a payment method.");
        }
        booking.addProperty("payment_method", StubBackend.text(method, "type"));
        booking.addProperty("payment_method_id", StubBackend.text(method, "id"));
        booking.addProperty("is_waiting_payment", true);
        JsonObject reply = booking.deepCopy();
        reply.remove("member_id");
        return StubBackend.ok(reply);
    }

    // endregion

    // region cards

    private StubBackend.Reply cards(StubBackend.Request request) {
        JsonObject member = b.signedIn(request);
        return member == null ? StubBackend.unauthorized() : StubBackend.ok(ownList("cards", member));
    }

    private StubBackend.Reply setDefaultCard(StubBackend.Request request) {
        JsonObject member = b.signedIn(request);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        JsonObject card = own("cards", member, request.param("card_id"));
        if (card == null) {
            return StubBackend.refuse(400, "The card was not found.");
        }
        for (JsonElement element : b.collection("cards")) {
            JsonObject other = element.getAsJsonObject();
            if (StubBackend.text(other, "member_id").equals(StubBackend.text(member, "id"))) {
                other.addProperty("is_default", other == card);
            }
        }
        return StubBackend.ok(ownList("cards", member));
    }

    /** A deleted default card passes the default on to the oldest card left. */
    private StubBackend.Reply deleteCard(StubBackend.Request request) {
        JsonObject member = b.signedIn(request);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        JsonObject card = own("cards", member, request.param("card_id"));
        if (card == null) {
            return StubBackend.refuse(400, "The card was not found.");
        }
        b.collection("cards").remove(card);
        if (StubBackend.flag(card, "is_default")) {
            for (JsonElement element : b.collection("cards")) {
                if (StubBackend.text(element.getAsJsonObject(), "member_id").equals(StubBackend.text(member, "id"))) {
                    element.getAsJsonObject().addProperty("is_default", true);
                    break;
                }
            }
        }
        return StubBackend.ok(ownList("cards", member));
    }

    private StubBackend.Reply clientToken(StubBackend.Request request) {
        JsonObject member = b.signedIn(request);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        JsonObject data = new JsonObject();
        data.addProperty("client_token", "client-token-" + StubBackend.text(member, "id"));
        return StubBackend.ok(data);
    }

    /** The nonce of a PayPal account the member vaulted with the billing service. */
    private StubBackend.Reply addPayPalCard(StubBackend.Request request) {
        JsonObject member = b.signedIn(request);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        String nonce = request.param("nonce");
        if (nonce == null || nonce.trim().isEmpty()) {
            return StubBackend.refuse(400, "The payment method could not be added.");
        }
        boolean first = ownList("cards", member).size() == 0;
        JsonObject card = new JsonObject();
        card.addProperty("id", b.newId("CARD"));
        card.addProperty("member_id", StubBackend.text(member, "id"));
        card.addProperty("type", "PayPal");
        card.addProperty("email", StubBackend.text(member, "email"));
        card.addProperty("masked_card", "");
        card.addProperty("is_from_paypal", true);
        card.addProperty("is_from_zalopay", false);
        card.addProperty("is_default", first);
        card.addProperty("expiry_date", "");
        card.addProperty("created_on", StubBackend.now());
        b.collection("cards").add(card);
        JsonObject reply = card.deepCopy();
        reply.remove("member_id");
        return StubBackend.ok(reply);
    }

    // endregion

    // region delivery addresses

    private StubBackend.Reply addresses(StubBackend.Request request) {
        JsonObject member = b.signedIn(request);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        JsonObject data = new JsonObject();
        data.add("delivery_address", ownList("delivery_addresses", member));
        return StubBackend.ok(data);
    }

    /**
     * The address line and postal code are required. An address without a country is taken to be
     * in the member's country of residence; only that country is delivered to. A new default
     * address (or the member's first one) takes the default from the others.
     */
    private StubBackend.Reply saveAddress(StubBackend.Request request, boolean update, boolean returnsAddress) {
        JsonObject member = b.signedIn(request);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        JsonObject body = request.json;
        if (StubBackend.text(body, "address").trim().isEmpty()) {
            return StubBackend.refuse(400, "Please enter the address.");
        }
        if (StubBackend.text(body, "postal_code").trim().isEmpty()) {
            return StubBackend.refuse(400, "Please enter the postal code.");
        }
        JsonObject address;
        if (update) {
            address = own("delivery_addresses", member, StubBackend.text(body, "id"));
            if (address == null) {
                return StubBackend.refuse(400, "The address was not found.");
            }
        } else {
            address = new JsonObject();
            String id = b.newId("A");
            address.addProperty("id", id);
            address.addProperty("mem_delivery_address_id", id);
            address.addProperty("member_id", StubBackend.text(member, "id"));
            address.addProperty("created_on", StubBackend.now());
            b.collection("delivery_addresses").add(address);
        }
        int country = (int) number(body, "country_id");
        int home = (int) number(member, "country_of_residence");
        if (country <= 0) {
            country = home;
        }
        for (String key : new String[]{"address", "detail_address", "postal_code", "floor_number", "state"}) {
            address.addProperty(key, StubBackend.text(body, key).trim());
        }
        address.addProperty("country_id", country);
        address.addProperty("latitude", number(body, "latitude"));
        address.addProperty("longitude", number(body, "longitude"));
        address.addProperty("can_deliver", country == home ? 1 : 0);
        address.addProperty("out_of_delivery_description", country == home ? "" : "We do not deliver to this country.");
        boolean makeDefault = StubBackend.flag(body, "is_default") || ownList("delivery_addresses", member).size() == 1;
        if (makeDefault) {
            for (JsonElement element : b.collection("delivery_addresses")) {
                JsonObject other = element.getAsJsonObject();
                if (StubBackend.text(other, "member_id").equals(StubBackend.text(member, "id"))) {
                    other.addProperty("is_default", other == address);
                }
            }
        } else {
            address.addProperty("is_default", update && StubBackend.flag(address, "is_default"));
        }
        if (!returnsAddress) {
            return new StubBackend.Reply(200, StubBackend.envelope(0, update ? "Your address is updated." : "Your address is added.", new JsonPrimitive(true)));
        }
        JsonObject reply = address.deepCopy();
        reply.remove("member_id");
        return StubBackend.ok(reply);
    }

    private StubBackend.Reply deleteAddress(StubBackend.Request request) {
        JsonObject member = b.signedIn(request);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        JsonObject address = own("delivery_addresses", member, request.param("address_id"));
        if (address == null) {
            return StubBackend.refuse(400, "The address was not found.");
        }
        b.collection("delivery_addresses").remove(address);
        return StubBackend.ok(true);
    }

    /** Moves an unpaid booking's delivery to another of the member's addresses. */
    private StubBackend.Reply changeDeliveryAddress(StubBackend.Request request) {
        JsonObject member = b.signedIn(request);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        JsonObject booking = ownBooking(member, request.param("booking_id"));
        JsonObject address = own("delivery_addresses", member, request.param("address_id"));
        if (booking == null || address == null) {
            return StubBackend.refuse(400, "The booking or the address was not found.");
        }
        if (number(address, "can_deliver") == 0) {
            return StubBackend.refuse(449, "We do not deliver to this address.");
        }
        JsonObject deliverTo = address.deepCopy();
        deliverTo.remove("member_id");
        deliverTo.addProperty("mem_delivery_address_id", StubBackend.text(address, "id"));
        JsonArray addresses = new JsonArray();
        addresses.add(deliverTo);
        booking.add("delivery_address", addresses);
        return new StubBackend.Reply(200, StubBackend.envelope(0, "The delivery address is updated.", new JsonPrimitive(true)));
    }

    /**
     * The maps service's geocoding of an address, in its reply form: the places of the Places
     * stand-in's address list that the address names.
     */
    private StubBackend.Reply geocode(StubBackend.Request request) {
        // Only the address parameter is read. Google's Geocoding API also needs a key and answers
        // REQUEST_DENIED without one; this stub ignores the key and any other parameters, such as
        // components, bounds, region or language. A missing or blank address gives INVALID_REQUEST
        // with no results, as the real API does.
        String address = request.param("address");
        if (address == null || address.trim().isEmpty()) {
            JsonObject invalid = new JsonObject();
            invalid.add("results", new JsonArray());
            invalid.addProperty("status", "INVALID_REQUEST");
            return new StubBackend.Reply(200, invalid);
        }
        JsonArray results = new JsonArray();
        for (Place place : Places.search(address)) {
            JsonObject location = new JsonObject();
            location.addProperty("lat", place.getLatLng().latitude);
            location.addProperty("lng", place.getLatLng().longitude);
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            // Each result carries only formatted_address, place_id and geometry.location. Google's
            // results also carry address_components, types and the rest of geometry (location_type
            // and viewport), which are absent here, so code reading those fields finds nothing.
            JsonObject result = new JsonObject();
            result.addProperty("formatted_address", place.getAddress());
            result.addProperty("place_id", place.getId());
            result.add("geometry", geometry);
            results.add(result);
        }
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        // The status here is only OK or ZERO_RESULTS, besides the INVALID_REQUEST above. The real
        // API can also answer REQUEST_DENIED, OVER_QUERY_LIMIT or UNKNOWN_ERROR, together with an
        // error_message; this stub never does.
        reply.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
        return new StubBackend.Reply(200, reply);
    }

    // endregion

    // region medication reminders

    /** The reminders running on the date (yyyy-MM-dd): from start_date for duration_quantity days. */
    private StubBackend.Reply reminders(StubBackend.Request request) {
        JsonObject member = b.signedIn(request);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        format.setLenient(false);
        JsonArray list = new JsonArray();
        try {
            long day = format.parse(request.param("date") == null ? "" : request.param("date")).getTime();
            for (JsonElement element : ownList("medication_reminders", member)) {
                JsonObject reminder = element.getAsJsonObject();
                Calendar start = Calendar.getInstance();
                start.setTime(format.parse(StubBackend.text(reminder, "start_date")));
                Calendar end = (Calendar) start.clone();
                end.add(Calendar.DAY_OF_MONTH, Math.max(1, (int) number(reminder, "duration_quantity")));
                if (start.getTimeInMillis() <= day && day < end.getTimeInMillis()) {
                    list.add(reminder);
                }
            }
        } catch (ParseException e) {
            return StubBackend.refuse(400, "The date is not valid.");
        }
        JsonObject data = new JsonObject();
        data.add("medication_reminders", list);
        return StubBackend.ok(data);
    }

    private StubBackend.Reply saveReminder(StubBackend.Request request, boolean update) {
        JsonObject member = b.signedIn(request);
        if (member == null) {
            return StubBackend.unauthorized();
        }
        JsonObject body = request.json;
        if (StubBackend.text(body, "medication_name").trim().isEmpty()) {
            return StubBackend.refuse(400, "Please enter the medication name.");
        }
        JsonObject reminder;
        if (update) {
            reminder = own("medication_reminders", member, StubBackend.text(body, "id"));
            if (reminder == null) {
                return StubBackend.refuse(400, "The reminder was not found.");
            }
        } else {
            reminder = new JsonObject();
            reminder.addProperty("id", b.newId("R"));
            reminder.addProperty("member_id", StubBackend.text(member, "id"));
            b.collection("medication_reminders").add(reminder);
        }
        for (java.util.Map.Entry<String, JsonElement> entry : body.entrySet()) {
            if (!entry.getKey().equals("id") && !entry.getValue().isJsonNull()) {
                reminder.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        if (update) {
            return StubBackend.ok(true);
        }
        JsonObject reply = reminder.deepCopy();
        reply.remove("member_id");
        return StubBackend.ok(reply);
    }

    // endregion
}
