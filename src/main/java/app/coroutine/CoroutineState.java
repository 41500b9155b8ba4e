/*
 * Three coroutine states, with the entry list built once from values() so that getEntries returns
 * the same list on every call.
 */
package app.coroutine;

import enums.EntryList;

import enumsupport.EntryListFactory;

public enum CoroutineState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;
    
    private static final EntryList<CoroutineState> entries = EntryListFactory.create(values());

    public static EntryList<CoroutineState> getEntries() {
        return entries;
    }
}
