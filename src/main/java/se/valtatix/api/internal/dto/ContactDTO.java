/*
 * A mutable bean for a phone-book contact, or for the contact side of other entities, keyed by a
 * ContactEntityKey. Numbers live in two places: four single NumberDTO fields and an optional
 * phoneNumber list. getPhoneNumber falls back from the list to the single fields, but the subtype
 * filter reads only the list. The other fields are plain values returned as stored.
 * colorFromContact hashes the key, or else the first and last name.
 */
package se.valtatix.api.internal.dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import se.valtatix.api.internal.entity.ContactEntityKey;
import se.valtatix.api.internal.entity.IdentifiableEntity;

/**
 * A contact in the company phone book, or the contact part of an extension, queue, refer or voicemail.
 */
public class ContactDTO extends IdentifiableEntity<ContactEntityKey> {

    private static final long serialVersionUID = 1L;

    /**
     * These four single numbers are the fallback source for getPhoneNumber when no list was set.
     */
    private NumberDTO mobile;
    private NumberDTO fixed;
    private NumberDTO altTelephone1;
    private NumberDTO altTelephone2;
    /**
     * When set, this list takes priority over the four single fields in getPhoneNumber.
     */
    private List<NumberDTO> phoneNumber;
    private ExtensionNumberDTO extensionNumber;
    private String firstName;
    private String lastName;
    private String companyName;
    private String description;
    private String country;
    private String city;
    private String postalcode;
    private String address;
    private String occupation;
    private String department;
    private String email;
    private String avatarResource;
    private String keywords;
    /**
     * A free-form String-to-String map, returned as stored.
     */
    private Map<String, String> additionalFields;
    /**
     * editable and deletable are boxed, so null means unset, and unboxing null throws
     * NullPointerException.
     */
    private Boolean editable;
    private Boolean deletable;
    private String type;
    private Date lastUpdate;

    public ContactDTO() {
    }

    public NumberDTO getMobile() {
        return mobile;
    }

    public void setMobile(NumberDTO mobile) {
        this.mobile = mobile;
    }

    public NumberDTO getFixed() {
        return fixed;
    }

    public void setFixed(NumberDTO fixed) {
        this.fixed = fixed;
    }

    public NumberDTO getAltTelephone1() {
        return altTelephone1;
    }

    public void setAltTelephone1(NumberDTO altTelephone1) {
        this.altTelephone1 = altTelephone1;
    }

    public NumberDTO getAltTelephone2() {
        return altTelephone2;
    }

    public void setAltTelephone2(NumberDTO altTelephone2) {
        this.altTelephone2 = altTelephone2;
    }

    /** The contact's numbers: the list sent, else its own fixed, mobile and other numbers (null when it has none). */
    public List<NumberDTO> getPhoneNumber() {
        // A set list wins even when it is empty: an empty list is returned as is and the single
        // fields are not consulted.
        if (phoneNumber != null) {
            return phoneNumber;
        }
        // Builds a fresh list on each call, so adding to it does not change the contact, and two
        // calls give two different list objects.
        List<NumberDTO> own = new ArrayList<>();
        // The order is fixed, mobile, alt 1, alt 2, skipping nulls. With only mobile and
        // altTelephone2 set, the result is [mobile, altTelephone2].
        for (NumberDTO number : new NumberDTO[]{fixed, mobile, altTelephone1, altTelephone2}) {
            if (number != null) {
                own.add(number);
            }
        }
        // Returns null rather than an empty list when none of the four is set, so callers check
        // for null.
        return own.isEmpty() ? null : own;
    }

    public void setPhoneNumber(List<NumberDTO> phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public ExtensionNumberDTO getExtensionNumber() {
        return extensionNumber;
    }

    public void setExtensionNumber(ExtensionNumberDTO extensionNumber) {
        this.extensionNumber = extensionNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostalcode() {
        return postalcode;
    }

    public void setPostalcode(String postalcode) {
        this.postalcode = postalcode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatarResource() {
        return avatarResource;
    }

    public void setAvatarResource(String avatarResource) {
        this.avatarResource = avatarResource;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public Map<String, String> getAdditionalFields() {
        return additionalFields;
    }

    public void setAdditionalFields(Map<String, String> additionalFields) {
        this.additionalFields = additionalFields;
    }

    public Boolean getEditable() {
        return editable;
    }

    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public Boolean getDeletable() {
        return deletable;
    }

    public void setDeletable(Boolean deletable) {
        this.deletable = deletable;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Returns the numbers in the phoneNumber list whose type matches numberSubtype, ignoring case.
     * For example, types mobile, MOBILE and fixed, filtered with "Mobile", give the first two.
     */
    public List<NumberDTO> getPhoneNumberGroupedByNumberSubtype(String numberSubtype) {
        // Reads the field, not getPhoneNumber, so a contact whose numbers are only in the
        // single-number fields gives null here.
        if (phoneNumber == null) {
            return null;
        }
        List<NumberDTO> numbers = new ArrayList<>();
        for (NumberDTO numberDTO : phoneNumber) {
            // Null entries and entries with no type are skipped, and a null numberSubtype matches
            // nothing, since equalsIgnoreCase(null) is false.
            if (numberDTO != null && numberDTO.getType() != null && numberDTO.getType().equalsIgnoreCase(numberSubtype)) {
                numbers.add(numberDTO);
            }
        }
        // Unlike getPhoneNumber, no match gives an empty list, not null.
        return numbers;
    }
}
