// Stand-in for Realm: base of stored model classes; a stored object knows its store and can remove itself.
package io.realm;

public abstract class RealmObject {
    transient Realm.Store store;

    public final void deleteFromRealm() {
        Realm.Store s = store;
        if (s == null) throw new IllegalStateException("Object is not stored in a Realm");
        s.checkInTransaction();
        s.remove(this);
        store = null;
    }
}
