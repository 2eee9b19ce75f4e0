package com.project.WhiteCoat.booking;

import static com.project.WhiteCoat.booking.BookingTestSupport.await;
import static com.project.WhiteCoat.booking.BookingTestSupport.awaitText;
import static com.project.WhiteCoat.booking.BookingTestSupport.openGpBookingForm;
import static com.project.WhiteCoat.booking.BookingTestSupport.result;
import static com.project.WhiteCoat.booking.BookingTestSupport.signedInBackend;
import static com.project.WhiteCoat.booking.BookingTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.backend.StubBackend;

/** The pages of a GP consult between the doctor list and the booking: symptoms, services, medication, drug allergies. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = BookingTestSupport.StyleNotWeightTypeface.class)
public class PreConsultPagesTest {

    @Test
    public void symptomsMedicinesAndAllergiesReachTheBooking() {
        StubBackend backend = signedInBackend();
        // the medicine list the home screen fetches on start
        result(NetworkService.getMedicationInfos());
        Activity activity = openGpBookingForm();
        View root = activity.getWindow().getDecorView();
        tap(awaitText(root, activity.getString(R.string.for_myself)));
        awaitText(root, activity.getString(R.string.select_profile_text));
        tap(activity.findViewById(R.id.rl_switch_layout));
        await(() -> activity.findViewById(R.id.btnContinue).isEnabled(), "Continue enabled");
        tap(activity.findViewById(R.id.btnContinue));
        awaitText(root, "Lim");
        tap(activity.findViewById(R.id.item_doctor_btnConsult));
        await(() -> AppHost.shown(activity, R.id.lblSkip) != null, "the symptoms page");

        assertEquals("Others", ((TextView) activity.findViewById(R.id.sv_symptom6).findViewById(R.id.symptom_item_tvTitle)).getText().toString());
        assertNull(AppHost.shown(activity, R.id.toggle1));
        assertEquals("Fever", ((TextView) activity.findViewById(R.id.sv_symptom1).findViewById(R.id.symptom_item_tvTitle)).getText().toString());
        tap(activity.findViewById(R.id.sv_symptom1));
        tap(activity.findViewById(R.id.sv_symptom6));
        ((TextView) activity.findViewById(R.id.edt_other)).setText("Back ache");
        tap(AppHost.shown(activity, R.id.btn_next));
        awaitText(root, activity.getString(R.string.lbl_select_services));
        tap(AppHost.shown(activity, R.id.btn_next));

        await(() -> AppHost.shown(activity, R.id.actv_medicine) != null, "the medication page");
        ((TextView) AppHost.shown(activity, R.id.actv_medicine)).setText("Paracetamol");
        tap(AppHost.shown(activity, R.id.tv_add));
        tap(AppHost.shown(activity, R.id.btn_next));
        await(() -> AppHost.shown(activity, R.id.actv_allergy) != null, "the drug allergies page");
        ((TextView) AppHost.shown(activity, R.id.actv_allergy)).setText("Ibuprofen");
        ((TextView) AppHost.shown(activity, R.id.actv_reaction)).setText("Rash");
        tap(AppHost.shown(activity, R.id.tv_add));
        tap(AppHost.shown(activity, R.id.btn_next));

        await(() -> shadowOf(activity).peekNextStartedActivity() != null, "the home screen");
        JsonObject booking = backend.snapshot("bookings").getAsJsonArray().get(1).getAsJsonObject();
        assertEquals("[{\"name\":\"Fever\"},{\"name\":\"Back ache\"}]", booking.get("symptoms").toString());
        assertEquals("MED1", booking.getAsJsonArray("medications").get(0).getAsJsonObject().get("id").getAsString());
        JsonObject allergy = booking.getAsJsonArray("allergies").get(0).getAsJsonObject();
        assertEquals("MED2 Ibuprofen", allergy.get("id").getAsString() + " " + allergy.get("name").getAsString());
        assertEquals("R1", booking.getAsJsonArray("medication_reactions").get(0).getAsJsonObject().get("id").getAsString());
    }
}
