/*
 * Maps an input to a value chosen by kind: kinds 0 to 5 read the uuid of a PhotoSync or
 * PhotoDetailSync, kind 6 passes a Double through, and kinds 7 to 28 plus any other value take a
 * DynamicScheme and return null, a fixed number or a static field of MaterialDynamicColors. For
 * the scheme kinds the result depends only on kind, never on the scheme's contents. The andThen
 * and compose overrides behave the same for every kind.
 */
package app.worker.binding;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

import app.sync.dto.PhotoSync;
import app.sync.dto.PhotoDetailSync;

public final class SchemeValueFunction
        implements Function {
    public final int kind;

    /**
     * kind is fixed at construction; values outside 0 to 28, negatives included, reach the default
     * branch.
     */
    public SchemeValueFunction( int kind ) {
        this.kind = kind;
    }

    /**
     * The composed function runs this object's apply first, then passes its result to function.
     */
    public final Function andThen( Function function ) {
        switch( this.kind ) {
            case 0:
                return Function.super.andThen( function );
            case 1:
                return Function.super.andThen( function );
            case 2:
                return Function.super.andThen( function );
            case 3:
                return Function.super.andThen( function );
            case 4:
                return Function.super.andThen( function );
            case 5:
                return Function.super.andThen( function );
            case 6:
                return Function.super.andThen( function );
            case 7:
                return Function.super.andThen( function );
            case 8:
                return Function.super.andThen( function );
            case 9:
                return Function.super.andThen( function );
            case 10:
                return Function.super.andThen( function );
            case 11:
                return Function.super.andThen( function );
            case 12:
                return Function.super.andThen( function );
            case 13:
                return Function.super.andThen( function );
            case 14:
                return Function.super.andThen( function );
            case 15:
                return Function.super.andThen( function );
            case 16:
                return Function.super.andThen( function );
            case 17:
                return Function.super.andThen( function );
            case 18:
                return Function.super.andThen( function );
            case 19:
                return Function.super.andThen( function );
            case 20:
                return Function.super.andThen( function );
            case 21:
                return Function.super.andThen( function );
            case 22:
                return Function.super.andThen( function );
            case 23:
                return Function.super.andThen( function );
            case 24:
                return Function.super.andThen( function );
            case 25:
                return Function.super.andThen( function );
            case 26:
                return Function.super.andThen( function );
            case 27:
                return Function.super.andThen( function );
            case 28:
                return Function.super.andThen( function );
            default:
                return Function.super.andThen( function );
        }
    }

    /**
     * Input is cast to the type the kind expects; a wrong type throws ClassCastException, while
     * null passes the cast and fails only where a field is read or getClass is called.
     */
    public final Object apply( Object input ) {
        Object value;
        DynamicScheme scheme;
        DynamicColor color;
        switch( this.kind ) {
            // Kinds 0, 1, 4 and 5 all return the PhotoSync uuid; they differ only in how the cast
            // is written.
            case 0:
                PhotoSync photo = ( PhotoSync ) input;
                value = photo.uuid;
                return value;
            case 1:
                value = ( PhotoSync ) input;
                value = ( ( PhotoSync ) value ).uuid;
                return value;
            // Kinds 2 and 3 do the same for PhotoDetailSync.
            case 2:
                PhotoDetailSync detail = ( PhotoDetailSync ) input;
                value = detail.uuid;
                return value;
            case 3:
                value = ( PhotoDetailSync ) input;
                value = ( ( PhotoDetailSync ) value ).uuid;
                return value;
            case 4:
                value = ( PhotoSync ) input;
                value = ( ( PhotoSync ) value ).uuid;
                return value;
            case 5:
                value = ( PhotoSync ) input;
                value = ( ( PhotoSync ) value ).uuid;
                return value;
            // The cast only checks the type: a Double or null comes back unchanged, while an
            // Integer throws ClassCastException.
            case 6:
                return ( Double ) input;
            case 7:
                scheme = ( DynamicScheme ) input;
                color = MaterialDynamicColors.a;
                // A null scheme throws NullPointerException here, before anything is returned.
                scheme.getClass();
                // Kinds 7, 9, 12, 15, 19, 22, 25, 28 and the default all return null for a
                // non-null scheme.
                return null;
            // Kinds 8, 17 and 21 return the static field f, and only after the null check.
            case 8:
                scheme = ( DynamicScheme ) input;
                color = MaterialDynamicColors.a;
                scheme.getClass();
                return MaterialDynamicColors.f;
            case 9:
                scheme = ( DynamicScheme ) input;
                color = MaterialDynamicColors.a;
                scheme.getClass();
                return null;
            // Kinds 10 and 23 share one branch returning 10.0 boxed as a Double; with no getClass
            // call here, a null scheme still gets 10.0.
            case 10:
            case 23:
                scheme = ( DynamicScheme ) input;
                color = MaterialDynamicColors.a;
                return 10.0;
            // Kinds 11 and 14 return the static field I, and kinds 24 and 27 return J; none of
            // them touch the scheme, so null input is accepted.
            case 11:
                scheme = ( DynamicScheme ) input;
                return MaterialDynamicColors.I;
            case 12:
                scheme = ( DynamicScheme ) input;
                color = MaterialDynamicColors.a;
                scheme.getClass();
                return null;
            // Kinds 13 and 26 share 30.0 and, like 10 and 23, skip the null check.
            case 13:
            case 26:
                scheme = ( DynamicScheme ) input;
                color = MaterialDynamicColors.a;
                return 30.0;
            case 14:
                scheme = ( DynamicScheme ) input;
                return MaterialDynamicColors.I;
            case 15:
                scheme = ( DynamicScheme ) input;
                color = MaterialDynamicColors.a;
                scheme.getClass();
                return null;
            // Kinds 16 and 20 return 90.0 and 80.0, also without the null check.
            case 16:
                scheme = ( DynamicScheme ) input;
                color = MaterialDynamicColors.a;
                return 90.0;
            case 17:
                scheme = ( DynamicScheme ) input;
                color = MaterialDynamicColors.a;
                scheme.getClass();
                return MaterialDynamicColors.f;
            // Unlike the other fixed numbers, 98.0 is returned only after the null check, so a
            // null scheme throws here.
            case 18:
                scheme = ( DynamicScheme ) input;
                color = MaterialDynamicColors.a;
                scheme.getClass();
                return 98.0;
            case 19:
                scheme = ( DynamicScheme ) input;
                color = MaterialDynamicColors.a;
                scheme.getClass();
                return null;
            case 20:
                scheme = ( DynamicScheme ) input;
                color = MaterialDynamicColors.a;
                return 80.0;
            case 21:
                scheme = ( DynamicScheme ) input;
                color = MaterialDynamicColors.a;
                scheme.getClass();
                return MaterialDynamicColors.f;
            case 22:
                scheme = ( DynamicScheme ) input;
                color = MaterialDynamicColors.a;
                scheme.getClass();
                return null;
            case 24:
                scheme = ( DynamicScheme ) input;
                return MaterialDynamicColors.J;
            case 25:
                scheme = ( DynamicScheme ) input;
                color = MaterialDynamicColors.a;
                scheme.getClass();
                return null;
            case 27:
                scheme = ( DynamicScheme ) input;
                return MaterialDynamicColors.J;
            case 28:
                scheme = ( DynamicScheme ) input;
                color = MaterialDynamicColors.a;
                scheme.getClass();
                return null;
            // Any kind outside 0 to 28 ends here and returns null for a non-null scheme.
            default:
                scheme = ( DynamicScheme ) input;
                color = MaterialDynamicColors.a;
                scheme.getClass();
                return null;
        }
    }

    /**
     * The composed function runs function first and passes its result to this object's apply.
     */
    public final Function compose( Function function ) {
        switch( this.kind ) {
            case 0:
                return Function.super.compose( function );
            case 1:
                return Function.super.compose( function );
            case 2:
                return Function.super.compose( function );
            case 3:
                return Function.super.compose( function );
            case 4:
                return Function.super.compose( function );
            case 5:
                return Function.super.compose( function );
            case 6:
                return Function.super.compose( function );
            case 7:
                return Function.super.compose( function );
            case 8:
                return Function.super.compose( function );
            case 9:
                return Function.super.compose( function );
            case 10:
                return Function.super.compose( function );
            case 11:
                return Function.super.compose( function );
            case 12:
                return Function.super.compose( function );
            case 13:
                return Function.super.compose( function );
            case 14:
                return Function.super.compose( function );
            case 15:
                return Function.super.compose( function );
            case 16:
                return Function.super.compose( function );
            case 17:
                return Function.super.compose( function );
            case 18:
                return Function.super.compose( function );
            case 19:
                return Function.super.compose( function );
            case 20:
                return Function.super.compose( function );
            case 21:
                return Function.super.compose( function );
            case 22:
                return Function.super.compose( function );
            case 23:
                return Function.super.compose( function );
            case 24:
                return Function.super.compose( function );
            case 25:
                return Function.super.compose( function );
            case 26:
                return Function.super.compose( function );
            case 27:
                return Function.super.compose( function );
            case 28:
                return Function.super.compose( function );
            default:
                return Function.super.compose( function );
        }
    }
}
