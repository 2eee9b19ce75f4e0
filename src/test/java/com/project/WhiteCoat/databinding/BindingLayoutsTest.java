/*
 * Inflates each generated view binding listed in BINDINGS through reflection and collects those
 * whose inflate call throws. One run therefore reports every mismatched layout rather than
 * stopping at the first. A binding is inflated through inflate(LayoutInflater) when it has one,
 * and otherwise through inflate(LayoutInflater, ViewGroup), the form that a merge layout's binding
 * offers. The inflater uses a context themed with AppTheme so that layouts using theme attributes
 * can resolve them.
 */
package com.project.WhiteCoat.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.viewbinding.ViewBinding;

import com.project.WhiteCoat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Every view binding inflates its own layout: bind() finds each view it names, with the type it
 * casts to, so a layout that lacks a view or holds it with another type fails here.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    /**
     * Each class listed here must expose one of the two static inflate forms; adding a binding to
     * this array is enough to have its layout checked.
     */
    private static final Class<?>[] BINDINGS = {
            ActivityMarketGoodsDetailsBinding.class,
            ActivityPaymentSuccessBinding.class,
            BaseBinding.class,
            BookingSingNewBinding.class,
            CertificateDocumentsBinding.class,
            CountryDropdownLayoutBinding.class,
            DatePickerDialogContainerBinding.class,
            DialogLayoutConcernBinding.class,
            DialogLayoutStartingsoonBinding.class,
            DialogPhoneCallEmergencyBinding.class,
            DialogVerticalButtonBinding.class,
            DispenseMedicationBinding.class,
            DividerBinding.class,
            DottedLineBinding.class,
            FragDiagnosisBinding.class,
            FragHistoryDetailBinding.class,
            FragSelectTimeSlotBinding.class,
            FragSignUpInfoBinding.class,
            FragmentBenefitsSubscriptionsBinding.class,
            FragmentChatBinding.class,
            FragmentChooseNationalityBinding.class,
            FragmentMarketBinding.class,
            FragmentPaymentWebViewBinding.class,
            FragmentPerMentalHealthPhqfBinding.class,
            FragmentPerTextConcernBinding.class,
            FragmentProfileTypeConfirmBinding.class,
            FragmentThinkWellBinding.class,
            ItemInsuranceProfileNewBinding.class,
            ItemLayoutCaptchaOptionBinding.class,
            ItemLayoutMarketGoodsBinding.class,
            ItemLayoutMarketReceiptGoodsBinding.class,
            ItemMessageBinding.class,
            ItemMessageTimeHeaderBinding.class,
            ItemOtherMessageBinding.class,
            ItemPerMentalHealthPhqfBinding.class,
            ItemPerMentalHealthPhqfOptionBinding.class,
            ItemPhqQuestionBinding.class,
            LayoutAppBarBinding.class,
            LayoutAttachedFilesBinding.class,
            LayoutCircularProgressBarBinding.class,
            LayoutDeliveryProcessingBinding.class,
            LayoutDialogCaptchaBinding.class,
            LayoutInsurancePaymentInfoBinding.class,
            LayoutJaggedGrayLineBinding.class,
            LayoutJaggedLineBinding.class,
            LayoutMarketBottomBinding.class,
            LayoutMarketOrderGoodsBinding.class,
            LayoutMenuReplyBinding.class,
            LayoutMicrositeIconsBinding.class,
            LayoutPartnerWithPatientLocationBinding.class,
            LayoutPartnerWithoutPatientLocationBinding.class,
            LayoutPickerBinding.class,
            LayoutReceiptGoodsBinding.class,
            LayoutReceiptNewReactivatedBinding.class,
            LayoutRecommendedItemBinding.class,
            LayoutSegmentContainerBinding.class,
            LayoutSegmentItemBinding.class,
            LayoutSegmentItemRevBinding.class,
            LayoutTabItemBinding.class,
            MemoAttachedFilesBinding.class,
            OperationTextBinding.class,
            PaymentMethodAddedBinding.class,
            PersonalInfoNewLayoutBinding.class,
            PickupGroupDetailLayoutBinding.class,
            RecommendedReadingBinding.class,
            StringListDetailFilterBinding.class,
            ToastAlertLayoutBinding.class
    };

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Failures are gathered instead of asserted one at a time, so the final message names
        // every failing binding together with its cause.
        List<String> failures = new ArrayList<>();
        for (Class<?> type : BINDINGS) {
            try {
                ViewBinding binding;
                // Only exceptions thrown inside inflate are caught; a missing inflate method or a
                // failed cast escapes and fails the test at once.
                Method inflate = findInflate(type);
                if (inflate.getParameterTypes().length == 1) {
                    // The method is static, so the invoke target is null.
                    binding = (ViewBinding) inflate.invoke(null, inflater);
                } else {
                    // a <merge> layout: inflated into the parent it is bound to
                    ViewGroup parent = new FrameLayout(context);
                    // The FrameLayout serves only as the parent that the merged views attach to.
                    binding = (ViewBinding) inflate.invoke(null, inflater, parent);
                }
                // A binding returned without a root also fails, with the binding's simple name as
                // the message.
                assertNotNull(type.getSimpleName(), binding.getRoot());
            } catch (InvocationTargetException e) {
                // The cause is the actual error from inflating or binding, such as a view id the
                // layout lacks or a view of another type.
                failures.add(type.getSimpleName() + ": " + e.getCause());
            }
        }
        assertEquals("bindings whose layout does not match: " + failures, 0, failures.size());
    }

    private static Method findInflate(Class<?> type) throws NoSuchMethodException {
        try {
            // The one-argument form is tried first. If it is missing, the two-argument form is
            // tried, and if that is missing too, NoSuchMethodException propagates.
            return type.getMethod("inflate", LayoutInflater.class);
        } catch (NoSuchMethodException e) {
            return type.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
        }
    }
}
