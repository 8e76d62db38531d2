/*
 * Holds a batch of log rows sent by a client, tagged with the kind of client and the reason the
 * log was sent. The two nested enums set their own JSON form: Jackson writes each constant through
 * toString and reads it through fromString. Reading ignores case, and an unknown name becomes an
 * IllegalArgumentException with a short message instead of the default one.
 */
package se.valtatix.api.internal.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.util.List;

public class ClientLogDTO implements Serializable {

	public enum ClientLogType {
		DESKTOP,
		OPERATOR,
		FLOWAPP,
		IPHONE,
		ANDROID,
		TEAMSFV;
		@Override
		@JsonValue
		public String toString() {
			// Written in lowercase, e.g. TEAMSFV becomes "teamsfv", and fromString upper-cases its
			// input, so "teamsfv" and "TeamsFV" both read back as TEAMSFV.
			return name().toLowerCase();
		}
		@JsonCreator
		public static ClientLogType fromString(String clientLogType) {
			try {
				// A null input throws NullPointerException from toUpperCase, which this catch does
				// not turn into the "Invalid client" message.
				return valueOf(clientLogType.toUpperCase());
			} catch (IllegalArgumentException e) {
				throw new IllegalArgumentException("Invalid client");
			}
		}
	}
	
	public enum LogReason {
		USER_INITIATED,
		TIMER,
		DEBUG_CRASH;
		@Override
		@JsonValue
		public String toString() {
			// Unlike ClientLogType, the written form keeps the constant's case, e.g.
			// "DEBUG_CRASH", while reading still accepts any case.
			return name();
		}
		@JsonCreator
		public static LogReason fromString(String logReason) {
			try {
				return valueOf(logReason.toUpperCase());
			} catch (IllegalArgumentException e) {
				throw new IllegalArgumentException("Invalid reason");
			}
		}
		
	}
	
	private static final long	serialVersionUID	= 1L;
	
	private ClientLogType clientLogType;
	private LogReason logReason;
	private List<ClientLogRowDTO> log;

	public ClientLogType getClientLogType() {
		return clientLogType;
	}

	public void setClientLogType(ClientLogType clientLogType) {
		this.clientLogType = clientLogType;
	}

	public LogReason getLogReason() {
		return logReason;
	}

	public void setLogReason(LogReason logReason) {
		this.logReason = logReason;
	}

	public List<ClientLogRowDTO> getLog() {
		return log;
	}

	public void setLog(List<ClientLogRowDTO> log) {
		this.log = log;
	}
	
}
