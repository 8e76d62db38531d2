/*
 * Wraps a LocalDateTime so it travels as text in the fixed pattern yyyy-MM-dd'T'HH:mm:ss. Incoming
 * strings go through fromString. It first pads a shorter date, date-hour or date-hour-minute form
 * to the full pattern, choosing the padding by length, and then parses the result. A bad length
 * and a failed parse both end in a BadRequestException. Outgoing values are written by toString.
 * Conversions to and from java.util.Date use the system default time zone, so the same Date can
 * map to different local times on hosts set up with different zones.
 */
package se.valtatix.api.internal.v2.common.time;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;

import javax.annotation.Nullable;
import javax.ws.rs.BadRequestException;

public class ISO8601Date implements Serializable {
	/**
	 * Lengths of the four accepted input forms; getFilledDateTimeString picks its padding by
	 * matching the input length against these.
	 */
	private static final int DATE_AND_TIME_FULL_LENGTH       = 19;
	private static final int DATE_HOURS_AND_MINUTES_LENGTH = 16;
	private static final int DATE_AND_HOURS_LENGTH           = 13;
	private static final int DATE_ONLY_LENGTH                = 10;
	private static final DateTimeFormatter formatter         = DateTimeFormatter.ofPattern( "yyyy-MM-dd'T'HH:mm:ss" );
	/**
	 * Holds whatever the constructor received, including null; toString returns null in that case,
	 * while the other accessors assume it is set.
	 */
	private LocalDateTime localDateTime;

	public ISO8601Date( LocalDateTime localDateTime ) {
		this.localDateTime = localDateTime;
	}

	@JsonIgnore
	public LocalDateTime toLocalDateTime() {
		return localDateTime;
	}

	@JsonIgnore
	public Date toDate() {
		return toDate( localDateTime );
	}

	@JsonIgnore
	public LocalDate toLocalDate() {
		return localDateTime.toLocalDate();
	}

	@JsonIgnore
	public boolean isInThePast() {
		// Compares against the system clock in the default zone, so the same instance can answer
		// false now and true later.
		return localDateTime.isBefore( LocalDateTime.now() );
	}

	@JsonCreator
	public static ISO8601Date fromString( String datetime ) {
		// datetime must be non-null, because its length is read first. Only the length is checked
		// before padding, so a 13-character string of the wrong shape is still padded and then
		// rejected by the parse below.
		String filledDateTimeString = getFilledDateTimeString( datetime );

		try {
			final LocalDateTime localDateTime = LocalDateTime.parse( filledDateTimeString, formatter );
			return new ISO8601Date( localDateTime );
		}
		catch ( DateTimeParseException e ) {
			throw new BadRequestException( "Incorrect date time format: " + datetime );
		}
	}

	public static ISO8601Date now() {
		return fromLocalDateTime( LocalDateTime.now() );
	}

	public static ISO8601Date fromDate( Date date ) {
		final LocalDateTime localDateTime = toLocalDateTime( date );
		return new ISO8601Date( localDateTime );
	}

	public static ISO8601Date fromLocalDateTime( LocalDateTime localDateTime ) {
		return new ISO8601Date( localDateTime );
	}

	public static ISO8601Date fromLocalDate( LocalDate localDate ) {
		final LocalDateTime localDateTime = localDate.atStartOfDay();
		return new ISO8601Date( localDateTime );
	}

	@JsonValue
	@Override
	@Nullable
	public String toString() {
		final LocalDateTime localDateTime = toLocalDateTime();
		if ( localDateTime == null ) {
			return null;
		}
		return localDateTime.format( formatter );
	}

	/**
	 * For example, a 10-character date-only input gains T00:00:00 and a 16-character input gains
	 * :00, so every missing field becomes zero before parsing.
	 */
	private static String getFilledDateTimeString( String partialDateTime ) {
		switch ( partialDateTime.length() ) {
			case DATE_AND_HOURS_LENGTH:            //Date format: yyyy-MM-dd'T'HH
				return partialDateTime + ":00:00";
			case DATE_HOURS_AND_MINUTES_LENGTH:    //Date format: yyyy-MM-dd'T'HH:mm
				return partialDateTime + ":00";
			case DATE_ONLY_LENGTH:                    //Date format: yyyy-MM-dd
				return partialDateTime + "T00:00:00";
			case DATE_AND_TIME_FULL_LENGTH:        //Date format: yyyy-MM-dd'T'HH:mm:ss
				return partialDateTime;
			default:
				throw new BadRequestException( "Incorrect date time format: " + partialDateTime );
		}
	}

	private static LocalDate toLocalDate( Date date ) {
		if ( date == null ) {
			return null;
		}

		return date.toInstant().atZone( ZoneId.systemDefault() ).toLocalDate();
	}

	private static Date toDate( LocalDateTime localDateTime ) {
		if ( localDateTime == null ) {
			return null;
		}

		return Date.from( localDateTime.atZone( ZoneId.systemDefault() ).toInstant() );
	}

	private static LocalDateTime toLocalDateTime( Date date ) {
		if ( date == null ) {
			return null;
		}

		return LocalDateTime.ofInstant( date.toInstant(), ZoneId.systemDefault() );
	}

}
