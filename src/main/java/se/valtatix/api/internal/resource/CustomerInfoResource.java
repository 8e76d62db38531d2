/*
 * JAX-RS interface for one customer's information, addressed by a customer key in the path. The
 * same key drives reading and updating the JSON info and downloading summaries as PDF or XLSX
 * bytes. The advisor lookup is the only route without a key.
 */
package se.valtatix.api.internal.resource;

import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import se.valtatix.api.internal.dto.CustomerInfoDTO;
import se.valtatix.api.internal.dto.SellerDTO;
import se.valtatix.api.internal.entity.CustomerEntityKey;

@Path("/customers")
@Produces("application/json;charset=utf-8")
public interface CustomerInfoResource {

	@GET
	@Path("/{customerEntityKey}/customerinfo")
	CustomerInfoDTO getCustomerInfo(@PathParam("customerEntityKey") CustomerEntityKey customerEntityKey);

	@GET
	@Path("/{customerEntityKey}/file/pdf")
	@Produces("application/pdf")
	byte[] getCustomerSummaryPdf(@PathParam("customerEntityKey") CustomerEntityKey customerEntityKey);

	@PUT
	@Path("/{customerEntityKey}/customerinfo")
	CustomerInfoDTO updateCustomerInfo(@PathParam("customerEntityKey") CustomerEntityKey customerEntityKey, CustomerInfoDTO customerInfo);

	@GET
	@Path("/customerinfo/advisor")
	SellerDTO getAdvisor();

	@GET
	@Path("/{customerEntityKey}/file/xlsx/accounting/spec")
	@Produces("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
	byte[] getCustomerSummaryXlsx(@PathParam("customerEntityKey") CustomerEntityKey customerEntityKey);

}
