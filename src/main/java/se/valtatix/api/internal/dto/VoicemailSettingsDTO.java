/*
 * Mutable bean of per-extension voicemail settings, keyed by ExtensionEntityKey through
 * IdentifiableEntity. It groups a PIN, switches for auto login, SMS and email notices, leaving
 * messages, hold and operator transfer, three SoundDTO greetings, an operator number, a redial
 * policy and the numbers that reach the box. Every switch is a boxed Boolean, so each has three
 * states: true, false and null for unset. Setters store references as given, and related fields
 * such as operator and operatorNumberDTO are set independently.
 */
package se.valtatix.api.internal.dto;

import se.valtatix.api.internal.entity.ExtensionEntityKey;
import se.valtatix.api.internal.entity.IdentifiableEntity;

/**
 * Voicemail settings of an extension.
 */
public class VoicemailSettingsDTO extends IdentifiableEntity<ExtensionEntityKey> {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as a String so a PIN's leading zeros are preserved.
     */
    private String pin;
    private Boolean autoLogin;
    /**
     * Three separate SoundDTO slots; one greeting may be set while the others stay null.
     */
    private SoundDTO busySound;
    private SoundDTO unavailSound;
    private SoundDTO standardVoicemailSound;
    private Boolean noticeSMS;
    private Boolean noticeEmail;
    private Boolean leaveMessage;
    private Boolean hold;
    /**
     * A switch only; the number it relates to is held in operatorNumberDTO and set on its own.
     */
    private Boolean operator;
    private NumberDTO operatorNumberDTO;
    /**
     * Null when unset, which is distinct from both NONE and UNKNOWN.
     */
    private RedialType redialType;
    /**
     * Nested bean holding the speed-dial and regular numbers for this box.
     */
    private VoicemailNumbersDTO voicemailNumbers;

    public VoicemailSettingsDTO() {
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public Boolean getAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(Boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public SoundDTO getBusySound() {
        return busySound;
    }

    public void setBusySound(SoundDTO busySound) {
        this.busySound = busySound;
    }

    public SoundDTO getUnavailSound() {
        return unavailSound;
    }

    public void setUnavailSound(SoundDTO unavailSound) {
        this.unavailSound = unavailSound;
    }

    public SoundDTO getStandardVoicemailSound() {
        return standardVoicemailSound;
    }

    public void setStandardVoicemailSound(SoundDTO standardVoicemailSound) {
        this.standardVoicemailSound = standardVoicemailSound;
    }

    public Boolean getNoticeSMS() {
        return noticeSMS;
    }

    public void setNoticeSMS(Boolean noticeSMS) {
        this.noticeSMS = noticeSMS;
    }

    public Boolean getNoticeEmail() {
        return noticeEmail;
    }

    public void setNoticeEmail(Boolean noticeEmail) {
        this.noticeEmail = noticeEmail;
    }

    public Boolean getLeaveMessage() {
        return leaveMessage;
    }

    public void setLeaveMessage(Boolean leaveMessage) {
        this.leaveMessage = leaveMessage;
    }

    public Boolean getHold() {
        return hold;
    }

    public void setHold(Boolean hold) {
        this.hold = hold;
    }

    public Boolean getOperator() {
        return operator;
    }

    public void setOperator(Boolean operator) {
        this.operator = operator;
    }

    public NumberDTO getOperatorNumberDTO() {
        return operatorNumberDTO;
    }

    public void setOperatorNumberDTO(NumberDTO operatorNumberDTO) {
        this.operatorNumberDTO = operatorNumberDTO;
    }

    public RedialType getRedialType() {
        return redialType;
    }

    public void setRedialType(RedialType redialType) {
        this.redialType = redialType;
    }

    public VoicemailNumbersDTO getVoicemailNumbers() {
        return voicemailNumbers;
    }

    public void setVoicemailNumbers(VoicemailNumbersDTO voicemailNumbers) {
        this.voicemailNumbers = voicemailNumbers;
    }

    /**
     * Redial policy values; NONE and UNKNOWN are separate constants, so a switch over this type
     * needs a branch for each, and for a null field as well.
     */
    public enum RedialType {
        LANDLINE,
        MOBILE_AND_LANDLINE,
        EVERYWHERE,
        NONE,
        UNKNOWN
    }
}
