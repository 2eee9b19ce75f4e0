/*
 * Turns JSON response text from the remote API into model objects. parseData is the entry point:
 * it first checks for one of a fixed set of general error codes, then picks a parser by request
 * id. Each parser reads an envelope of errorCode, message and data before building its result.
 * Results differ by parser (StatusInfo, bare models, lists, Hashtables, raw strings, an int or
 * null), so callers must check the runtime type. Field reads go through the getJson* helpers at
 * the end, which swallow missing or mistyped keys and fall back to empty text, zero, false or
 * null.
 */
package com.project.WhiteCoat.remote;

import android.content.Context;
import android.text.TextUtils;

import com.fullstory.instrumentation.InstrumentInjector;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.remote.response.ExternalLink;
import com.project.WhiteCoat.remote.response.MPSetingBean;
import com.project.WhiteCoat.remote.response.SocketInfo;
import com.project.WhiteCoat.remote.response.Specialist;
import com.project.WhiteCoat.remote.response.data.DoctorInfo;
import com.project.WhiteCoat.remote.response.profile.MedicineInfo;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.AesEncrypt;
import com.project.WhiteCoat.utils.GsonUtils;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserHelper
{
	/**
	 * One Gson instance shared by the parsers below for nested objects that map straight onto
	 * model classes, instead of building a new Gson per call.
	 */
	private static final Gson GSON = new Gson();
	/**
	 * Overwritten from the argument on each parseData call, so an instance keeps only the context
	 * of its latest call.
	 */
	private Context context;

	/**
	 * Returns whatever the parser chosen for id produces. The id tests run top to bottom and the
	 * first match wins, so an id listed in two branches only ever reaches the earlier one. Ids
	 * matched by no branch fall through to parseStatusInfo. When isGeneralError is true the whole
	 * chain is skipped and a GeneralErrorInfo, or null, comes back whatever the id.
	 */
	public Object parseData(Context mContext, String result, int id)
	{
		// Logs only the id and the response length, never the body; a null result logs length 0.
		InstrumentInjector.log_d("Parser", "id=" + id + ", length=" + (result != null ? result.length() : 0));
		context = mContext;
		// A general error takes precedence over id routing, so no parser below ever sees a
		// response whose errorCode is in the isGeneralError set.
		if (!isGeneralError(result))
		{
			if (id == APIConstants.ID_UPDATE_PROFILE_PHOTO
					|| id == APIConstants.ID_UPDATE_ALLERGIES
					|| id == APIConstants.ID_ACTIVATE_ACCOUNT
					|| id == APIConstants.ID_GET_PROFILE
					|| id == APIConstants.ID_REGISTER_CHILD
					|| id == APIConstants.ID_UPDATE_PROFILE
					|| id == APIConstants.ID_DELETE_CHILD
					|| id == APIConstants.ID_UPDATE_CHILD
					|| id == APIConstants.ID_DELETE_ALLERGIES)
			{
				// All these profile ids share parseProfileDetail, which returns a StatusInfo
				// holding a ProfileInfo and also pushes that profile into MasterDataUtils.
				return parseProfileDetail(result);
			} else if (id == APIConstants.ID_CALL_CYBERSOURCE)
			{
				// Returned untouched as the raw response string for the caller to interpret.
				return result;
			} else if (id == APIConstants.ID_LOG_IN)
			{
				// parseLogIn reads its status from the key error rather than errorCode, unlike
				// most parsers here.
				return parseLogIn(result);
			} else if (id == APIConstants.ID_SOCKET_HEALTH)
			{
				// Returns a SocketInfo or null; there is no StatusInfo wrapper on this path.
				return parseSocket(result);
			} else if (id == APIConstants.ID_FROGET_PASSWORD ||
					id == APIConstants.ID_CHECK_CHILD_USER_INFO)
			{
				// Both ids get a plain StatusInfo built from errorCode, message and data.
				return parseStatusInfo(result);
			} else if (id == APIConstants.ID_UPDATE_BOOKING_STATUS1)
			{
				// Same parser as the next branch; the reply is read as a full booking.
				return parseBookingDetail(result);
			} else if (id == 10001
					|| id == APIConstants.ID_COMPLETE_BOOKING1
					|| id == APIConstants.ID_BOOKING_CANCEL
					|| id == APIConstants.ID_BOOKING_DETAIL1)
			{
				// The numeric ids 10001 here and 10002 to 10005 further down are matched as
				// literals rather than through APIConstants.
				return parseBookingDetail(result);
			} else if (id == 10003)
			{
				// Unlike parseBookingDetail, parseCalculateBooking returns the BookingInfo itself
				// on success, not a StatusInfo wrapper.
				return parseCalculateBooking(result);
			} else if (id == APIConstants.ID_CHANGE_PASSWORD)
			{
				// A plain StatusInfo; its boolean and text payloads both come from the data key.
				return parseStatusInfo(result);
			} else if (id == APIConstants.ID_CALL_CYBERSOURCE
					|| id == APIConstants.ID_RE_CALL_CYBERSOURCE)
			{
				// Raw response string, exactly as in the earlier branch.
				return result;
			} else if (id == 10005
					|| id == APIConstants.ID_DELETE_CARD
					|| id == APIConstants.ID_SET_DEFAULT_CARD)
			{
				// All three ids share parseCardList, which returns a StatusInfo carrying the card
				// list, null when the data array is missing or empty.
				return parseCardList(result);
			} else if (id == APIConstants.ID_CREATE_REFILL_MEDICATION_BOOKING
					|| id == APIConstants.ID_REFILL_MEDICATION_DETAIL)
			{
				// Returns a bare RefillMedicineInfo on success and a StatusInfo otherwise.
				return parseActiveRefillMedication(result);
			} else if (id == APIConstants.ID_REFILL_CALCULATION_COST)
			{
				// Returns a StatusInfo whose payload is a RefillMedicineInfo, or null when data is
				// absent.
				return parseRefillCalculateBooking(result);
			} else if (id == APIConstants.ID_TIME_SLOTS)
			{
				// parseTimeSlot returns a List when the data array has entries, whatever the error
				// code, and a StatusInfo otherwise.
				return parseTimeSlot(result);
			} else if (id == APIConstants.ID_UPDATE_DEVICE)
			{
				// Only errorCode and message are kept from this reply.
				return parseUpdateDevice(result);
			} else if (id == APIConstants.ID_TWILIO_TOKEN)
			{
				// The data field is passed on as text inside a StatusInfo.
				return parseTwilioToken(result);
			} else if (id == APIConstants.ID_SUPPORT)
			{
				return parseStatusInfo(result);
			} else if (id == 10004)
			{
				// Raw response string for the caller to interpret.
				return result;
			} else if (id == 10002
					|| id == APIConstants.ID_PHARMACY_1
					|| id == APIConstants.ID_PHARMACY_2)
			{
				// parsePharmacy returns a StatusInfo whose payload is a Hashtable with one key per
				// pharmacy array found in the reply.
				return parsePharmacy(result);
			} else if (id == APIConstants.ID_GET_MEDICATION)
			{
				// Raw response string; parseMedicationList is not used on this path.
				return result;
			} else if (id == APIConstants.ID_REQUEST_OTP
					|| id == APIConstants.ID_REQUEST_OTP_BY_UPDATED_PHONE)
			{
				// Both ids share parseOTPResponse, which catches only JSONException, so a Gson
				// mapping error reaches the caller of parseData.
				return parseOTPResponse(result);
			} else if (id == APIConstants.ID_GET_ADDRESS_LIST)
			{
				// parseAddressList may return a List, a StatusInfo or null.
				return parseAddressList(result);
			} else if (id == APIConstants.ID_NOTI_NEW_LIST)
			{
				// Autoboxed to an Integer; a failed or error reply reads as 0 unread rather than
				// null.
				return parseNotiNewList(result);
			} else if (id == APIConstants.ID_MASTER_DATA)
			{
				// Master data comes back raw; parseMasterData is a separate public method that
				// turns this kind of text into a SettingInfo.
				return result;
			} else if (id == APIConstants.ID_ADVERTISE)
			{
				// Returns a StatusInfo holding a list of AdvertiseInfo, or a null list when data
				// is empty.
				return parseAdvertise(result);
			} else if (id == APIConstants.ID_CHECK_PROMO_CODE)
			{
				// Promo code checks reuse the booking parser, so the reply's data object is read
				// as a booking.
				return parseBookingDetail(result);
			}
			// Fallback for every other id: a StatusInfo built from errorCode, message and the data
			// key.
			return parseStatusInfo(result);
		} else
		{
			GeneralErrorInfo generalerror = null;
			try
			{
				// Reparses the same text isGeneralError already accepted; the leading 1 passed to
				// GeneralErrorInfo is the same fixed value for every general error.
				JSONObject json = new JSONObject(result);
				int error = getJsonInfoInt("errorCode", json);
				String message = getJsonInfo("message", json);
				generalerror = new GeneralErrorInfo(1, error, message);
			} catch (Exception ex)
			{
				// Any failure while building the error object yields null instead of an exception.
				generalerror = null;
			}
			return generalerror;
		}
	}

	/**
	 * True only when the text parses as a JSON object whose errorCode is one of 401, 404, 405,
	 * 406, 407, 408 or 409. A missing or non-numeric errorCode reads as 0, and text that is not a
	 * JSON object, null included, is caught; both give false. Example: {"errorCode":404} gives
	 * true, {"errorCode":"404"} also gives true because org.json getInt converts numeric strings,
	 * and {"errorCode":400} gives false.
	 */
	public boolean isGeneralError(String result)
	{
		try
		{
			JSONObject json = new JSONObject(result);
			int error = getJsonInfoInt("errorCode", json);
			if (error == 409 ||
					error == 406 ||
					error == 401 ||
					error == 405 ||
					error == 404 ||
					error == 408 ||
					error == 407)
				return true;
		} catch (Exception e)
		{
		}

		return false;
	}

	/**
	 * Builds a StatusInfo whose payload is a Hashtable of two AddressInfo lists, one for each
	 * pharmacy array under data. A key is present only when its array has at least one entry, so
	 * an empty reply gives an empty table and never stores a null value, which Hashtable would
	 * reject. A non-zero errorCode gives a StatusInfo with no payload; any parse failure,
	 * including an array element that is not an object, gives null.
	 */
	public static Object parsePharmacy(String result_)
	{
		String message = "";
		int errorcode = 0;
		Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
		try
		{
			JSONObject json = new JSONObject(result_);
			errorcode = getJsonInfoInt("errorCode", json);
			message = getJsonInfo("message", json);
			// A missing data object is tolerated: getJsonArray returns null for a null parent, so
			// both sections below are skipped.
			JSONObject data = getJsonObj("data", json);
			if (errorcode == 0)
			{
				// Each external pharmacy becomes an AddressInfo with isDefault false and an empty
				// created date.
				JSONArray addresslistObj = getJsonArray("external", data);
				List<AddressInfo> externalPharmacies = null;
				if (addresslistObj != null && addresslistObj.length() > 0)
				{
					int size = addresslistObj.length();
					externalPharmacies = new ArrayList<>();
					for (int i = 0; i < size; i++)
					{
						// org.json getJSONObject throws for a non-object element, which leaves
						// through the outer catch and makes the whole method return null.
						JSONObject objpharmacy = addresslistObj.getJSONObject(i);
						if (objpharmacy != null)
						{
							AddressInfo address = null;
							String id = getJsonInfo("id", objpharmacy);
							String postalCode = getJsonInfo("postal_code",
									objpharmacy);
							String addr = getJsonInfo("address", objpharmacy);
							String floorNumber = getJsonInfo("floor_number",
									objpharmacy);
							double latitude = getJsonDouble("latitude",
									objpharmacy);
							double longitude = getJsonDouble("longitude",
									objpharmacy);
							address = new AddressInfo(id, postalCode, addr,
									floorNumber, false, "", latitude, longitude);
							externalPharmacies.add(address);
						}
						// This put runs once per element but always stores the same list object,
						// so the table ends up holding the complete list.
						hashtable.put("external_pharmacy", externalPharmacies);
					}
				}
				// The second array is handled the same way, with its list stored once after its
				// loop.
				JSONArray objWhiteCoatPharmacy = getJsonArray("whitecoat", data);
				if (objWhiteCoatPharmacy != null
						&& objWhiteCoatPharmacy.length() > 0)
				{
					int size = objWhiteCoatPharmacy.length();
					List<AddressInfo> whiteCoatPharmacies = new ArrayList<>();
					for (int i = 0; i < size; i++)
					{
						JSONObject objpharmacy = objWhiteCoatPharmacy.getJSONObject(i);
						if (objpharmacy != null)
						{
							AddressInfo address = null;
							String id = getJsonInfo("id", objpharmacy);
							String postalCode = getJsonInfo("postal_code",
									objpharmacy);
							String addr = getJsonInfo("address", objpharmacy);
							String floorNumber = getJsonInfo("floor_number",
									objpharmacy);
							double latitude = getJsonDouble("latitude",
									objpharmacy);
							double longitude = getJsonDouble("longitude",
									objpharmacy);
							address = new AddressInfo(id, postalCode, addr,
									floorNumber, false, "", latitude, longitude);
							whiteCoatPharmacies.add(address);
						}
					}
					hashtable.put("whitecoat_pharmacy", whiteCoatPharmacies);
				}
				return new StatusInfo(errorcode, message, hashtable);
			} else
			{
				return new StatusInfo(errorcode, message);
			}
		} catch (Exception e)
		{
			e.toString();
		}
		return null;
	}

	/**
	 * Returns the delivery addresses as a List<AddressInfo> when errorCode is 0 and
	 * delivery_address has entries, null when that array is missing or empty, and a StatusInfo for
	 * any other error code. Any exception, such as a non-object element, also gives null, so null
	 * alone cannot tell an empty reply from a broken one.
	 */
	public Object parseAddressList(String result_)
	{
		String message = "";
		int errorcode = 0;
		try
		{
			JSONObject json = new JSONObject(result_);
			errorcode = getJsonInfoInt("errorCode", json);
			message = getJsonInfo("message", json);
			JSONObject data = getJsonObj("data", json);
			if (errorcode == 0)
			{
				JSONArray addresslistObj = getJsonArray("delivery_address", data);
				if (addresslistObj != null && addresslistObj.length() > 0)
				{
					int size = addresslistObj.length();
					List<AddressInfo> addresses = new ArrayList<>();
					for (int i = 0; i < size; i++)
					{
						JSONObject objaddress = addresslistObj.getJSONObject(i);
						if (objaddress != null)
						{
							AddressInfo address = null;
							String id = getJsonInfo("id", objaddress);
							String memberDeliveryAddressId = getJsonInfo(
									"mem_delivery_address_id", objaddress);
							String postalCode = getJsonInfo("postal_code",
									objaddress);
							String addr = getJsonInfo("address", objaddress);
							String floorNumber = getJsonInfo("floor_number",
									objaddress);
							// getJsonBoolean treats only the text true, in any case, as true; a
							// missing flag gives false.
							boolean isDefault = getJsonBoolean("is_default",
									objaddress);

							String createdDate = getJsonInfo("created_on",
									objaddress);
							double latitude = getJsonDouble("latitude",
									objaddress);
							double longitude = getJsonDouble("longitude",
									objaddress);

							// Fields beyond the eight constructor arguments are set afterwards;
							// country_id and can_deliver go through getJsonInfoInt, so a missing
							// key stores 0.
							address = new AddressInfo(id, postalCode, addr,
									floorNumber, isDefault, createdDate, latitude,
									longitude);
							address.setMemberDeliveryAddressId(memberDeliveryAddressId);
							address.setCountryId(getJsonInfoInt("country_id", objaddress));
							address.setState(getJsonInfo("state", objaddress));
							address.setCanDeliver(getJsonInfoInt("can_deliver", objaddress));
							address.setDetailAddress(getJsonInfo("detail_address", objaddress));

							addresses.add(address);
						}
					}
					return addresses;
				}
				return null;
			} else
			{
				return new StatusInfo(errorcode, message);
			}
		} catch (Exception ex)
		{
		}
		return null;
	}

	/**
	 * Returns only the unread notification count; errorCode, message and total_page are read but
	 * not returned. Any non-zero error code or parse failure gives 0.
	 */
	public int parseNotiNewList(String result_)
	{
		int errorCode = 0;
		String message = "";
		int unread = 0;
		try
		{
			JSONObject json = new JSONObject(result_);
			errorCode = getJsonInfoInt("errorCode", json);
			message = getJsonInfo("message", json);
			JSONObject data = getJsonObj("data", json);
			if (errorCode == 0)
			{
				// total_page is read and its value discarded.
				getJsonInfoInt("total_page", data);
				unread = getJsonInfoInt("total_notifications_unread", data);
			}
		} catch (Exception e)
		{
		}
		return unread;
	}

	/**
	 * Wraps errorCode and message in a StatusInfo for any parseable JSON object, success or not;
	 * only text that does not parse gives null.
	 */
	public Object parseUpdateDevice(String result_)
	{
		int errorcode = 0;
		String message = null;
		try
		{
			JSONObject data = new JSONObject(result_);

			errorcode = getJsonInfoInt("errorCode", data);
			message = getJsonInfo("message", data);

			return new StatusInfo(errorcode, message);
		} catch (Exception e)
		{
		}

		return null;
	}

	/**
	 * Returns StatusInfo(errorcode, message, BookingInfo) when errorCode is 0 and data is an
	 * object, otherwise a StatusInfo without payload. The BookingInfo itself may be null when
	 * parseBookingInfo fails in its first stage. Text that does not parse gives null.
	 */
	public static Object parseBookingDetail(String result_)
	{
		int errorcode = 0;
		String message = null;
		try
		{
			JSONObject json = new JSONObject(result_);
			errorcode = getJsonInfoInt("errorCode", json);
			message = getJsonInfo("message", json);
			if (errorcode == 0)
			{
				JSONObject data = getJsonObj("data", json);
				if (data != null)
				{
					BookingInfo bookingInfo = parseBookingInfo(data);
					return new StatusInfo(errorcode, message, bookingInfo);

				} else
				{
					return new StatusInfo(errorcode, message);
				}
			} else
			{
				return new StatusInfo(errorcode, message);
			}
		} catch (Exception e)
		{
		}

		return null;
	}

	/**
	 * Maps one booking object onto a BookingInfo; booking_child entries are parsed by calling this
	 * same method. Work runs in two stages: every constructor argument is read inside the outer
	 * try, so an exception there returns null, and after construction the setters run inside an
	 * inner try, so an exception there keeps the object but skips every later setter. Missing
	 * scalar keys come back as empty text, 0 or false from the helpers and do not throw.
	 */
	public static BookingInfo parseBookingInfo(JSONObject data)
	{
		BookingInfo bookingInfo = null;

		if (data != null)
		{
			try
			{
				String id = getJsonInfo("id", data);
				String code = getJsonInfo("code", data);

				String createdDate = getJsonInfo("created_on", data);
				int age = getJsonInfoInt("age", data);
				String status = getJsonInfo("status", data);
				int statusValue = getJsonInfoInt("status_value", data);
				// sub_status is read and discarded; only sub_status_value reaches the BookingInfo.
				getJsonInfo("sub_status", data);
				int subStatusValue = getJsonInfoInt("sub_status_value", data);
				String type = getJsonInfo("type", data);
				String consultationType = getJsonInfo("consultation_type", data);

				// Flags use getJsonBoolean, so a missing key and any text other than true both
				// give false.
				boolean isWaiveConsultationFee = getJsonBoolean("is_waive_consultation_fee", data);
				boolean aiaZeroConsultFee = getJsonBoolean("aia_zero_consult_fee", data);
				boolean isNextAppointment = getJsonBoolean("is_next_appointment", data);
				boolean pendingPAforHP = getJsonBoolean("is_health_plan_available", data);
				String recommendAppointment = getJsonInfo("recommend_appointment", data);

				double waiveConsultationFee = getJsonDouble("waive_consultation_fee", data);
				String waiveConsultationReason = getJsonInfo("waive_consultation_reason", data);
				String waiveMedicalServiceReason = getJsonInfo("waive_medical_service_reason", data);

				double totalCostConsultation = getJsonDouble("total_cost_consulation", data);
				double totalCostPrescription = getJsonDouble("total_cost_prescription", data);

				double deliveryFee = getJsonDouble("delivery_fee", data);
				// The fee breakdown stays null, not an empty list, when the array is missing or
				// empty.
				JSONArray deliveryFeeDetailObj = getJsonArray("delivery_fee_detail", data);
				List<DeliveryFeeInfo> listDeliveryFees = null;
				DeliveryFeeInfo deliveryfee;
				if (deliveryFeeDetailObj != null && deliveryFeeDetailObj.length() > 0)
				{
					listDeliveryFees = new ArrayList<DeliveryFeeInfo>();
					for (int i = 0; i < deliveryFeeDetailObj.length(); i++)
					{
						JSONObject feedetailObj = deliveryFeeDetailObj.getJSONObject(i);
						if (feedetailObj != null)
						{
							// Each row keeps its ordering, payment flag and fee, in array order.
							int ordering = getJsonInfoInt("ordering", feedetailObj);
							boolean isPayment = getJsonBoolean("is_payment", feedetailObj);
							double fee = getJsonDouble("fee", feedetailObj);
							deliveryfee = new DeliveryFeeInfo(ordering, fee, isPayment);
							listDeliveryFees.add(deliveryfee);
						}
					}
				}

				double surchargeFee = getJsonDouble("surcharge_fee", data);
				boolean isSurchargeFee = getJsonBoolean("is_surcharge_fee", data);
				double practiceFee = getJsonDouble("practice_fee", data);
				double grandTotalIncludedTax = getJsonDouble("grand_total_included_tax", data);
				double grandTotal = getJsonDouble("grand_total", data);
				double grandTotalPayment = getJsonDouble("grand_total_payment", data);
				String consultantBeginDate = getJsonInfo("consultant_begin_date", data);
				String consultantEndDate = getJsonInfo("consultant_end_date", data);
				String medicalLetterCode = getJsonInfo("medical_letter_code", data);
				String medicalLetter = getJsonInfo("medical_letter", data);
				boolean needMedicalLetter = getJsonBoolean("need_medical_letter", data);
				boolean needMedicalCert = getJsonBoolean("need_medical_certification", data);
				String medicalCertCode = getJsonInfo("medical_certification_code", data);
				String medicalCertBegin = getJsonInfo("medical_certification_begin_date", data);
				String medicalCertEnd = getJsonInfo("medical_certification_end_date", data);
				String medicalCertNote = getJsonInfo("medical_certification_additional_note", data);
				String diagnosis = getJsonInfo("diagnosis", data);
				boolean showDiagramOnMedicalCert = getJsonBoolean("is_show_diagnosis_on_receipt", data);
				boolean isEnrolledToCDMP = getJsonBoolean("is_enrolled_to_cdmp", data);
				// These four keys are read and their values dropped.
				getJsonInfo("flag_patient_id", data);
				getJsonInfo("flag_patient_note", data);
				getJsonInfo("presenting_complaint", data);
				getJsonInfo("management", data);
				String instruction = getJsonInfo("instructions_to_patient", data);
				String twilioRoom = getJsonInfo("twilio_room", data);
				String artTestResult1st = getJsonInfo("art_test_result_1st", data);
				String artTestResult2nd = getJsonInfo("art_test_result_2nd", data);
				String artInstruction = getJsonInfo("art_instruction_to_patient", data);

				// The child block is optional; when present, its numeric age is stored as text, so
				// 7 becomes "7", and a missing age becomes "0".
				ProfileInfo childProfile = null;
				JSONObject childObj = getJsonObj("child", data);
				if (childObj != null)
				{
					String childId = getJsonInfo("id", childObj);
					String firstName = getJsonInfo("first_name", childObj);
					String lastName = getJsonInfo("last_name", childObj);
					String nric = getJsonInfo("nric_fin", childObj);
					childProfile = new ProfileInfo(firstName, lastName, childId, nric);

					String gender = getJsonInfo("gender", childObj);
					int childAge = getJsonInfoInt("age", childObj);
					String dob = getJsonInfo("date_of_birth", childObj);
					String photo = getJsonInfo("profile_photo", childObj);
					childProfile.setGender(gender);
					childProfile.setAge(childAge + "");
					childProfile.setDateOfBirth(dob);
					childProfile.setProfilePhoto(photo);
				}

				String qrCode = getJsonInfo("QR_code", data);
				String patientSignature = getJsonInfo("patient_signature", data);
				int queueNo = getJsonInfoInt("queue_no", data);
				int totalConsulation = getJsonInfoInt("total_consulation",
						data);
				boolean hasFeedback = getJsonBoolean("feedback", data);
				boolean pateintG6PD = getJsonBoolean("G6PD", data);
				boolean pateintPregnant = getJsonBoolean("pregnant", data);
				// The specialist flag and registration number are set as public fields after
				// construction, not through the constructor.
				Specialist specialist = null;
				JSONObject specialistObj = getJsonObj("specialist", data);
				if (specialistObj != null)
				{
					String id_ = getJsonInfo("id", specialistObj);
					String name_ = getJsonInfo("name", specialistObj);
					String mobile = getJsonInfo("mobile", specialistObj);
					String clinicName = getJsonInfo("clinic_name", specialistObj);
					String specialistAddress = getJsonInfo("address", specialistObj);
					String codeSpecialist = getJsonInfo("type", specialistObj);
					boolean isAIASpecialist = getJsonBoolean("is_aia_specialist", specialistObj);
					specialist = new Specialist(id_, name_, mobile, clinicName, specialistAddress, codeSpecialist);
					specialist.isAIASpecialist = isAIASpecialist;
					specialist.mcrNumber = getJsonInfo("mcr_number", specialistObj);
				}

				TimeSlotInfo timeSlotInfo = null;
				AddressInfo deliveryAddress = null;
				// getJsonInfo never returns null, so the comparisons below run even when
				// delivery_type is absent; an absent type takes the pharmacy branch.
				String deliveryType = getJsonInfo("delivery_type", data);
				// Deliver and express bookings, compared ignoring case, take their address and
				// time slot from the first delivery_address entry; every other type, including
				// empty text, takes only an address from the first pharmacy entry and leaves
				// timeSlotInfo null.
				if (deliveryType.equalsIgnoreCase("Deliver") || deliveryType.equalsIgnoreCase("express"))
				{
					JSONArray addresslistObj = getJsonArray("delivery_address", data);
					if (addresslistObj != null)
					{
						int size = addresslistObj.length();
						if (size > 0)
						{
							// A first element that is not an object is caught here, leaving
							// deliveryAddress and timeSlotInfo null without aborting the booking.
							JSONObject objaddress = null;
							try
							{
								objaddress = addresslistObj.getJSONObject(0);
							} catch (Exception ex)
							{
							}

							if (objaddress != null)
							{
								String ID = getJsonInfo("id", objaddress);
								// An id that getInt can read as a positive number is replaced by
								// empty text; other ids are kept. Example: "id": 57 or "57" gives
								// "", while "abc" makes getJsonInfoInt return 0 and keeps "abc".
								if (getJsonInfoInt("id", objaddress) > 0)
								{
									ID = "";
								}

								String memberDeliveryAddressId = getJsonInfo(
										"mem_delivery_address_id", objaddress);
								String postalCode = getJsonInfo("postal_code",
										objaddress);
								String addr = getJsonInfo("address", objaddress);
								String floorNumber = getJsonInfo("floor_number",
										objaddress);
								double latitude = getJsonDouble("latitude",
										objaddress);
								double longitude = getJsonDouble("longitude",
										objaddress);
								String phone = getJsonInfo("phone",
										objaddress);
								int countryId = getJsonInfoInt("phone_country_id",
										objaddress);
								String deliveryTimeText = getJsonInfo("delivery_time_text",
										objaddress);

								// This ten-argument constructor also takes the address phone and
								// its country id, and marks the address as default.
								deliveryAddress = new AddressInfo(ID, postalCode, addr, phone, countryId, floorNumber, true, "", latitude, longitude);
								deliveryAddress.setMemberDeliveryAddressId(memberDeliveryAddressId);
								deliveryAddress.setDeliveryTimeText(deliveryTimeText);

								String startTime = getJsonInfo("start_time",
										objaddress);
								String timeid = getJsonInfo("timeslot_id", objaddress);
								String endtime = getJsonInfo("end_time",
										objaddress);
								String timematrix = getJsonInfo("date",
										objaddress);
								// Ordering is fixed at 0 for this single slot; timeslot_id,
								// start_time, end_time and date come from the same address object.
								timeSlotInfo = new TimeSlotInfo(0, timeid,
										startTime, endtime, timematrix);
							}
						}
					}
				} else
				{
					// Pharmacy lookup failures are caught locally, so a malformed pharmacy entry
					// leaves the address null instead of discarding the whole booking.
					try
					{
						JSONArray pharmacyArray = getJsonArray("pharmacy", data);
						if (pharmacyArray != null && pharmacyArray.length() > 0)
						{
							JSONObject phObj = pharmacyArray.getJSONObject(0);
							if (phObj != null)
							{
								String ID = getJsonInfo("id", phObj);
								String postalCode = getJsonInfo("postal_code", phObj);
								String addr = getJsonInfo("address", phObj);
								String floorNumber = getJsonInfo("floor_number", phObj);
								double latitude = getJsonDouble("latitude", phObj);
								double longitude = getJsonDouble("longitude", phObj);
								AddressInfo address = new AddressInfo(ID, postalCode, addr, floorNumber, true, "", latitude, longitude);
								deliveryAddress = address;
							}
						}
					} catch (Exception ex)
					{
						deliveryAddress = null;
					}
				}
				DoctorInfo doctorInfo = null;
				// The doctor object is mapped by Gson straight from its JSON text; a mapping error
				// is caught and loses only the doctor.
				try
				{
					JSONObject objemail = getJsonObj("doctor", data);
					if (objemail != null)
					{
						doctorInfo = new Gson().fromJson(objemail.toString(), DoctorInfo.class);
					}
				} catch (Exception ex)
				{
					doctorInfo = null;
				}

				List<String> listSymptoms = null;
				// Symptoms and symptom photos keep only each element's name text, in array order;
				// a non-object element throws out of the first stage and the method returns null.
				JSONArray symptomsListObj = getJsonArray("symptoms", data);
				if (symptomsListObj != null && symptomsListObj.length() > 0)
				{
					int size = symptomsListObj.length();
					listSymptoms = new ArrayList<String>();
					for (int i = 0; i < size; i++)
					{
						JSONObject objsymptom = symptomsListObj
								.getJSONObject(i);
						if (objsymptom != null)
						{
							String name = getJsonInfo("name", objsymptom);
							listSymptoms.add(name);
						}
					}
				}

				List<String> symptomsPhots = null;
				JSONArray symptomOhtoObj = getJsonArray("symptoms_photos", data);
				if (symptomOhtoObj != null && symptomOhtoObj.length() > 0)
				{
					int size = symptomOhtoObj.length();
					symptomsPhots = new ArrayList<String>();
					for (int i = 0; i < size; i++)
					{
						JSONObject objphoto = symptomOhtoObj.getJSONObject(i);
						if (objphoto != null)
						{
							String name = getJsonInfo("name", objphoto);
							symptomsPhots.add(name);
						}
					}
				}

				List<MedicineInfo> listMedications = null;
				// Medications here keep only name and usage_period.
				JSONArray medicationObj = getJsonArray("medications", data);
				if (medicationObj != null && medicationObj.length() > 0)
				{
					int size = medicationObj.length();
					listMedications = new ArrayList<MedicineInfo>();
					for (int i = 0; i < size; i++)
					{
						JSONObject objmedication = medicationObj
								.getJSONObject(i);
						if (objmedication != null)
						{
							String namemedication = getJsonInfo("name", objmedication);
							String userPeriod = getJsonInfo("usage_period", objmedication);
							MedicineInfo medicine = new MedicineInfo(
									namemedication, userPeriod);
							listMedications.add(medicine);
						}
					}
				}

				List<MedicineInfo> listallergies = null;
				// Each allergy keeps its name and the server-supplied index, which the padding
				// below continues from.
				JSONArray allergiesObj = getJsonArray("allergies", data);
				if (allergiesObj != null && allergiesObj.length() > 0)
				{
					int size = allergiesObj.length();
					listallergies = new ArrayList<MedicineInfo>();
					for (int i = 0; i < size; i++)
					{
						JSONObject obj_row = allergiesObj.getJSONObject(i);
						if (obj_row != null)
						{
							String name = getJsonInfo("name", obj_row);
							int index = getJsonInfoInt("index", obj_row);

							MedicineInfo allergy = new MedicineInfo(0, "", name,
									index);
							listallergies.add(allergy);
						}
					}
				}

				List<MedicationReaction> listMedicationReaction = null;
				// Reactions are built the same way as allergies, with an empty id and their own
				// index.
				JSONArray medicationReactionObj = getJsonArray("medication_reactions", data);
				MedicationReaction medicationReaction = null;
				if (medicationReactionObj != null && medicationReactionObj.length() > 0)
				{
					int size = medicationReactionObj.length();
					listMedicationReaction = new ArrayList<MedicationReaction>();
					for (int i = 0; i < size; i++)
					{
						JSONObject obj_row = medicationReactionObj.getJSONObject(i);
						if (obj_row != null)
						{
							String name = getJsonInfo("name", obj_row);
							int index = getJsonInfoInt("index", obj_row);
							medicationReaction = new MedicationReaction("", name, index);
							listMedicationReaction.add(medicationReaction);
						}
					}
				}

				// Allergies and reactions are shown side by side, so pad the shorter list
				if (listMedicationReaction != null && listallergies == null)
				{
					listallergies = new ArrayList<MedicineInfo>();
				}else if (listMedicationReaction == null && listallergies != null)
				{
					listMedicationReaction = new ArrayList<MedicationReaction>();
				}

				// Both lists are non-null here only if at least one of the two arrays had entries.
				// Padding rows carry empty names and indexes that continue from the shorter list.
				// Example: three allergies and one reaction give reactions padded with rows
				// indexed 2 and 3 (1 + n + 1 for n = 0 and 1). When both arrays were absent both
				// lists stay null.
				if (listMedicationReaction != null && listallergies != null)
				{
					int sizemedication = listallergies.size();
					int sizereaction = listMedicationReaction.size();

					if (sizemedication > sizereaction)
					{
						for (int n = 0; n < sizemedication - sizereaction; n++)
						{
							listMedicationReaction.add(new MedicationReaction("", "", sizereaction + n + 1));
						}
					}
					else if (sizemedication < sizereaction)
					{
						for (int n = 0; n < sizereaction - sizemedication; n++)
						{
							listallergies.add(new MedicineInfo(0, "", "",
									sizemedication + n + 1));
						}
					}
				}

				List<PrescriptionInfo> listprescription = null;
				// Prescription rows are mapped through parsePrescriptionInfo.
				JSONArray prescriptionObj = getJsonArray("prescription", data);
				if (prescriptionObj != null && prescriptionObj.length() > 0)
				{
					int size = prescriptionObj.length();
					listprescription = new ArrayList<PrescriptionInfo>();
					for (int i = 0; i < size; i++)
					{
						JSONObject objprescription = prescriptionObj.getJSONObject(i);
						if (objprescription != null)
						{
							// Rows that parsePrescriptionInfo cannot map come back null and are
							// skipped rather than stored.
							PrescriptionInfo prescriptionInfo = parsePrescriptionInfo(objprescription);
							if (prescriptionInfo != null)
							{
								listprescription.add(prescriptionInfo);
							}

						}
					}
				}
				PaymentCorporateInfo corporations = null;
				// The corporate block is optional; its amounts are read with getJsonDouble, so
				// missing amounts become 0.
				JSONObject corporateObj = getJsonObj("corporate", data);
				if (corporateObj != null)
				{
					String cid = getJsonInfo("id", corporateObj);
					String cname = getJsonInfo("name", corporateObj);
					String cContactPerson = getJsonInfo("contact_person",
							corporateObj);
					String cAddress = getJsonInfo("address", corporateObj);
					String cEmail = getJsonInfo("email", corporateObj);
					String cMobile = getJsonInfo("mobile", corporateObj);
					double cCostPayment = getJsonDouble("minimum_co_payment_amount", corporateObj);
					boolean cIsPayConsultFee = getJsonBoolean("pay_for_consult_fee", corporateObj);
					double cConsultPaymentFee = getJsonDouble("consult_fee", corporateObj);
					double cMedicationFee = getJsonDouble("medication_fee", corporateObj);
					double cGrandTotal = getJsonDouble("grand_total", corporateObj);
					boolean cIsPayMedicationFee = getJsonBoolean("pay_for_medication_fee", corporateObj);
					String cDescription = getJsonInfo("description", corporateObj);
					String cCorporateMemberId = getJsonInfo("corporate_member_id", corporateObj);
					corporations = new PaymentCorporateInfo(cid, cname, cContactPerson, cAddress, cEmail, cMobile, cCostPayment, cIsPayConsultFee, cIsPayMedicationFee, cDescription, cCorporateMemberId, cConsultPaymentFee, cMedicationFee, cGrandTotal);
				}

				PaymentSubscription subscription = null;
				// The subscription block is optional; consult_left uses getJsonInfoInt and becomes
				// 0 when absent.
				JSONObject subscriptionObj = getJsonObj("subscription", data);
				if (subscriptionObj != null)
				{
					String cid = getJsonInfo("id", subscriptionObj);
					String cname = getJsonInfo("name", subscriptionObj);
					String cSubscriptionMemberId = getJsonInfo("subscription_member_id", subscriptionObj);
					String cExpiryDate = getJsonInfo("expiry_date", subscriptionObj);
					int cConsultLeft = getJsonInfoInt("consult_left", subscriptionObj);
					boolean cPayForConsultFee = getJsonBoolean("pay_for_consult_fee", subscriptionObj);
					double cConsultFee = getJsonDouble("consult_fee", subscriptionObj);
					double cMedicationFee = getJsonDouble("medication_fee", subscriptionObj);
					boolean cPayForMedicationFee = getJsonBoolean("pay_for_medication_fee", subscriptionObj);
					double cGrandTotal = getJsonDouble("grand_total", subscriptionObj);
					String cDescription = getJsonInfo("description", subscriptionObj);
					subscription = new PaymentSubscription(cid, cname, cSubscriptionMemberId, cExpiryDate, cConsultLeft, cPayForConsultFee, cConsultFee, cPayForMedicationFee, cMedicationFee, cGrandTotal, cDescription);
				}

				List<PaymentInfo> listpayment = null;
				PaymentInfo payment = null;
				// One PaymentInfo per payment row, each with its own CardInfo.
				JSONArray paymentObj = getJsonArray("payment", data);
				if (paymentObj != null && paymentObj.length() > 0)
				{
					int size = paymentObj.length();
					listpayment = new ArrayList<PaymentInfo>();
					for (int i = 0; i < size; i++)
					{
						JSONObject objpayment = paymentObj.getJSONObject(i);
						if (objpayment != null)
						{
							String id_ = "";
							String masked_card = "";
							String typecard = "";
							boolean isFromPaypal = false;
							boolean isFromZaloPay = false;
							String email = "";
							// A row without a card object still gets a CardInfo, built from empty
							// strings and false flags.
							JSONObject objcard = getJsonObj("card", objpayment);
							if (objcard != null)
							{
								id_ = getJsonInfo("id", objcard);
								masked_card = getJsonInfo("maskedcard",
										objcard);
								typecard = getJsonInfo("type", objcard);
								isFromPaypal = getJsonBoolean("is_from_paypal", objcard);
								isFromZaloPay = getJsonBoolean("is_from_zalopay", objcard);
								email = getJsonInfo("email", objcard);
							}
							String pay_url = getJsonInfo("pay_url", objpayment);
							String repay_url = getJsonInfo("repay_url", objpayment);
							String ref_no = getJsonInfo("ref_no", objpayment);
							double amount = getJsonDouble("amount", objpayment);
							CardInfo card = new CardInfo(id_, masked_card, typecard, isFromPaypal, isFromZaloPay, email);
							payment = new PaymentInfo(pay_url, repay_url, ref_no,
									amount, card);
							listpayment.add(payment);
						}
					}
				}
				TaxInfo taxInfo = null;
				// The tax block is optional and left null when absent.
				JSONObject objtax = getJsonObj("tax", data);
				if (objtax != null)
				{
					double amount = getJsonDouble("amount", objtax);
					String taxType = getJsonInfo("type", objtax);
					double fee = getJsonDouble("fee", objtax);
					taxInfo = new TaxInfo(amount, fee, taxType);
				}
				// delivery_info is optional and left null when absent.
				JSONObject deliveryObj = getJsonObj("delivery_info", data);
				DeliveryInfo delivery = null;
				if (deliveryObj != null)
				{
					String dID = getJsonInfo("id", deliveryObj);
					String dFristName = getJsonInfo("first_name", deliveryObj);
					String dLastName = getJsonInfo("last_name", deliveryObj);
					String dEmail = getJsonInfo("email", deliveryObj);
					String dNric = getJsonInfo("nric_fin", deliveryObj);
					String dPhone = getJsonInfo("phone", deliveryObj);
					String dPhoto = getJsonInfo("profile_photo", deliveryObj);
					String dBeginTime = getJsonInfo("assign_begin_time", deliveryObj);
					String dEndTime = getJsonInfo("assign_end_time", deliveryObj);
					delivery = new DeliveryInfo(dID, dFristName, dLastName,
							dEmail, dNric, dPhone, dPhoto, dBeginTime, dEndTime);
				}

				String pharmacyAddress = getJsonInfo("pharmacy_address", data);
				// reason is read and its value dropped.
				getJsonInfo("reason", data);

				int paymentType = getJsonInfoInt("payment_type", data);

				// service_type is read here with getJsonInfoInt, which accepts numbers and numeric
				// text.
				int serviceType = getJsonInfoInt("service_type", data);
				boolean patientResetMedication = getJsonBoolean("patient_reset_medication", data);
				boolean isPatientReady = getJsonBoolean("is_patient_ready", data);
				boolean isDoctorReady = getJsonBoolean("is_doctor_ready", data);

				boolean isFolowUpAction = getJsonBoolean("is_follow_up_action", data);

				String folowUpActionHardcodeText = getJsonInfo("follow_up_action_hardcode_text", data);
				String folowUpActionCTALink = getJsonInfo("follow_up_action_cta_link", data);
				String consultLength = getJsonInfo("consult_length", data);
				boolean showProcess = getJsonBoolean("show_process", data);
				String consultantBeginChatDate = getJsonInfo("consultant_begin_chat_date", data);

				boolean consultEndedMoreThan24hr = getJsonBoolean("consult_ended_more_than_24_hour", data);
				String codePromoAutoApply = getJsonInfo("auto_applied_promo_code", data);
				String bookingCountryRemark = getJsonInfo("booking_country_remark", data);
				String bphPharmacyNote = getJsonInfo("bph_pharmacy_note", data);
				String bphPharmacyMoreInformation = getJsonInfo("bph_pharmacy_more_infomation", data);
				String bphDeliveryNote = getJsonInfo("bph_delivery_note", data);
				String medicationHeader = getJsonInfo("medication_header", data);
				boolean isShowAuthorizePerson = getJsonBoolean("is_show_authorize_person", data);
				String followUpVideoConsult = getJsonInfo("followUpVideoConsult", data);
				String strMemberThinkWell = getJsonInfo("memberThinkWellContent", data);
				// memberThinkWellContent arrives as text and is turned into Recommended objects
				// through GsonUtils.
				ArrayList<Recommended> arrMemberThinkWell = GsonUtils.getInstance().gsonToList(strMemberThinkWell, Recommended.class);
				boolean showReceiptForEverone = getJsonBoolean("show_receipt", data);
				String isAllowMcQr = getJsonInfo("is_allow_mc_qr", data);
				String mcQr = getJsonInfo("mc_qr_base_64", data);
				String timeZone = getJsonInfo("timezone", data);
				String medicalCertificationUpdateTime = getJsonInfo("medicalCertificationUpdateTime", data);

				// Positional constructor with dozens of arguments: adding, removing or moving a
				// parameter means matching this call argument by argument.
				bookingInfo = new BookingInfo(id, code, createdDate, age,
						status, statusValue, subStatusValue, type, consultationType,
						totalCostConsultation, totalCostPrescription,
						consultantBeginDate, consultantEndDate,
						medicalLetterCode, medicalLetter,
						medicalCertCode, medicalCertBegin, medicalCertEnd,
						diagnosis, showDiagramOnMedicalCert, instruction, twilioRoom, childProfile,
						queueNo, totalConsulation, deliveryType, deliveryAddress,
						doctorInfo, listSymptoms, symptomsPhots, listMedications,
						listallergies, listMedicationReaction, listprescription,
						hasFeedback, corporations, deliveryFee, grandTotal,
						listpayment, timeSlotInfo, subscription, delivery,
						qrCode, medicalCertNote, isWaiveConsultationFee,
						waiveConsultationFee, waiveConsultationReason, surchargeFee,
						isSurchargeFee, practiceFee, patientSignature, pateintG6PD,
						pateintPregnant, specialist, grandTotalPayment, taxInfo,
						needMedicalLetter, needMedicalCert, grandTotalIncludedTax,
						listDeliveryFees, aiaZeroConsultFee, isNextAppointment,
						recommendAppointment, serviceType, artTestResult1st,
						artTestResult2nd, artInstruction, paymentType,
						patientResetMedication, pharmacyAddress, isPatientReady,
						isDoctorReady, isFolowUpAction, folowUpActionHardcodeText,
						folowUpActionCTALink, consultLength, showProcess,
						consultantBeginChatDate, consultEndedMoreThan24hr, isEnrolledToCDMP, codePromoAutoApply,
						waiveMedicalServiceReason, bookingCountryRemark, bphPharmacyNote, bphPharmacyMoreInformation, bphDeliveryNote, medicationHeader, pendingPAforHP, isShowAuthorizePerson, followUpVideoConsult,
						arrMemberThinkWell, showReceiptForEverone, isAllowMcQr, mcQr, timeZone, medicalCertificationUpdateTime);

				// Everything from here runs after construction; a throw at any line skips the
				// remaining setters, but the booking is still returned.
				try
				{
					JSONObject promoCodeObj = getJsonObj("promo_code", data);
					// Promo code objects are mapped by Gson from their JSON text; a mapping error
					// lands in this inner catch.
					if (promoCodeObj != null)
						bookingInfo.setPromoCode(parsePromoCode(promoCodeObj.toString()));

					promoCodeObj = getJsonObj("upfront_promo_code_info", data);
					if (promoCodeObj != null)
						bookingInfo.setUpfrontPromoCodeInfo(parsePromoCode(promoCodeObj.toString()));

					boolean isProvideMedicationSupply = getJsonBoolean("is_waive_medication_fee", data);
					double waiveMedicationFee = getJsonDouble("waive_medication_fee", data);
					// setWaiveMedicationFee is called twice with different argument types, first
					// with the flag and then with the amount.
					bookingInfo.setWaiveMedicationFee(isProvideMedicationSupply);
					bookingInfo.setWaiveMedicationFee(waiveMedicationFee);
					bookingInfo.setWaivePracticeFee(getJsonBoolean("is_waive_practice_fee", data));
					bookingInfo.setWaiveDeliveryFee(getJsonBoolean("is_waive_delivery_fee", data));

					JSONObject partnerCompanyObj = getJsonObj("partner_company", data);
					if (partnerCompanyObj != null)
						bookingInfo.setPartnerCompany(parsePartnerCompany(partnerCompanyObj.toString()));

					bookingInfo.setShowMemo(getJsonBoolean("show_memo", data));
					bookingInfo.setMemo(getJsonInfo("memo", data));
					bookingInfo.setPatientClinicName(getJsonInfo("patient_clinic_name", data));
					bookingInfo.setPatientLocation(getJsonInfo("patient_location", data));
					bookingInfo.setTotalConsultationCostAfterDiscount(getJsonDouble("total_cost_consulation_after_discount", data));
					bookingInfo.setDoctorClinicLogo(getJsonInfo("doctor_clinic_logo", data));
					bookingInfo.setAIAIdentifierChecked(getJsonBoolean("aia_identifier_checked", data));
					// service_type is read again with getJsonInt, which parses the text, so "4"
					// counts but 4.0 does not, while getJsonInfoInt above reads both as 4.
					bookingInfo.setART(getJsonInt("service_type", data) == 4);
					bookingInfo.setAppointmentTime(getJsonInfo("appointment_time", data));

					bookingInfo.noteToDriver = getJsonInfo("note_to_driver", data);
					bookingInfo.bookingExpressType = getJsonInfo("express_type", data);

					// Photo entries are read with getString, so a number in the array is kept as
					// its text.
					JSONArray packedMedPhotosArr = getJsonArray("medication_package_photos", data);
					if (packedMedPhotosArr != null && packedMedPhotosArr.length() > 0){
						bookingInfo.packedMedPhotos = new ArrayList<>();
						for (int i = 0; i < packedMedPhotosArr.length(); i++){
							bookingInfo.packedMedPhotos.add(packedMedPhotosArr.getString(i));
						}
					}
					bookingInfo.authorisedPersonName = getJsonInfo("authorised_person_name", data);
					bookingInfo.authorisedPersonIdentification = getJsonInfo("authorised_person_identification", data);
					bookingInfo.authorisedPersonPhone = getJsonInfo("authorised_person_phone", data);
					bookingInfo.authorisedPersonCountryId = getJsonInfoInt("authorised_person_country_id", data);
					bookingInfo.pinCode = getJsonInfo("pin_code", data);
					String deeplinkDetail = getJsonInfo("deeplink_detail", data);
					// deeplink_detail is read as text; when it holds an object, org.json returns
					// its JSON text, which Gson then maps to DeeplinkInfo. Empty text skips the
					// mapping and leaves the field as it was.
					if (!TextUtils.isEmpty(deeplinkDetail)){
						bookingInfo.deeplinkInfo = GSON.fromJson(deeplinkDetail, DeeplinkInfo.class);
					}
					bookingInfo.setBookingIsDelivery(getJsonInfo("booking_is_delivery", data));
					bookingInfo.sumGrandTotal = getJsonDouble("sum_grand_total", data);
					bookingInfo.sumTaxFee = getJsonDouble("sum_tax_fee", data);
					bookingInfo.sumGrandTotalIncludedTax = getJsonDouble("sum_grand_total_included_tax", data);

					JSONArray bookingChildArray = getJsonArray("booking_child", data);
					if (bookingChildArray != null && bookingChildArray.length() > 0)
					{
						// The child list is created only when the array has entries; otherwise
						// bookingChild keeps whatever value BookingInfo gives it.
						bookingInfo.bookingChild = new ArrayList<>();
						for (int i = 0; i < bookingChildArray.length(); i++){
							JSONObject jsonObject = bookingChildArray.getJSONObject(i);
							// Child bookings go through this same method; a child that fails in
							// its first stage returns null and is left out.
							BookingInfo info = parseBookingInfo(jsonObject);
							if (info != null){
								bookingInfo.bookingChild.add(info);
							}
						}
					}

					// Left unchanged when the key is missing or empty; otherwise true only for the
					// text true in any letter case.
					String isResetMedication = getJsonInfo("is_reset_medication", data);
					if (!TextUtils.isEmpty(isResetMedication))
						bookingInfo.isResetMedication = isResetMedication.equalsIgnoreCase("true");


					bookingInfo.medicalLetterUrl = getJsonInfo("medical_letter_url", data);

					// aia_corporate, bin_discount and medical_service_type follow the same
					// pattern: read as text, mapped by Gson only when non-empty.
					String aiaCorp = getJsonInfo("aia_corporate", data);
					if (!TextUtils.isEmpty(aiaCorp))
						bookingInfo.aiaCorporate = GSON.fromJson(aiaCorp, InsurancePaymentInfo.class);
					String medicalService = getJsonInfo("medical_service", data);
					if (!TextUtils.isEmpty(medicalService))
					{
						// The anonymous TypeToken subclass carries the generic
						// List<MedicalService> type to Gson, which a plain class literal cannot
						// express.
						bookingInfo.medicalServices = GSON.fromJson(medicalService, new TypeToken<List<MedicalService>>() {
						}.getType());
					}
					bookingInfo.waiveMedicalServicesFee = getJsonDouble("waive_medical_service_fee", data);
                    bookingInfo.subTotalCostMedicalServices = getJsonDouble("subtotal_cost_medical_service", data);
					bookingInfo.isWaiveMedicalServices = getJsonBoolean("is_waive_medical_service", data);
					bookingInfo.allowPromoCode = getJsonBoolean("allow_promo_code", data);
					bookingInfo.profileTypeId = getJsonInfoInt("profile_type_id", data);
					bookingInfo.waitingTime = getJsonInfo("waiting_time", data);

					String binDiscount = getJsonInfo("bin_discount", data);
					if (!TextUtils.isEmpty(binDiscount))
						bookingInfo.binDiscount = GSON.fromJson(binDiscount, BinDiscount.class);

					// Package prescriptions need parsePackagePrescription rather than a plain Gson
					// call because each package's medications are rebuilt through
					// parsePrescriptionInfo.
					String packagePrescription = getJsonInfo("package_prescription", data);
					if (!TextUtils.isEmpty(packagePrescription))
						bookingInfo.packagePrescriptions = parsePackagePrescription(packagePrescription);

					String packageMedicalService = getJsonInfo("package_medical_service", data);
					if (!TextUtils.isEmpty(packageMedicalService))
						bookingInfo.packageMedicalServices = parsePackageMedicalService(packageMedicalService);

					bookingInfo.subTotalCostPackagePrescriptions = getJsonDouble("subtotal_cost_package_prescription", data);
					bookingInfo.subTotalCostPackageMedicalServices = getJsonDouble("subtotal_cost_package_medical_service", data);
					String medicalServiceType = getJsonInfo("medical_service_type", data);
					if (!TextUtils.isEmpty(medicalServiceType))
						bookingInfo.medicalServiceType = GSON.fromJson(medicalServiceType, MedicalServiceType.class);

					JSONObject jsonObject = getJsonObj("lockedPatientInfo", data);
					if (jsonObject != null) {
						bookingInfo.lockedPatientInfo = GsonUtils.getInstance().getParser().fromJson(jsonObject.toString(), ProfileInfo.class);
					}
					// lockedPatientInfo and lockedChildInfo write the same field, so when both are
					// present the child object, read second, is the one kept.
					JSONObject jsonObjectChild = getJsonObj("lockedChildInfo", data);
					if (jsonObjectChild != null) {
						bookingInfo.lockedPatientInfo = GsonUtils.getInstance().getParser().fromJson(jsonObjectChild.toString(), ProfileInfo.class);
					}

					JSONObject partnership = getJsonObj("partnership", data);
					if (partnership != null) {
						// From here several nested blocks are stored as their raw JSON text
						// instead of being mapped here.
						bookingInfo.setPartnership(partnership.toString());
					}

					JSONArray logTransactions = getJsonArray("log_transactions", data);
					if (logTransactions != null) {
						bookingInfo.setLogTransactions(logTransactions.toString());
					}

					bookingInfo.setDoctorClinicAddress(getJsonInfo("doctor_clinic_address", data));
					bookingInfo.setAllowChangeTimeslotAddress(getJsonBoolean("is_allow_change_timeslot_address", data));
					bookingInfo.setIndoSetPaymentResponse(getJsonObj("indo_set_payment_response", data));
					bookingInfo.setApproved(getJsonBoolean("is_approved", data));
					bookingInfo.setPatientCountryOfResident(getJsonInt("patient_country_of_residence", data));
					bookingInfo.setDoctorCountryOfResident(getJsonInt("doctor_country_of_residence", data));
					bookingInfo.setShowAsterisk(getJsonBoolean("is_show_asterisk", data));
					// reactivate_consult, the country fields and booking_consultation_type use
					// getJsonInt, so fractional numbers read as 0.
					bookingInfo.setReactivateConsult(getJsonInt("reactivate_consult", data));
					bookingInfo.setDeleted(getJsonBoolean("is_deleted", data));
					bookingInfo.setServiceBinTotalDiscountAmount(getJsonDouble("service_bin_total_discount_amount", data));
					bookingInfo.setPatientReceiptLabel(getJsonInfo("patient_receipt_label", data));
					bookingInfo.setPaymentMethod(getJsonInfo("payment_method", data));
					bookingInfo.setBookingConsultationType(getJsonInt("booking_consultation_type", data));
					bookingInfo.setShowBookTimeSlot(getJsonBoolean("is_show_book_time_slot", data));
					bookingInfo.setRequestUploadFile(getJsonBoolean("is_request_upload_file", data));

					JSONArray jsonArray = getJsonArray("referrals", data);
					if (jsonArray != null) {
						bookingInfo.setReferrals(jsonArray.toString());
					}

					JSONObject jsonObj = getJsonObj("cdmp_package", data);
					if (jsonObj != null) {
						bookingInfo.setCdmpPackage(jsonObj.toString());
					}

					jsonObj = getJsonObj("voucher_delivery", data);
					if (jsonObj != null) {
						bookingInfo.setVoucherDelivery(jsonObj.toString());
					}

					jsonArray = getJsonArray("memo_attached_files", data);
					if (jsonArray != null) {
						bookingInfo.setMemoAttachedFile(jsonArray.toString());
					}

					jsonArray = getJsonArray("recommend_reading", data);
					if (jsonArray != null) {
						bookingInfo.setRecommendedReadings(jsonArray.toString());
					}

					jsonArray = getJsonArray("upload_files", data);
					if (jsonArray != null) {
						bookingInfo.setFileUploaded(jsonArray.toString());
					}

					jsonArray = getJsonArray("textbased_attached_files", data);
					if (jsonArray != null) {
						bookingInfo.setTextBasedAttachedFiles(jsonArray.toString());
					}

					bookingInfo.setInputPromoCode(getJsonBoolean("is_input_promo_code", data));
					bookingInfo.setProfileUpdated(getJsonBoolean("is_profile_updated", data));
					bookingInfo.setAdditionMedsPrice(getJsonDouble("addition_meds_price", data));

					jsonObj = getJsonObj("pharmacy_self_pickup_info", data);
					if (jsonObj != null) {
						bookingInfo.setPharmacyPickupInfo(jsonObj.toString());
					}

					jsonObj = getJsonObj("bank_info", data);
					if (jsonObj != null) {
						bookingInfo.setBankInfo(jsonObj.toString());
					}

					// Plain scalar fields; missing keys become false, 0 or empty text.
					bookingInfo.setWaitingPayment(getJsonBoolean("is_waiting_payment", data));
					bookingInfo.setSpecialisationID(getJsonInt("specialisation_id", data));
					bookingInfo.setRescheduleCancelPolicy(getJsonInfo("reschedule_or_cancel_policy", data));

					bookingInfo.setClinicWhitecoat(getJsonBoolean("is_clinic_whitecoat", data));

					bookingInfo.setGrandTotalV2(getJsonDouble("grand_total_v2", data));
					bookingInfo.setGrandTotalPaymentV2(getJsonDouble("grand_total_payment_v2", data));
					bookingInfo.setSumGrandTotalIncludedTaxWithoutOtc(getJsonDouble("sum_grand_total_included_tax_without_otc", data));

					// Marketplace fee
					jsonObj = getJsonObj("marketplaceFee", data);
					if (jsonObj != null) {
						String bookingId = getJsonInfo("bookingId", jsonObj);
						double marketplaceDeliveryFee = getJsonDouble("deliveryFee", jsonObj);
						boolean isFromBooking = getJsonBoolean("isFromBooking", jsonObj);
						boolean isNeedDeliveryFee = getJsonBoolean("isNeedDeliveryFee", jsonObj);
						boolean isPaid = getJsonBoolean("isPaid", jsonObj);
						boolean isRefundDeliveryFee = getJsonBoolean("isRefundDeliveryFee", jsonObj);
						String marketplaceFeeNo = getJsonInfo("marketplaceFeeNo", jsonObj);
						String payTime = getJsonInfo("payTime", jsonObj);
						double standardFee = getJsonDouble("standardFee", jsonObj);
						double taxFee = getJsonDouble("taxFee", jsonObj);
						double taxRate = getJsonDouble("taxRate", jsonObj);
						String thresholdDeliveryFeeWaiver = getJsonInfo("thresholdDeliveryfeeWaiver", jsonObj);
						double totalAmount = getJsonDouble("totalAmount", jsonObj);
						double totalAmountPaid = getJsonDouble("totalAmountPaid", jsonObj);
						double totalItemFee = getJsonDouble("totalItemFee", jsonObj);

						// Values are copied one by one into a MarketplaceFee built with its
						// no-argument constructor.
						BookingInfo.MarketplaceFee marketplaceFee = new BookingInfo.MarketplaceFee();
						marketplaceFee.setBookingId(bookingId);
						marketplaceFee.setDeliveryFee(marketplaceDeliveryFee);
						marketplaceFee.setFromBooking(isFromBooking);
						marketplaceFee.setNeedDeliveryFee(isNeedDeliveryFee);
						marketplaceFee.setPaid(isPaid);
						marketplaceFee.setRefundDeliveryFee(isRefundDeliveryFee);
						marketplaceFee.setMarketplaceFeeNo(marketplaceFeeNo);
						marketplaceFee.setPayTime(payTime);
						marketplaceFee.setStandardFee(standardFee);
						marketplaceFee.setTaxFee(taxFee);
						marketplaceFee.setTaxRate(taxRate);
						marketplaceFee.setThresholdDeliveryfeeWaiver(thresholdDeliveryFeeWaiver);
						marketplaceFee.setTotalAmount(totalAmount);
						marketplaceFee.setTotalAmountPaid(totalAmountPaid);
						marketplaceFee.setTotalItemFee(totalItemFee);

						List<BookingInfo.MarketplaceFee.DetailList> detailList = new ArrayList<>();
						// The list is attached before it is filled, so the fee object sees every
						// row the loop below adds.
						marketplaceFee.setDetailList(detailList);
						JSONArray detailLists = getJsonArray("detailList", jsonObj);
						for (int i = 0; i < detailLists.length(); i++) {
							JSONObject detailListObj = detailLists.getJSONObject(i);
							String coverImage = getJsonInfo("coverImage", detailListObj);
							String description = getJsonInfo("description", detailListObj);
							String id_ = getJsonInfo("id", detailListObj);
							double itemFee = getJsonDouble("itemFee", detailListObj);
							String name = getJsonInfo("name", detailListObj);
							String preFixQuantity = getJsonInfo("preFixQuantity", detailListObj);
							String productId = getJsonInfo("productId", detailListObj);
							// quantity is parsed from text with getJsonInt, so a fractional
							// quantity reads as 0.
							int quantity2 = getJsonInt("quantity", detailListObj);
							String remark = getJsonInfo("remark", detailListObj);
							double sellingPrice = getJsonDouble("sellingPrice", detailListObj);
							String unit = getJsonInfo("unit", detailListObj);
							String volume = getJsonInfo("volume", detailListObj);
							String weight = getJsonInfo("weight", detailListObj);
							boolean canDelete = getJsonBoolean("canDelete", detailListObj);
							String brand = getJsonInfo("brand", detailListObj);

							BookingInfo.MarketplaceFee.DetailList detailList1 = new BookingInfo.MarketplaceFee.DetailList();
							detailList1.setCoverImage(coverImage);
							detailList1.setDescription(description);
							detailList1.setId(id_);
							detailList1.setItemFee(itemFee);
							detailList1.setName(name);
							detailList1.setPreFixQuantity(preFixQuantity);
							detailList1.setProductId(productId);
							detailList1.setQuantity(quantity2);
							detailList1.setRemark(remark);
							detailList1.setSellingPrice(sellingPrice);
							detailList1.setUnit(unit);
							detailList1.setVolume(volume);
							detailList1.setWeight(weight);
							detailList1.setCanDelete(canDelete);
							detailList1.setBrand(brand);

							detailList.add(detailList1);
						}

						bookingInfo.setMarketplaceFee(marketplaceFee);
					}
					// Marketplace settings have their own try, so a failure here is logged without
					// undoing fields already set.
					try {
						JSONObject  marketplaceSetting = getJsonObj("marketplaceSetting", data);
						if (marketplaceSetting != null) {
							String countryId = getJsonInfo("countryId", marketplaceSetting);
							String isShowMarketplace = getJsonInfo("isShowMarketplace", marketplaceSetting);
							String serviceTypeId = getJsonInfo("serviceTypeId", marketplaceSetting);

							// The three setting values are kept as text, including
							// isShowMarketplace.
							MPSetingBean mPsettingBean = new MPSetingBean();
							mPsettingBean.setCountryId(countryId);
							mPsettingBean.setIsShowMarketplace(isShowMarketplace);
							mPsettingBean.setServiceTypeId(serviceTypeId);

							bookingInfo.setMarketplaceSetting(mPsettingBean);
						}
					} catch (Exception e) {
						InstrumentInjector.log_e("TAG", "EX=" + e.getMessage());
					}
				}
				catch (Exception e)
				{
					InstrumentInjector.log_e("TAG", "EX=" + e.getMessage());
				}
			}
			catch (Exception e)
			{
				InstrumentInjector.log_e("TAG", "EX=" + e.getMessage());
			}

		}

		// Null when data was null or the first stage threw.
		return bookingInfo;
	}

	/**
	 * Maps one prescription object with WCApp.GSON; any failure, including null data, returns null
	 * instead of throwing.
	 */
	public static PrescriptionInfo parsePrescriptionInfo(JSONObject data)
	{
		try
		{
			return WCApp.GSON.fromJson(data.toString(), PrescriptionInfo.class);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Reads a refill cost calculation into a StatusInfo: on errorCode 0 the payload is a
	 * RefillMedicineInfo, or null when data is absent; other codes give a StatusInfo without
	 * payload and text that does not parse gives null.
	 */
	public Object parseRefillCalculateBooking(String result_)
	{
		String message = "";
		int errorcode = 0;
		try
		{
			JSONObject json = new JSONObject(result_);
			errorcode = getJsonInfoInt("errorCode", json);
			message = getJsonInfo("message", json);
			if (errorcode == 0)
			{
				RefillMedicineInfo refill = null;
				JSONObject data = getJsonObj("data", json);
				if (data != null)
				{
					double oneTimeActiveFee = getJsonDouble("one_time_activation_fee", data);
					double deliveryFee = getJsonDouble("delivery_fee", data);
					double totalAmount = getJsonDouble("total_amount", data);
					double totalCostPrescription = getJsonDouble("total_cost_prescription", data);
					String deliveryType = getJsonInfo("delivery_type", data);
					AddressInfo deliveryAddress = null;
					JSONArray deliveryAddressObj = getJsonArray("delivery_address", data);
					// Only the first delivery_address entry is used; later entries are ignored.
					if (deliveryAddressObj != null && deliveryAddressObj.length() > 0)
					{
						JSONObject objaddress = deliveryAddressObj.getJSONObject(0);
						if (objaddress != null)
						{
							String ID = getJsonInfo("id", objaddress);
							String memberDeliveryAddressId = getJsonInfo(
									"mem_delivery_address_id", objaddress);
							String postalCode = getJsonInfo("postal_code",
									objaddress);
							String address = getJsonInfo("address", objaddress);
							String floorNumber = getJsonInfo("floor_number",
									objaddress);
							double latitude = getJsonDouble("latitude", objaddress);
							// is_default is read and dropped; the address is always built with
							// isDefault true.
							getJsonBoolean("is_default", objaddress);
							double longitude = getJsonDouble("longitude",
									objaddress);
							deliveryAddress = new AddressInfo(ID, postalCode, address, floorNumber, true, "", latitude, longitude);
							deliveryAddress.setMemberDeliveryAddressId(memberDeliveryAddressId);
						}
					}

					List<MedicineInfo> listMedication = null;
					// Each medication keeps id, booking id, name, quantity, price and amount.
					JSONArray MedicationObj = getJsonArray("medications", data);
					MedicineInfo medication = null;
					if (MedicationObj != null && MedicationObj.length() > 0)
					{
						int size = MedicationObj.length();
						listMedication = new ArrayList<MedicineInfo>();
						for (int i = 0; i < size; i++)
						{
							JSONObject obj = MedicationObj.getJSONObject(i);
							if (obj != null)
							{
								String id = getJsonInfo("id", obj);
								String bookingId = getJsonInfo("booking_id",
										obj);
								String name = getJsonInfo("name", obj);
								int quantity = getJsonInfoInt("quantity", obj);
								double price = getJsonDouble("price", obj);
								double amount = getJsonDouble("amount", obj);

								medication = new MedicineInfo(id, name, quantity,
										price, amount, bookingId);
								listMedication.add(medication);
							}
						}
					}

					// listMedication and deliveryAddress may be null when their arrays are missing
					// or empty.
					refill = new RefillMedicineInfo(oneTimeActiveFee, deliveryFee, totalCostPrescription, totalAmount, deliveryType, deliveryAddress, listMedication);
				}

				return new StatusInfo(errorcode, message, refill);
			}
			else
			{
				return new StatusInfo(errorcode, message);
			}
		}
		catch (Exception ex)
		{
			ex.toString();
		}
		return null;
	}

	/**
	 * On errorCode 0 with a data object, returns the BookingInfo itself, not wrapped, after
	 * overwriting its id and code with booking_id and booking_code from the same object. Other
	 * outcomes return a StatusInfo, or null on a parse failure.
	 */
	public static Object parseCalculateBooking(String result_)
	{
		String message = "";
		int errorcode = 0;
		try
		{
			JSONObject json = new JSONObject(result_);
			errorcode = getJsonInfoInt("errorCode", json);
			message = getJsonInfo("message", json);

			if (errorcode == 0)
			{
				JSONObject data = getJsonObj("data", json);

				if (data != null)
				{
					String bookingId = getJsonInfo("booking_id", data);
					String bookingCode = getJsonInfo("booking_code", data);

					BookingInfo bookingInfo = parseBookingInfo(data);
					bookingInfo.setBookingId(bookingId);
					bookingInfo.setCode(bookingCode);
					return bookingInfo;
				}
				else
				{
					return new StatusInfo(errorcode, message);
				}

			}
			else
			{
				return new StatusInfo(errorcode, message);
			}
		} catch (Exception ex)
		{
			ex.toString();
		}

		return null;
	}

	/**
	 * Builds a Hashtable from the rows under data, keyed by name, so rows sharing a name keep only
	 * the last one. Returns a StatusInfo for a non-zero errorCode, and null for a missing or empty
	 * array or any exception.
	 */
	public Object parseMedicationList(String result_)
	{
		String message = "";
		int errorcode = 0;

		try
		{
			JSONObject json = new JSONObject(result_);
			errorcode = getJsonInfoInt("errorCode", json);
			message = getJsonInfo("message", json);

			if (errorcode != 0)
			{
				return new StatusInfo(errorcode, message);
			}

			JSONArray dataObj = getJsonArray("data", json);
			if (dataObj != null && dataObj.length() > 0)
			{
				int size = dataObj.length();
				Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
				for (int i = 0; i < size; i++)
				{
					JSONObject obj = dataObj.getJSONObject(i);
					if (obj != null)
					{
						String id = getJsonInfo("id", obj);
						String name = getJsonInfo("name", obj);
						int index = getJsonInfoInt("index", obj);
						// country_id uses getJsonInt while index uses getJsonInfoInt; both give 0
						// when absent.
						int countryId = getJsonInt("country_id", obj);
						com.project.WhiteCoat.remote.response.profile.MedicineInfo reaction = new com.project.WhiteCoat.remote.response.profile.MedicineInfo(id, name, index, countryId);
						// getJsonInfo never returns null, so the put never sees a null key; a row
						// without a name is stored under empty text.
						hashtable.put(name, reaction);
					}
				}
				return hashtable;
			}
		} catch (Exception ex)
		{

		}
		return null;
	}

	/**
	 * Returns the booking history as a List, or null when errorCode is non-zero, data or bookings
	 * is missing or empty, or parsing fails. Errors are not turned into a StatusInfo here, so
	 * callers see only null.
	 */
	public static Object parseBookingHistory(String result_)
	{
		String message = "";
		int errorcode = 0;
		List<BookingHistoryInfo> listBooking = null;
		try
		{
			int totalPage = 0;
			JSONObject json = new JSONObject(result_);
			errorcode = getJsonInfoInt("errorCode", json);
			message = getJsonInfo("message", json);
			if (errorcode == 0)
			{
				JSONObject data = getJsonObj("data", json);
				if (data != null)
				{
					// The page count is copied into every history entry rather than returned
					// separately.
					totalPage = getJsonInfoInt("total_page", data);
					JSONArray ListObj = getJsonArray("bookings", data);
					BookingHistoryInfo booking = null;
					DoctorInfo doctorInfo = null;
					if (ListObj != null && ListObj.length() > 0)
					{
						int size = ListObj.length();
						listBooking = new ArrayList<BookingHistoryInfo>();
						for (int i = 0; i < size; i++)
						{
							JSONObject obj = ListObj.getJSONObject(i);
							if (obj != null)
							{
								String id = getJsonInfo("id", obj);
								String createdDate = getJsonInfo("created_on", obj);
								String doctor_id = getJsonInfo("doctor_id", obj);
								String doctor_firtname = getJsonInfo("doctor_first_name", obj);
								String doctor_lastname = getJsonInfo("doctor_last_name", obj);
								String doctor_profilePhoto = getJsonInfo("doctor_profile_photo", obj);
								double totalCost = getJsonDouble("total_cost", obj);
								boolean medication = getJsonBoolean("medication", obj);
								boolean needMedicalLetter = getJsonBoolean("need_medical_letter", obj);
								boolean needMedicalCertification = getJsonBoolean("need_medical_certification", obj);
								boolean vaccination = getJsonBoolean("vacination", obj);
								boolean receipt = getJsonBoolean("receipt", obj);
								String type = getJsonInfo("type", obj);
								String history_type = getJsonInfo("history_type", obj);
								String consultant_begin_date = getJsonInfo("consultant_begin_date", obj);
								String consult_end_date = getJsonInfo("consultant_end_date", obj);

								// Each entry gets a small DoctorInfo built from the flat doctor_*
								// fields of the row.
								doctorInfo = new DoctorInfo(doctor_id, doctor_firtname,
										doctor_lastname, doctor_profilePhoto);
								booking = new BookingHistoryInfo(totalPage, id,
										doctorInfo, type, history_type, totalCost,
										createdDate, medication, needMedicalLetter,
										needMedicalCertification, vaccination,
										receipt, consultant_begin_date,
										consult_end_date);
								// Extra fields are set after construction; status_value and
								// booking_delivery_type become 0 when absent.
								booking.setShowMemo(getJsonBoolean("show_memo", obj));
								booking.setStatusValue(getJsonInfoInt("status_value", obj));
								booking.bookingDeliveryType = getJsonInfoInt("booking_delivery_type", obj);
								booking.hasMedicalService = getJsonBoolean("medical_service", obj);
								booking.showReceipt = getJsonBoolean("show_receipt", obj);



								JSONArray prescriptionObj = getJsonArray("prescription", obj);
								if (prescriptionObj != null
										&& prescriptionObj.length() > 0)
								{
									booking.prescriptions = new ArrayList<PrescriptionInfo>();
									int size2 = prescriptionObj.length();

									for (int i2 = 0; i2 < size2; i2++)
									{
										JSONObject objprescription = prescriptionObj.getJSONObject(i2);
										if (objprescription != null)
										{
											PrescriptionInfo prescriptionInfo = parsePrescriptionInfo(objprescription);
											if (prescriptionInfo != null)
											{
												// Each prescription is tagged with this booking's id
												// so it still points back to its booking when used
												// on its own.
												prescriptionInfo.bookingId = id;
												booking.prescriptions.add(prescriptionInfo);
											}
										}
									}
								}

								booking.diagnosis = getJsonInfo("diagnosis", obj);
								booking.canRebuy =  getJsonBoolean("can_rebuy", obj);
								// The rebuy date is kept as text.
								booking.rebuyExpirationDate =  getJsonInfo("rebuy_expired_date", obj);

								listBooking.add(booking);

							}
						}
					}
				}
			}
		} catch (Exception ex)
		{

		}

		return listBooking;
	}

	/**
	 * On errorCode 0 with a data object, returns a bare RefillMedicineInfo with its time slot
	 * attached; a missing data object or a non-zero code gives a StatusInfo, and a parse failure
	 * gives null.
	 */
	public static Object parseActiveRefillMedication(String result_)
	{
		String message = "";
		int errorcode = 0;
		try
		{
			JSONObject json = new JSONObject(result_);
			errorcode = getJsonInfoInt("errorCode", json);
			message = getJsonInfo("message", json);
			if (errorcode == 0)
			{
				RefillMedicineInfo refillMedicineInfo = null;
				JSONObject data = getJsonObj("data", json);
				if (data != null)
				{
					String id = getJsonInfo("id", data);
					String code = getJsonInfo("code", data);
					String created_date = getJsonInfo("created_on", data);
					String status = getJsonInfo("status", data);
					int status_value = getJsonInfoInt("status_value", data);
					double totalCostActiveRefill = getJsonDouble("one_time_activation_fee", data);
					double deliveryFee = getJsonDouble("delivery_fee", data);
					String deliveryType = getJsonInfo("delivery_type", data);
					double total_amount = getJsonDouble("total_amount", data);
					double total_cost_prescription = getJsonDouble("total_cost_prescription", data);

					PaymentInfo payment = null;
					// payment here is a single object, not the array used by parseBookingInfo.
					JSONObject paymentObj = getJsonObj("payment", data);
					if (paymentObj != null)
					{
						String id_ = "";
						String masked_card = "";
						String typecard = "";
						boolean isFromZaloPay = false;
						String email = "";
						JSONObject objcard = getJsonObj("card", paymentObj);
						if (objcard != null)
						{
							id_ = getJsonInfo("id", objcard);
							masked_card = getJsonInfo("maskedcard",
									objcard);
							typecard = getJsonInfo("type", objcard);
							getJsonBoolean("is_from_paypal", objcard);
							isFromZaloPay = getJsonBoolean("is_from_zalopay", objcard);
							email = getJsonInfo("email", objcard);
						}
						String pay_url = getJsonInfo("pay_url", paymentObj);
						String repay_url = getJsonInfo("repay_url", paymentObj);
						String ref_no = getJsonInfo("ref_no", paymentObj);
						double amount = getJsonDouble("amount", paymentObj);
						CardInfo card = new CardInfo(id_, masked_card, typecard, isFromZaloPay, false, email);
						// A payment is kept only when pay_url is non-empty; otherwise payment
						// stays null even though a card was read.
						if (!pay_url.equals(""))
						{
							payment = new PaymentInfo(pay_url, repay_url, ref_no,
									amount, card);
						}
					}

					List<MedicineInfo> listMedication = null;
					// Refill medications also carry prescription id, refill count, refills left
					// and expiry date.
					JSONArray MedicationObj = getJsonArray("medications", data);
					MedicineInfo medication = null;
					if (MedicationObj != null && MedicationObj.length() > 0)
					{
						int size = MedicationObj.length();
						listMedication = new ArrayList<MedicineInfo>();
						for (int i = 0; i < size; i++)
						{
							JSONObject obj = MedicationObj.getJSONObject(i);
							if (obj != null)
							{
								String id_Medicine = getJsonInfo("id", obj);
								String name = getJsonInfo("name", obj);
								int quantity = getJsonInfoInt("quantity", obj);
								double price = getJsonDouble("price", obj);
								double amount = getJsonDouble("amount", obj);
								String bookingId = getJsonInfo("booking_id",
										obj);
								String prescription_id = getJsonInfo(
										"prescription_id", obj);
								int refill_left = getJsonInfoInt("refill_left", obj);
								int refill = getJsonInfoInt("refill", obj);
								String refill_expiry_date = getJsonInfo(
										"refill_expiry_date", obj);

								medication = new MedicineInfo(id_Medicine, name,
										quantity, price, amount, prescription_id,
										refill, refill_left, refill_expiry_date,
										bookingId);
								listMedication.add(medication);
							}
						}
					}
					AddressInfo deliveryAddress = null;
					TimeSlotInfo timeSlotInfo = null;
					JSONArray deliveryAddressObj = getJsonArray("delivery_address", data);
					// Only the first delivery_address entry is used, including its is_default and
					// created date.
					if (deliveryAddressObj != null && deliveryAddressObj.length() > 0)
					{
						JSONObject objaddress = deliveryAddressObj.getJSONObject(0);
						if (objaddress != null)
						{
							String ID = getJsonInfo("id", objaddress);
							String memberDeliveryAddressId = getJsonInfo(
									"mem_delivery_address_id", objaddress);
							String postalCode = getJsonInfo("postal_code",
									objaddress);
							String address = getJsonInfo("address", objaddress);
							String floorNumber = getJsonInfo("floor_number",
									objaddress);
							boolean isDefault = getJsonBoolean(
									"is_default", objaddress);
							String createdDate = getJsonInfo("created_on",
									objaddress);
							double latitude = getJsonDouble("latitude",
									objaddress);
							double longitude = getJsonDouble("longitude",
									objaddress);

							deliveryAddress = new AddressInfo(ID, postalCode, address, floorNumber, isDefault, createdDate, latitude, longitude);
							deliveryAddress.setMemberDeliveryAddressId(memberDeliveryAddressId);

							String start_time = getJsonInfo("start_time",
									objaddress);
							String end_time = getJsonInfo("end_time",
									objaddress);
							String date = getJsonInfo("date", objaddress);
							// This slot has ordering 0 and an empty id; only the times and date
							// are read.
							timeSlotInfo = new TimeSlotInfo(0, "", start_time,
									end_time, date);
						}

					}
					refillMedicineInfo = new RefillMedicineInfo(id, code, created_date, total_cost_prescription, total_amount, listMedication, payment, status, status_value, totalCostActiveRefill, deliveryFee, deliveryType, deliveryAddress);
					refillMedicineInfo.setTimeSlotInfo(timeSlotInfo);
					return refillMedicineInfo;
				}

				return new StatusInfo(errorcode, message);
			}
			else
			{
				return new StatusInfo(errorcode, message);
			}

		}
		catch (Exception e)
		{
		}

		return null;
	}

	// Socket INFO
	public static Object parseSocket(String result_)
	{
		// Returns a SocketInfo mapped by Gson from data when errorCode is 0; a zero code without a
		// data object, a non-zero code and a parse failure all give null.
		try
		{
			JSONObject json = new JSONObject(result_);
			int error = getJsonInfoInt("errorCode", json);
			if (error == 0)
			{
				SocketInfo socketInfo = null;
				JSONObject data = getJsonObj("data", json);
				if (data != null)
				{
					socketInfo = new Gson().fromJson(data.toString(), SocketInfo.class);
				}
				return socketInfo;
			}
		} catch (Exception ex)
		{
		}
		return null;
	}

	/**
	 * Maps data to a DoctorInfo with Gson, then passes first name, last name and email through
	 * AesEncrypt.decrypt in that order. If one call throws, the later ones are skipped and those
	 * fields keep the values read from JSON. A missing data object, a non-zero code or a parse
	 * failure gives null.
	 */
	public static Object parseDoctorDetail(String result_)
	{
		try
		{
			DoctorInfo doctor = null;
			JSONObject json = new JSONObject(result_);
			int error = getJsonInfoInt("errorCode", json);
			if (error == 0)
			{
				JSONObject data = getJsonObj("data", json);
				if (data == null)
					return doctor;
				doctor = new Gson().fromJson(data.toString(), DoctorInfo.class);
				try
				{
					doctor.setFirstName(AesEncrypt.decrypt(doctor.getFirstName()));
					doctor.setLastName(AesEncrypt.decrypt(doctor.getLastName()));
					doctor.setEmail(AesEncrypt.decrypt(doctor.getEmail()));
				} catch (Exception ex)
				{
				}
				return doctor;
			}
		} catch (Exception ex)
		{
		}
		return null;
	}

	/**
	 * Reads the key error instead of errorCode. 0 gives credentials from top-level fields, 412
	 * gives a StatusInfo with an ErrorInfoDetail parsed from the JSON text inside
	 * error_description, and any other code gives a StatusInfo carrying error_description as its
	 * message. Failures, including an error_description that is not a JSON object under 412, give
	 * null.
	 */
	public static Object parseLogIn(String result_)
	{
		try
		{
			JSONObject json = new JSONObject(result_);
			int error = getJsonInfoInt("error", json);
			if (error == 0)
			{
				String access_token = getJsonInfo("access_token", json);
				String token_type = getJsonInfo("token_type", json);
				String expires_in = getJsonInfo("expires_in", json);
				// The keys .issued and .expires begin with a dot and are looked up exactly as
				// written.
				String _issued = getJsonInfo(".issued", json);
				String _expires = getJsonInfo(".expires", json);
				String refresh_token = getJsonInfo("refresh_token", json);

				ProfileCredentialInfo credential = new ProfileCredentialInfo(access_token, token_type, expires_in, _issued, _expires, refresh_token);
				return credential;
			}
			else if (error == 412)
			{
				String message = getJsonInfo("message", json);
				String json_data = getJsonInfo("error_description", json);
				JSONObject dataObj = new JSONObject(json_data);
				if (dataObj != null)
				{
					String decodePhone = getJsonInfo("phone", dataObj);
					// The phone from the nested object is passed through AesEncrypt.decrypt before
					// it is stored.
					String phone = AesEncrypt.decrypt(decodePhone);
					String token = getJsonInfo("access_token", dataObj);
					String messageInfo = getJsonInfo("message", dataObj);
					int phoneCountryId = getJsonInfoInt("phone_country_id", dataObj);
					ErrorInfoDetail detail = new ErrorInfoDetail(phone, token, messageInfo);
					detail.setPhoneCountryId(phoneCountryId);
					return new StatusInfo(error, message, detail);
				}
			}
			else
			{
				String error_description = getJsonInfo("error_description", json);
				return new StatusInfo(error, error_description);
			}
		} catch (Exception ex)
		{
		}
		return null;
	}

	/**
	 * Codes 0, 431, 432, 410 and 411 all return a StatusInfo with the profile, which is null when
	 * data is absent; a non-null profile is also stored through MasterDataUtils, so parsing
	 * changes shared state. Codes 443, 445 and 446 reparse the same text as an OTP reply; other
	 * codes give a plain StatusInfo. A parse failure is logged and returns null.
	 */
	public static Object parseProfileDetail(String result_)
	{
		ProfileInfo profileInfo = null;
		try
		{
			JSONObject json = new JSONObject(result_);
			int errorcode = getJsonInfoInt("errorCode", json);
			String message = getJsonInfo("message", json);
			if (errorcode == 0
					|| errorcode == 431
					|| errorcode == 432
					|| errorcode == 410
					|| errorcode == 411)
			{
				JSONObject data = getJsonObj("data", json);
				if (data != null)
				{
					// The profile is mapped by the parser from GsonUtils rather than the local
					// GSON instance.
					profileInfo = GsonUtils.getInstance().getParser().fromJson(data.toString(), ProfileInfo.class);
				}

				if (profileInfo != null)
				{
					MasterDataUtils.getInstance().setProfileInfo(profileInfo);
				}
				return new StatusInfo(errorcode, message, profileInfo);
			}
			else if (errorcode == 443 || errorcode == 445 || errorcode == 446)
			{
				return parseOTPResponse(result_);
			}
			else
			{
				return new StatusInfo(errorcode, message);
			}
		} catch (Exception ex)
		{
			InstrumentInjector.log_e("TAG", "EX=" + ex.getMessage());
		}

		return profileInfo;
	}

	/**
	 * Returns a StatusInfo carrying data as text for any parseable JSON object, and null
	 * otherwise.
	 */
	public Object parseTwilioToken(String result_)
	{
		try
		{
			JSONObject json = new JSONObject(result_);
			int errorcode = getJsonInfoInt("errorCode", json);
			String message = getJsonInfo("message", json);
			String data = getJsonInfo("data", json);
			return new StatusInfo(errorcode, message, data);

		} catch (Exception ex)
		{
		}

		return null;
	}

	/**
	 * Returns a StatusInfo with a list of AdvertiseInfo, or a null list when data is missing or
	 * empty; the photo text is passed as-is as the last constructor argument.
	 */
	public Object parseAdvertise(String result_)
	{
		Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
		try
		{
			JSONObject json = new JSONObject(result_);
			int errorcode = getJsonInfoInt("errorCode", json);
			String message = getJsonInfo("message", json);
			JSONArray arrImages = getJsonArray("data", json);
			if (errorcode == 0)
			{
				List<AdvertiseInfo> listImages = null;
				if (arrImages != null && arrImages.length() > 0)
				{
					int size = arrImages.length();
					listImages = new ArrayList<AdvertiseInfo>();
					for (int i = 0; i < size; i++)
					{
						JSONObject obj = arrImages.getJSONObject(i);
						if (obj != null)
						{
							int ordering = getJsonInfoInt("ordering", obj);
							String title = getJsonInfo("title", obj);
							String description = getJsonInfo("description", obj);
							String base64 = getJsonInfo("photo", obj);
							AdvertiseInfo dataImageInfo = new AdvertiseInfo(ordering, title, description, base64);
							listImages.add(dataImageInfo);
						}
					}
				}
				return new StatusInfo(errorcode, message, listImages);
			}
			else
			{
				return new StatusInfo(errorcode, message);
			}

		}
		catch (Exception e)
		{
			e.toString();
		}
		return null;
	}

	/**
	 * Reads data twice with different helpers. Example: "data": true gives true and "true";
	 * "data": "B123" gives false and "B123"; no data key gives false and empty text. Text that
	 * does not parse gives null.
	 */
	public static Object parseStatusInfo(String result_)
	{
		try
		{
			JSONObject json = new JSONObject(result_);
			int error = getJsonInfoInt("errorCode", json);
			String message = getJsonInfo("message", json);
			boolean data = getJsonBoolean("data", json);
			String booking_id = getJsonInfo("data", json);
			return new StatusInfo(error, message, data, booking_id);

		} catch (Exception ex)
		{
		}
		return null;
	}

	/**
	 * On errorCode 0 returns a StatusInfo whose list is null when data is missing or empty. A
	 * parse failure returns cardlist, which is null unless the failure came mid-loop, in which
	 * case the partly built list comes back unwrapped.
	 */
	public static Object parseCardList(String result_)
	{
		List<CardInfo> cardlist = null;
		try
		{
			JSONObject json = new JSONObject(result_);
			int errorCode = getJsonInfoInt("errorCode", json);
			String message = getJsonInfo("message", json);
			if (errorCode == 0)
			{
				JSONArray arrData = getJsonArray("data", json);
				CardInfo card = null;
				if (arrData != null && arrData.length() > 0)
				{
					int size = arrData.length();
					cardlist = new ArrayList<CardInfo>();
					for (int i = 0; i < size; i++)
					{
						JSONObject obj = arrData.getJSONObject(i);
						if (obj != null)
						{
							String id = getJsonInfo("id", obj);
							String masked_card = getJsonInfo("masked_card", obj);
							String createdDate = getJsonInfo("created_on", obj);
							boolean isDefault = getJsonBoolean("is_default", obj);
							String typeCard = getJsonInfo("type", obj);
							String expiryDate = getJsonInfo("expiry_date", obj);
							// This six-argument CardInfo form carries created date, default flag
							// and expiry date.
							card = new CardInfo(id, masked_card, createdDate, isDefault, typeCard, expiryDate);
							cardlist.add(card);
						}
					}
				}

				return new StatusInfo(errorCode, message, cardlist);

			}
			else
			{
				return new StatusInfo(errorCode, message);
			}
		} catch (Exception ex)
		{
		}

		return cardlist;
	}

	/**
	 * The data array decides the shape: with entries it returns a List<TimeSlotInfo> regardless of
	 * errorCode, without entries a StatusInfo, and on a parse failure null.
	 */
	public Object parseTimeSlot(String result_)
	{
		try
		{
			JSONObject json = new JSONObject(result_);
			int errorCode = getJsonInfoInt("errorCode", json);
			String message = getJsonInfo("message", json);

			JSONArray arrData = getJsonArray("data", json);
			if (arrData != null && arrData.length() > 0)
			{
				int size = arrData.length();
				List<TimeSlotInfo> timeSlotInfoList = new ArrayList<TimeSlotInfo>();
				for (int i = 0; i < size; i++)
				{
					JSONObject obj = arrData.getJSONObject(i);
					if (obj != null)
					{
						int ordering = getJsonInfoInt("ordering", obj);
						String id = getJsonInfo("id", obj);
						String start_time = getJsonInfo("start_time", obj);
						String end_time = getJsonInfo("end_time", obj);
						String date = getJsonInfo("date", obj);
						TimeSlotInfo time = new TimeSlotInfo(ordering, id,
								start_time, end_time, date);
						timeSlotInfoList.add(time);
					}
				}
				return timeSlotInfoList;

			}
			else
			{
				return new StatusInfo(errorCode, message);
			}

		} catch (Exception ex)
		{
		}

		return null;
	}

	/**
	 * Builds a SettingInfo from the master data reply. The primitives and strings declared first
	 * are assigned in both branches below because Java requires definite assignment before the
	 * SettingInfo constructor reads them. Sections read from datajsonobj after that tolerate a
	 * null object, since every helper returns null, empty or zero for null input. errorcode and
	 * message are read but not checked.
	 */
	public Object parseMasterData(String result_)
	{
		double deliveryServiceFee;
		double consultant_fee;
		double refill_medication_fee;
		String hotline;
		String pub_key;
		String sub_key;
		String gst_reg_no;
		String greeting;
		String aia_eben_authorization;
		String aia_eben_v1_url;
		String aia_eben_v2_url;
		String verifiedOtpCode;
		int socket_version;
		boolean isNeedCheckPendingPayment;
		int proceed_button_timer_android;

        Setting2FA setting2FA;
		AppVersion appVersion = null;
		SettingInfo settingInfo = null;

		try
		{
			JSONObject json = new JSONObject(result_);
			int errorcode = getJsonInfoInt("errorCode", json);
			String message = getJsonInfo("message", json);
			JSONObject app_content = null;
			JSONObject datajsonobj = getJsonObj("data", json);
			if (datajsonobj != null)
			{
				refill_medication_fee = getJsonDouble("refill_medication_fee", datajsonobj);
				consultant_fee = getJsonDouble("consultant_fee", datajsonobj);
				hotline = getJsonInfo("hotline", datajsonobj);
				// socket_health_check_in_seconds and proceed_button_timer_android use getJsonInt,
				// so fractional values read as 0.
				socket_version = getJsonInt("socket_health_check_in_seconds", datajsonobj);
				isNeedCheckPendingPayment = getJsonBoolean("need_check_pending_payment_flow", datajsonobj);
				proceed_button_timer_android = getJsonInt("proceed_button_timer_android", datajsonobj);
				gst_reg_no = getJsonInfo("gst_reg_no", datajsonobj);
				pub_key = getJsonInfo("pubnub_pubkey", datajsonobj);
				sub_key = getJsonInfo("pubnub_subkey", datajsonobj);
				greeting = getJsonInfo("automated_greeting_tbtc",
						datajsonobj);
				deliveryServiceFee = getJsonDouble("delivery_fee", datajsonobj);
				aia_eben_authorization = getJsonInfo("aia_eben_authorization", datajsonobj);
				aia_eben_v1_url = getJsonInfo("aia_eben_v1_url", datajsonobj);
				aia_eben_v2_url = getJsonInfo("aia_eben_v2_url", datajsonobj);
				verifiedOtpCode = getJsonInfo("verified_otp_code", datajsonobj);
				JSONObject version = getJsonObj("app_versions", datajsonobj);
				if (version != null)
				{
					// app_versions holds one object per device type, chosen by SharedManager's
					// device type in lower case; no match leaves appVersion null.
					JSONObject data = getJsonObj(SharedManager.getInstance().getDeviceType().toLowerCase(), version);
					if (data != null)
					{
						int version_code = getJsonInfoInt("version_code", data);
						String version_name = getJsonInfo("version_name", data);
						String messageInfo = getJsonInfo("message", data);
						String download_url = getJsonInfo("download_url", data);
						boolean force_update = getJsonBoolean("force_update", data);
						appVersion = new AppVersion(version_code, version_name, messageInfo, download_url, force_update);
					}
				}

				// The 2FA settings are optional; without them setting2FA is null and the timeouts
				// are never read.
				JSONObject setting_2fa_obj = getJsonObj("settings_2FA", datajsonobj);
				if (setting_2fa_obj != null)
				{
					String login2FA = getJsonInfo("turn_on_or_off_login_with_2fa", setting_2fa_obj);
					String resend2FA = getJsonInfo("turn_on_or_of_2fa", setting_2fa_obj);
					int idleTimeOut = getJsonInfoInt("amount_of_time_patient_can_remain_out_of_app", setting_2fa_obj);
                    int logoutTimeOut = getJsonInfoInt("amount_of_time_app_can_remain_as_idle", setting_2fa_obj);
                    String inactivity = getJsonInfo("turn_on_or_off_inactivity_session_idle", setting_2fa_obj);
					int resendPinTime = getJsonInfoInt("timeout_resend_pin_code", setting_2fa_obj);
					// The idle, logout and resend times default to 0 when absent.
					setting2FA = new Setting2FA(login2FA, resend2FA, inactivity, idleTimeOut, logoutTimeOut, resendPinTime);
                }
				else
				{
					setting2FA = null;
				}
			}
			else
			{
				// Defaults for a reply without a data object; socket_version and
				// proceed_button_timer_android fall back to -1 rather than 0.
				consultant_fee = 0.0;
				refill_medication_fee = 0.0;
				hotline = "";
				deliveryServiceFee = 0.0;
				pub_key = "";
				sub_key = "";
				gst_reg_no = "";
				greeting = "";
				aia_eben_authorization = "";
				aia_eben_v1_url = "";
				aia_eben_v2_url = "";
				verifiedOtpCode = "";
				socket_version = -1;
				isNeedCheckPendingPayment = false;
				proceed_button_timer_android = -1;
				setting2FA = null;
			}

			// datajsonobj may be null here; getJsonObj then returns null and all four texts stay
			// empty.
			app_content = getJsonObj("app_contents", datajsonobj);
			String FAQ = "";
			String termofuse = "";
			String privacypolicy = "";
			String about = "";
			if (app_content != null)
			{
				FAQ = getJsonInfo("faq", app_content);
				termofuse = getJsonInfo("terms-of-use", app_content);
				privacypolicy = getJsonInfo("privacy-policy", app_content);
				about = getJsonInfo("about", app_content);
			}

			// Symptoms are read but not collected; the list stays empty
			JSONArray symptomArray = getJsonArray("symptoms", datajsonobj);
			ArrayList<SymptomInfo> listSymptoms = null;
			if (symptomArray != null && symptomArray.length() > 0)
			{
				int size = symptomArray.length();
				listSymptoms = new ArrayList<SymptomInfo>();
				for (int i = 0; i < size; i++)
				{
					JSONObject symptompObj = symptomArray.getJSONObject(i);
					if (symptompObj != null)
					{
						getJsonInfoInt("ordering", symptompObj);
						getJsonInfo("id", symptompObj);
						getJsonInfo("name", symptompObj);
					}
				}
			}

			// coutries and countries are separate keys: the first fills listCountries with
			// CountryInfo rows, the second is mapped by Gson into Country objects further down.
			JSONArray countryArray = getJsonArray("coutries", datajsonobj);
			List<CountryInfo> listCountries = null;
			CountryInfo countryInfo = null;
			if (countryArray != null && countryArray.length() > 0)
			{
				int size = countryArray.length();
				listCountries = new ArrayList<CountryInfo>();
				for (int i = 0; i < size; i++)
				{
					JSONObject obj = countryArray.getJSONObject(i);
					if (obj != null)
					{
						int ordering = getJsonInfoInt("ordering", obj);
						String id = getJsonInfo("id", obj);
						String name = getJsonInfo("name", obj);
						countryInfo = new CountryInfo(ordering, id, name);
						listCountries.add(countryInfo);
					}
				}
			}
			// Time slots and usage periods stay null, not empty, when their arrays are missing or
			// empty.
			JSONArray timeslotArray = getJsonArray("timeslots", datajsonobj);
			TimeSlotInfo timeSlotInfo = null;
			List<TimeSlotInfo> listTimeSLots = null;
			if (timeslotArray != null && timeslotArray.length() > 0)
			{
				int size = timeslotArray.length();
				listTimeSLots = new ArrayList<TimeSlotInfo>();
				for (int i = 0; i < size; i++)
				{
					JSONObject obj = timeslotArray.getJSONObject(i);
					if (obj != null)
					{
						int ordering = getJsonInfoInt("ordering", obj);
						String id = getJsonInfo("id", obj);
						String start_time = getJsonInfo("start_time", obj);
						String end_time = getJsonInfo("end_time", obj);
						String date = getJsonInfo("date", obj);
						timeSlotInfo = new TimeSlotInfo(ordering, id,
								start_time, end_time, date);
						listTimeSLots.add(timeSlotInfo);
					}
				}
			}
			JSONArray periodArray = getJsonArray("medication_usage_periods",
					datajsonobj);
			List<MedicationUsagePeriodInfo> listMedications = null;
			MedicationUsagePeriodInfo periodInfo = null;
			if (periodArray != null && periodArray.length() > 0)
			{
				int size = periodArray.length();
				listMedications = new ArrayList<MedicationUsagePeriodInfo>();
				for (int i = 0; i < size; i++)
				{
					JSONObject obj = periodArray.getJSONObject(i);
					if (obj != null)
					{
						int ordering = getJsonInfoInt("ordering", obj);
						String id = getJsonInfo("id", obj);
						String name = getJsonInfo("name", obj);
						periodInfo = new MedicationUsagePeriodInfo(ordering,
								id, name);
						listMedications.add(periodInfo);
					}
				}
			}
			JSONArray reactionArray = getJsonArray("medication_reactions",
					datajsonobj);
			// Keyed by reaction name, so duplicates keep the last row; the country id is fixed at
			// -1 and index uses getJsonInt.
			Hashtable<String, Object> reactionInfoList = null;
			if (reactionArray != null && reactionArray.length() > 0)
			{
				int size = reactionArray.length();
				reactionInfoList = new Hashtable<String, Object>();
				for (int i = 0; i < size; i++)
				{
					JSONObject obj = reactionArray.getJSONObject(i);
					if (obj != null)
					{
						String id = getJsonInfo("id", obj);
						String name = getJsonInfo("name", obj);
						int index = getJsonInt("index", obj);
						com.project.WhiteCoat.remote.response.profile.MedicineInfo reaction = new com.project.WhiteCoat.remote.response.profile.MedicineInfo(id, name, index, -1);
						reactionInfoList.put(name, reaction);
					}
				}
			}
			// The emergency block is optional and left null when absent.
			JSONObject emergencyObj = getJsonObj("emergency", datajsonobj);
			EmergencyInfo emergencyInfo = null;
			if (emergencyObj != null)
			{
				boolean status = getJsonBoolean("status", emergencyObj);
				String emergencyerror = getJsonInfo("message", emergencyObj);
				String redirect = getJsonInfo("redirect", emergencyObj);
				emergencyInfo = new EmergencyInfo(status, emergencyerror,
						redirect);
			}

			// An empty countries array gives an empty list and a missing one null.
			JSONArray countriesArray = getJsonArray("countries", datajsonobj);
			List<Country> countries = null;
			if (countriesArray != null)
			{
				countries = GSON.fromJson(countriesArray.toString(), new TypeToken<List<Country>>(){}.getType());
			}

			// A missing external_link or a non-object value gives null.
			ExternalLink externalLink  = parseJsonObject(datajsonobj, "external_link", ExternalLink.class);
			// settingInfo is assigned here, so an exception after this line still returns the
			// partly filled object from the final return.
			settingInfo = new SettingInfo(appVersion, deliveryServiceFee,
					refill_medication_fee, privacypolicy, termofuse, about,
					FAQ, listMedications, listCountries, reactionInfoList,
					listSymptoms, listTimeSLots, emergencyInfo, consultant_fee,
					hotline, socket_version, gst_reg_no, countries,
					pub_key, sub_key, greeting,
					aia_eben_authorization, aia_eben_v1_url,
					aia_eben_v2_url, setting2FA, externalLink, verifiedOtpCode,
					isNeedCheckPendingPayment, proceed_button_timer_android
			);
			// family_relationships stays null when the array is absent.
			JSONArray familyRelationships = getJsonArray("family_relationships", datajsonobj);
			settingInfo.familyRelationships = familyRelationships != null ? (List<FamilyRelationship>) GSON.fromJson(familyRelationships.toString(), new TypeToken<List<FamilyRelationship>>() {
			}.getType()) : null;
			settingInfo.expressEnabled = getJsonBoolean("express_enable", datajsonobj);
			// Both unit lists come from text fields; when the key is missing the empty text makes
			// Gson return null.
			settingInfo.medicationDurationUnit = GSON.fromJson(getJsonInfo("medication_duration_unit", datajsonobj), new TypeToken<List<UnitData>>() {
			}.getType());
			settingInfo.dosageUnit = GSON.fromJson(getJsonInfo("dosage_unit", datajsonobj), new TypeToken<List<UnitData>>() {
			}.getType());
			settingInfo.setNewtoken(getJsonInfo("new_token" , datajsonobj));
			String freeShipping = getJsonInfo("free_shipping_threshold" , datajsonobj);
			// Example: "4.5" gives 4.5f and a missing key gives 0; non-numeric text throws and
			// lands in the catch below.
			settingInfo.setFreeShippingThreshold(Float.parseFloat(TextUtils.isEmpty(freeShipping) ? "0" : freeShipping));

			return settingInfo;
		} catch (Exception ex)
		{
			InstrumentInjector.log_e("TAG", "ex=" + ex.getMessage());
		}

		return settingInfo;
	}

	/**
	 * Maps the named child object of rootObject with the shared Gson; a null root, a missing key
	 * or a non-object value gives null.
	 */
	private <T> T parseJsonObject(JSONObject rootObject, String propertyName, Class<T> clazz) {
		if (rootObject == null) {
			return null;
		}

		JSONObject object = rootObject.optJSONObject(propertyName);
		if (object == null) {
			return null;
		}

		return GSON.fromJson(object.toString(), clazz);
	}

	// ************* Helper functions to get JSON info ***************

	public static String getJsonInfo(String key, JSONObject data)
	{
		// Returns the value under key as text, or empty text when data or key is null or empty,
		// the key is missing, or the value is JSON null. Non-string values are converted by
		// getString, so 12 gives "12" and true gives "true".
		String value = "";
		if (data != null && key != null && !key.equals(""))
			try
			{
				String temp = data.getString(key);
				if (!temp.equals(""))
				{
					// JSON null comes back from getString as the text "null", which is mapped to
					// empty text here.
					value = temp.equals("null") ? "" : temp;
				}
			} catch (Exception ex)
			{
			}
		return value;
	}

	public static double getJsonDouble(String key, JSONObject data)
	{
		// Parses the value's text with Double.parseDouble; missing, null, empty or non-numeric
		// values give 0. Example: "12.50" or 12.5 gives 12.5.
		double value = 0;
		if (data != null && key != null && !key.equals(""))
			try
			{
				String temp = data.getString(key);
				if (!temp.equals(""))
				{
					value = temp.equals("null") ? 0 : Double.parseDouble(temp);
				}
			} catch (Exception ex)
			{
			}
		return value;
	}
	public static int getJsonInt(String key, JSONObject data)
	{
		// Like getJsonDouble but with Integer.parseInt, so only whole-number text works: "3" gives
		// 3, while "3.0" or 3.5 gives 0, unlike getJsonInfoInt.
		int value = 0;
		if (data != null && key != null && !key.equals(""))
			try
			{
				String temp = data.getString(key);
				if (!temp.equals(""))
					value = temp.equals("null") ? 0 : Integer.parseInt(temp);
			}
			catch (Exception e)
			{

			}
		return value;
	}

	public static boolean getJsonBoolean(String key, JSONObject data)
	{
		// True only when the value's text equals true ignoring case, so true, "TRUE" and "True"
		// give true; 1, "yes", a missing key and JSON null give false.
		boolean value = false;
		if (data != null && key != null && !key.equals(""))
			try
			{
				String temp = data.getString(key);
				value = temp.toUpperCase().equals("true".toUpperCase());
			} catch (Exception ex)
			{
			}
		return value;
	}

	public static JSONObject getJsonObj(String key, JSONObject data)
	{
		// Returns the nested object, or null when it is missing or not an object.
		JSONObject objdata = null;
		if (data != null && key != null && !key.equals(""))
			try
			{
				objdata = data.getJSONObject(key);
			} catch (Exception ex)
			{
			}
		return objdata;
	}

	public static JSONArray getJsonArray(String key, JSONObject data)
	{
		// Returns the nested array, or null when it is missing or not an array.
		JSONArray jsonarray = null;
		if (data != null && key != null && !key.equals(""))
			try
			{
				jsonarray = data.getJSONArray(key);
			} catch (Exception ex)
			{
			}
		return jsonarray;
	}
	public static int getJsonInfoInt(String key, JSONObject data)
	{
		// Uses org.json getInt, which accepts numbers and numeric strings and truncates fractions,
		// so 3.9 or "3.9" gives 3; missing or non-numeric values give 0.
		int value = 0;
		if (data != null && key != null && !key.equals(""))
			try
			{
				value = data.getInt(key);

			} catch (Exception ex)
			{
			}
		return value;
	}
	/**
	 * Gson mapping with no catch; errors go to the caller, which in parseBookingInfo is its inner
	 * try.
	 */
	public static PromoCode parsePromoCode(String data)
	{
		return GSON.fromJson(data, PromoCode.class);
	}

	/**
	 * Same pattern as parsePromoCode for the partner company object.
	 */
	public static PartnerCompany parsePartnerCompany(String data)
	{
		return GSON.fromJson(data, PartnerCompany.class);
	}

	/**
	 * Only JSONException is caught here; a Gson mapping error goes to the caller. A missing data
	 * object maps empty text, for which Gson returns null, so the StatusInfo then carries a null
	 * OTPInfo.
	 */
	private static StatusInfo parseOTPResponse(String data) {
		StatusInfo statusInfo = null;
		try {
			JSONObject json = new JSONObject(data);
			int errorcode = getJsonInfoInt("errorCode", json);
			String jsonMessage = getJsonInfo("message", json);
			JSONObject dataJson = getJsonObj("data", json);
			OTPInfo otpInfo = GSON.fromJson(dataJson != null ? dataJson.toString() : "", OTPInfo.class);
			return new StatusInfo(errorcode, jsonMessage, otpInfo);
		} catch (JSONException e) {
			statusInfo = null;
		}
		return statusInfo;
	}

	/**
	 * Two passes over the same text: Gson maps the packages, then the raw array is walked by the
	 * same index to rebuild each package's medications through parsePrescriptionInfo, so positions
	 * in both must line up. A package without a medications array throws, is logged, and the list
	 * comes back with the later packages not rebuilt.
	 */
	private static List<PackagePrescription> parsePackagePrescription(String data) {
		List<PackagePrescription> packages = null;
		try {
			packages = GSON.fromJson(data, new TypeToken<List<PackagePrescription>>() {
			}.getType());
			if (packages != null && packages.size() > 0) {
				JSONArray packagesJson = new JSONArray(data);
				for (int i = 0; i < packages.size(); i++) {
					PackagePrescription prescription = packages.get(i);
					JSONObject prescriptionJson = packagesJson.getJSONObject(i);
					JSONArray medicationsJson = prescriptionJson.getJSONArray("medications");

					if (medicationsJson != null && medicationsJson.length() > 0) {
						// The Gson-mapped medications are replaced by a fresh list built from the
						// raw JSON.
						prescription.medications = new ArrayList<>();
						for (int j = 0; j < medicationsJson.length(); j++) {
							PrescriptionInfo prescriptionInfo = parsePrescriptionInfo(medicationsJson.getJSONObject(j));
							prescription.medications.add(prescriptionInfo);
						}
					}
				}
			}
		} catch (Exception e) {
			InstrumentInjector.log_e("TAG", "ex=" + e.getMessage());
		}
		return packages;
	}

	/**
	 * Gson mapping with no catch; errors reach the caller.
	 */
	private static List<PackageMedicalService> parsePackageMedicalService(String data) {
		return GSON.fromJson(data, new TypeToken<List<PackageMedicalService>>() {
		}.getType());
	}

	/**
	 * Returns null for error 0; for 412 and 416 an ErrorInfoResponse whose detail is read from the
	 * JSON text in error_description, with the phone passed through AesEncrypt.decrypt; for other
	 * codes one carrying error_description as its message. Only JSONException is caught, and it
	 * yields null.
	 */
	public static ErrorInfoResponse parseLoginError(String result) {
		ErrorInfoResponse errorInfoResponse = new ErrorInfoResponse();

		try {
			JSONObject json = new JSONObject(result);
			int errorcode = getJsonInfoInt("error", json);
			if (errorcode == 0) {
				return null;
			}

			if (errorcode == 412 ||
					errorcode == 416) {
				String message = getJsonInfo("message", json);
				String json_data = getJsonInfo("error_description", json);
				JSONObject dataObj = new JSONObject(json_data);
				if (dataObj != null) {
					String decodePhone = getJsonInfo("phone", dataObj);
					String phone = AesEncrypt.decrypt(decodePhone);
					String token = getJsonInfo("access_token", dataObj);
					String messageInfo = getJsonInfo("message", dataObj);
					int phoneCountryId = getJsonInfoInt("phone_country_id", dataObj);
					ErrorInfoDetail detail = new ErrorInfoDetail(phone, token, messageInfo);
					detail.setPhoneCountryId(phoneCountryId);

					errorInfoResponse.setError(errorcode);
					errorInfoResponse.setMessage(message);
					errorInfoResponse.setErrorInfoDetail(detail);

					return errorInfoResponse;
				}
			} else {
				String error_description = getJsonInfo("error_description", json);

				errorInfoResponse.setError(errorcode);
				errorInfoResponse.setMessage(error_description);
				return errorInfoResponse;
			}
		} catch (JSONException e) {

		}
		return null;
	}

	/**
	 * Returns a StatusInfo with each data element's base64_string text, or a null list when data
	 * is missing or empty; non-zero codes give no payload and failures give null.
	 */
	public static Object parseDocumentImage(String result_){
		Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
		try
		{
			JSONObject json = new JSONObject(result_);
			int errorcode = getJsonInfoInt("errorCode", json);
			String message = getJsonInfo("message", json);
			JSONArray arrImages = getJsonArray("data", json);
			if (errorcode == 0)
			{
				List<String> listImages = null;
				if (arrImages != null && arrImages.length() > 0)
				{
					listImages = new ArrayList<String>();
					for (int i = 0; i < arrImages.length(); i++)
					{
						JSONObject obj = arrImages.getJSONObject(i);
						if (obj != null)
						{
							String base64 = getJsonInfo("base64_string", obj);
							listImages.add(base64);
						}
					}
				}
				return new StatusInfo(errorcode, message, listImages);
			}
			else
			{
				return new StatusInfo(errorcode, message);
			}

		}
		catch (Exception e)
		{
			e.toString();
		}
		return null;
	}
}
