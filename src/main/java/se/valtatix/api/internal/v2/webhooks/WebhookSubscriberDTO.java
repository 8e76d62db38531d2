package se.valtatix.api.internal.v2.webhooks;

import java.io.Serializable;

/**
 * A subscriber of a webhook.
 */
public class WebhookSubscriberDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public WebhookSubscriberDTO() {
    }
}
