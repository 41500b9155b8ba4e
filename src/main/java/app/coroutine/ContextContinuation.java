/*
 * Continuation bound to a completion and an execution context; resuming it rethrows a failure
 * result and otherwise returns the resumed value unchanged.
 */
package app.coroutine;

import stdlib.Results;

import suspension.Completion;
import suspension.ExecutionContext;

import continuations.ContinuationBase;

public final class ContextContinuation extends ContinuationBase {
    @Override
    public final Object invokeSuspend(Object obj) {
        Results.throwOnFailure(obj);
        return obj;
    }

    public ContextContinuation(Completion continuation, ExecutionContext context) {
        super(continuation, context);
    }
}
