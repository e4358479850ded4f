// Stand-in for Realm: filters the stored objects of one class by field values.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public final class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<E>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field f = Realm.field(clazz, fieldName);
        conditions.add(o -> Objects.equals(Realm.read(f, o), value));
        return this;
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        Field f = Realm.field(clazz, fieldName);
        List<Integer> list = Arrays.asList(values);
        conditions.add(o -> list.contains(Realm.read(f, o)));
        return this;
    }

    /**
     * Unlike Realm, whose findAll results update live with later writes, this stub returns the
     * matches as they stood when it ran.
     */
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E o : realm.objects(clazz)) {
            if (conditions.stream().allMatch(c -> c.test(o))) found.add(o);
        }
        return new RealmResults<>(found);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }
}
