/*
 * JAX-RS interface under /customers, the same prefix CustomerInfoResource uses. None of its
 * methods takes a customer key, so the customer they act on is not named in the request. It reads
 * and updates the customer and its invoice address, and reads language, countries, product type,
 * licenses, integrations and departments. It also updates mobile settings.
 */
package se.valtatix.api.internal.resource;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import se.valtatix.api.internal.dto.AvailableLicenseTypeDTO;
import se.valtatix.api.internal.dto.CustomerDTO;
import se.valtatix.api.internal.dto.CustomerIntegrationType;
import se.valtatix.api.internal.dto.CustomerMobileSettingDTO;
import se.valtatix.api.internal.dto.LanguageDTO;

@Path("/customers")
@Produces("application/json;charset=utf-8")
public interface CustomersResource {

	/**
	 * A bare GET on /customers. CustomerInfoResource's routes under the same prefix all need
	 * further path segments.
	 */
	@GET
	CustomerDTO getLoggedInCustomer();

	@PUT
	@Consumes("application/json;charset=utf-8")
	CustomerDTO updateLoggedInCustomer(CustomerDTO customer);

	@PUT
	@Path("/invoiceaddress")
	@Consumes("application/json;charset=utf-8")
	CustomerDTO updateInvoiceAddress(CustomerDTO customer);

	@GET
	@Path("/customerLanguage")
	LanguageDTO getLanguageForCustomer();

	@GET
	@Path("/activecountries")
	CustomerDTO getActiveCountries();

	@GET
	@Path("/producttype")
	CustomerDTO getProductType();

	@GET
	@Path("/availablelicenses")
	AvailableLicenseTypeDTO getAvailableLicenseTypes();

	@GET
	@Path("/integrations")
	List<CustomerIntegrationType> getCustomerIntegrations();

	@GET
	@Path("/customers/departments")
	@Produces("application/json;charset=utf-8")
	List<String> getDepartments();

	/**
	 * Also resolves under /customers/customers, here /customers/customers/mobile. It takes only
	 * the mobile-setting DTO but returns a full CustomerDTO.
	 */
	@PUT
	@Consumes("application/json;charset=utf-8")
	@Path("/customers/mobile")
	@Produces("application/json;charset=utf-8")
	CustomerDTO updateMobileSettings(CustomerMobileSettingDTO customer);

}
