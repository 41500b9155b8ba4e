/*
 * Resume state for a suspending migration run: its fields hold saved locals, a label and the
 * latest result. Resuming stores the result and re-enters MigrationRunner.runMigrations with this
 * object as its continuation.
 */
package app.migration;

import java.io.Serializable;
import java.util.Iterator;

import continuations.ContinuationBase;
import continuations.DebugInfo;

import migrations.MigrationRunner;

import suspension.Completion;

@DebugInfo(c = "androidx.datastore.core.DataMigrationInitializer$Companion", f = "DataMigrationInitializer.kt", l = {42, 57}, m = "runMigrations")
public final class MigrationContinuation<T> extends ContinuationBase {
    public Serializable L$0;
    public Iterator L$1;
    public int label;
    public Object result;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label flags the call as a resume, so runMigrations can tell it
        // apart from a first call.
        this.label |= Integer.MIN_VALUE;
        return MigrationRunner.runMigrations(null, null, this);
    }

    public MigrationContinuation(Completion continuation) {
        super(continuation);
    }
}
