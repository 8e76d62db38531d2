// Part of the backend stand-in (see BackendStub): the API module's CustomersResource.
package se.valtatix.stubs.backend;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import se.valtatix.api.internal.dto.AvailableLicenseTypeDTO;
import se.valtatix.api.internal.dto.CustomerDTO;
import se.valtatix.api.internal.dto.CustomerIntegrationType;
import se.valtatix.api.internal.dto.CustomerMobileSettingDTO;
import se.valtatix.api.internal.dto.LanguageDTO;
import se.valtatix.api.internal.resource.CustomersResource;

public class CustomersStub implements CustomersResource {

    private final StubState state;
    /** The last mobile settings the customer saved. */
    CustomerMobileSettingDTO mobileSettings;

    CustomersStub(StubState state) {
        this.state = state;
    }

    @Override
    public synchronized CustomerDTO getLoggedInCustomer() {
        return state.customer;
    }

    @Override
    public synchronized CustomerDTO updateLoggedInCustomer(CustomerDTO customer) {
        state.customer = customer;
        return customer;
    }

    @Override
    public CustomerDTO updateInvoiceAddress(CustomerDTO customer) {
        return updateLoggedInCustomer(customer);
    }

    @Override
    public LanguageDTO getLanguageForCustomer() {
        return new LanguageDTO();
    }

    @Override
    public CustomerDTO getActiveCountries() {
        return getLoggedInCustomer();
    }

    @Override
    public CustomerDTO getProductType() {
        return getLoggedInCustomer();
    }

    @Override
    public AvailableLicenseTypeDTO getAvailableLicenseTypes() {
        return new AvailableLicenseTypeDTO();
    }

    @Override
    public List<CustomerIntegrationType> getCustomerIntegrations() {
        return Collections.emptyList();
    }

    /** The departments the colleagues belong to, each once, sorted. */
    @Override
    public synchronized List<String> getDepartments() {
        return state.extensions.stream().map(e -> e.getContact() == null ? null : e.getContact().getDepartment())
                .filter(Objects::nonNull).distinct().sorted().collect(Collectors.toList());
    }

    @Override
    public synchronized CustomerDTO updateMobileSettings(CustomerMobileSettingDTO settings) {
        mobileSettings = settings;
        return state.customer;
    }
}
