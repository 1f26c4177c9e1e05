/*
 * Pairs a class with the fixed handler m0_2.b, so only the type differs between instances.
 */
package app.transcode;

import androidx.lifecycle.m0_2;

import billing.BillingCallback;

public final class TypeHandlerEntry
{
    public final Class type;
    public final BillingCallback handler;

    public TypeHandlerEntry( Class cls )
    {
        m0_2 defaultHandler = m0_2.b;
        this.type = cls;
        this.handler = defaultHandler;
    }

}
