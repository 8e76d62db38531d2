/*
 * Pairs an extension, whose key serves as this object's identity, with its list of webhook
 * subscribers. The list may be null and is stored exactly as passed in.
 */
package se.valtatix.api.internal.v2.webhooks;

import java.util.List;

import javax.annotation.Nullable;

import se.valtatix.api.internal.entity.ExtensionEntityKey;
import se.valtatix.api.internal.entity.IdentifiableEntity;

public class ExtensionWebhookSubscribersDTO extends IdentifiableEntity<ExtensionEntityKey> {

    private List<WebhookSubscriberDTO> webhookSubscribers;

    @Nullable
    public List<WebhookSubscriberDTO> getWebhookSubscribers() {
        return webhookSubscribers;
    }

    public void setWebhookSubscribers(List<WebhookSubscriberDTO> webhookSubscribers) {
        this.webhookSubscribers = webhookSubscribers;
    }
}
