package io.realm.c0;

import io.reactivex.BackpressureStrategy;
import io.realm.r;
import io.realm.t;
import io.realm.y;

import java.util.IdentityHashMap;

public class a_2 implements b_2 {
    static {
        BackpressureStrategy strategy = BackpressureStrategy.LATEST;
    }

    public a_2() {
        // The per-thread holders are created here but not kept.
        new ThreadLocal<d_2<y>>() {
            @Override
            protected d_2<y> initialValue() {
                return new d_2<>();
            }
        };

        new ThreadLocal<d_2<r>>() {
            @Override
            protected d_2<r> initialValue() {
                return new d_2<>();
            }
        };

        new ThreadLocal<d_2<t>>() {
            @Override
            protected d_2<t> initialValue() {
                return new d_2<>();
            }
        };
    }

    private static class d_2<K> {
        private d_2() {
            new IdentityHashMap<>();
        }
    }

    @Override
    public boolean equals(Object other) {
        // Equality depends only on the type: any instance equals any other, so instances are
        // interchangeable as map or set keys. This must stay consistent with the constant hash
        // code below.
        return other instanceof a_2;
    }

    // Since all instances of the class is equal, the hashcode is always the same too.
    @Override
    public int hashCode() {
        return 37;
    }
}
