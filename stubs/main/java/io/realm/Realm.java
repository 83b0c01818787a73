/*
 * Stand-in for io.realm.Realm (Realm Java 10). Realm's native library is built for Android only
 * and cannot load on this JVM, so this in-memory Realm keeps the objects of each configuration in
 * a RealmStore for the life of the process. Only the members the app calls are here.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

public class Realm implements Closeable {

    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    private boolean closed;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call Realm.init(Context) before opening a Realm.");
        }
        return new Realm(RealmStore.open(configuration));
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, () -> store.rows(clazz));
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen();
        store.beginWrite();
        try {
            transaction.execute(this);
        } finally {
            // The write is committed even when the transaction throws, whereas Realm cancels it
            // and rolls back before rethrowing.
            store.endWrite();
        }
    }

    /**
     * Runs later on this thread's looper, or on a thread of its own where there is none, with an
     * instance of its own.
     */
    public void executeTransactionAsync(Transaction transaction) {
        checkOpen();
        Runnable write = () -> {
            Realm realm = new Realm(store);
            realm.executeTransaction(transaction);
            realm.close();
        };
        Looper looper = Looper.myLooper();
        // With a looper, the write runs later on this same thread, while Realm runs async
        // transactions on a background thread.
        if (looper != null) {
            new Handler(looper).post(write);
        } else {
            new Thread(write, "realm-async-transaction").start();
        }
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkOpen();
        if (store.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no @PrimaryKey to update by.");
        }
        return store.copyToStore(object);
    }

    public void insertOrUpdate(RealmObject object) {
        copyToRealmOrUpdate(object);
    }

    public <E extends RealmObject> E copyFromRealm(E object) {
        checkOpen();
        if (object.store != store || object.deleted) {
            throw new IllegalArgumentException("Only valid objects of this Realm can be copied.");
        }
        return store.detachedCopy(object);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    @Override
    public void close() {
        // Only this instance closes, whereas Realm shares one counted instance per thread and
        // closes it at the last close.
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }
}
