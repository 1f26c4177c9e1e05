/*
 * Pairs a message digest with a request buffer of its own, and exposes that buffer as the
 * container's request.
 */
package app.image.cache;

import app.provider.ProviderRequest;
import app.provider.RequestContainer;

import java.security.MessageDigest;

public final class DigestWrapper implements RequestContainer {

    public final MessageDigest digest;

    public final ProviderRequest buffer = new ProviderRequest();

    public DigestWrapper(MessageDigest digest) {
        this.digest = digest;
    }

    @Override
    public final ProviderRequest getRequest() {
        // Returns the same buffer instance on every call; it is created once per wrapper.
        return this.buffer;
    }
}
