/*
 * Carries the summary fields of one contact, identified by a ContactEntityKey held in the
 * IdentifiableEntity base. It can be built empty and filled through setters, or built in one step
 * by the full constructor, which ContactV2DTO uses to copy a summary into the detailed form. The
 * @NotNull and @Nullable marks sit on the getters, so they describe the values read back and are
 * not enforced by the setters.
 */
package se.valtatix.api.internal.v2.contacts;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import se.valtatix.api.internal.dto.Editable;
import se.valtatix.api.internal.entity.ContactEntityKey;
import se.valtatix.api.internal.entity.ExtensionEntityKey;
import se.valtatix.api.internal.entity.IdentifiableEntity;
import se.valtatix.api.internal.v2.common.phonenumbers.RoutablePhoneNumber;
import se.valtatix.api.internal.v2.common.time.ISO8601Date;

public class ContactShortV2DTO extends IdentifiableEntity<ContactEntityKey> implements Editable {
	private String firstname;
	private String lastname;
	private RoutablePhoneNumber fixednumber;
	private RoutablePhoneNumber mobilenumber;
	private ExtensionEntityKey owner;
	private String avatarResource;
	private Boolean editable;
	private Boolean deletable;
	private ISO8601Date lastUpdate;
	/**
	 * Exposed as the bean property contactCategory, since its getter and setter are named
	 * getContactCategory and setContactCategory rather than after the field.
	 */
	private ContactV2DTOCategory contactV2DTOCategory;

	public ContactShortV2DTO() {
	}

	public ContactShortV2DTO(
			ContactEntityKey key,
			String firstname,
			String lastname,
			RoutablePhoneNumber fixednumber,
			RoutablePhoneNumber mobilenumber,
			ExtensionEntityKey owner,
			String avatarResource,
			Boolean editable,
			Boolean deletable,
			ISO8601Date lastUpdate,
			ContactV2DTOCategory contactV2DTOCategory ) {
		super();
		// The key is stored in the base class, so it is set through the inherited setter instead
		// of a field declared here.
		this.setKey( key );
		this.firstname = firstname;
		this.lastname = lastname;
		this.fixednumber = fixednumber;
		this.mobilenumber = mobilenumber;
		this.owner = owner;
		this.avatarResource = avatarResource;
		this.editable = editable;
		this.deletable = deletable;
		this.lastUpdate = lastUpdate;
		this.contactV2DTOCategory = contactV2DTOCategory;
	}

	@NotNull
	public String getFirstname() {
		return firstname;
	}

	public void setFirstname( String firstname ) {
		this.firstname = firstname;
	}

	@NotNull
	public String getLastname() {
		return lastname;
	}

	public void setLastname( String lastname ) {
		this.lastname = lastname;
	}

	@NotNull
	public RoutablePhoneNumber getFixednumber() {
		return fixednumber;
	}

	public void setFixednumber( RoutablePhoneNumber fixednumber ) {
		this.fixednumber = fixednumber;
	}

	@NotNull
	public RoutablePhoneNumber getMobilenumber() {
		return mobilenumber;
	}

	public void setMobilenumber( RoutablePhoneNumber mobilenumber ) {
		this.mobilenumber = mobilenumber;
	}

	@Nullable
	public ExtensionEntityKey getOwner() {
		return owner;
	}

	public void setOwner( ExtensionEntityKey owner ) {
		this.owner = owner;
	}

	@Nullable
	public String getAvatarResource() {
		return avatarResource;
	}

	public void setAvatarResource( String avatarResource ) {
		this.avatarResource = avatarResource;
	}

	@Override
	@NotNull
	public Boolean getEditable() {
		return editable;
	}

	@Override
	public void setEditable( Boolean editable ) {
		this.editable = editable;
	}

	@NotNull
	public Boolean getDeletable() {
		return deletable;
	}

	public void setDeletable( Boolean deletable ) {
		this.deletable = deletable;
	}

	@Nullable
	public ISO8601Date getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate( ISO8601Date lastUpdate ) {
		this.lastUpdate = lastUpdate;
	}

	@NotNull
	public ContactV2DTOCategory getContactCategory() {
		return contactV2DTOCategory;
	}

	public void setContactCategory( ContactV2DTOCategory contactV2DTOCategory ) {
		this.contactV2DTOCategory = contactV2DTOCategory;
	}
}
