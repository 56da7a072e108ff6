/*
 * A Dagger factory for ThemeParams. Each get() takes one value from each of the five providers,
 * casts them and passes them in order to create. The order is sourceA and sourceB as the two
 * ConfigSource arguments, then sourceC, sourceD and sourceE as DataSource2, StateSource and
 * EventSource. create calls new, so every get() returns a new ThemeParams. The static of and
 * create let callers build the factory or the params without an instance.
 */
package app.factory;

import javax.inject.Provider;
import config.ConfigSource;
import data.DataSource2;
import source.EventSource;
import source.StateSource;

public final class ParamsProvider implements dagger.internal.Factory {

    private final Provider sourceA;
    private final Provider sourceB;
    private final Provider sourceC;
    private final Provider sourceD;
    private final Provider sourceE;

    public ParamsProvider(Provider sourceA, Provider sourceB, Provider sourceC, Provider sourceD, Provider sourceE) {
        this.sourceA = sourceA;
        this.sourceB = sourceB;
        this.sourceC = sourceC;
        this.sourceD = sourceD;
        this.sourceE = sourceE;
    }

    public static ParamsProvider of(Provider sourceA, Provider sourceB, Provider sourceC, Provider sourceD, Provider sourceE) {
        return new ParamsProvider(sourceA, sourceB, sourceC, sourceD, sourceE);
    }

    public static ThemeParams create(ConfigSource firstConfig, ConfigSource secondConfig, DataSource2 dataSource, StateSource stateSource, EventSource eventSource) {
        return new ThemeParams(firstConfig, secondConfig, dataSource, stateSource, eventSource);
    }

    @Override 
    public ThemeParams get() {
        // Each cast fails with ClassCastException if a provider hands back another type, so the
        // providers must be passed in the order the casts expect.
        return create((ConfigSource) this.sourceA.get(), (ConfigSource) this.sourceB.get(), (DataSource2) this.sourceC.get(), (StateSource) this.sourceD.get(), (EventSource) this.sourceE.get());
    }
}
