// Stand-in for com.launchdarkly.sdk.android.LDClient (LaunchDarkly Android client 5.x), which Maven Central
// doesn't serve. There is no LaunchDarkly service here: flag values come from an in-memory flag store that a test
// fills (setFlagValue); an unknown flag, or one of another type, evaluates to the caller's default, as the real
// client does. Custom events (track/trackMetric) are kept in memory instead of being sent.
package com.launchdarkly.sdk.android;

import android.app.Application;

import com.launchdarkly.sdk.EvaluationDetail;
import com.launchdarkly.sdk.EvaluationReason;
import com.launchdarkly.sdk.LDContext;
import com.launchdarkly.sdk.LDValue;
import com.launchdarkly.sdk.LDValueType;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class LDClient implements Closeable {
    private static final Map<String, LDValue> flags = new ConcurrentHashMap<>();
    private static volatile LDClient instance;

    private final LDConfig config;
    private volatile LDContext context;
    private final List<Object[]> events = new ArrayList<>();

    private LDClient(LDConfig config, LDContext context) {
        this.config = config;
        this.context = context;
    }

    /** Stand-in only: sets (or, with null, removes) a flag's value in the flag store. */
    public static void setFlagValue(String flagKey, LDValue value) {
        if (value == null) flags.remove(flagKey);
        else flags.put(flagKey, value);
    }

    public static synchronized LDClient init(Application application, LDConfig config, LDContext context, int startWaitSeconds) {
        if (context == null || !context.isValid()) throw new IllegalArgumentException("Invalid context: " + context);
        if (instance == null) instance = new LDClient(config, context);
        return instance;
    }

    public static LDClient get() {
        if (instance == null) throw new IllegalStateException("LDClient.get() was called before init()!");
        return instance;
    }

    public LDContext getContext() {
        return context;
    }

    public Future<Void> identify(LDContext context) {
        if (context == null || !context.isValid()) {
            CompletableFuture<Void> failed = new CompletableFuture<>();
            failed.completeExceptionally(new IllegalArgumentException("Invalid context: " + context));
            return failed;
        }
        this.context = context;
        return CompletableFuture.completedFuture(null);
    }

    public boolean boolVariation(String flagKey, boolean defaultValue) {
        return evaluate(flagKey, LDValue.of(defaultValue), LDValueType.BOOLEAN).getValue().booleanValue();
    }

    public int intVariation(String flagKey, int defaultValue) {
        return evaluate(flagKey, LDValue.of(defaultValue), LDValueType.NUMBER).getValue().intValue();
    }

    public String stringVariation(String flagKey, String defaultValue) {
        return stringVariationDetail(flagKey, defaultValue).getValue();
    }

    public EvaluationDetail<String> stringVariationDetail(String flagKey, String defaultValue) {
        EvaluationDetail<LDValue> d = evaluate(flagKey, LDValue.of(defaultValue), LDValueType.STRING);
        String value = d.isDefaultValue() ? defaultValue : d.getValue().stringValue();
        return EvaluationDetail.fromValue(value, d.getVariationIndex(), d.getReason());
    }

    public LDValue jsonValueVariation(String flagKey, LDValue defaultValue) {
        return evaluate(flagKey, LDValue.normalize(defaultValue), null).getValue();
    }

    public void track(String eventName) {
        trackMetric(eventName, null, Double.NaN);
    }

    public void trackMetric(String eventName, LDValue data, double metricValue) {
        synchronized (events) {
            events.add(new Object[]{eventName, context, LDValue.normalize(data), metricValue});
        }
    }

    /** Stand-in only: the custom events recorded so far, each {name, LDContext, LDValue data, Double metric (NaN if none)}. */
    public List<Object[]> getTrackedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    @Override
    public void close() {
        synchronized (LDClient.class) {
            if (instance == this) instance = null;
        }
    }

    private EvaluationDetail<LDValue> evaluate(String flagKey, LDValue defaultValue, LDValueType type) {
        LDValue value = flags.get(flagKey);
        EvaluationReason reason;
        if (value == null) {
            reason = EvaluationReason.error(EvaluationReason.ErrorKind.FLAG_NOT_FOUND);
        } else if (type != null && value.getType() != type) {
            reason = EvaluationReason.error(EvaluationReason.ErrorKind.WRONG_TYPE);
        } else {
            return EvaluationDetail.fromValue(value, 0, config.isEvaluationReasons() ? EvaluationReason.fallthrough() : null);
        }
        return EvaluationDetail.fromValue(defaultValue, EvaluationDetail.NO_VARIATION, config.isEvaluationReasons() ? reason : null);
    }
}
