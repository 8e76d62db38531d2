/*
 * Describes one webhook: the subscription events that trigger it, and the HTTP verb, callback URL
 * and content type used to notify it. It can also hold custom fields, extra header parameters, a
 * JSON path, a variable name, and socket and connect timeouts. It is keyed by a WebhookEntityKey
 * and takes part in Editable through the editable flag and key accessors. All state is plain and
 * mutable, with void setters. The @NotNull and @Nullable getter annotations record which values
 * are required, but nothing in the class enforces them.
 */
package se.valtatix.api.internal.v2.webhooks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import se.valtatix.api.internal.dto.Editable;
import se.valtatix.api.internal.entity.IdentifiableEntity;
import se.valtatix.api.internal.entity.WebhookEntityKey;
import se.valtatix.api.internal.v2.webhooks.WebhookParameterType.NotificationVerbType;
import se.valtatix.api.internal.v2.webhooks.WebhookParameterType.SubscriptionEventType;

public class WebhookDTO extends IdentifiableEntity<WebhookEntityKey> implements Editable {

    private List<SubscriptionEventType> subscriptionEvents;
    /**
     * Kept as NotificationVerbType rather than a free string, so only that enum's verbs can be
     * chosen.
     */
    private NotificationVerbType httpVerb;
    private String callbackUrl;
    /**
     * Kept separate from extraHeaderParameters. Both are nullable string maps stored as passed in.
     */
    private Map<String, String> customFields;
    private Map<String, String> extraHeaderParameters;
    private String name;
    private String description;
    private String variableName;
    private String contentType;
    /**
     * A Boolean, not a boolean, so null, meaning unset, is distinct from false, and getEditable
     * may return null.
     */
    private Boolean editable;
    private WebhookEntityKey key;
    private String jsonPath;
    /**
     * Both timeouts are boxed Integers, so null marks an unset value. No unit or range is checked
     * here.
     */
    private Integer socketTimeout;
    private Integer connectTimeout;
    private Map<String, Object> additionalProperties = new HashMap<>();

    @NotNull
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Nullable
    public String getJsonPath() {
        return jsonPath;
    }

    public void setJsonPath(String jsonPath) {
        this.jsonPath = jsonPath;
    }

    @Nullable
    public Integer getSocketTimeout() {
        return socketTimeout;
    }

    public void setSocketTimeout(Integer socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    @Nullable
    @Override
    public Boolean getEditable() {
        return editable;
    }

    @Override
    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    @Nullable
    @Override
    public WebhookEntityKey getKey() {
        return key;
    }

    @Override
    public void setKey(WebhookEntityKey key) {
        this.key = key;
    }

    @NotNull
    public List<SubscriptionEventType> getSubscriptionEvents() {
        return subscriptionEvents;
    }

    public void setSubscriptionEvents(List<SubscriptionEventType> subscriptionEvents) {
        this.subscriptionEvents = subscriptionEvents;
    }

    @NotNull
    public NotificationVerbType getHttpVerb() {
        return httpVerb;
    }

    public void setHttpVerb(NotificationVerbType httpVerb) {
        this.httpVerb = httpVerb;
    }

    @NotNull
    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    @Nullable
    public Map<String, String> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(Map<String, String> customFields) {
        this.customFields = customFields;
    }

    @Nullable
    public Map<String, String> getExtraHeaderParameters() {
        return extraHeaderParameters;
    }

    public void setExtraHeaderParameters(Map<String, String> extraHeaderParameters) {
        this.extraHeaderParameters = extraHeaderParameters;
    }

    /**
     * Declared ahead of its getter, unlike the other pairs; the order has no effect.
     */
    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    @Nullable
    public String getVariableName() {
        return variableName;
    }

    @Nullable
    public Integer getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(Integer connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    @NotNull
    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Nullable
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }
}
