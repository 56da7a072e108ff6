package app.factory;

import E6.a_2;
import config.ConfigSource;
import data.DataSource2;
import source.EventSource;
import source.StateSource;

public final class ParamsProvider implements f4.b_2 {

    private final a_2 sourceA;
    private final a_2 sourceB;
    private final a_2 sourceC;
    private final a_2 sourceD;
    private final a_2 sourceE;

    public ParamsProvider(a_2 sourceA, a_2 sourceB, a_2 sourceC, a_2 sourceD, a_2 sourceE) {
        this.sourceA = sourceA;
        this.sourceB = sourceB;
        this.sourceC = sourceC;
        this.sourceD = sourceD;
        this.sourceE = sourceE;
    }

    public static ParamsProvider of(a_2 sourceA, a_2 sourceB, a_2 sourceC, a_2 sourceD, a_2 sourceE) {
        return new ParamsProvider(sourceA, sourceB, sourceC, sourceD, sourceE);
    }

    public static ThemeParams create(ConfigSource firstConfig, ConfigSource secondConfig, DataSource2 dataSource, StateSource stateSource, EventSource eventSource) {
        return new ThemeParams(firstConfig, secondConfig, dataSource, stateSource, eventSource);
    }

    @Override 
    public ThemeParams get() {
        return create((ConfigSource) this.sourceA.get(), (ConfigSource) this.sourceB.get(), (DataSource2) this.sourceC.get(), (StateSource) this.sourceD.get(), (EventSource) this.sourceE.get());
    }
}
