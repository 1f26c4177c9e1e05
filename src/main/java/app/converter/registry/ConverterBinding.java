/*
 * Bundles two classes with a ValueEncoder in final public fields that the constructor sets once.
 */
package app.converter.registry;

import app.codec.ValueEncoder;

public final class ConverterBinding {
    public final Class inputType;
    public final Class outputType;
    public final ValueEncoder converter;

    public ConverterBinding(Class cls, Class cls2, ValueEncoder valueEncoder) {
        this.inputType = cls;
        this.outputType = cls2;
        this.converter = valueEncoder;
    }
}
