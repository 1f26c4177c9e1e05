/*
 * Empty abstract base that only extends SequencesKt and adds no members.
 */
package app.realm.collections;

import util.sequence.SequencesKt;

public abstract class ManagedBaseObject extends SequencesKt {
}
