/*
 * Suspend lambda bound only to a completion; resuming it rethrows a failure result and otherwise
 * returns the resumed value as it is.
 */
package app.coroutine;

import stdlib.Results;

import suspension.Completion;

import continuations.SuspendLambdaBase;

public final class ResultContinuation extends SuspendLambdaBase {
    @Override
    public final Object invokeSuspend(Object obj) {
        Results.throwOnFailure(obj);
        return obj;
    }

    public ResultContinuation(Completion continuation) {
        super(continuation);
    }
}
