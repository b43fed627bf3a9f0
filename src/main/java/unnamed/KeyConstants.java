package unnamed;

public interface KeyConstants {
    String KEY_1 = KeyedTextHelper.resolveText("");
    String KEY_2 = KeyedTextHelper.resolveText("");
    String KEY_3 = KeyedTextHelper.resolveText("");

    interface KeyGroup1 {
        String KEY_1 = KeyedTextHelper.resolveText("");

        interface KeyGroup1Inner {
            String KEY_1 = KeyedTextHelper.resolveText("");
            String KEY_2 = KeyedTextHelper.resolveText("");
        }
    }

    interface KeyGroup2 {
        String KEY_1 = KeyedTextHelper.resolveText("");

        interface KeyGroup2Inner {
            String KEY_1 = KeyedTextHelper.resolveText("");
            String KEY_2 = KeyedTextHelper.resolveText("");
            String KEY_3 = KeyedTextHelper.resolveText("");
        }
    }

    interface KeyGroup3 {
        String KEY_1 = KeyedTextHelper.resolveText("");

        interface KeyGroup3Inner {
            String KEY_1 = KeyedTextHelper.resolveText("");
            String KEY_2 = KeyedTextHelper.resolveText("");
            String KEY_3 = KeyedTextHelper.resolveText("");
        }
    }

    interface KeyGroup4 {
        String KEY_1 = KeyedTextHelper.resolveText("");

        interface KeyGroup4Inner {
            String KEY_1 = KeyedTextHelper.resolveText("");
            String KEY_2 = KeyedTextHelper.resolveText("");
            String KEY_3 = KeyedTextHelper.resolveText("");
            String KEY_4 = KeyedTextHelper.resolveText("");
            String KEY_5 = KeyedTextHelper.resolveText("");
            String KEY_6 = KeyedTextHelper.resolveText("");
            String KEY_7 = KeyedTextHelper.resolveText("");
            String KEY_8 = KeyedTextHelper.resolveText("");
        }
    }

    interface KeyGroup5 {
        String KEY_1 = KeyedTextHelper.resolveText("");

        interface KeyGroup5Inner {
            String KEY_1 = KeyedTextHelper.resolveText("");
        }
    }

    interface KeyGroup6 {
        String KEY_1 = KeyedTextHelper.resolveText("");

        interface KeyGroup6Inner {
            String KEY_1 = KeyedTextHelper.resolveText("");
            String KEY_2 = KeyedTextHelper.resolveText("");
            String KEY_3 = KeyedTextHelper.resolveText("");
            String KEY_4 = KeyedTextHelper.resolveText("");
            String KEY_5 = KeyedTextHelper.resolveText("");
            String KEY_6 = KeyedTextHelper.resolveText("");
            String KEY_7 = KeyedTextHelper.resolveText("");
            String KEY_8 = KeyedTextHelper.resolveText("");
            String KEY_9 = KeyedTextHelper.resolveText("");
            String KEY_10 = KeyedTextHelper.resolveText("");
            String KEY_11 = KeyedTextHelper.resolveText("");
            String KEY_12 = KeyedTextHelper.resolveText("");
            String KEY_13 = KeyedTextHelper.resolveText("");
            String KEY_14 = KeyedTextHelper.resolveText("");
            String KEY_15 = KeyedTextHelper.resolveText("");
            String KEY_16 = KeyedTextHelper.resolveText("");
            String KEY_17 = KeyedTextHelper.resolveText("");
            String KEY_18 = KeyedTextHelper.resolveText("");
            String KEY_19 = KeyedTextHelper.resolveText("");
            String KEY_20 = KeyedTextHelper.resolveText("");
            String KEY_21 = KeyedTextHelper.resolveText("");
            String KEY_22 = KeyedTextHelper.resolveText("");
            String KEY_23 = KeyedTextHelper.resolveText("");
            String KEY_24 = KeyedTextHelper.resolveText("");
            String KEY_25 = KeyedTextHelper.resolveText("");
            String KEY_26 = KeyedTextHelper.resolveText("");
            String KEY_27 = KeyedTextHelper.resolveText("");
            String KEY_28 = KeyedTextHelper.resolveText("");
            String KEY_29 = KeyedTextHelper.resolveText("");
            String KEY_30 = KeyedTextHelper.resolveText("");
            String KEY_31 = KeyedTextHelper.resolveText("");
            String KEY_32 = KeyedTextHelper.resolveText("");
            String KEY_33 = KeyedTextHelper.resolveText("");
            String KEY_34 = KeyedTextHelper.resolveText("");
            String KEY_35 = KeyedTextHelper.resolveText("");
            String KEY_36 = KeyedTextHelper.resolveText("");
            String KEY_37 = KeyedTextHelper.resolveText("");
            String KEY_38 = KeyedTextHelper.resolveText("");
            String KEY_39 = KeyedTextHelper.resolveText("");
            String KEY_40 = KeyedTextHelper.resolveText("");
            String KEY_41 = KeyedTextHelper.resolveText("");
            String KEY_42 = KeyedTextHelper.resolveText("");
            String KEY_43 = KeyedTextHelper.resolveText("");
            String KEY_44 = KeyedTextHelper.resolveText("");
            String KEY_45 = KeyedTextHelper.resolveText("");
            String KEY_46 = KeyedTextHelper.resolveText("");
            String KEY_47 = KeyedTextHelper.resolveText("");
            String KEY_48 = KeyedTextHelper.resolveText("");
            String KEY_49 = KeyedTextHelper.resolveText("");
            String KEY_50 = KeyedTextHelper.resolveText("");
            String KEY_51 = KeyedTextHelper.resolveText("");
            String KEY_52 = KeyedTextHelper.resolveText("");
            String KEY_53 = KeyedTextHelper.resolveText("");
            String KEY_54 = KeyedTextHelper.resolveText("");
        }
    }

    interface KeyGroup7 {
        String KEY_1 = KeyedTextHelper.resolveText("");

        interface KeyGroup7Inner {
            String KEY_1 = KeyedTextHelper.resolveText("");
            String KEY_2 = KeyedTextHelper.resolveText("");
            String KEY_3 = KeyedTextHelper.resolveText("");
            String KEY_4 = KeyedTextHelper.resolveText("");
        }
    }

    interface KeyGroup8 {
        String KEY_1 = KeyedTextHelper.resolveText("");
        String KEY_2 = KeyedTextHelper.resolveText("");
        String KEY_3 = KeyedTextHelper.resolveText("");
    }
}
