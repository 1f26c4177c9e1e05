/*
 * Keeps one list of entries whose element kind depends on how the instance is used: decoder
 * bindings matched by class, transcoder entries matched by source and target class, records read
 * from a JSON array, or flat key/value strings. Lookups scan the list in registration order and
 * return the first match, so an earlier entry shadows later ones. Each method casts elements to
 * its own kind, so one instance must hold only one kind or the casts throw ClassCastException.
 */
package app.transcode;

import androidx.lifecycle.l0_2;

import parsing.JsonRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import codec.Decoder;

import org.json.JSONArray;
import org.json.JSONObject;

import format.StringFormatter;
import app.converter.registry.DecoderBinding;
import transcoders.Transcoder;
import transcoders.TranscoderEntry;
import validation.PairValidator;

public final class ConverterRegistry
{
    public final List entries;

    /**
     * Only the backing list differs: 1 gives a CopyOnWriteArrayList, 8 an ArrayList presized to
     * 20, and any other value, including negatives, a default ArrayList.
     */
    public ConverterRegistry( int i )
    {
        switch( i )
        {
            case 1:
                this.entries = new CopyOnWriteArrayList();
                return;
            case 3:
                this.entries = new ArrayList();
                return;
            case 4:
                this.entries = new ArrayList();
                return;
            case 5:
                this.entries = new ArrayList();
                return;
            case 6:
                this.entries = new ArrayList();
                return;
            case 7:
                this.entries = new ArrayList();
                return;
            case 8:
                this.entries = new ArrayList( 20 );
                return;
            default:
                this.entries = new ArrayList();
        }
    }

    /**
     * Matches when the binding's type is dataClass or a supertype of it, and returns null when
     * nothing matches.
     */
    public final synchronized Decoder findHandler( Class dataClass )
    {
        int n = this.entries.size();
        for( int i = 0; i < n; i++ )
        {
            DecoderBinding entry = ( DecoderBinding ) this.entries.get( i );
            if( entry.type.isAssignableFrom( dataClass ) )
                return entry.decoder;
        }
        return null;
    }

    /**
     * If fromClass already is a toClass, l0_2.z is returned without a scan. Otherwise an entry
     * must accept a supertype of fromClass and produce a subtype of toClass: an entry from Number
     * to String serves a request from Integer to CharSequence.
     */
    public final synchronized Transcoder findTranscoder( Class fromClass, Class toClass )
    {
        if( toClass.isAssignableFrom( fromClass ) )
            return l0_2.z;
        for( TranscoderEntry transcoderEntry : ( List< TranscoderEntry > ) this.entries )
        {
            if( transcoderEntry.fromClass.isAssignableFrom( fromClass ) && toClass.isAssignableFrom( transcoderEntry.toClass ) )
                return transcoderEntry.transcoder;
        }
        throw new IllegalArgumentException( "No transcoder registered to transcode from " + fromClass + " to " + toClass );
    }

    /**
     * Uses the same matching as findTranscoder but gathers each distinct produced class in order,
     * and returns an empty list where findTranscoder would throw.
     */
    public final synchronized ArrayList findTranscodeTargets( Class fromClass, Class toClass )
    {
        ArrayList targets = new ArrayList();
        if( toClass.isAssignableFrom( fromClass ) )
        {
            targets.add( toClass );
            return targets;
        }
        for( TranscoderEntry transcoderEntry : ( List< TranscoderEntry > ) this.entries )
        {
            if( transcoderEntry.fromClass.isAssignableFrom( fromClass ) && toClass.isAssignableFrom( transcoderEntry.toClass ) && !targets.contains( transcoderEntry.toClass ) )
                targets.add( transcoderEntry.toClass );
        }
        return targets;
    }

    /**
     * A null array gives an empty list, and elements that are not JSON objects are skipped, so
     * list indexes need not match array indexes.
     */
    public ConverterRegistry( JSONArray arr )
    {
        this.entries = new ArrayList();
        if( arr != null )
        {
            for( int i = 0; i < arr.length(); i++ )
            {
                JSONObject jsonObject = arr.optJSONObject( i );
                if( jsonObject != null )
                    entries.add( new JsonRecord( jsonObject ) );
            }
        }
    }

    // The list is expected to be empty; any element is treated as an error.
    public static void requireEmpty( List list )
    {
        Iterator iterator = list.iterator();
        if( iterator.hasNext() )
        {
            StringFormatter.checkElement( iterator.next() );
            throw null;
        }
    }

    public final void addPair( String key, String value )
    {
        List list = this.entries;
        list.add( key );
        list.add( value.trim() );
    }

    // Entries are stored as alternating key/value pairs.
    public final void removePair( String key )
    {
        // Keys sit at even indexes and match ignoring case, so removing "Accept" also drops
        // "accept".
        for( int i = 0; i < this.entries.size(); i += 2 )
        {
            if( key.equalsIgnoreCase( ( String )this.entries.get( i ) ) )
            {
                // Both removals use index i because removing the key shifts its value into i.
                this.entries.remove( i );
                this.entries.remove( i );
                // Stepping back two makes the loop's += 2 land on i again, which now holds the
                // next key: for [a,1,A,2,b,3] and key a, both pairs go and [b,3] is left.
                i -= 2;
            }
        }
    }

    /**
     * Both checks run before the removal, and the new pair is appended rather than put in the old
     * slot, so [x,1,y,2] with replacePair(x,3) becomes [y,2,x,3].
     */
    public final void replacePair( String key, String value )
    {
        PairValidator.checkKey( key );
        PairValidator.checkValue( value, key );
        this.removePair( key );
        this.addPair( key, value );
    }

}
