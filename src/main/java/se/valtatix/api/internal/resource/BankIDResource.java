/*
 * JAX-RS interface mapping the BankID routes under /bankid to Java calls. Unannotated String
 * parameters are read from the request body, while tokens and hashes come from the path or the
 * query string. The routes form groups: remote and on-device authentication, collect and validate
 * by token, SMS verification with initiate, send and poll steps, and autologin variants that
 * mirror these but also carry a "hash" query parameter.
 */
package se.valtatix.api.internal.resource;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import se.valtatix.api.internal.dto.BankIDInitiateAuthDTO;
import se.valtatix.api.internal.dto.BankIDSMSVerificationDTO;
import se.valtatix.api.internal.dto.BankIDVerificationDTO;
import se.valtatix.api.internal.dto.CallWidgetDTO;

@Path("/bankid")
@Produces("application/json;charset=utf-8")
public interface BankIDResource {
	@POST
	@Path("/auth/remote")
	BankIDVerificationDTO initiateAuth(String personalNumber);

	@POST
	@Path("/auth/remote/{token}")
	BankIDVerificationDTO initiateAuthWithToken(@PathParam("token") String token, String personalNumber);

	@POST
	@Path("/auth/local/{token}")
	BankIDInitiateAuthDTO authOnDevice(@PathParam("token") String token);

	@GET
	@Path("/validate/{token}")
	void validateToken(@PathParam("token") String token);

	@POST
	@Path("/collect/{token}")
	BankIDVerificationDTO collect(@PathParam("token") String token, String token2);

	@GET
	@Path("/fokus")
	@Produces("text/plain")
	String getFocusMember(@QueryParam("socSecNr") String socSecNr, @QueryParam("hash") String hash);

	@GET
	@Path("/fokus/access")
	Boolean hasFokusAccess(@QueryParam("hash") String token);

	@GET
	@Path("/authautologin")
	CallWidgetDTO authAutoLogin(@QueryParam("hash") String token);

	@POST
	@Path("/autologin/auth/remote")
	BankIDVerificationDTO initiateAuthAutoLogin(@QueryParam("hash") String token, String personalNumber);

	@POST
	@Path("/sms/initiate")
	BankIDSMSVerificationDTO initiateSMSVerification(String personalNumber);

	@POST
	@Path("/autologin/sms/initiate")
	BankIDSMSVerificationDTO initiateSMSVerificationAutoLogin(@QueryParam("hash") String hashAndPersonalNumber, String personalNumber);

	@POST
	@Path("/sms/send")
	BankIDSMSVerificationDTO sendVerificationSMS(String phoneNumber);

	@POST
	@Path("/autologin/sms/send")
	BankIDSMSVerificationDTO sendVerificationSMSAutoLogin(@QueryParam("hash") String hashAndPersonalNumber, String phoneNumber);

	@POST
	@Path("/sms/poll")
	BankIDSMSVerificationDTO pollSMSVerification(String phoneNumber);

	@POST
	@Path("/autologin/sms/poll")
	BankIDSMSVerificationDTO pollSMSVerificationAutoLogin(@QueryParam("hash") String hashAndPersonalNumber, String phoneNumber);
}
