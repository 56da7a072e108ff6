/*
 * Holds one process-wide boolean state flow that starts at false. The mutable flow stays private,
 * and getSharedFlow always returns the same read-only StateFlow view of it.
 */
package app.theme;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class BooleanFlowHolder {

    public static final BooleanFlowHolder instance = new BooleanFlowHolder();

    public static final int bufferSize = 8;

    private static final MutableStateFlow stateFlow = StateFlowKt.MutableStateFlow(Boolean.FALSE);

    private static final StateFlow sharedFlow = kotlinx.coroutines.flow.FlowKt.asStateFlow(stateFlow);

    private BooleanFlowHolder() {}

    public final StateFlow getSharedFlow() {
        return sharedFlow;
    }
}
