package app.theme;

import kotlinx.coroutines.flow.l_2;
import kotlinx.coroutines.flow.v_2;
import kotlinx.coroutines.flow.w_2;

public final class BooleanFlowHolder {

    public static final BooleanFlowHolder instance = new BooleanFlowHolder();

    public static final int bufferSize = 8;

    private static final l_2 stateFlow = w_2.a(Boolean.FALSE);

    private static final v_2 sharedFlow = kotlinx.coroutines.flow.e_2.b(stateFlow);

    private BooleanFlowHolder() {}

    public final v_2 getSharedFlow() {
        return sharedFlow;
    }
}
