/*
 * Exercises the pre-consult pages of the booking form under Robolectric against the stub backend:
 * symptoms, a specialist's toggles, photos, services, medication and drug allergies. The tests
 * check what reaches the backend's draft and booking records. Most tests sign in, open the form
 * and call symptomsPageOfAConsultNow to reach the symptoms page through Consult now. addPhoto
 * answers the gallery request through the activity's result path, and serverPhotoNames reads the
 * draft's photo names back from the backend snapshot. Two tests stand apart: one opens the form
 * with an edited profile, and one drives MentalHealthPhqfPresenter directly through a View that
 * records its callbacks.
 */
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

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.BaseActivityNew;
import com.project.WhiteCoat.presentation.activities.booking.pre_consult.PreConsultNewActivity;
import com.project.WhiteCoat.presentation.fragment.mental_health_services.MentalHealthPhqfContact;
import com.project.WhiteCoat.presentation.fragment.mental_health_services.MentalHealthPhqfPresenter;
import com.project.WhiteCoat.remote.MedicationUsagePeriodInfo;
import com.project.WhiteCoat.remote.MentalHealthPhqfResponse;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.start.AppHost;
import com.project.WhiteCoat.utils.MasterDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.StubBackend;

/** The pre-consult pages between the doctor list and the booking: symptoms (and a specialist's toggles), services, medication, drug allergies. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = BookingTestSupport.StyleNotWeightTypeface.class)
public class PreConsultPagesTest {

    /** From the booking form, for the member: the doctor list, then Consult now with the doctor, up to the symptoms page. */
    private static Activity symptomsPageOfAConsultNow(Activity activity, String doctor) {
        // The doctor's name is a parameter so that a doctor seeded by the test can be chosen. The
        // wait ends once AppHost.shown finds lblSkip.
        View root = activity.getWindow().getDecorView();
        tap(awaitText(root, activity.getString(R.string.for_myself)));
        awaitText(root, activity.getString(R.string.select_profile_text));
        tap(activity.findViewById(R.id.rl_switch_layout));
        await(() -> activity.findViewById(R.id.btnContinue).isEnabled(), "Continue enabled");
        tap(activity.findViewById(R.id.btnContinue));
        awaitText(root, doctor);
        tap(activity.findViewById(R.id.item_doctor_btnConsult));
        await(() -> AppHost.shown(activity, R.id.lblSkip) != null, "the symptoms page");
        return activity;
    }

    /**
     * Picks a photo file from the gallery on the symptoms page, and waits until its upload is in the draft. The
     * gallery answers the file's bare path: Robolectric's ImageView decodes that, where a file: uri needs an
     * ImageDecoder it lacks.
     */
    private static void addPhoto(PreConsultNewActivity activity, String name) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        // a 1 x 1 PNG
        Files.write(file.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
        // The count is taken before the pick so the wait below looks for exactly one more photo.
        int photos = activity.getDraftBookingInfo().symptomPhotos.size();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(AppHost.shown(activity, R.id.rl_uploadLayout));
        tap(AppHost.shown(activity, R.id.option_second));
        // option_second starts the gallery for a result. The test takes that intent and answers it
        // with RESULT_OK and the file's bare path as its data, and the activity then uploads the
        // photo into the draft.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse(file.getAbsolutePath())));
        await(() -> activity.getDraftBookingInfo().symptomPhotos.size() == photos + 1, "the upload of " + name);
    }

    /** The names of the symptom photos the server holds for the activity's draft booking. */
    private static List<String> serverPhotoNames(StubBackend backend, PreConsultNewActivity activity) {
        List<String> names = new ArrayList<>();
        // Only the draft whose id equals the activity's bookingId is read. The names keep their
        // symptom_photos order, so the list can be compared directly with List.of.
        for (JsonElement draft : backend.snapshot("draft_bookings").getAsJsonArray()) {
            if (draft.getAsJsonObject().get("id").getAsString().equals(activity.getDraftBookingInfo().bookingId)) {
                for (JsonElement photo : draft.getAsJsonObject().getAsJsonArray("symptom_photos")) {
                    names.add(photo.getAsJsonObject().get("name").getAsString());
                }
            }
        }
        return names;
    }

    @Test
    public void symptomsMedicinesAndAllergiesReachTheBooking() {
        StubBackend backend = signedInBackend();
        // the medicine list the home screen fetches on start
        result(NetworkService.getMedicationInfos());
        Activity activity = symptomsPageOfAConsultNow(openGpBookingForm(), "Lim");
        View root = activity.getWindow().getDecorView();

        // Symptom slot 6 is Others, and its text goes in edt_other. A GP's page shows no toggles,
        // so toggle1 is not found as shown.
        assertEquals("Others", ((TextView) activity.findViewById(R.id.sv_symptom6).findViewById(R.id.symptom_item_tvTitle)).getText().toString());
        assertNull(AppHost.shown(activity, R.id.toggle1));
        assertEquals("Fever", ((TextView) activity.findViewById(R.id.sv_symptom1).findViewById(R.id.symptom_item_tvTitle)).getText().toString());
        tap(activity.findViewById(R.id.sv_symptom1));
        tap(activity.findViewById(R.id.sv_symptom6));
        ((TextView) activity.findViewById(R.id.edt_other)).setText("Back ache");
        // Next twice: from symptoms to the services page, then past it with the services left as
        // they are.
        tap(AppHost.shown(activity, R.id.btn_next));
        awaitText(root, activity.getString(R.string.lbl_select_services));
        tap(AppHost.shown(activity, R.id.btn_next));

        await(() -> AppHost.shown(activity, R.id.actv_medicine) != null, "the medication page");
        ((TextView) AppHost.shown(activity, R.id.actv_medicine)).setText("Paracetamol");
        // tv_add adds the typed entry before Next. The allergy page has its own tv_add, found
        // later by AppHost.shown.
        tap(AppHost.shown(activity, R.id.tv_add));
        tap(AppHost.shown(activity, R.id.btn_next));
        await(() -> AppHost.shown(activity, R.id.actv_allergy) != null, "the drug allergies page");
        ((TextView) AppHost.shown(activity, R.id.actv_allergy)).setText("Ibuprofen");
        ((TextView) AppHost.shown(activity, R.id.actv_reaction)).setText("Rash");
        tap(AppHost.shown(activity, R.id.tv_add));
        tap(AppHost.shown(activity, R.id.btn_next));

        // The last Next submits and starts the home screen, and the new booking is index 1 after
        // the seeded one. Symptoms keep their tap order, with the Others text as a name of its
        // own. The medicine, allergy and reaction are stored with the ids MED1, MED2 and R1.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null, "the home screen");
        JsonObject booking = backend.snapshot("bookings").getAsJsonArray().get(1).getAsJsonObject();
        assertEquals("[{\"name\":\"Fever\"},{\"name\":\"Back ache\"}]", booking.get("symptoms").toString());
        assertEquals("MED1", booking.getAsJsonArray("medications").get(0).getAsJsonObject().get("id").getAsString());
        JsonObject allergy = booking.getAsJsonArray("allergies").get(0).getAsJsonObject();
        assertEquals("MED2 Ibuprofen", allergy.get("id").getAsString() + " " + allergy.get("name").getAsString());
        assertEquals("R1", booking.getAsJsonArray("medication_reactions").get(0).getAsJsonObject().get("id").getAsString());
    }

    /** Back from the medication page and Next again rebuilds the page: its usage periods are those of the master data, once each. */
    @Test
    public void usagePeriodsAreListedOnceAfterBackAndNextAgain() {
        signedInBackend();
        Activity activity = symptomsPageOfAConsultNow(openGpBookingForm(), "Lim");
        View root = activity.getWindow().getDecorView();
        tap(activity.findViewById(R.id.sv_symptom1));
        tap(AppHost.shown(activity, R.id.btn_next));
        awaitText(root, activity.getString(R.string.lbl_select_services));
        tap(AppHost.shown(activity, R.id.btn_next));
        await(() -> AppHost.shown(activity, R.id.sp_usage_period) != null, "the medication page");
        tap(AppHost.shown(activity, R.id.btn_back));
        awaitText(root, activity.getString(R.string.lbl_select_services));
        tap(AppHost.shown(activity, R.id.btn_next));
        await(() -> AppHost.shown(activity, R.id.sp_usage_period) != null, "the medication page again");

        // expected follows the settings' usage periods in order, and shown reads every spinner
        // entry through String.valueOf. A period listed twice would make the lists differ in
        // length.
        List<String> expected = new ArrayList<>();
        for (MedicationUsagePeriodInfo period : ((BaseActivityNew) activity).getSettingInfo().getMedicationUsagePeriodInfos()) expected.add(period.getName());
        Spinner periods = (Spinner) AppHost.shown(activity, R.id.sp_usage_period);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < periods.getCount(); i++) shown.add(String.valueOf(periods.getItemAtPosition(i)));
        assertEquals(expected, shown);
    }

    /** A specialist's symptoms page shows its two toggles in their row; both may be on for Dermatology and reach the booking. */
    @Test
    public void dermatologyTogglesShowInTheirRowAndReachTheBooking() {
        StubBackend backend = signedInBackend();
        // The doctor's country_of_residence 203 is the detect_country that signedInBackend stores.
        // The form is opened with consult type 13 rather than the 1 that openGpBookingForm uses.
        backend.add("doctors", "{\"id\": \"D3009\", \"first_name\": \"Nur\", \"last_name\": \"Aziz\", \"specialisation_id\": \"10\","
                + " \"specialisation\": \"Dermatologist\", \"online_status\": true, \"is_allow_booking\": true, \"country_of_residence\": 203}");
        Activity activity = symptomsPageOfAConsultNow(Robolectric.buildActivity(PreConsultNewActivity.class, PreConsultNewActivity.getCallingIntent(
                RuntimeEnvironment.getApplication(), 13, MasterDataUtils.getInstance().getProfileInfo(), null, false)).setup().get(), "Nur");

        // The page shows two toggles with these labels and no third. Both are switched on, then
        // Skip submits, so the booking holds both in tap order.
        assertEquals("Itchy", ((TextView) AppHost.shown(activity, R.id.tv_toggle1)).getText().toString());
        assertEquals("Painful", ((TextView) AppHost.shown(activity, R.id.tv_toggle2)).getText().toString());
        assertNull(AppHost.shown(activity, R.id.toggle3));
        tap(AppHost.shown(activity, R.id.toggle1));
        tap(AppHost.shown(activity, R.id.toggle2));
        tap(AppHost.shown(activity, R.id.lblSkip));

        // Waits on the backend rather than the home screen, for a second booking after the seeded
        // one.
        await(() -> backend.snapshot("bookings").getAsJsonArray().size() > 1, "the booking");
        JsonObject booking = backend.snapshot("bookings").getAsJsonArray().get(1).getAsJsonObject();
        assertEquals("[{\"name\":\"Itchy\"},{\"name\":\"Painful\"}]", booking.get("symptom_toggles").toString());
    }

    /** A member with a drug allergy and no reaction to it opens the booking form. */
    @Test
    public void anAllergyWithoutAReactionOpensTheBookingForm() {
        signedInBackend();
        // The signed-in profile is rebuilt through JSON with one allergy and an empty reaction
        // list, then passed to the form in place of MasterDataUtils' profile. The test passes once
        // the form's first screen appears.
        JsonObject profile = JsonParser.parseString(MasterDataUtils.getInstance().getProfileInfo().toJson()).getAsJsonObject();
        profile.add("allergies", JsonParser.parseString("[{\"id\":\"MED1\",\"name\":\"Paracetamol\"}]"));
        profile.add("medication_reactions", new JsonArray());
        Activity activity = Robolectric.buildActivity(PreConsultNewActivity.class, PreConsultNewActivity.getCallingIntent(
                RuntimeEnvironment.getApplication(), 1, ProfileInfo.getInstance(profile.toString()), null, false)).setup().get();

        awaitText(activity.getWindow().getDecorView(), activity.getString(R.string.for_myself));
    }

    /** A photo deleted in the review leaves the draft on the server, and the close of the chip left deletes that chip's photo. */
    @Test
    public void aPhotoDeletedInTheReviewLeavesTheDraft() throws IOException {
        StubBackend backend = signedInBackend();
        // Two photos are added so that one chip remains after the review deletes the first.
        PreConsultNewActivity activity = (PreConsultNewActivity) symptomsPageOfAConsultNow(openGpBookingForm(), "Lim");
        addPhoto(activity, "rash.jpg");
        addPhoto(activity, "knee.jpg");

        ViewGroup chips = activity.findViewById(R.id.chipGroup);
        // Chip 0 opens the review for rash.jpg, and Delete then Close must drop only that photo
        // from the server's draft. The remaining chip is then at index 0, and its close button
        // deletes knee.jpg.
        tap(chips.getChildAt(0));
        Dialog review = ShadowDialog.getLatestDialog();
        tap(review.findViewById(R.id.btnDelete));
        tap(review.findViewById(R.id.btnClose));
        await(() -> serverPhotoNames(backend, activity).equals(List.of("knee.jpg")), "only knee.jpg on the server");
        tap(chips.getChildAt(0).findViewById(R.id.btnClose));
        await(() -> serverPhotoNames(backend, activity).isEmpty(), "no photo on the server");
    }

    /** Deleting the only photo in the review leaves the page going on: Next opens the services page. */
    @Test
    public void nextAfterTheReviewDeletedEveryPhoto() throws IOException {
        signedInBackend();
        PreConsultNewActivity activity = (PreConsultNewActivity) symptomsPageOfAConsultNow(openGpBookingForm(), "Lim");
        addPhoto(activity, "rash.jpg");

        // btnClose is not tapped here, so Next is pressed straight after Delete has emptied the
        // photo list.
        tap(((ViewGroup) activity.findViewById(R.id.chipGroup)).getChildAt(0));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete));
        tap(AppHost.shown(activity, R.id.btn_next));
        awaitText(activity.getWindow().getDecorView(), activity.getString(R.string.lbl_select_services));
    }

    /** A mental health questionnaire the server refuses is reported to its page with the server's message. */
    @Test
    public void aRefusedQuestionnaireShowsTheServersMessage() {
        signedInBackend();
        AtomicReference<MentalHealthPhqfResponse> form = new AtomicReference<>();
        AtomicReference<String> shown = new AtomicReference<>();
        // The View records only what the test checks: the fetched questionnaire, then either sent
        // or the dialog's message. Loading changes are ignored.
        MentalHealthPhqfPresenter presenter = new MentalHealthPhqfPresenter(new MentalHealthPhqfContact.View() {
            @Override
            public void onToggleLoading(boolean isLoading) {
            }

            @Override
            public void onGetPHQFSuccess(MentalHealthPhqfResponse response) {
                form.set(response);
            }

            @Override
            public void onSubmitSuccess() {
                shown.set("sent");
            }

            @Override
            public void onShowDialogOK(String title, String message) {
                shown.set(message);
            }
        });
        // getPHQF loads the questions from the backend, and submitPHQF sends them back with none
        // answered.
        presenter.getPHQF();
        await(() -> form.get() != null, "the questions");

        // sent with no question answered
        presenter.submitPHQF(form.get());
        await(() -> shown.get() != null, "the server's answer");
        assertEquals("Please answer every question.", shown.get());
    }
}
