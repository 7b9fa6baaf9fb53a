/*
 * Supplies a Bouncy Castle CMS recipient together with the identifier that matches it.
 */
package app.crypto;

import org.bouncycastle.cms.Recipient;
import org.bouncycastle.cms.RecipientId;

public interface CmsRecipientSource {
    Recipient getRecipient();
    RecipientId getRecipientId();
}
