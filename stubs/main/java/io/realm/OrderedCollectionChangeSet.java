/*
 * Stand-in for io.realm.OrderedCollectionChangeSet (Realm Java 10, whose native library cannot
 * load on this JVM): the positions that one commit inserted, changed and deleted in a collection.
 * Deletions are positions in the collection before the commit, the others after it.
 */
package io.realm;

public final class OrderedCollectionChangeSet {

    private final int[] insertions;
    private final int[] changes;
    private final int[] deletions;

    OrderedCollectionChangeSet(int[] insertions, int[] changes, int[] deletions) {
        this.insertions = insertions;
        this.changes = changes;
        this.deletions = deletions;
    }

    public int[] getInsertions() {
        return insertions;
    }

    public int[] getChanges() {
        return changes;
    }

    public int[] getDeletions() {
        return deletions;
    }

    boolean isEmpty() {
        return insertions.length == 0 && changes.length == 0 && deletions.length == 0;
    }
}
