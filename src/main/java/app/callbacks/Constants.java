package app.callbacks;

import com.GarlaZo.identist.R;

/**
 * The app's icon, colour and label tables, indexed by the numbers the records keep (a treatment
 * type's imageNum and toothNum, an appointment's colour, a patient's blood group and rhesus).
 */
public final class Constants {
    /** Treatment type icons, by imageNum. */
    public static final int[] TREATMENT_ICONS = {
            R.drawable.type00, R.drawable.type01, R.drawable.type02, R.drawable.type03, R.drawable.type04, R.drawable.type05,
            R.drawable.type06, R.drawable.type07, R.drawable.type08, R.drawable.type09, R.drawable.type10, R.drawable.type11,
            R.drawable.type12, R.drawable.type13, R.drawable.type14, R.drawable.type15, R.drawable.type16, R.drawable.type17,
            R.drawable.type18, R.drawable.type19, R.drawable.type20, R.drawable.type21, R.drawable.type22, R.drawable.type23,
            R.drawable.type24, R.drawable.type25, R.drawable.type26, R.drawable.type27, R.drawable.type28, R.drawable.type29,
            R.drawable.type30};

    /** Tooth state icons, by toothNum. */
    public static final Integer[] TOOTH_ICONS = {
            R.drawable.tooth00, R.drawable.tooth01, R.drawable.tooth02, R.drawable.tooth03, R.drawable.tooth04, R.drawable.tooth05,
            R.drawable.tooth06, R.drawable.tooth07, R.drawable.tooth08, R.drawable.tooth09, R.drawable.tooth10, R.drawable.tooth11,
            R.drawable.tooth12, R.drawable.tooth13, R.drawable.tooth14, R.drawable.tooth15, R.drawable.tooth16};

    /**
     * Tooth chart images by tooth state (-2 selected, 0 none, 1 to 16 as TOOTH_ICONS), one row per
     * state; a row gives the image of every tooth (its last entry serves all further teeth). The
     * same rows serve both numberings and primary teeth.
     */
    public static final Integer[]
            CODES_DEFAULT = {TOOTH_ICONS[0]}, CODES_M2 = {R.drawable.teeth_selected}, CODES_1 = {TOOTH_ICONS[1]},
            CODES_2 = {TOOTH_ICONS[2]}, CODES_3 = {TOOTH_ICONS[3]}, CODES_4 = {TOOTH_ICONS[4]},
            CODES_5 = {TOOTH_ICONS[5]}, CODES_6 = {TOOTH_ICONS[6]}, CODES_7 = {TOOTH_ICONS[7]},
            CODES_8 = {TOOTH_ICONS[8]}, CODES_9 = {TOOTH_ICONS[9]}, CODES_10 = {TOOTH_ICONS[10]},
            CODES_11 = {TOOTH_ICONS[11]}, CODES_12 = {TOOTH_ICONS[12]}, CODES_13 = {TOOTH_ICONS[13]},
            CODES_14 = {TOOTH_ICONS[14]}, CODES_15 = {TOOTH_ICONS[15]}, CODES_16 = {TOOTH_ICONS[16]};

    /** Appointment colours, by colour index. */
    public static final int[] COLORS = {
            android.R.color.holo_blue_dark, android.R.color.holo_blue_light, android.R.color.holo_blue_bright,
            android.R.color.holo_green_dark, android.R.color.holo_green_light, android.R.color.holo_orange_dark,
            android.R.color.holo_orange_light, android.R.color.holo_red_dark, android.R.color.holo_red_light,
            android.R.color.holo_purple, android.R.color.darker_gray, android.R.color.black};

    /** By sex: 0 male, 1 female. */
    public static final int[] SEX_ICONS = {R.drawable.sex_male, R.drawable.sex_female};

    /** Blood groups O (I), A (II), B (III), AB (IV). */
    public static final int[] BLOOD_TYPE_LABELS = {
            R.string.app_blood_group_1, R.string.app_blood_group_2, R.string.app_blood_group_3, R.string.app_blood_group_4};

    /** Rhesus: 0 positive, 1 negative. */
    public static final int[] RHESUS_LABELS = {R.string.app_rhesus_positive, R.string.app_rhesus_negative};

    public static final String[] hours24Labels = new String[24];
    public static final String[] hours12Labels = new String[24];

    static {
        for (int hour = 0; hour < 24; hour++) {
            hours24Labels[hour] = String.format("%02d:00", hour);
            hours12Labels[hour] = (hour % 12 == 0 ? 12 : hour % 12) + (hour < 12 ? " AM" : " PM");
        }
    }

    /**
     * The name of the tooth at a place of the chart (upper jaw from the patient's right to left,
     * then lower jaw from right to left): FDI numbers, or with usaChart the Universal numbers
     * (letters for primary teeth).
     */
    public static String toothLabel(int place, boolean usaChart, boolean primaryTeeth) {
        int perQuadrant = primaryTeeth ? 5 : 8;
        int quadrant = place / perQuadrant;
        int inQuadrant = place % perQuadrant;
        if (usaChart) {
            int perJaw = 2 * perQuadrant;
            int universal = place < perJaw ? place : 3 * perJaw - 1 - place;
            return primaryTeeth ? String.valueOf((char) ('A' + universal)) : String.valueOf(universal + 1);
        }
        // Quadrants 1 and 4 run from the back tooth to the middle, 2 and 3 from the middle out.
        int fdiQuadrant = new int[]{1, 2, 4, 3}[quadrant] + (primaryTeeth ? 4 : 0);
        int tooth = quadrant % 2 == 0 ? perQuadrant - inQuadrant : inQuadrant + 1;
        return String.valueOf(fdiQuadrant * 10 + tooth);
    }
}
