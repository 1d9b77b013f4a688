package com.norletra.library.bean.common;

public enum Gender {
    MALE, FEMALE, UNKNOWN;

    /**
     * Reads the enum's own name, Weibo's m/f/n and QQ's 男/女; anything else is UNKNOWN, and null
     * stays null.
     */
    public static Gender parse(String gender) {
        if (gender == null) {
            return null;
        } else if (gender.equals("m") || gender.equals("男") || gender.equals(MALE.name())) {
            return MALE;
        } else if (gender.equals("f") || gender.equals("女") || gender.equals(FEMALE.name())) {
            return FEMALE;
        }
        return UNKNOWN;
    }
}
