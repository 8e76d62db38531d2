// Part of the backend stand-in (see BackendStub): the API module's BankIDResource. A sign-in is a
// token bound to a personal number; SMS verifications are keyed by phone number.
package se.valtatix.stubs.backend;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.NotFoundException;

import se.valtatix.api.internal.dto.BankIDInitiateAuthDTO;
import se.valtatix.api.internal.dto.BankIDSMSVerificationDTO;
import se.valtatix.api.internal.dto.BankIDVerificationDTO;
import se.valtatix.api.internal.dto.CallWidgetDTO;
import se.valtatix.api.internal.resource.BankIDResource;

public class BankIDStub implements BankIDResource {

    private final Map<String, String> personalNumberByToken = new HashMap<>();
    private final Set<String> smsSent = new HashSet<>();

    BankIDStub(StubState state) {
    }

    @Override
    public BankIDVerificationDTO initiateAuth(String personalNumber) {
        return initiateAuthWithToken(personalNumber, personalNumber);
    }

    @Override
    public synchronized BankIDVerificationDTO initiateAuthWithToken(String token, String personalNumber) {
        personalNumberByToken.put(token, personalNumber);
        return new BankIDVerificationDTO();
    }

    @Override
    public synchronized BankIDInitiateAuthDTO authOnDevice(String token) {
        personalNumberByToken.putIfAbsent(token, "");
        return new BankIDInitiateAuthDTO();
    }

    @Override
    public synchronized void validateToken(String token) {
        if (!personalNumberByToken.containsKey(token)) {
            throw new NotFoundException();
        }
    }

    @Override
    public BankIDVerificationDTO collect(String token, String token2) {
        validateToken(token);
        return new BankIDVerificationDTO();
    }

    @Override
    public synchronized String getFocusMember(String socSecNr, String hash) {
        validateToken(hash);
        return socSecNr.equals(personalNumberByToken.get(hash)) ? socSecNr : "";
    }

    @Override
    public synchronized Boolean hasFokusAccess(String hash) {
        return personalNumberByToken.containsKey(hash);
    }

    @Override
    public CallWidgetDTO authAutoLogin(String hash) {
        validateToken(hash);
        return new CallWidgetDTO();
    }

    @Override
    public BankIDVerificationDTO initiateAuthAutoLogin(String hash, String personalNumber) {
        return initiateAuthWithToken(hash, personalNumber);
    }

    @Override
    public BankIDSMSVerificationDTO initiateSMSVerification(String personalNumber) {
        return new BankIDSMSVerificationDTO();
    }

    @Override
    public BankIDSMSVerificationDTO initiateSMSVerificationAutoLogin(String hashAndPersonalNumber, String personalNumber) {
        return initiateSMSVerification(personalNumber);
    }

    @Override
    public synchronized BankIDSMSVerificationDTO sendVerificationSMS(String phoneNumber) {
        smsSent.add(phoneNumber);
        return new BankIDSMSVerificationDTO();
    }

    @Override
    public BankIDSMSVerificationDTO sendVerificationSMSAutoLogin(String hashAndPersonalNumber, String phoneNumber) {
        return sendVerificationSMS(phoneNumber);
    }

    @Override
    public synchronized BankIDSMSVerificationDTO pollSMSVerification(String phoneNumber) {
        if (!smsSent.contains(phoneNumber)) {
            throw new NotFoundException();
        }
        return new BankIDSMSVerificationDTO();
    }

    @Override
    public BankIDSMSVerificationDTO pollSMSVerificationAutoLogin(String hashAndPersonalNumber, String phoneNumber) {
        return pollSMSVerification(phoneNumber);
    }
}
