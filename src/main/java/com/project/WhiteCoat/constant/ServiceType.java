package com.project.WhiteCoat.constant;

/**
 * Declaration order fixes each constant's ordinal(). Inserting or reordering constants shifts the
 * ordinals of the ones after.
 */
public enum ServiceType {
    //G.P
    GP,
    //Paediatrician
    Paediatrician,
    //Psychologist
    Psychologist,
    //Psychiatrist
    Psychiatrist,
    //OB Gyn
    ObGyn,
    //Gastroenterology
    Gastroenterology,
    //Urology
    Urology,
    //Cardiology
    Cardiology,
    //Orthopaedic
    Orthopaedic,
    //Dermatology
    Dermatology,
    //Ophthalmology
    Ophthalmology,
    //Renal Medicine
    RenalMedicine,
    //Endocrinology
    Endocrinology,
    //Nutritionist
    Nutritionist,
    // Counsellors
    Counsellors,
    //Psychologist mhs
    Psychologist_mhs,
    //Psychiatrist mhs
    Psychiatrist_mhs
}
