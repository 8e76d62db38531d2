/*
 * Describes one phone number in several forms (as entered, E.164 and national format) plus its
 * role on a contact: type, title, main flag, comment and visibility. Most accessors pass fields
 * through unchanged, but getMain turns a missing flag into false and toString picks the best text
 * available. The seven-argument constructor fills the core fields and leaves shouldBeVisible, e164
 * and nationalFormat null for the setters.
 */
package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * A phone number with its formats and how it is shown on a contact.
 */
public class NumberDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String countryCode;
    private String type;
    private String number;
    private String title;
    /**
     * Kept as a boxed Boolean so the setter can take null; only the getter reduces it to a
     * primitive.
     */
    private Boolean main;
    private String comment;
    private Boolean shouldBeVisible;
    private String e164;
    private String nationalFormat;

    public NumberDTO() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Whether this is the contact's main number; a number sent without the flag is not. */
    public boolean getMain() {
        // Checks for null before unboxing, so this never throws: null gives false, FALSE gives
        // false, TRUE gives true.
        return main != null && main;
    }

    public void setMain(Boolean main) {
        this.main = main;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Boolean getShouldBeVisible() {
        return shouldBeVisible;
    }

    public void setShouldBeVisible(Boolean shouldBeVisible) {
        this.shouldBeVisible = shouldBeVisible;
    }

    public String getE164() {
        return e164;
    }

    public void setE164(String e164) {
        this.e164 = e164;
    }

    public String getNationalFormat() {
        return nationalFormat;
    }

    public void setNationalFormat(String nationalFormat) {
        this.nationalFormat = nationalFormat;
    }

    public NumberDTO(Integer id, String countryCode, String type, String number, String title, Boolean main, String comment) {
        this.id = id;
        this.countryCode = countryCode;
        this.type = type;
        this.number = number;
        this.title = title;
        this.main = main;
        this.comment = comment;
    }

    @Override
    public String toString() {
        // Prefers the number as given; with number null it falls back to e164, and with both null
        // it returns an empty string, so the result is never null.
        if (number != null) {
            return number;
        }
        return e164 != null ? e164 : "";
    }
}
