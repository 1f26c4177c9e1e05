/*
 * Runs one of five Realm lookups chosen by kind. Kinds 0 and 2 take a record, read one of its
 * strings, find the first Account or Member with that uuid and return a string from it. Kinds 1, 3
 * and any other value take a string and return the matching Comment, Subscription or Ticket
 * results. All queries go through the Realm given at construction, and a Realm instance is
 * confined to the thread that opened it, so apply must run on that thread.
 */
package app.worker.binding;

import com.GarlaZo.identist.worker.MigrateDatabaseWorker;

import io.realm.RealmQuery;
import io.realm.Realm;

import java.util.function.Function;

import app.model.Shipment;
import app.model.Ticket;
import app.model.Account;
import app.model.Comment;
import app.model.Member;
import app.model.Subscription;

public final class MigrationQueryFunction
        implements Function {
    public final int kind;
    public final MigrateDatabaseWorker worker;
    public final Realm realm;

    /**
     * kind fixes the lookup for the object's life; any value other than 0 to 3 acts as the
     * default.
     */
    public MigrationQueryFunction( MigrateDatabaseWorker worker, Realm realm, int kind ) {
        this.kind = kind;
        this.worker = worker;
        this.realm = realm;
    }

    /**
     * Every branch delegates to the interface default, so composition does not depend on kind.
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
            default:
                return Function.super.andThen( function );
        }
    }

    public final Object apply( Object input ) {
        // Stays the empty string when no record is found, so a miss in kinds 0 and 2 yields ""
        // rather than null.
        String result = "";
        switch( this.kind ) {
            case 0: {
                Shipment shipment = ( Shipment ) input;
                // Dereferences worker, so a null worker fails with NullPointerException before any
                // query runs.
                this.worker.getClass();
                // The shipment's tracking string is matched against the Account uuid column.
                String id = shipment.getTracking();
                RealmQuery query = this.realm.where( Account.class );
                query.equalTo( "uuid", id );
                Account account = ( Account ) query.findFirst();
                // The profile's uuid wins; an account without a profile gives its timezone
                // instead.
                if( account != null ) {
                    if( account.getProfile() != null ) {
                        result = account.getProfile().getUuid();
                    } else {
                        result = account.getTimezone();
                    }
                }
                return result;
            }
            case 1: {
                String uuid = ( String ) input;
                this.worker.getClass();
                RealmQuery query = this.realm.where( Comment.class );
                query.equalTo( "treatmentUuid", uuid );
                // Kinds 1, 3 and the default filter on a uuid column, not _id, and return the
                // findAll() result unchanged.
                return query.findAll();
            }
            case 2: {
                Subscription member = ( Subscription ) input;
                this.worker.getClass();
                // The subscription's renewal string is matched against the Member uuid column.
                String id = member.getRenewal();
                RealmQuery query = this.realm.where( Member.class );
                query.equalTo( "uuid", id );
                Member memberProfile = ( Member ) query.findFirst();
                // Same fallback as kind 0: the profile's uuid first, otherwise the member's notes.
                if( memberProfile != null ) {
                    if( memberProfile.getProfile() != null ) {
                        result = memberProfile.getProfile().getUuid();
                    } else {
                        result = memberProfile.getNotes();
                    }
                }
                return result;
            }
            case 3: {
                String uuid = ( String ) input;
                this.worker.getClass();
                RealmQuery query = this.realm.where( Subscription.class );
                query.equalTo( "renewal", uuid );
                return query.findAll();
            }
            default: {
                String uuid = ( String ) input;
                this.worker.getClass();
                RealmQuery query = this.realm.where( Ticket.class );
                query.equalTo( "planTreatmentUuid", uuid );
                return query.findAll();
            }
        }
    }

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
            default:
                return Function.super.compose( function );
        }
    }
}
