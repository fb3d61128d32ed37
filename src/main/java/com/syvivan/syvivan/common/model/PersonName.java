package com.syvivan.syvivan.common.model;

/**
 * The name parts of a person (first, middle, last) and their layout by the pack's name format.
 */
public class PersonName {

    private String firstName;
    private String middleName;
    private String lastName;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * The name laid out by the pack's name format (see formatName). Empty when no name part is
     * known.
     */
    public String getDisplayName(String nameFormat) {
        return formatName(nameFormat, firstName, middleName, lastName);
    }

    /**
     * Fills "{firstName}", "{middleName}" and "{lastName}" of the format (the pack's
     * "cm_name_format") and squeezes the spaces left by missing parts, e.g. "{firstName}
     * {middleName} {lastName}" with Minji, null, Kim gives "Minji Kim". A format without any of
     * the placeholders (or none) falls back to first, middle and last name in that order.
     */
    public static String formatName(String nameFormat, String first, String middle, String last) {
        String f = nameFormat;
        if (f == null || !(f.contains("{firstName}") || f.contains("{middleName}") || f.contains("{lastName}"))) {
            f = "{firstName} {middleName} {lastName}";
        }
        String name = f.replace("{firstName}", first == null ? "" : first.trim())
                .replace("{middleName}", middle == null ? "" : middle.trim())
                .replace("{lastName}", last == null ? "" : last.trim());
        return name.replaceAll("\\s+", " ").trim();
    }
}
