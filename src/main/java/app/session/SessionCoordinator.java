/*
 * Keeps the given store as its only field. The constructor also creates a lazy value through
 * Lazies.lazy, using a LazyInitializer bound to this instance.
 */
package app.session;

import timing.Clock;

import storage.Store;

import scope.AppScope;
import scope.LazyInitializer;

import stdlib.Lazies;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

import collection.ArrayCollection;

import validation.Validator;

public final class SessionCoordinator {
    public final Store store;

    public SessionCoordinator(AppScope appScope, Store store, Validator validation, Clock clock) {
        this.store = store;
        new ConcurrentHashMap();
        new ArrayCollection();
        new LinkedHashMap();
        new LinkedHashMap();
        Lazies.lazy(new LazyInitializer(this, 1));
    }
}
