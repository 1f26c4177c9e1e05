/*
 * Turns the image storage into a Function over string keys: kind 0 returns what lookupByKey gives,
 * and every other kind returns what listByKey gives. Input that is not a String throws
 * ClassCastException, and andThen and compose use the interface defaults for all kinds.
 */
package app.worker.binding;

import app.image2.ImageStorage;

import java.util.function.Function;

public final class ServiceLookupFunction
implements Function
{
    public final int kind;
    public final ImageStorage service;

    public ServiceLookupFunction( ImageStorage service, int kind )
    {
        this.kind = kind;
        this.service = service;
    }

    public final Function andThen( Function function )
    {
        switch( this.kind )
        {
            case 0:
                return Function.super.andThen( function );
            case 1:
                return Function.super.andThen( function );
            default:
                return Function.super.andThen( function );
        }
    }

    public final Object apply( Object input )
    {
        switch( this.kind )
        {
            case 0:
            {
                return this.service.lookupByKey( ( String ) input );
            }
            case 1:
            {
                // Kind 1 and the default make the same call, so only kind 0 behaves differently.
                return this.service.listByKey( ( String ) input );
            }
            default:
                return this.service.listByKey( ( String ) input );
        }
    }

    public final Function compose( Function function )
    {
        switch( this.kind )
        {
            case 0:
                return Function.super.compose( function );
            case 1:
                return Function.super.compose( function );
            default:
                return Function.super.compose( function );
        }
    }
}
