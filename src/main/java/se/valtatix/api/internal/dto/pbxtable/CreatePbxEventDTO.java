/*
 * Request body for adding a calendar event to one or more PBX accounts, taken as the body of
 * CalendarResource.addPbxCalendarEvent. It holds start and end dates, a recurring flag with an end
 * date and a week interval, and a hasDate flag. Nothing here ties the recurring fields to the flag
 * or checks that the dates are ordered.
 */
package se.valtatix.api.internal.dto.pbxtable;

import java.io.Serializable;
import java.util.List;

import se.valtatix.api.internal.entity.ExtensionEntityKey;
import se.valtatix.api.internal.v2.common.time.ISO8601Date;

public class CreatePbxEventDTO implements Serializable {

	private List<ExtensionEntityKey> pbxAccounts;
	/**
	 * The accessors are isRecurring() and setRecurring, so bean-based tools such as Jackson see a
	 * property named "recurring", not "isRecurring".
	 */
	private boolean isRecurring;
	private ISO8601Date startDate;
	private ISO8601Date endDate;
	private ISO8601Date recurringUntil;
	/**
	 * Boxed so it can be left null, unlike the primitive booleans, which default to false when
	 * unset. For example, 2 means every other week.
	 */
	private Integer recurringWeekFrequency; // amount of weeks between recurrences
	private boolean hasDate;

	public List<ExtensionEntityKey> getPbxAccounts() {
		return pbxAccounts;
	}

	public void setPbxAccounts(final List<ExtensionEntityKey> pbxAccounts) {
		this.pbxAccounts = pbxAccounts;
	}

	public ISO8601Date getStartDate() {
		return startDate;
	}

	public void setStartDate(final ISO8601Date startDate) {
		this.startDate = startDate;
	}

	public ISO8601Date getEndDate() {
		return endDate;
	}

	public void setEndDate(final ISO8601Date endDate) {
		this.endDate = endDate;
	}

	public boolean isRecurring() {
		return isRecurring;
	}

	public void setRecurring(final boolean isRecurring) {
		this.isRecurring = isRecurring;
	}

	/**
	 * A get-prefixed boolean getter still forms the bean property "hasDate", so it pairs with
	 * setHasDate.
	 */
	public boolean getHasDate() {
		return hasDate;
	}

	public void setHasDate(final boolean hasDate) {
		this.hasDate = hasDate;
	}

	public ISO8601Date getRecurringUntil() {
		return recurringUntil;
	}

	public void setRecurringUntil(final ISO8601Date recurringUntil) {
		this.recurringUntil = recurringUntil;
	}

	public Integer getRecurringWeekFrequency() {
		return recurringWeekFrequency;
	}

	public void setRecurringWeekFrequency(final Integer recurringWeekFrequency) {
		this.recurringWeekFrequency = recurringWeekFrequency;
	}

}
