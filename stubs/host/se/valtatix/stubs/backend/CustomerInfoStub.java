// Part of the backend stand-in (see BackendStub): the API module's CustomerInfoResource.
package se.valtatix.stubs.backend;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import se.valtatix.api.internal.dto.CustomerInfoDTO;
import se.valtatix.api.internal.dto.SellerDTO;
import se.valtatix.api.internal.entity.CustomerEntityKey;
import se.valtatix.api.internal.resource.CustomerInfoResource;

public class CustomerInfoStub implements CustomerInfoResource {

    private final StubState state;
    private final Map<CustomerEntityKey, CustomerInfoDTO> infos = new HashMap<>();

    CustomerInfoStub(StubState state) {
        this.state = state;
    }

    @Override
    public synchronized CustomerInfoDTO getCustomerInfo(CustomerEntityKey customer) {
        return infos.computeIfAbsent(customer, k -> new CustomerInfoDTO());
    }

    /** A plain-text summary standing in for the document. */
    @Override
    public byte[] getCustomerSummaryPdf(CustomerEntityKey customer) {
        return ("Customer " + customer + ": " + state.extensions.size() + " extensions").getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public synchronized CustomerInfoDTO updateCustomerInfo(CustomerEntityKey customer, CustomerInfoDTO info) {
        infos.put(customer, info);
        return info;
    }

    @Override
    public SellerDTO getAdvisor() {
        return new SellerDTO();
    }

    @Override
    public byte[] getCustomerSummaryXlsx(CustomerEntityKey customer) {
        return getCustomerSummaryPdf(customer);
    }
}
