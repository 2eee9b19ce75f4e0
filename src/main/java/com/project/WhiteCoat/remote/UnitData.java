package com.project.WhiteCoat.remote;

import java.io.Serializable;

/**
 * A unit of the settings lists (dosage units, medication duration units). The app keeps the
 * lists and reads none of its fields.
 */
public class UnitData implements Serializable {
}
