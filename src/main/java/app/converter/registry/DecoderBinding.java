/*
 * Pairs a class with a ValueDecoder in two final public fields that the constructor sets once.
 */
package app.converter.registry;

import app.codec.ValueDecoder;

public final class DecoderBinding {
    public final Class type;
    public final ValueDecoder decoder;

    public DecoderBinding(Class cls, ValueDecoder valueDecoder) {
        this.type = cls;
        this.decoder = valueDecoder;
    }
}
