/*
 * Stand-in for io.realm.RealmQuery (Realm Java 10, whose native library cannot load on this JVM):
 * filters and sorts the objects of the in-memory Realm by the model's fields, read by name.
 * Conditions join with "and"; or() starts another group, and an object matches when all the
 * conditions of one group hold.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class RealmQuery<E> {

    private final RealmStore store;
    private final Supplier<List<E>> source;
    private final List<List<Predicate<Object>>> groups = new ArrayList<>();
    private String sortField;

    RealmQuery(RealmStore store, Supplier<List<E>> source) {
        this.store = store;
        this.source = source;
        groups.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        condition(object -> Objects.equals(RealmStore.get(object, fieldName), value));
        return this;
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        condition(object -> {
            Object fieldValue = RealmStore.get(object, fieldName);
            if (fieldValue instanceof Date) {
                return ((Date) fieldValue).getTime() <= value;
            }
            return fieldValue instanceof Number && ((Number) fieldValue).longValue() <= value;
        });
        return this;
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        sortField = fieldName;
        return this;
    }

    /** Live results: they follow every later write to the store. */
    public RealmResults<E> findAll() {
        List<List<Predicate<Object>>> filter = new ArrayList<>();
        groups.forEach(group -> filter.add(new ArrayList<>(group)));
        String sortBy = sortField;
        return new RealmResults<>(store, () -> evaluate(filter, sortBy));
    }

    /** Results are evaluated when read, so there is nothing to wait for. */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public E findFirst() {
        List<E> matches = evaluate(groups, sortField);
        return matches.isEmpty() ? null : matches.get(0);
    }

    private void condition(Predicate<Object> condition) {
        groups.get(groups.size() - 1).add(condition);
    }

    private List<E> evaluate(List<List<Predicate<Object>>> filter, String sortBy) {
        List<E> matches = new ArrayList<>();
        for (E object : source.get()) {
            if (filter.stream().anyMatch(group -> group.stream().allMatch(condition -> condition.test(object)))) {
                matches.add(object);
            }
        }
        if (sortBy != null) {
            RealmStore.sort(matches, sortBy, Sort.ASCENDING);
        }
        return matches;
    }
}
