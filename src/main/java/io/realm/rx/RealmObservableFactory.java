/*
 * Provides an RxObservableFactory whose instances are all interchangeable. equals accepts any
 * instance of this type, and hashCode returns one constant, so equal objects always share a hash
 * code as the equals/hashCode contract requires.
 */
package io.realm.rx;

import io.reactivex.BackpressureStrategy;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.IdentityHashMap;

public class RealmObservableFactory implements RxObservableFactory {
    private static final BackpressureStrategy BACK_PRESSURE_STRATEGY = BackpressureStrategy.LATEST;

    public RealmObservableFactory() {
        // The per-thread holders are created here but not kept.
        new ThreadLocal<StrongReferenceCounter<RealmResults>>() {
            // Overriding initialValue means a thread's first get() would receive a fresh
            // StrongReferenceCounter instead of null.
            @Override
            protected StrongReferenceCounter<RealmResults> initialValue() {
                return new StrongReferenceCounter<>();
            }
        };

        new ThreadLocal<StrongReferenceCounter<RealmList>>() {
            @Override
            protected StrongReferenceCounter<RealmList> initialValue() {
                return new StrongReferenceCounter<>();
            }
        };

        new ThreadLocal<StrongReferenceCounter<RealmModel>>() {
            @Override
            protected StrongReferenceCounter<RealmModel> initialValue() {
                return new StrongReferenceCounter<>();
            }
        };
    }

    private static class StrongReferenceCounter<K> {
        private StrongReferenceCounter() {
            new IdentityHashMap<>();
        }
    }

    @Override
    public boolean equals(Object other) {
        // Equality depends only on the type: any instance equals any other, so instances are
        // interchangeable as map or set keys. This must stay consistent with the constant hash
        // code below.
        return other instanceof RealmObservableFactory;
    }

    // Since all instances of the class is equal, the hashcode is always the same too.
    @Override
    public int hashCode() {
        return 37;
    }
}
