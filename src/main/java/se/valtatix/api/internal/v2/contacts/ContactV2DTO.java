/*
 * Extends the contact summary with address, company, extra phone and free-form fields, while the
 * key and summary fields stay in ContactShortV2DTO. An instance is either filled entirely through
 * setters, or seeded from an existing summary by the copy constructor and then completed with
 * setters. None of the accessors check their input; the @Nullable and @NotNull marks on the
 * getters say which values a reader may find absent.
 */
package se.valtatix.api.internal.v2.contacts;

import java.util.Map;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import se.valtatix.api.internal.v2.common.phonenumbers.RoutablePhoneNumber;

public class ContactV2DTO extends ContactShortV2DTO {
	private String description;
	private String address;
	private String postalcode;
	private String city;
	private String country;
	private String email;
	private String companyname;
	private String occupation;
	private String department;
	private String regnr;
	private Boolean imported;
	/**
	 * Optional numbers beyond the fixed and mobile ones inherited from ContactShortV2DTO.
	 */
	private RoutablePhoneNumber alttelephone1;
	private RoutablePhoneNumber alttelephone2;
	private String keywords;
	/**
	 * Free-form string pairs, kept as the very map passed to the setter, so later changes the
	 * caller makes to that map show up here.
	 */
	private Map<String, String> extraFields;

	public ContactV2DTO() {
	}

	/**
	 * Passes the summary's key and all ten summary fields to the full superclass constructor.
	 * Every field declared in this class stays null until it is set. Nothing is duplicated: the
	 * new DTO refers to the same objects as the summary.
	 */
	public ContactV2DTO( ContactShortV2DTO contactShortV2DTO ) {
		super( contactShortV2DTO.getKey(),
				contactShortV2DTO.getFirstname(),
				contactShortV2DTO.getLastname(),
				contactShortV2DTO.getFixednumber(),
				contactShortV2DTO.getMobilenumber(),
				contactShortV2DTO.getOwner(),
				contactShortV2DTO.getAvatarResource(),
				contactShortV2DTO.getEditable(),
				contactShortV2DTO.getDeletable(),
				contactShortV2DTO.getLastUpdate(),
				contactShortV2DTO.getContactCategory() );
	}

	@Nullable
	public String getDescription() {
		return description;
	}

	public void setDescription( String description ) {
		this.description = description;
	}

	@Nullable
	public String getAddress() {
		return address;
	}

	public void setAddress( String address ) {
		this.address = address;
	}

	@Nullable
	public String getPostalcode() {
		return postalcode;
	}

	public void setPostalcode( String postalcode ) {
		this.postalcode = postalcode;
	}

	@Nullable
	public String getCity() {
		return city;
	}

	public void setCity( String city ) {
		this.city = city;
	}

	@Nullable
	public String getCountry() {
		return country;
	}

	public void setCountry( String country ) {
		this.country = country;
	}

	@Nullable
	public String getEmail() {
		return email;
	}

	public void setEmail( String email ) {
		this.email = email;
	}

	@Nullable
	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname( String companyname ) {
		this.companyname = companyname;
	}

	@Nullable
	public String getOccupation() {
		return occupation;
	}

	public void setOccupation( String occupation ) {
		this.occupation = occupation;
	}

	@Nullable
	public String getDepartment() {
		return department;
	}

	public void setDepartment( String department ) {
		this.department = department;
	}

	@Nullable
	public String getRegnr() {
		return regnr;
	}

	public void setRegnr( String regnr ) {
		this.regnr = regnr;
	}

	@NotNull
	public Boolean getImported() {
		return imported;
	}

	public void setImported( Boolean imported ) {
		this.imported = imported;
	}

	@Nullable
	public RoutablePhoneNumber getAlttelephone1() {
		return alttelephone1;
	}

	public void setAlttelephone1( RoutablePhoneNumber alttelephone1 ) {
		this.alttelephone1 = alttelephone1;
	}

	@Nullable
	public RoutablePhoneNumber getAlttelephone2() {
		return alttelephone2;
	}

	public void setAlttelephone2( RoutablePhoneNumber alttelephone2 ) {
		this.alttelephone2 = alttelephone2;
	}

	@Nullable
	public String getKeywords() {
		return keywords;
	}

	public void setKeywords( String keywords ) {
		this.keywords = keywords;
	}

	@Nullable
	public Map<String, String> getExtraFields() {
		return extraFields;
	}

	public void setExtraFields( Map<String, String> extraFields ) {
		this.extraFields = extraFields;
	}
}
